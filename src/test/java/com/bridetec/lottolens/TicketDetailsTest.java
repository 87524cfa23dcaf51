package com.bridetec.lottolens;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketDetailsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Launcher activity of the current test. It stays null until the first storeGame call, which
     * starts it, so later calls reuse it.
     */
    private ActivityController<? extends Activity> main;
    /**
     * Ticket screen that openTicket built most recently, kept so a test can read the intent it
     * started or drive it through pause, stop and destroy.
     */
    private ActivityController<TicketDetailActivity> lastTicket;

    /** Saturday 20 April 2019, as the scanner stores a draw date. */
    private static long drawDate(int day) {
        // clear() zeroes the time fields, so any day gives local midnight and two calls with the
        // same day give equal millis; day 18 is the Thursday that the share test expects.
        Calendar date = Calendar.getInstance();
        date.clear();
        date.set(2019, Calendar.APRIL, day);
        return date.getTimeInMillis();
    }

    /**
     * A null names, emails or paid argument is stored as SQL NULL by TestSupport.insert. Otherwise
     * each is a comma list matched by position, such as "Ann,Bob" with "true,false".
     */
    private void storeGame(String game, int day, String result, int drawnumber, String names, String emails, String paid) throws Exception {
        if (main == null) {
            main = TestSupport.launchMain();
        }
        TestSupport.insert("Games", "game", game, "date", drawDate(day), "result", result, "drawnumber", drawnumber,
                "playerNames", names, "playerEmails", emails, "playersPaid", paid);
    }

    /**
     * Taps the main screen's row of this position and opens the ticket screen it starts. The
     * prize downloads that the tap starts wait until the screen is open, as the network makes
     * them on a phone.
     */
    private Activity openTicket(int position) throws Exception {
        // The tests rely on this resume to reload the game list with rows inserted since launch.
        main.pause().resume();
        CountDownLatch opened = new CountDownLatch(1);
        // This task takes AsyncTask's serial executor and blocks it, so any download queued by the
        // tap waits behind it until the latch opens.
        AsyncTask.execute(() -> {
            try {
                opened.await();
            } catch (InterruptedException e) {
                // Keeps the interrupt flag so the executor thread still sees it.
                Thread.currentThread().interrupt();
            }
        });
        ListView list = main.get().findViewById(R.id.game_list);
        // The row view is built fresh from the adapter, and id 0 is passed because the click
        // handler is expected to go by position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        // Removes the intent from the shadow's queue, so the next call sees only later starts.
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        lastTicket = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup();
        // Opened only after setup() has resumed the screen, so queued downloads find it open.
        opened.countDown();
        return lastTicket.get();
    }

    private static void clickMenu(Activity activity, int id) {
        // The item must be in the toolbar's menu; findItem returns null for an id that is missing
        // there.
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first row's view handed back, as a scrolled list does, for the second row: it shows no circles. */
    private static View assertSecondRowRecycledWithoutCircles(ListView list, int... ids) {
        // Row 0's view is passed as convertView for row 1, so the adapter reuses it, and any
        // background set for row 0's matches must be cleared.
        View recycled = list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
        for (int id : ids) {
            assertNull(recycled.findViewById(id).getBackground());
        }
        return recycled;
    }

    @Test
    public void showsMyNumbersRafflesWinningNumbersAndWhoPaid() throws Exception {
        // Ann has paid and Bob has not, and Bob's email is "N/A".
        storeGame("Lotto", 20, "WIN", 2390, "Ann,Bob", "ann@x.uk,N/A", "true,false");
        // Matched flags refer to stored positions: 21, 7 and 58 match and 14 matches the bonus.
        // Sorted for display as 03 07 14 21 50 58, that gives no circle on 03, a circle on 07 and
        // a faded circle on 14.
        TestSupport.insert("LottoTickets", "ball1", 21, "ball2", 3, "ball3", 7, "ball4", 14, "ball5", 50, "ball6", 58,
                "raffles", "BLCH17265", "drawnumber", 2390, "result", "WIN", "resultraffle", "WIN", "ball1matched", 1,
                "ball3matched", 1, "ball6matched", 1, "ball4matchedbonus", 1, "prizecode", 4, "prize", "£140",
                "prizeraffle", "£20,000");
        TestSupport.insert("LottoTickets", "ball1", 1, "ball2", 2, "ball3", 4, "ball4", 5, "ball5", 6, "ball6", 8,
                "raffles", "BLCK41209", "drawnumber", 2390, "result", "LOSE");
        // The raffles value starts with a quote character, and the screen is still expected to
        // list two winning codes.
        TestSupport.insert("LottoResults", "date", "20-Apr-2019", "ball1", 33, "ball2", 7, "ball3", 52, "ball4", 21,
                "ball5", 58, "ball6", 40, "bonus", 14, "raffles", "\"BLCH17265,BLCK41209", "drawnumber", 2390);
        Activity ticket = openTicket(0);

        assertEquals("Lotto", ticket.getTitle().toString());
        // Millis from drawDate(20) are shown as weekday, ordinal day, month and year.
        assertEquals("Saturday 20th April 2019", text(ticket, R.id.ticket_date));
        ListView mine = ticket.findViewById(R.id.my_numbers);
        assertEquals(Arrays.asList("03", "07", "14", "21", "50", "58", "£140"), TestSupport.texts(mine, 0,
                R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.ball6, R.id.prize));
        View row = mine.getAdapter().getView(0, null, mine);
        assertNull(row.findViewById(R.id.ball1).getBackground());
        assertNotNull(row.findViewById(R.id.ball2).getBackground());
        assertNotNull(row.findViewById(R.id.ball3).getBackground());
        // The code BLCH17265 is shown grouped as 4, 4 and 1 characters.
        assertEquals(Arrays.asList("BLCH 1726 5", "£20,000"), TestSupport.texts((ListView) ticket.findViewById(R.id.my_raffles), 0, R.id.raffle, R.id.prize));
        // Winning balls are sorted ascending, 7 21 33 40 52 58, and the bonus 14 comes last.
        assertEquals(Arrays.asList("07", "21", "33", "40", "52", "58", "14"), TestSupport.texts((ListView) ticket.findViewById(R.id.winning_numbers), 0,
                R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.ball6, R.id.bonus));
        // my matched bonus is drawn faded, the winning bonus ball is not
        assertEquals(130, row.findViewById(R.id.ball3).getBackground().getAlpha());
        ListView winning = ticket.findViewById(R.id.winning_numbers);
        assertNotEquals(130, winning.getAdapter().getView(0, null, winning).findViewById(R.id.bonus).getBackground().getAlpha());
        assertEquals(2, ((ListView) ticket.findViewById(R.id.winning_raffles)).getCount());
        // Counts "true" entries in playersPaid against the number of names: one of "true,false".
        assertEquals("1 of 2 members paid", text(ticket, R.id.syndicate_detail));
        assertSecondRowRecycledWithoutCircles(mine, R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.ball6);
    }

    @Test
    public void eachGameShowsItsOwnRows() throws Exception {
        // Each row gives the Games game value, which also prefixes its tickets table, then the
        // results table it reads and the expected title. Both HotPicks games share the results
        // table of their main game.
        String[][] games = {
                {"HotPicks", "LottoResults", "Lotto HotPicks"},
                {"EuroMillions", "EuroMillionsResults", "EuroMillions"},
                {"EuroMillionsHotPicks", "EuroMillionsResults", "EuroMillions HotPicks"},
                {"Thunderball", "ThunderballResults", "Thunderball"},
                {"Life", "LifeResults", "Set For Life"}};
        for (int i = 0; i < games.length; i++) {
            // Days 10 to 14 and draws 100 to 104 differ per game, so each ticket and results row
            // belongs to one game only.
            storeGame(games[i][0], 10 + i, "LOSE", 100 + i, null, null, null);
            // Stored as 9 1 30 20 10, the balls are expected sorted as 01 09 10 20 30, so slots 1,
            // 2 and 5 hold 01, 09 and 30.
            TestSupport.insert(games[i][0] + "Tickets", "ball1", 9, "ball2", 1, "ball3", 30, "ball4", 20, "ball5", 10,
                    "drawnumber", 100 + i, "result", "LOSE", "ball1matched", 1, "ball5matched", 1);
            // a second line of two balls
            TestSupport.insert(games[i][0] + "Tickets", "ball1", 5, "ball2", 7, "drawnumber", 100 + i, "result", "LOSE");
            TestSupport.insert(games[i][1], "ball1", 5, "ball2", 4, "ball3", 3, "ball4", 2, "ball5", 1, "drawnumber", 100 + i);
            // Only HotPicks uses LottoResults here, so this table-wide update touches one row and
            // gives it the sixth ball.
            if (games[i][1].equals("LottoResults")) {
                DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
                dh.update(dh.getWritableDatabase(), "UPDATE LottoResults SET ball6 = 6");
            }
        }
        for (int i = 0; i < games.length; i++) {
            // newest first: the last game stored is the first row
            Activity ticket = openTicket(games.length - 1 - i);
            assertEquals(games[i][2], ticket.getTitle().toString());
            ListView mine = ticket.findViewById(R.id.my_numbers);
            assertEquals(Arrays.asList("01", "09", "30"), TestSupport.texts(mine, 0, R.id.ball1, R.id.ball2, R.id.ball5));
            View recycled = assertSecondRowRecycledWithoutCircles(mine, R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5);
            assertEquals(games[i][0].endsWith("HotPicks") ? "" : "07", ((TextView) recycled.findViewById(R.id.ball5)).getText().toString());
            assertEquals("01", TestSupport.texts((ListView) ticket.findViewById(R.id.winning_numbers), 0, R.id.ball1).get(0));
            // The game has no players, so the paid summary is hidden.
            assertEquals(View.GONE, ticket.findViewById(R.id.syndicate_detail).getVisibility());
        }
    }

    @Test
    public void deleteAsksFirstThenRemovesTheTicket() throws Exception {
        // A null result stands for a draw that is not checked yet.
        storeGame("Thunderball", 20, null, 2439, null, null, null);
        TestSupport.insert("ThunderballTickets", "ball1", 4, "ball2", 37, "ball3", 19, "ball4", 28, "ball5", 11,
                "thunderball", 7, "drawnumber", 2439);
        Activity ticket = openTicket(0);
        clickMenu(ticket, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work that the dialog's button posted to the main thread.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, count("ThunderballTickets"));

        clickMenu(ticket, R.id.action_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Ticket deleted", ShadowToast.getTextOfLatestToast());
        assertTrue(ticket.isFinishing());
        assertEquals(0, count("ThunderballTickets"));
        // With its only ticket deleted, the game row is expected to leave the main list as well.
        main.pause().resume();
        assertEquals(0, ((ListView) main.get().findViewById(R.id.game_list)).getCount());
    }

    @Test
    public void shareRemindsUnpaidMembersOfALiveDraw() throws Exception {
        // Day 18 is a Thursday. Only Bob is unpaid and has an address; Cy is unpaid but "N/A", so
        // the mailto names Bob alone.
        storeGame("Life", 18, null, 10, "Ann,Bob,Cy", "ann@x.uk,bob@x.uk,N/A", "true,false,false");
        Activity ticket = openTicket(0);
        clickMenu(ticket, R.id.share);
        Intent chooser = shadowOf(ticket).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:bob@x.uk", email.getDataString());
        assertEquals("Set For Life Syndicate", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("This is a gentle reminder that you still need to pay for the Set For Life on Thursday 18th April 2019.",
                email.getStringExtra(Intent.EXTRA_TEXT));

        // Day 20 is newer than day 18, so this game becomes row 0, and its subject uses its own
        // display name.
        storeGame("Thunderball", 20, null, 2439, "Ann", "ann@x.uk", "false");
        clickMenu(openTicket(0), R.id.share);
        // openTicket returned this screen directly; lastTicket holds the same activity, whose
        // started intent is read here.
        email = shadowOf(lastTicket.get()).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Thunderball Syndicate", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void tickingAMemberRecordsThePayment() throws Exception {
        // Both members start unpaid.
        storeGame("EuroMillions", 19, null, 1211, "Ann,Bob", "ann@x.uk,N/A", "false,false");
        Activity ticket = openTicket(0);
        assertEquals("0 of 2 members paid", text(ticket, R.id.syndicate_detail));
        ticket.findViewById(R.id.syndicate_detail).performClick();
        Intent intent = shadowOf(ticket).getNextStartedActivity();
        Activity paid = Robolectric.buildActivity(SyndicateMembersPaidActivity.class, intent).setup().get();
        // its up arrow leads back to the ticket
        assertTrue(shadowOf(paid).clickMenuItem(android.R.id.home));
        ListView members = paid.findViewById(R.id.syndicateExistingMembersPaidList);
        // Row 1 is Bob, the second name in playersPaid order.
        CheckBox bob = members.getAdapter().getView(1, null, members).findViewById(R.id.syndicate_existing_member_name_paid);
        assertEquals("Bob", bob.getText().toString());
        bob.performClick();

        // A new ticket screen reads the Games row again, so it sees the payment stored by the
        // tick.
        assertEquals("1 of 2 members paid", text(openTicket(0), R.id.syndicate_detail));
        assertEquals("false,true", playersPaid());
    }

    @Test
    public void winningTicketFetchesItsPrizesWhenOpened() throws Exception {
        // After three columns the rest of each line is the amount, so 2,000,000 needs no quotes.
        TestSupport.write(folder.getRoot(), "lotto-prizes.csv", "drawnumber,tier,winners,amount",
                "2390,match6,0,2,000,000", "2390,match4,1200,140", "2390,match3,90000,30");
        TestSupport.write(folder.getRoot(), "lotto-raffle-prizes.csv", "drawnumber,tier,code,amount",
                "2390,tier1,BLCK41209,1,000,000", "2390,tier2,BLCH17265,20,000");
        // Listens on the port of the app's results URL; the finally block stops it so the port is
        // free for the next test.
        HttpsServer server = TestSupport.startServer(folder.getRoot());
        try {
            // Draw 2390 on day 20 is row 0 and draw 2388 on day 13 is row 1.
            storeGame("Lotto", 20, "WIN", 2390, null, null, null);
            storeGame("Lotto", 13, "WIN", 2388, null, null, null);
            // Prize code 4 is expected to show the match4 amount, 140. Each raffle code earns its
            // own tier, so tier2's BLCH17265 gets 20,000 and tier1's BLCK41209 gets 1,000,000,
            // even on the losing second line.
            TestSupport.insert("LottoTickets", "ball1", 1, "ball2", 2, "ball3", 3, "ball4", 4, "ball5", 5, "ball6", 6,
                    "raffles", "BLCH17265", "drawnumber", 2390, "result", "WIN", "resultraffle", "WIN", "prizecode", 4);
            TestSupport.insert("LottoTickets", "ball1", 1, "ball2", 2, "ball3", 3, "ball4", 4, "ball5", 5, "ball6", 6,
                    "raffles", "BLCK41209", "drawnumber", 2390, "result", "LOSE", "resultraffle", "WIN");
            TestSupport.insert("LottoTickets", "ball1", 1, "ball2", 2, "ball3", 3, "ball4", 4, "ball5", 5, "ball6", 6,
                    "raffles", "BKRT20481", "drawnumber", 2388, "result", "WIN", "prizecode", 3);
            Activity ticket = openTicket(0);
            // Lets the downloads run, then delivers the broadcasts they posted.
            TestSupport.finishBackgroundWork();
            assertEquals("£140", TestSupport.texts((ListView) ticket.findViewById(R.id.my_numbers), 0, R.id.prize).get(0));
            assertEquals("£20,000", TestSupport.texts((ListView) ticket.findViewById(R.id.my_raffles), 0, R.id.prize).get(0));
            // each winning raffle of the draw gets its own tier's prize
            assertEquals("£1,000,000", TestSupport.texts((ListView) ticket.findViewById(R.id.my_raffles), 1, R.id.prize).get(0));
            // The first screen is destroyed so that only the newly opened one can show a toast
            // below.
            lastTicket.pause().stop().destroy();

            // the site has no prizes for this draw yet; the closed screen stays quiet
            int toasts = ShadowToast.shownToastCount();
            Activity older = openTicket(1);
            TestSupport.finishBackgroundWork();
            assertEquals("Check back soon for prizes", ShadowToast.getTextOfLatestToast());
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            // With no prize found, the prize column keeps the result text.
            assertEquals("WIN", TestSupport.texts((ListView) older.findViewById(R.id.my_numbers), 0, R.id.prize).get(0));
        } finally {
            server.stop(0);
        }
    }

    /**
     * Counts every row of the table, whatever the draw.
     */
    private static long count(String table) {
        DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        return android.database.DatabaseUtils.queryNumEntries(dh.getReadableDatabase(), table);
    }

    private static String playersPaid() {
        DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // Reads the first Games row only; each test that calls this has stored a single game.
        try (Cursor cursor = dh.getReadableDatabase().rawQuery("SELECT playersPaid FROM Games", null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
