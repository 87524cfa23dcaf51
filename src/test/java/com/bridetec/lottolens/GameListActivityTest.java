package com.bridetec.lottolens;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameListActivityTest {

    private static void clickMenu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
    }

    @Test
    public void firstLaunchOnlyShowsTheWelcomeScreen() throws Exception {
        Activity first = TestSupport.launchMain().get();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        Activity second = TestSupport.launchMain().get();
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void storedTicketIsListedAndOpensItsDetails() throws Exception {
        Calendar drawDate = Calendar.getInstance();
        drawDate.clear();
        drawDate.set(2019, Calendar.APRIL, 20);
        TestSupport.launchMain();
        TestSupport.insert("Games", "game", "HotPicks", "date", drawDate.getTimeInMillis(), "result", "LOSE",
                "drawnumber", 2441, "playerNames", "Ann,Bob", "playerEmails", "a@x.uk,N/A", "playersPaid", "true,false");
        Activity activity = TestSupport.launchMain().get();
        ListView list = activity.findViewById(R.id.game_list);
        assertEquals(1, list.getCount());
        TextView name = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1);
        TextView detail = list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("Lotto HotPicks", name.getText().toString());
        assertEquals("Saturday 20th April 2019   LOSE", detail.getText().toString());

        shadowOf(activity).clearNextStartedActivities();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("HotPicks", opened.getStringExtra("game"));
        assertEquals(drawDate.getTimeInMillis(), opened.getLongExtra("date", 0));
        assertEquals(2441, opened.getIntExtra("drawnumber", 0));
        assertEquals("Ann,Bob", opened.getStringExtra("playernames"));
        assertEquals("a@x.uk,N/A", opened.getStringExtra("playeremails"));
        assertEquals("true,false", opened.getStringExtra("playerspaid"));
    }

    @Test
    public void menuStartsSettingsAndTheScannerWhoseResultIsToasted() throws Exception {
        Activity activity = TestSupport.launchMain().get();
        ShadowActivity shadow = shadowOf(activity);
        shadow.clearNextStartedActivities();
        clickMenu(activity, R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        clickMenu(activity, R.id.action_scan);
        ShadowActivity.IntentForResult scan = shadow.getNextStartedActivityForResult();
        assertEquals(BarcodeCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadow.receiveResult(scan.intent, Activity.RESULT_CANCELED, new Intent().putExtra("Result", "Ticket scanned"));
        assertEquals("Ticket scanned", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resultsItemShowsThatGamesStoredDraws() throws Exception {
        TestSupport.launchMain();
        TestSupport.insert("ThunderballResults", "date", "19-Apr-2019", "ball1", 22, "ball2", 9, "ball3", 31,
                "ball4", 2, "ball5", 39, "thunderball", 14, "drawnumber", 2438);
        TestSupport.insert("ThunderballResults", "date", "20-Apr-2019", "ball1", 4, "ball2", 37, "ball3", 19,
                "ball4", 28, "ball5", 11, "thunderball", 7, "drawnumber", 2439);
        Activity activity = TestSupport.launchMain().get();
        clickMenu(activity, R.id.action_thunderball_results);
        ListView list = activity.findViewById(R.id.game_list);
        assertEquals("Thunderball Results", activity.getTitle().toString());
        assertEquals(2, list.getCount());
        TextView newest = list.getAdapter().getView(0, null, list).findViewById(R.id.date);
        assertTrue(newest.getText().toString(), newest.getText().toString().contains("20th April 2019"));
    }
}
