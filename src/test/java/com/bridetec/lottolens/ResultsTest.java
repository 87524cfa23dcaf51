/*
 * Exercises the results download end to end under Robolectric: before each test, draw-history CSV
 * files for the four games are written into a temporary folder and an HTTPS server is started over
 * that folder. Each test then launches the main screen and waits for its background work. It
 * checks the stored table counts, the per-game downloaded-date preferences, the listed rows, the
 * widget, notifications or Toasts. writeResults and stopServer bracket every test, and a test that
 * restarts the server stores the new one in the field so stopServer stops it. Some tests call
 * DownloadResults.parseLine directly or insert rows with TestSupport.insert instead of
 * downloading.
 */
package com.bridetec.lottolens;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.DatabaseUtils;
import android.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * Each test gets a fresh root folder that JUnit deletes afterwards, so a file rewritten,
     * renamed or deleted in one test never reaches another.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Root of the temporary folder: every CSV is written here and the server is started over it.
     */
    private File data;
    /**
     * Reassigned when a test restarts the server, so stopServer stops the one that is running.
     */
    private HttpsServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's default preferences, where the per-game "<game>ResultsDownloadedDate" keys and the
     * widget's saved draw are read back.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Today in the same dd-MMM-yyyy English form as the CSV DrawDate column and the
     * downloaded-date preferences, e.g. 20-Apr-2019.
     */
    private static final String TODAY = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());

    /**
     * Writes every file before the server starts, so the first launch finds all four games: two
     * Lotto draws and one draw for each of the other games.
     */
    @Before
    public void writeResults() throws Exception {
        data = folder.getRoot();
        // The newest Lotto draw is 20-Apr-2019 here; tests that need another newest date rewrite
        // the file through writeLotto.
        writeLotto("20-Apr-2019");
        TestSupport.write(data, "euromillions-draw-history.csv",
                "DrawDate,Ball 1,Ball 2,Ball 3,Ball 4,Ball 5,Lucky Star 1,Lucky Star 2,UK Millionaire Maker,European Millionaire Maker,DrawNumber",
                "19-Apr-2019,44,8,23,31,12,10,3,TFLW66128,,1211");
        writeThunderball("20-Apr-2019");
        TestSupport.write(data, "set-for-life-draw-history.csv",
                "DrawDate,Ball 1,Ball 2,Ball 3,Ball 4,Ball 5,Life Ball,Ball Set,Machine,DrawNumber",
                "18-Apr-2019,41,6,29,17,33,8,2,Excalibur 4,10");
        server = TestSupport.startServer(data);
    }

    @After
    public void stopServer() {
        // A delay of zero stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Rewrites the Lotto CSV with two draws, the newest dated newestDate and then 17-Apr-2019; the
     * newest row's Raffles field is quoted because it holds a comma and must stay one field.
     */
    private void writeLotto(String newestDate) throws Exception {
        TestSupport.write(data, "lotto-draw-history.csv",
                "DrawDate,Ball 1,Ball 2,Ball 3,Ball 4,Ball 5,Ball 6,Bonus Ball,Ball Set,Machine,Raffles,DrawNumber",
                newestDate + ",33,7,52,21,58,40,14,6,Lancelot,\"BLCH17265,BLCK41209\",2441",
                "17-Apr-2019,12,47,3,55,25,36,9,4,Arthur,BKRT20481,2440");
    }

    private void writeThunderball(String newestDate) throws Exception {
        TestSupport.write(data, "thunderball-draw-history.csv",
                "DrawDate,Ball 1,Ball 2,Ball 3,Ball 4,Ball 5,Thunderball,Ball Set,Machine,DrawNumber",
                newestDate + ",4,37,19,28,11,7,3,Excalibur 3,2439");
    }

    /**
     * Waiting for the background work is what lets table counts, preferences and Toasts be checked
     * right after the launch.
     */
    private Activity launch() throws Exception {
        Activity main = TestSupport.launchMain().get();
        TestSupport.finishBackgroundWork();
        return main;
    }

    /**
     * Row count of one table, read through the app's DatabaseHelper singleton.
     */
    private static long count(String table) {
        DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        return DatabaseUtils.queryNumEntries(dh.getReadableDatabase(), table);
    }

    /**
     * Selects a results item from the toolbar menu as a tap would, then returns game_list, which
     * now lists that game's draws.
     */
    private static ListView showResults(Activity main, int menuId) {
        Toolbar toolbar = main.findViewById(R.id.my_toolbar);
        main.onOptionsItemSelected(toolbar.getMenu().findItem(menuId));
        return main.findViewById(R.id.game_list);
    }

    @Test
    public void launchDownloadsAllResultsOnceADayAndListsThemNewestFirst() throws Exception {
        Activity main = launch();
        assertEquals(2, count("LottoResults"));
        assertEquals(1, count("EuroMillionsResults"));
        assertEquals(1, count("ThunderballResults"));
        assertEquals(1, count("LifeResults"));
        assertEquals(TODAY, preferences.getString("LifeResultsDownloadedDate", null));

        ListView lotto = showResults(main, R.id.action_lotto_results);
        assertEquals(2, lotto.getCount());
        // The CSV balls 33,7,52,21,58,40 are listed sorted and zero-padded as 07 21 33 40 52 58,
        // and the bonus 14 comes last; the date 20-Apr-2019 is spelled out with its weekday and
        // ordinal.
        assertEquals(Arrays.asList("Saturday 20th April 2019", "07", "21", "33", "40", "52", "58", "14"),
                TestSupport.texts(lotto, 0, R.id.date, R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.ball6, R.id.bonus));
        assertEquals("Wednesday 17th April 2019", TestSupport.texts(lotto, 1, R.id.date).get(0));
        ListView life = showResults(main, R.id.action_life_results);
        // Balls 41,6,29,17,33 become 06 17 29 33 41, and the Life Ball 8 is shown as 08.
        assertEquals(Arrays.asList("Thursday 18th April 2019", "06", "17", "29", "33", "41", "08"),
                TestSupport.texts(life, 0, R.id.date, R.id.ball1, R.id.ball2, R.id.ball3, R.id.ball4, R.id.ball5, R.id.life));

        // the same day nothing is fetched: with the site down there is no error
        server.stop(0);
        launch();
        // No Toast means no fetch was tried, since a failed fetch shows "Error downloading
        // results".
        assertNull(ShadowToast.getTextOfLatestToast());

        // fetched again, a stored draw is not stored twice
        server = TestSupport.startServer(data);
        // Clearing one game's date makes only that game due again; downloading the same two draws
        // a second time leaves the count at 2.
        preferences.edit().remove("LottoResultsDownloadedDate").apply();
        launch();
        assertEquals(2, count("LottoResults"));
    }

    @Test
    public void gamesLeftOutOfAPartialDownloadAreStoredWhenTheAppIsOpenedAgainThatDay() throws Exception {
        File euroMillions = new File(data, "euromillions-draw-history.csv");
        File aside = new File(data, "aside.csv");
        // With the EuroMillions file moved aside, that game's download fails and the error Toast
        // is shown, while the other games still download.
        euroMillions.renameTo(aside);
        launch();
        assertEquals("Error downloading results", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("EuroMillionsResults"));

        // the app's process ends: DownloadResults' shared state is gone
        for (Field field : DownloadResults.class.getDeclaredFields()) {
            // Only static, non-final reference fields are nulled: a final static field cannot be
            // set through reflection, and a primitive cannot take null.
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers()) && !field.getType().isPrimitive()) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        aside.renameTo(euroMillions);
        // A second launch on the same day stores the missing EuroMillions draw, while Lotto stays
        // at 2 rows.
        launch();
        assertEquals(1, count("EuroMillionsResults"));
        assertEquals(2, count("LottoResults"));
    }

    @Test
    @Config(qualifiers = "en-rGB")
    public void ukPhoneListsEveryGamesDrawDates() throws Exception {
        // Every game is given the same newest draw, 13-Sep-2025, so under a British locale each
        // list's first row must read the same spelled-out date.
        writeLotto("13-Sep-2025");
        writeThunderball("13-Sep-2025");
        TestSupport.write(data, "euromillions-draw-history.csv",
                "DrawDate,Ball 1,Ball 2,Ball 3,Ball 4,Ball 5,Lucky Star 1,Lucky Star 2,UK Millionaire Maker,European Millionaire Maker,DrawNumber",
                "13-Sep-2025,44,8,23,31,12,10,3,TFLW66128,,1211");
        TestSupport.write(data, "set-for-life-draw-history.csv",
                "DrawDate,Ball 1,Ball 2,Ball 3,Ball 4,Ball 5,Life Ball,Ball Set,Machine,DrawNumber",
                "13-Sep-2025,41,6,29,17,33,8,2,Excalibur 4,10");
        Activity main = launch();
        for (int menuId : new int[]{R.id.action_lotto_results, R.id.action_euromillions_results, R.id.action_thunderball_results, R.id.action_life_results}) {
            assertEquals("Saturday 13th September 2025", TestSupport.texts(showResults(main, menuId), 0, R.id.date).get(0));
        }
    }

    @Test
    public void siteDownShowsResultsErrorAndTheMainScreenKeepsWorking() throws Exception {
        server.stop(0);
        Activity main = launch();
        assertEquals("Error downloading results", ShadowToast.getTextOfLatestToast());
        TextView empty = main.findViewById(R.id.game_list_empty);
        // With nothing stored, the list's empty view is shown and the Lotto results list has no
        // rows.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(0, showResults(main, R.id.action_lotto_results).getCount());
    }

    @Test
    public void widgetShowsTheNewestDrawsSaved() throws Exception {
        // Set For Life is left without results so the widget's placeholder for that game can be
        // checked.
        new File(data, "set-for-life-draw-history.csv").delete();
        launch();
        assertEquals("20-Apr-2019", preferences.getString("Lotto_Results_Date", null));
        // Ball_3 holds 52, the third ball in CSV order rather than the sorted third (33), yet the
        // widget below still shows the balls sorted, with 07 first.
        assertEquals(52, preferences.getInt("Lotto_Results_Ball_3", 0));

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(ResultsWidget.class, R.layout.results_widget));
        assertEquals("07", ((TextView) widget.findViewById(R.id.appwidget_lotto_ball1)).getText().toString());
        assertEquals("14", ((TextView) widget.findViewById(R.id.appwidget_lotto_bonus)).getText().toString());
        assertEquals("Saturday 20th April 2019", ((TextView) widget.findViewById(R.id.appwidget_lotto_date)).getText().toString());
        // The Lucky Stars 10 and 3 are sorted too, so star 1 reads 03.
        assertEquals("03", ((TextView) widget.findViewById(R.id.appwidget_euro_star1)).getText().toString());
        // no Set For Life results yet: "00" balls are hidden behind a message
        assertEquals("First draw on 18th March", ((TextView) widget.findViewById(R.id.appwidget_life_ball1)).getText().toString());
        assertEquals(View.GONE, widget.findViewById(R.id.appwidget_life_ball2).getVisibility());
    }

    @Test
    public void resultsAlertIsPostedOncePerDayForADrawDatedToday() throws Exception {
        writeLotto(TODAY);
        writeThunderball(TODAY);
        preferences.edit().putBoolean("LottoResultsAlerts", true).putBoolean("ThunderballResultsAlerts", true).apply();
        launch();
        // Clearing both dates makes the second launch fetch the same draws dated today a second
        // time.
        preferences.edit().remove("LottoResultsDownloadedDate").remove("ThunderballResultsDownloadedDate").apply();
        launch();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(NotificationManager.class)).getAllNotifications();
        List<String> titles = new ArrayList<>();
        for (Notification notification : posted) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        // Sorted in natural order, because the order in which the notifications were posted is not
        // fixed; one title per game is expected although each game was fetched twice.
        titles.sort(null);
        assertEquals(Arrays.asList("Lotto Results", "Thunderball Results"), titles);
    }

    @Test
    public void bootSchedulesThreeDailyFetchesAndEachFetchRefreshesTheMainScreen() throws Exception {
        for (String game : new String[]{"Lotto", "EuroMillions", "Thunderball", "Life"}) {
            // Marks every game as downloaded today, so the launch fetches nothing and the Lotto
            // list starts empty.
            preferences.edit().putString(game + "ResultsDownloadedDate", TODAY).apply();
        }
        Activity main = launch();
        ListView lotto = showResults(main, R.id.action_lotto_results);
        assertEquals(0, lotto.getCount());

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        // The boot broadcast is not sent; the package's receivers for it are found through the
        // manifest query, and each whose class name ends in BackgroundFetch is instantiated and
        // called directly.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            if (receiver.activityInfo.name.endsWith("BackgroundFetch")) {
                ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, boot);
            }
        }
        TestSupport.finishBackgroundWork();
        // The boot handling schedules exactly three alarms, and its fetch stores results even
        // though every game is marked as downloaded today.
        assertEquals(3, shadowOf((AlarmManager) app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
        // The same ListView obtained before the boot now holds 2 rows without the menu item being
        // selected again, so the fetch refreshed the open screen.
        assertEquals(2, lotto.getCount());
        assertEquals(1, count("LifeResults"));
    }

    @Test
    public void csvParsingRules() {
        // Inside a quoted field, a doubled quote yields one quote: "a""b",c gives a"b and c.
        assertEquals(Arrays.asList("a\"b", "c"), DownloadResults.parseLine("\"a\"\"b\",c"));
        assertEquals(Arrays.asList("1,2", "x"), DownloadResults.parseLine("\"1,2\",x"));
        // The trailing carriage return is dropped, and the comma before it still opens a last,
        // empty field.
        assertEquals(Arrays.asList("a", "b", ""), DownloadResults.parseLine("a,b,\r"));
        assertEquals(Arrays.asList("2434", "A,B", "x"), DownloadResults.parseLine("2434,\"A,B\",x"));
        // An empty line yields no fields rather than one empty field.
        assertEquals(0, DownloadResults.parseLine("").size());
    }

    @Test
    public void drawWhoseDateDoesNotParseIsListedWithoutADate() throws Exception {
        for (String game : new String[]{"Lotto", "EuroMillions", "Thunderball", "Life"}) {
            // Marks every game as downloaded today, so nothing is fetched and only the inserted
            // rows are listed.
            preferences.edit().putString(game + "ResultsDownloadedDate", TODAY).apply();
        }
        Activity main = TestSupport.launchMain().get();
        TestSupport.insert("LottoResults", "date", "2019-04-20", "ball1", 9, "ball2", 3, "ball3", 12,
                "ball4", 30, "ball5", 41, "ball6", 58, "bonus", 5, "drawnumber", 2441);
        ListView lotto = showResults(main, R.id.action_lotto_results);
        // The date 2019-04-20 does not parse, so it shows as blank while the balls are still
        // sorted: 9,3,12,30,41,58 gives 03 first, and the bonus 5 shows as 05.
        assertEquals(Arrays.asList("", "03", "05"), TestSupport.texts(lotto, 0, R.id.date, R.id.ball1, R.id.bonus));

        // a dated row's view, handed back for an undated draw, drops its date
        TestSupport.insert("EuroMillionsResults", "date", "2019-04-19", "ball1", 1, "ball2", 2, "ball3", 3, "ball4", 4,
                "ball5", 5, "star1", 1, "star2", 2, "drawnumber", 1212);
        TestSupport.insert("EuroMillionsResults", "date", "16-Apr-2019", "ball1", 1, "ball2", 2, "ball3", 3, "ball4", 4,
                "ball5", 5, "star1", 1, "star2", 2, "drawnumber", 1211);
        ListView euro = showResults(main, R.id.action_euromillions_results);
        // Position 1 holds the dated draw (16-Apr-2019) and position 0 the undated one; passing
        // the dated row's view back as convertView checks that a reused view has its date cleared.
        View dated = euro.getAdapter().getView(1, null, euro);
        assertEquals("", ((TextView) euro.getAdapter().getView(0, dated, euro).findViewById(R.id.date)).getText().toString());
    }
}
