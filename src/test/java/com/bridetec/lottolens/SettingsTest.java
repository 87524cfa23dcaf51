/*
 * Tests for the Settings screen and the screens reached from it, run under Robolectric by clicking
 * real views and then reading back the default shared preferences, database rows, started intents,
 * dialogs, toasts, alarms and notifications. The helper follow() turns the last intent an activity
 * started into a fully set-up activity, so each test walks from screen to screen as a user would.
 * prefs(), count() and scalar() read state back, through the same preference file and
 * DatabaseHelper singleton the app writes to. Tests change the default time zone and the
 * process-wide night mode, and restore() puts both back after each test so later tests start from
 * the same baseline.
 */
package com.bridetec.lottolens;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Captured once when the class loads, before any test changes the zone, so restore() has a
     * fixed value to return to.
     */
    private static final TimeZone DEFAULT_ZONE = TimeZone.getDefault();

    /**
     * Runs after every test: gameDrawnToday() moves the default zone and the mode radio buttons
     * change the static night mode, and both would otherwise leak into the next test.
     */
    @After
    public void restore() {
        TimeZone.setDefault(DEFAULT_ZONE);
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Calls onOptionsItemSelected directly with the item from the toolbar's inflated menu, so the
     * activity's menu must already be created; an id missing from the menu passes null.
     */
    private static void clickMenu(Activity activity, int id) {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        activity.onOptionsItemSelected(toolbar.getMenu().findItem(id));
    }

    /** Starts the activity that the given one started last, as Android would. */
    private static Activity follow(Activity from) throws Exception {
        // Consumes the intent and clears the rest of the queue, so a later follow() on the same
        // activity cannot pick up an older intent; with nothing started, intent is null and this
        // throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        shadowOf(from).clearNextStartedActivities();
        // The activity class comes from the intent's component name, and the intent itself is
        // passed in so getIntent() extras reach the new screen; setup() runs create, start and
        // resume.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Launches the main screen and opens Settings from its toolbar. */
    private static Activity openSettings() throws Exception {
        Activity main = TestSupport.launchMain().get();
        // Drops whatever the main screen started on launch (the welcome screen, see
        // welcomeScreenOkClosesIt), so follow() below returns Settings.
        shadowOf(main).clearNextStartedActivities();
        clickMenu(main, R.id.action_settings);
        return follow(main);
    }

    /**
     * Assumes the toolbar background is a plain ColorDrawable; any other drawable fails the cast.
     */
    private static int toolbarColour(Activity activity) {
        return ((ColorDrawable) activity.findViewById(R.id.my_toolbar).getBackground()).getColor();
    }

    private static int colour(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    /**
     * which is a DialogInterface button constant such as BUTTON_POSITIVE. Idling the main looper
     * lets work posted by the click run before the caller asserts on its effects.
     */
    private static void confirm(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * String.valueOf makes a missing message compare as "null" instead of throwing.
     */
    private static String latestDialogMessage() {
        return String.valueOf(shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage());
    }

    /**
     * The table name is concatenated into the SQL, so only the fixed names used in these tests
     * belong here.
     */
    private static int count(String table) {
        DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        Cursor c = dh.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Returns the first column of the first row as text, or null when that value is SQL NULL; the
     * query must return at least one row.
     */
    private static String scalar(String sql) {
        DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        Cursor c = dh.getReadableDatabase().rawQuery(sql, null);
        c.moveToFirst();
        String s = c.getString(0);
        c.close();
        return s;
    }

    private static void addMember(Activity members, String name, String email) {
        ((EditText) members.findViewById(R.id.name_field)).setText(name);
        ((EditText) members.findViewById(R.id.email_field)).setText(email);
        // Clicking add runs the screen's own validation, so invalid input leaves a dialog rather
        // than a new row.
        members.findViewById(R.id.add_member_button).performClick();
    }

    private static List<String> memberNames(Activity members) {
        List<String> names = new ArrayList<>();
        ListView list = members.findViewById(R.id.syndicateExistingMembersList);
        // The adapter is checked on each pass, so a list with no adapter yields an empty list;
        // each row view is assumed to be a TextView.
        for (int i = 0; list.getAdapter() != null && i < list.getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return names;
    }

    private static Activity openMember(Activity members, int position) throws Exception {
        ListView list = members.findViewById(R.id.syndicateExistingMembersList);
        // Passes the position as both position and id, firing the list's item listener, which
        // starts the member detail screen that follow() then builds.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return follow(members);
    }

    /** The manifest's TicketReminders receiver for BOOT_COMPLETED, made as Android would. */
    private static BroadcastReceiver ticketReminders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(boot, 0)) {
            if (info.activityInfo.name.endsWith(".TicketReminders")) {
                return (BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance();
            }
        }
        throw new AssertionError("no TicketReminders receiver for BOOT_COMPLETED");
    }

    /** Picks a time zone in which today is a draw day (not Sunday) and returns a game drawn that day. */
    private static String gameDrawnToday() {
        // GMT+14 and GMT-12 are 26 hours apart, so their dates always differ; when GMT is Sunday,
        // one of them falls on Saturday or Monday and the loop returns. The chosen zone stays set
        // so later calendar math agrees with it.
        for (String zone : new String[]{"GMT", "GMT+14:00", "GMT-12:00"}) {
            TimeZone.setDefault(TimeZone.getTimeZone(zone));
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (day != Calendar.SUNDAY) {
                // Monday or Thursday maps to Life, Tuesday or Friday to EuroMillions, and
                // Wednesday or Saturday to Lotto.
                return day == Calendar.MONDAY || day == Calendar.THURSDAY ? "Life"
                        : day == Calendar.TUESDAY || day == Calendar.FRIDAY ? "EuroMillions" : "Lotto";
            }
        }
        throw new AssertionError();
    }

    /**
     * Midnight today in the current default zone, moved back by days; for example 7 gives midnight
     * on the same weekday last week. Call it after gameDrawnToday() so both use the same zone.
     */
    private static long midnightDaysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        cal.add(Calendar.DAY_OF_YEAR, -days);
        return cal.getTimeInMillis();
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications();
    }

    @Test
    public void themeButtonStoresThemeAndReopensSettingsInIt() throws Exception {
        // Purple is the toolbar colour before any theme is stored.
        Activity settings = openSettings();
        assertEquals(colour(R.color.themeColorPurple), toolbarColour(settings));
        settings.findViewById(R.id.radioButtonRed).performClick();
        assertEquals("red", prefs().getString("Theme", null));
        // Picking a theme finishes Settings and starts a new Settings, which follow() opens to
        // confirm the stored theme is applied and checked.
        assertTrue(settings.isFinishing());
        Activity reopened = follow(settings);
        assertEquals(SettingsActivity.class, reopened.getClass());
        assertEquals(colour(R.color.themeColorRed), toolbarColour(reopened));
        assertTrue(((RadioButton) reopened.findViewById(R.id.radioButtonRed)).isChecked());
    }

    @Test
    public void everyScreenAppliesTheStoredTheme() throws Exception {
        ActivityController<? extends Activity> first = TestSupport.launchMain();
        Activity main = first.get();
        // Saved before any theme change so the welcome screen can be built later from the same
        // intent, after green is stored.
        Intent welcome = shadowOf(main).getNextStartedActivity();
        clickMenu(main, R.id.action_settings);
        follow(main).findViewById(R.id.radioButtonGreen).performClick();
        int green = colour(R.color.themeColorGreen);
        // back on the main screen: it shows the theme and mode chosen in Settings
        clickMenu(main, R.id.action_settings);
        follow(main).findViewById(R.id.radioButtonDark).performClick();
        // main was created before the choice; pausing and resuming, then idling the looper, lets
        // it pick up the stored theme and night mode.
        first.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(green, toolbarColour(first.get()));
        assertEquals(Configuration.UI_MODE_NIGHT_YES, first.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        Activity welcomeScreen = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        TypedValue primary = new TypedValue();
        // The welcome screen is checked through its theme's colorPrimary instead of a toolbar.
        welcomeScreen.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertEquals(green, primary.data);

        // One Games row gives the main list a row 0 to click, which opens the ticket screen and
        // from it the prize breakdown.
        TestSupport.insert("Games", "game", "Thunderball", "date", 1555714800000L, "result", "LOSE", "drawnumber", 2439);
        main = TestSupport.launchMain().get();
        assertEquals(green, toolbarColour(main));
        clickMenu(main, R.id.action_scan);
        assertEquals(green, toolbarColour(follow(main)));
        clickMenu(main, R.id.action_settings);
        Activity settings = follow(main);
        assertEquals(green, toolbarColour(settings));
        settings.findViewById(R.id.syndicateGames).performClick();
        assertEquals(green, toolbarColour(follow(settings)));
        settings.findViewById(R.id.syndicateMembers).performClick();
        assertEquals(green, toolbarColour(follow(settings)));

        ListView list = main.findViewById(R.id.game_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Activity ticket = follow(main);
        assertEquals(green, toolbarColour(ticket));
        clickMenu(ticket, R.id.action_prize_breakdown);
        assertEquals(green, toolbarColour(follow(ticket)));
    }

    @Test
    public void modeButtonStoresModeAndTheMainScreenAppliesItAtNextLaunch() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.radioButtonDark).performClick();
        assertEquals("dark", prefs().getString("Mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // Resets the static mode as a new process would have it, so the next launch must restore
        // night mode from the stored "dark" value.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        Activity reopened = openSettings();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertTrue(((RadioButton) reopened.findViewById(R.id.radioButtonDark)).isChecked());

        reopened.findViewById(R.id.radioButtonLight).performClick();
        assertEquals("light", prefs().getString("Mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        reopened.findViewById(R.id.radioButtonAutomatic).performClick();
        assertEquals("automatic", prefs().getString("Mode", null));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void alertSwitchesStoreTheirStateAndShowItWhenReopened() throws Exception {
        int[] ids = {R.id.winningTicketsSwitch, R.id.ticketRemindersSwitch, R.id.lottoResultsSwitch,
                R.id.euromillionsResultsSwitch, R.id.thunderballResultsSwitch, R.id.lifeResultsSwitch};
        String[] keys = {"WinningTickets", "TicketReminders", "LottoResultsAlerts",
                "EuroMillionsResultsAlerts", "ThunderballResultsAlerts", "LifeResultsAlerts"};
        Activity settings = openSettings();
        for (int i = 0; i < ids.length; i++) {
            settings.findViewById(ids[i]).performClick();
            // The default false means the assertion only passes if the click stored true.
            assertTrue(keys[i], prefs().getBoolean(keys[i], false));
        }
        settings.findViewById(R.id.lottoResultsSwitch).performClick();
        // A default of true here proves the second click wrote false, rather than leaving the key
        // missing.
        assertFalse(prefs().getBoolean("LottoResultsAlerts", true));

        Activity reopened = openSettings();
        for (int i = 0; i < ids.length; i++) {
            // Every switch except the Lotto results one was left on.
            assertEquals(keys[i], ids[i] != R.id.lottoResultsSwitch, ((Switch) reopened.findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void deleteAllTicketsEmptiesTheTicketListAfterConfirming() throws Exception {
        TestSupport.launchMain();
        TestSupport.insert("Games", "game", "Lotto", "date", 1555714800000L, "result", "LOSE", "drawnumber", 2441);
        TestSupport.insert("LottoTickets", "date", "20-Apr-2019", "ball1", 1, "drawnumber", 2441);
        Activity main = TestSupport.launchMain().get();
        clickMenu(main, R.id.action_settings);
        Activity settings = follow(main);

        settings.findViewById(R.id.deleteTickets).performClick();
        // The negative button must leave the stored tickets untouched.
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, count("Games"));

        settings.findViewById(R.id.deleteTickets).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Confirming clears both the game list table and the per-game ticket table, and a fresh
        // main screen shows no rows.
        assertEquals(0, count("Games"));
        assertEquals(0, count("LottoTickets"));
        ListView list = TestSupport.launchMain().get().findViewById(R.id.game_list);
        assertEquals(0, list.getCount());
    }

    @Test
    public void resetResultsClearsResultsClosesTheAppAndTheNextLaunchDownloadsAgain() throws Exception {
        // Same English dd-MMM-yyyy form as the stored draw dates such as "20-Apr-2019"; marking
        // every game downloaded today keeps the first launch from downloading, which the null
        // toast below confirms.
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
        for (String game : new String[]{"Lotto", "EuroMillions", "Thunderball", "Life"}) {
            prefs().edit().putString(game + "ResultsDownloadedDate", today).commit();
        }
        TestSupport.launchMain();
        TestSupport.insert("ThunderballResults", "date", "20-Apr-2019", "ball1", 4, "ball2", 37, "ball3", 19,
                "ball4", 28, "ball5", 11, "thunderball", 7, "drawnumber", 2439);
        TestSupport.insert("Games", "game", "Thunderball", "date", 1555714800000L, "result", "WIN", "drawnumber", 2439);
        TestSupport.insert("ThunderballTickets", "date", "20-Apr-2019", "ball1", 4, "drawnumber", 2439, "result", "WIN");
        Activity main = TestSupport.launchMain().get();
        TestSupport.finishBackgroundWork();
        assertNull(ShadowToast.getTextOfLatestToast());
        clickMenu(main, R.id.action_settings);
        Activity settings = follow(main);

        settings.findViewById(R.id.resetResults).performClick();
        confirm(DialogInterface.BUTTON_POSITIVE);
        // Reset finishes Settings as well as clearing data.
        assertTrue(settings.isFinishing());
        for (String game : new String[]{"Lotto", "EuroMillions", "Thunderball", "Life"}) {
            assertFalse(prefs().contains(game + "ResultsDownloadedDate"));
        }
        assertEquals(0, ResultsThunderball.getResultsThunderballFromDB(settings).size());
        // Result columns become NULL while the rows remain, so scalar() finds a row and reads
        // null.
        assertNull(scalar("SELECT result FROM Games"));
        assertNull(scalar("SELECT result FROM ThunderballTickets"));

        // With the download dates removed the launch tries to download again; no server is started
        // in this test, so it ends in the error toast.
        TestSupport.launchMain();
        TestSupport.finishBackgroundWork();
        assertEquals("Error downloading results", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactRateAndVersionUseTheManifestVersion() throws Exception {
        Activity settings = openSettings();
        // The version line and email subject are built from the manifest's version name and code.
        assertEquals("Lotto Lens v4.6.0 (build 460)", ((TextView) settings.findViewById(R.id.version)).getText().toString());

        settings.findViewById(R.id.contact).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent is wrapped in a chooser, and the SENDTO intent inside it uses a mailto
        // URI.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto", email.getData().getScheme());
        assertEquals("Support Request for Lotto Lens v4.6.0 (build 460)", email.getStringExtra(Intent.EXTRA_SUBJECT));

        settings.findViewById(R.id.rate).performClick();
        Intent store = shadowOf(settings).getNextStartedActivity();
        assertEquals("market://details?id=com.bridetec.lottolens", store.getDataString());
        // The rate intent names the store app's package, so only that app may handle it.
        assertEquals("com.android.vending", store.getPackage());
    }

    @Test
    public void syndicateGameCheckboxesStoreTheirPreferenceAndShowItWhenReopened() throws Exception {
        int[] ids = {R.id.lottoWednesday, R.id.lottoSaturday, R.id.lottoHotPicksWednesday, R.id.lottoHotPicksSaturday,
                R.id.euromillionsTuesday, R.id.euromillionsFriday, R.id.euromillionsHotPicksTuesday, R.id.euromillionsHotPicksFriday,
                R.id.thunderballTuesday, R.id.thunderballWednesday, R.id.thunderballFriday, R.id.thunderballSaturday,
                R.id.lifeMonday, R.id.lifeThursday};
        String[] keys = {"LottoWednesday", "LottoSaturday", "LottoHotPicksWednesday", "LottoHotPicksSaturday",
                "EuroMillionsTuesday", "EuroMillionsFriday", "EuroMillionsHotPicksTuesday", "EuroMillionsHotPicksFriday",
                "ThunderballTuesday", "ThunderballWednesday", "ThunderballFriday", "ThunderballSaturday",
                "LifeMonday", "LifeThursday"};
        Activity settings = openSettings();
        settings.findViewById(R.id.syndicateGames).performClick();
        Activity games = follow(settings);
        for (int i = 0; i < ids.length; i++) {
            games.findViewById(ids[i]).performClick();
            // Each checkbox writes its key with a "Syndicate" prefix; the default false proves
            // true was stored.
            assertTrue(keys[i], prefs().getBoolean("Syndicate" + keys[i], false));
        }
        games.findViewById(R.id.lifeMonday).performClick();
        // Default true proves unchecking stored false.
        assertFalse(prefs().getBoolean("SyndicateLifeMonday", true));

        settings.findViewById(R.id.syndicateGames).performClick();
        Activity reopened = follow(settings);
        for (int i = 0; i < ids.length; i++) {
            assertEquals(keys[i], ids[i] != R.id.lifeMonday, ((CheckBox) reopened.findViewById(ids[i])).isChecked());
        }
    }

    @Test
    public void syndicateMembersAreAddedEditedAndDeleted() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.syndicateMembers).performClick();
        // The controller is kept so the list screen can be driven through restart later and reload
        // its members.
        ActivityController<SyndicateMembersActivity> controller =
                Robolectric.buildActivity(SyndicateMembersActivity.class, shadowOf(settings).getNextStartedActivity()).setup();
        Activity members = controller.get();
        assertEquals(View.VISIBLE, members.findViewById(R.id.no_existing_members).getVisibility());

        addMember(members, "Ann", "");
        assertEquals(Arrays.asList("Ann"), memberNames(members));
        Activity detail = openMember(members, 0);
        // A member added with a blank email reaches the detail screen as the extra "N/A", yet the
        // detail field shows it empty.
        assertEquals("N/A", detail.getIntent().getStringExtra("email"));
        assertEquals("Ann", ((EditText) detail.findViewById(R.id.name_field)).getText().toString());
        assertEquals("", ((EditText) detail.findViewById(R.id.email_field)).getText().toString());

        ((EditText) detail.findViewById(R.id.name_field)).setText("Anna");
        ((EditText) detail.findViewById(R.id.email_field)).setText("anna@example.com");
        detail.findViewById(R.id.edit_member_button).performClick();
        assertTrue(detail.isFinishing());
        // Running restart through resume is what makes the list show the edit saved from the
        // detail screen.
        controller.pause().stop().restart().start().resume();
        members = controller.get();
        assertEquals(Arrays.asList("Anna"), memberNames(members));
        detail = openMember(members, 0);
        assertEquals("anna@example.com", detail.getIntent().getStringExtra("email"));

        // Deleting needs the confirm dialog's positive button, after which the detail screen
        // finishes and the reloaded list is empty.
        clickMenu(detail, R.id.action_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertTrue(detail.isFinishing());
        controller.pause().stop().restart().start().resume();
        assertEquals(0, memberNames(controller.get()).size());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void bootSchedulesTheDailyAlarmAndRemindsOfLastWeeksGame() throws Exception {
        String game = gameDrawnToday();
        Activity settings = openSettings();
        settings.findViewById(R.id.ticketRemindersSwitch).performClick();
        // Dated midnight seven days ago, a draw day for this game, so a reminder is due today.
        TestSupport.insert("Games", "game", game, "date", midnightDaysAgo(7), "result", "LOSE", "drawnumber", 1);

        Context app = RuntimeEnvironment.getApplication();
        BroadcastReceiver reminders = ticketReminders();
        // On boot the receiver schedules a daily RTC_WAKEUP alarm whose pending intent targets the
        // same receiver, and also posts the reminder for last week's game.
        reminders.onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(TicketReminders.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(1, notifications().size());
        assertEquals("Ticket Reminder", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        // a second game due the same day keeps its own reminder
        ((TicketReminders) reminders).sendPushNotification("Thunderball");
        assertEquals(2, notifications().size());
    }

    @Test
    public void welcomeScreenOkClosesIt() throws Exception {
        Activity main = TestSupport.launchMain().get();
        // On launch the main screen starts the welcome screen, which follow() opens.
        Activity welcome = follow(main);
        assertEquals(WelcomeActivity.class, welcome.getClass());
        welcome.findViewById(R.id.okButton).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theSixThemesGiveDifferentToolbarColours() throws Exception {
        Set<Integer> colours = new HashSet<>();
        for (String theme : new String[]{"red", "green", "blue", "purple", "orange", "black"}) {
            prefs().edit().putString("Theme", theme).commit();
            // Each launch reads the stored theme anew; six distinct colours mean no two themes
            // share a toolbar colour.
            colours.add(toolbarColour(TestSupport.launchMain().get()));
        }
        assertEquals(6, colours.size());
        assertTrue(colours.contains(colour(R.color.themeColorBlack)));
        // an unknown stored value keeps the manifest's theme
        prefs().edit().putString("Theme", "pink").commit();
        assertEquals(colour(R.color.themeColorPurple), toolbarColour(openSettings()));
    }

    @Test
    public void withoutStoreOrEmailAppsRateOpensTheWebAndContactToasts() throws Exception {
        String web = "https://play.google.com/store/apps/details?id=com.bridetec.lottolens";
        // Only a browser is registered, and only for the web URL; checkActivities(true) makes any
        // other start fail, so Settings must fall back to the web page for rating and to a toast
        // for contact.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        Activity settings = openSettings();
        settings.findViewById(R.id.rate).performClick();
        assertEquals(web, shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.contact).performClick();
        assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidMembersShowTheirDialogAndStoreNothing() throws Exception {
        Activity settings = openSettings();
        settings.findViewById(R.id.syndicateMembers).performClick();
        Activity members = follow(settings);
        // Two members are stored first so the duplicate-name case has a name to clash with, and
        // later cases can confirm the row count stays at two.
        addMember(members, "Ann", "ann@example.com");
        addMember(members, "Bob", "");

        // Each row holds name, email and the expected dialog message; a comma in either field
        // counts as an invalid character.
        String[][] cases = {
                {"", "", "Member name cannot be blank."},
                {"Ann", "", "Member name already exists."},
                {"Cat,Dan", "", "Invalid character in name or email address."},
                {"Cat", "cat@x,y", "Invalid character in name or email address."},
                {"Cat", "cat.example.com", "That doesn't look like a valid email address."}};
        for (String[] c : cases) {
            addMember(members, c[0], c[1]);
            assertEquals(c[2], latestDialogMessage());
            // A rejected entry must not add a row.
            assertEquals(2, count("Syndicate"));
        }

        // the detail screen checks the same, but lets a member keep its own name
        Activity detail = openMember(members, 1);
        ((EditText) detail.findViewById(R.id.name_field)).setText("Ann");
        detail.findViewById(R.id.edit_member_button).performClick();
        // Renaming Bob to an existing name is refused, while saving under "Bob" itself passes the
        // name check.
        assertEquals("Member name already exists.", latestDialogMessage());
        ((EditText) detail.findViewById(R.id.name_field)).setText("Bob");
        ((EditText) detail.findViewById(R.id.email_field)).setText("bob");
        detail.findViewById(R.id.edit_member_button).performClick();
        assertEquals("That doesn't look like a valid email address.", latestDialogMessage());
        // The detail screen stays open until the input is valid.
        assertFalse(detail.isFinishing());
        ((EditText) detail.findViewById(R.id.email_field)).setText("bob@example.com");
        detail.findViewById(R.id.edit_member_button).performClick();
        assertTrue(detail.isFinishing());
        assertEquals("bob@example.com", scalar("SELECT email FROM Syndicate WHERE name = 'Bob'"));
    }

    @Test
    public void noReminderForOtherDaysWhenSwitchedOffOrWhenBoughtToday() throws Exception {
        String game = gameDrawnToday();
        TestSupport.launchMain();
        Context app = RuntimeEnvironment.getApplication();
        prefs().edit().putBoolean("TicketReminders", true).commit();
        // Purchases six and eight days ago fall on other weekdays, so a non-boot broadcast posts
        // nothing.
        TestSupport.insert("Games", "game", game, "date", midnightDaysAgo(6), "result", "LOSE", "drawnumber", 1);
        TestSupport.insert("Games", "game", game, "date", midnightDaysAgo(8), "result", "LOSE", "drawnumber", 2);
        ticketReminders().onReceive(app, new Intent());
        assertEquals(0, notifications().size());

        prefs().edit().putBoolean("TicketReminders", false).commit();
        // A due game from seven days ago still gives no reminder while the switch is off.
        TestSupport.insert("Games", "game", game, "date", midnightDaysAgo(7), "result", "LOSE", "drawnumber", 3);
        ticketReminders().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(0, notifications().size());

        prefs().edit().putBoolean("TicketReminders", true).commit();
        // A purchase today for the same game suppresses the reminder that the seven-day-old row
        // would otherwise trigger.
        TestSupport.insert("Games", "game", game, "date", midnightDaysAgo(0), "result", "LOSE", "drawnumber", 4);
        ticketReminders().onReceive(app, new Intent());
        assertEquals(0, notifications().size());
    }
}
