/*
 * Downloads the results CSV for four lottery games over HTTPS on a background thread, writes it to
 * a file the caller supplies, then parses it line by line and inserts each draw whose draw number
 * is not yet in that game's table. If the first data row of a file is newly inserted, its numbers
 * are also written to shared preferences for display, and it can raise one notification per draw
 * day. Each download ends in a local broadcast: a per-game success action, with an InBackground
 * variant, or the shared ResultsError action. The static store methods read the static database
 * helper and preferences that the download methods assign, so a download call that sets them must
 * happen first in the process.
 */
package com.bridetec.lottolens;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

/**
 * Extends AppCompatActivity, but every method here works from the Context it is passed, and none
 * overrides an activity callback. The download methods are instance methods because they write the
 * URL fields and call the instance method copyInputStreamToFile.
 */
public class DownloadResults extends AppCompatActivity {

    /**
     * Database helper shared by all instances and by the static store and exists methods.
     * downloadlotto, downloadThunderball and downloadLife assign it, and every store method and
     * exists check reads it, so one of those three must have run before any of them.
     */
    private static DatabaseHelper dh = null;

    /**
     * Each URL is assigned by its download method on the calling thread and read later inside the
     * background runnable. If building the URL throws, the field keeps its earlier value, which is
     * null before the first successful call, and the runnable then skips opening a connection.
     */
    URL lottoResultsURL = null;
    URL euromillionsResultsURL = null;
    URL thunderballResultsURL = null;
    URL lifeResultsURL = null;

    /**
     * Default shared preferences, assigned only in downloadlotto. The store methods read the alert
     * switches and last pushed dates from it and write the widget values through it, so storing
     * EuroMillions, Thunderball or Life results relies on downloadlotto having run earlier in the
     * process.
     */
    private static SharedPreferences myPreferences;
    /**
     * Alert switches reloaded at the start of each store method from keys ending in ResultsAlerts,
     * defaulting to false when the key is absent, so a changed setting takes effect on the next
     * store run.
     */
    private static Boolean lottoResultsAlerts;
    private static Boolean euromillionsResultsAlerts;
    private static Boolean thunderballResultsAlerts;
    private static Boolean lifeResultsAlerts;

    /**
     * Notification state used only by sendPushMessage. notificationID picks the slot a game's
     * notification occupies, so a newer notification for the same game replaces the older one
     * while other games keep theirs.
     */
    private static NotificationCompat.Builder mBuilder;
    private static NotificationManager notificationManager = null;
    private static int notificationID;

    /**
     * Starts the Lotto download and returns at once. The file is written, parsed and stored on a
     * background thread, and the caller learns the outcome only through a local broadcast.
     * inbackground is passed through so storeLottoResultsInDb can choose which success action to
     * send.
     */
    public void downloadlotto(File lottoResultsFile, final Context context, final Boolean inbackground) {

        System.out.println("Downloading Lotto results...");

        // Sets the shared static helper that storeLottoResultsInDb and lottoResultExists use later
        // on the worker thread.
        dh = DatabaseHelper.getInstance(context);

        // A final copy so the anonymous Runnable can capture the file.
        final File clotto = lottoResultsFile;

        // Assigns the preferences read by all four store methods, taken from the application
        // context rather than from the passed context itself.
        myPreferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());

        // The URL text comes from a string resource. A malformed value is only printed, leaving
        // lottoResultsURL as it was.
        try {
            lottoResultsURL = new URL(context.getString(R.string.lottoResultsURL));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The network and file work runs in this Runnable on AsyncTask's default executor, not on
        // the caller's thread, because Android does not allow network access on the main thread.
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                InputStream downloadInput;
                HttpsURLConnection downloadConnection = null;
                // If the URL is null or openConnection throws, downloadConnection stays null. The
                // getResponseCode call below then throws NullPointerException, which the outer
                // catch turns into a ResultsError broadcast.
                if (lottoResultsURL != null) {
                    try {
                        downloadConnection = (HttpsURLConnection) lottoResultsURL.openConnection();
                    } catch (IOException ignored) { }
                }
                try {
                    // getResponseCode sends the request. Only status 200 leads to saving and
                    // parsing; any other status takes the else branch.
                    if (downloadConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        downloadInput = downloadConnection.getInputStream();
                        // The copy finishes before the store starts, on the same worker thread, so
                        // the parser reads a finished file. Copy errors are only printed inside
                        // copyInputStreamToFile, so parsing still runs on whatever was written.
                        copyInputStreamToFile(downloadInput, clotto);
                        // Store failures are caught here, printed and reported as ResultsError.
                        try {
                            storeLottoResultsInDb(clotto, context, inbackground);
                        } catch (Exception e) {
                            System.out.println(e);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ResultsError"));
                        }
                    } else {
                        // Non-200 status: nothing is written and no store is attempted.
                        // ResultsError carries no game name, so listeners cannot tell which of the
                        // four downloads failed.
                        System.out.println("Error downloading Lotto results");
                        Intent intent = new Intent("ResultsError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    // Catches failures from the response code, the input stream and the null
                    // connection case. Store failures never reach here, because the inner catch
                    // handles them first.
                    System.out.println("Error downloading Lotto results");
                    Intent intent = new Intent("ResultsError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Same flow as downloadlotto for the EuroMillions feed. This method assigns neither dh nor
     * myPreferences, so storeEuroMillionsResultsInDb depends on values left by an earlier download
     * call in the same process.
     */
    public void downloadEuroMillions(File euromillionsResultsFile, final Context context, final Boolean inbackground) {

        System.out.println("Downloading EuroMillions results...");

        try {
            euromillionsResultsURL = new URL(context.getString(R.string.euromillionsResultsURL));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final File ceuro = euromillionsResultsFile;

        // The runnable reads euromillionsResultsURL from the instance field when it runs, not when
        // it is queued.
        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                InputStream downloadInput;
                HttpsURLConnection downloadConnection = null;
                if (euromillionsResultsURL != null) {
                    try {
                        downloadConnection = (HttpsURLConnection) euromillionsResultsURL.openConnection();
                    } catch (IOException e) {
                        // Here a failed openConnection is printed, while the other three downloads
                        // ignore it. The null connection still ends in ResultsError through the
                        // outer catch.
                        e.printStackTrace();
                    }
                }
                try {
                    if (downloadConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        downloadInput = downloadConnection.getInputStream();
                        copyInputStreamToFile(downloadInput, ceuro);
                        // Printed once the copy returns, even if copyInputStreamToFile swallowed
                        // an error while writing.
                        System.out.println("Downloaded EuroMillions results");
                        try {
                            storeEuroMillionsResultsInDb(ceuro, context, inbackground);
                        } catch (Exception e) {
                            System.out.println(e);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ResultsError"));
                        }
                    } else {
                        System.out.println("Error downloading EuroMillions results");
                        Intent intent = new Intent("ResultsError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    System.out.println("Error downloading EuroMillions results");
                    Intent intent = new Intent("ResultsError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Thunderball download with the same flow as downloadlotto. It sets dh but not myPreferences,
     * so storeThunderballResultsInDb reads preferences assigned by an earlier downloadlotto call.
     */
    public void downloadThunderball(File thunderballResultsFile, final Context context, final Boolean inbackground) {

        System.out.println("Downloading Thunderball results...");

        dh = DatabaseHelper.getInstance(context);

        final File cthunderball = thunderballResultsFile;

        try {
            thunderballResultsURL = new URL(context.getString(R.string.thunderballResultsURL));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                InputStream downloadInput;
                HttpsURLConnection downloadConnection = null;
                if (thunderballResultsURL != null) {
                    try {
                        downloadConnection = (HttpsURLConnection) thunderballResultsURL.openConnection();
                    } catch (IOException ignored) { }
                }
                try {
                    // Only status 200 reaches the copy and store; other statuses and a null
                    // connection both end in ResultsError.
                    if (downloadConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        downloadInput = downloadConnection.getInputStream();
                        // The copy finishes before storeThunderballResultsInDb reads the same file
                        // on this thread.
                        copyInputStreamToFile(downloadInput, cthunderball);
                        try {
                            storeThunderballResultsInDb(cthunderball, context, inbackground);
                        } catch (Exception e) {
                            System.out.println(e);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ResultsError"));
                        }
                    } else {
                        System.out.println("Error downloading Thunderball results");
                        Intent intent = new Intent("ResultsError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    System.out.println("Error downloading Thunderball results");
                    Intent intent = new Intent("ResultsError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Life download with the same flow as downloadlotto. It sets dh but not myPreferences, so
     * storeLifeResultsInDb depends on an earlier downloadlotto call for its preferences.
     */
    public void downloadLife(File lifeResultsFile, final Context context, final Boolean inbackground) {

        System.out.println("Downloading Life results...");

        dh = DatabaseHelper.getInstance(context);

        final File clife = lifeResultsFile;

        try {
            lifeResultsURL = new URL(context.getString(R.string.lifeResultsURL));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        AsyncTask.execute(new Runnable() {

            @Override
            public void run() {
                InputStream downloadInput;
                HttpsURLConnection downloadConnection = null;
                if (lifeResultsURL != null) {
                    try {
                        downloadConnection = (HttpsURLConnection) lifeResultsURL.openConnection();
                    } catch (IOException ignored) { }
                }
                try {
                    // A null connection throws here and is reported through the outer catch, like
                    // a non-200 status.
                    if (downloadConnection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                        downloadInput = downloadConnection.getInputStream();
                        copyInputStreamToFile(downloadInput, clife);
                        try {
                            storeLifeResultsInDb(clife, context, inbackground);
                        } catch (Exception e) {
                            System.out.println(e);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("ResultsError"));
                        }
                    } else {
                        System.out.println("Error downloading Life results");
                        Intent intent = new Intent("ResultsError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    System.out.println("Error downloading Life results");
                    Intent intent = new Intent("ResultsError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        });
    }

    /**
     * Parses the saved Lotto CSV and inserts each draw that is not stored yet, keyed by draw
     * number. The column layout is fixed: 0 date, 1 to 6 main balls, 7 bonus, and the draw number
     * in 10. Once column 10 has read Raffles, the raffle text is in 10 and the draw number in 11.
     * Any exception, including a non-numeric ball or a short row, stops processing after the rows
     * already inserted, and the success broadcast is then not sent.
     */
    public static void storeLottoResultsInDb(File lottoResultsFile, Context context, Boolean inbackground) throws Exception {

        System.out.println("Storing Lotto results in DB...");

        Scanner scanner;
        String thisLine;
        List<String> rows;
        int count = 0;

        Boolean doesExist;
        Date pushedDate, drawDate;
        Calendar calendar;
        Date currentDate;
        String drawDateString;

        // Read once per call. It decides whether the first new row may raise a notification.
        lottoResultsAlerts = myPreferences.getBoolean("LottoResultsAlerts", false);

        // Once set to true, this flag is never cleared. The layout chosen by the first matching
        // row, normally the header, therefore applies to every later row in the file.
        Boolean raffles = false;

        String date, ball1, ball2, ball3, ball4, ball5, ball6, bonus, drawnumber, rafflesContents;

        drawnumber = null;

        //create the results table, if it doesn't already exist
        dh.onCreate(dh.getWritableDatabase());

        //parse the lotto results CSV
        scanner = new Scanner(lottoResultsFile);
        while (scanner.hasNext()) {
            thisLine = scanner.nextLine();
            // An empty line gives an empty list, so the rows.get below throws
            // IndexOutOfBoundsException. That ends this method, skipping the remaining rows and
            // the broadcast, and downloadlotto reports it as ResultsError. A final newline at end
            // of file is harmless, because hasNext is false once only whitespace remains.
            rows = parseLine(thisLine);

            // Checked before the header row is skipped, so a header whose column 10 reads Raffles
            // switches all data rows to the layout with the draw number in column 11. A row with
            // fewer than 11 columns throws here.
            if (rows.get(10).equals("Raffles")) {
                raffles = true;
            }
            if (raffles) {
                // For data rows this value is the key passed to lottoResultExists. For the header
                // it is read and then dropped by the continue below.
                drawnumber = rows.get(11);
            } else {
                drawnumber = rows.get(10);
            }

            //skip the header row
            if (rows.get(0).equals("DrawDate")) {
                continue;
            }
            // count includes rows that already exist, so it equals 1 only for the first data row
            // of the file. If that draw is already stored, no widget values or notification are
            // produced on this run, even when later rows are new.
            count++;
            //does the result exist in the database
            doesExist = lottoResultExists(drawnumber);
            //if it doesn't then insert it
            if (!doesExist) {
                // Every column is stored as the raw CSV string. Numbers are parsed only for the
                // preferences and the notification text.
                ContentValues contentValues = new ContentValues();
                date = rows.get(0);
                contentValues.put("date", date);
                ball1 = rows.get(1);
                contentValues.put("ball1", ball1);
                ball2 = rows.get(2);
                contentValues.put("ball2", ball2);
                ball3 = rows.get(3);
                contentValues.put("ball3", ball3);
                ball4 = rows.get(4);
                contentValues.put("ball4", ball4);
                ball5 = rows.get(5);
                contentValues.put("ball5", ball5);
                ball6 = rows.get(6);
                contentValues.put("ball6", ball6);
                bonus = rows.get(7);
                contentValues.put("bonus", bonus);
                if (raffles) {
                    // With the raffle layout the draw number comes from column 11 again, matching
                    // the value already checked for existence.
                    rafflesContents = rows.get(10);
                    contentValues.put("raffles", rafflesContents);
                    drawnumber = rows.get(11);
                    contentValues.put("drawnumber", drawnumber);
                } else {
                    drawnumber = rows.get(10);
                    contentValues.put("drawnumber", drawnumber);
                }
                // The row is committed before the preference and notification steps below, so a
                // failure there still leaves it stored, and the next run finds it by draw number
                // and skips it.
                dh.insert(dh.getWritableDatabase(), "LottoResults", contentValues);

                //if this is the first result save the display data for the widget
                if (count == 1) {

                    System.out.print("Saving widget results");

                    //save the latest results to the shared preferences
                    SharedPreferences.Editor widgetPreferences = myPreferences.edit();
                    // Integer.parseInt throws NumberFormatException on non-numeric text such as a
                    // blank cell. That leaves the method after the insert above and before the
                    // broadcast, and downloadlotto reports ResultsError.
                    widgetPreferences.putString("Lotto_Results_Date", rows.get(0));
                    widgetPreferences.putInt("Lotto_Results_Ball_1", Integer.parseInt(rows.get(1)));
                    widgetPreferences.putInt("Lotto_Results_Ball_2", Integer.parseInt(rows.get(2)));
                    widgetPreferences.putInt("Lotto_Results_Ball_3", Integer.parseInt(rows.get(3)));
                    widgetPreferences.putInt("Lotto_Results_Ball_4", Integer.parseInt(rows.get(4)));
                    widgetPreferences.putInt("Lotto_Results_Ball_5", Integer.parseInt(rows.get(5)));
                    widgetPreferences.putInt("Lotto_Results_Ball_6", Integer.parseInt(rows.get(6)));
                    widgetPreferences.putInt("Lotto_Results_Ball_Bonus", Integer.parseInt(rows.get(7)));
                    // apply updates the in-memory preferences at once and writes to disk
                    // asynchronously, so readers in this process see the new values immediately.
                    widgetPreferences.apply();

                    //send push notification if lottoResultsAlerts option is on
                    if (lottoResultsAlerts) {
                        // The six main balls are sorted ascending for the message, while the bonus
                        // ball stays separate. The stored row and the widget preferences keep the
                        // CSV order.
                        Integer[] lottoBalls = new Integer[6];
                        lottoBalls[0] = Integer.parseInt(rows.get(1));
                        lottoBalls[1] = Integer.parseInt(rows.get(2));
                        lottoBalls[2] = Integer.parseInt(rows.get(3));
                        lottoBalls[3] = Integer.parseInt(rows.get(4));
                        lottoBalls[4] = Integer.parseInt(rows.get(5));
                        lottoBalls[5] = Integer.parseInt(rows.get(6));
                        Arrays.sort(lottoBalls);
                        Integer lottoBonus = Integer.parseInt(rows.get(7));
                        drawDateString = rows.get(0);
                        // %02d pads to two digits, so 7 becomes 07 and 42 stays 42.
                        String ball0 = String.format("%02d", lottoBalls[0]);
                        String ball1x = String.format("%02d", lottoBalls[1]);
                        String ball2x = String.format("%02d", lottoBalls[2]);
                        String ball3x = String.format("%02d", lottoBalls[3]);
                        String ball4x = String.format("%02d", lottoBalls[4]);
                        String ball5x = String.format("%02d", lottoBalls[5]);
                        String bonusx = String.format("%02d", lottoBonus);
                        // Holds the draw date a Lotto notification was last sent for, in the same
                        // text form as the CSV. A fixed early default is used before any
                        // notification has been sent, so the first draw dated today passes the
                        // check below.
                        String lastPushedDateString = myPreferences.getString("LottoResultsPushedDate", "01-JAN-2018");
                        // Fallbacks if parsing below fails. Both hold the current time, which
                        // equals today's midnight only at exactly midnight, so a failed drawDate
                        // parse blocks the notification. A failed pushedDate parse also blocks it,
                        // because midnight is not after the current time.
                        drawDate = new Date();
                        pushedDate = new Date();
                        // Locale.ENGLISH makes the three-letter month names parse the same in any
                        // device language. This pattern must match both the CSV date text and the
                        // stored pushed date.
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        try {
                            drawDate = format.parse(drawDateString);
                            pushedDate = format.parse(lastPushedDateString);
                        } catch (ParseException e) {
                            System.out.println(e);
                        }
                        // Calendar.getInstance uses the device time zone and the current moment.
                        // Clearing hour, minute, second and millisecond gives local midnight
                        // today, the same instant format.parse returns for today's date string in
                        // that zone.
                        calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        currentDate = calendar.getTime();

                        // Sends only when the draw is dated today and no notification has been
                        // sent since before today. Example: a draw dated today, with last pushed
                        // yesterday, gives equal dates and a midnight that is after yesterday, so
                        // it sends. On a later run the stored date is today, midnight is not after
                        // itself, and nothing repeats.
                        if ((drawDate.compareTo(currentDate) == 0) && (currentDate.after(pushedDate))) {
                            // Default-locale formatter. The pattern d gives the day of month
                            // without padding, for example 3, which is parsed back to an int for
                            // the suffix lookup.
                            DateFormat sdf = new SimpleDateFormat("d");
                            int dayNumber = Integer.parseInt(sdf.format(drawDate));
                            String daySuffix = DateUtil.getDayNumberSuffix(dayNumber);
                            // The suffix is wrapped in single quotes so SimpleDateFormat prints it
                            // as literal text after the day number instead of reading its letters
                            // as pattern fields. Weekday and month names follow the device locale.
                            DateFormat sdf2 = new SimpleDateFormat("EEEE d'" + daySuffix + "' MMMM yyyy");
                            String formattedDate = sdf2.format(drawDate);
                            // The pushed date is saved before the notification is posted, as the
                            // raw CSV text, so it parses with the same pattern next time.
                            SharedPreferences.Editor saveNotificationDate = myPreferences.edit();
                            saveNotificationDate.putString("LottoResultsPushedDate", drawDateString);
                            saveNotificationDate.apply();
                            // The game key Lotto selects the notification ID and channel in
                            // sendPushMessage. The other strings become the title and body.
                            sendPushMessage(context, "Lotto", "Lotto Results", "The Lotto results for "
                                    + formattedDate + " are " + ball0 + ", " + ball1x + ", " + ball2x + ", "
                                    + ball3x + ", " + ball4x + ", " + ball5x + " and the Bonus ball is "
                                    + bonusx + ".");
                        }
                    }
                }
            }
        }
        scanner.close();

        //send the local broadcast message that new results have been downloaded
        if (inbackground) {
            // Reached only after every row has been processed. The action name tells listeners
            // whether the run was started in the background, and it is sent even when no new row
            // was inserted.
            Intent intent = new Intent("LottoResultsDownloadedInBackground");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("LottoResultsDownloaded");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Same flow as storeLottoResultsInDb with its own table and keys. Columns: 0 date, 1 to 5
     * balls, 6 and 7 stars, 8 raffles, and the draw number in 9. Once column 9 has read European
     * Millionaire Maker, the raffle text is in 9 and the draw number in 10.
     */
    public static void storeEuroMillionsResultsInDb(File euromillionsResultsFile, Context context,
                                                    Boolean inbackground) throws Exception {

        System.out.println("Storing EuroMillions results in DB...");

        Scanner scanner;
        String thisLine;
        List<String> rows;
        int count = 0;

        Boolean doesExist;
        Date pushedDate, drawDate;
        Calendar calendar;
        Date currentDate;
        String drawDateString;

        // Read once per call, like the Lotto switch.
        euromillionsResultsAlerts = myPreferences.getBoolean("EuroMillionsResultsAlerts", false);

        Boolean raffles = false;

        String date, ball1, ball2, ball3, ball4, ball5, raffles1, star1, star2, drawnumber, rafflesContents;

        drawnumber = null;

        //create the results table, if it doesn't already exist
        dh.onCreate(dh.getWritableDatabase());

        //parse the EuroMillions results CSV
        scanner = new Scanner(euromillionsResultsFile);
        while (scanner.hasNext()) {
            thisLine = scanner.nextLine();
            rows = parseLine(thisLine);

            // Same sticky detection as in storeLottoResultsInDb, tested before the header skip.
            // The flag then decides which column is the draw key, both for the exists check and
            // for the insert.
            if (rows.get(9).equals("European Millionaire Maker")) {
                raffles = true;
            }
            if (raffles) {
                drawnumber = rows.get(10);
            } else {
                drawnumber = rows.get(9);
            }

            //skip the header row
            if (rows.get(0).equals("DrawDate")) {
                continue;
            }
            // As in the Lotto method, count also counts existing rows, so only the first data row
            // can set preferences or notify, and only if it is new.
            count++;
            //does the result exist in the database
            doesExist = euroResultExists(drawnumber);
            //if it doesn't then insert it
            if (!doesExist) {
                ContentValues euroContentValues = new ContentValues();
                date = rows.get(0);
                euroContentValues.put("date", date);
                ball1 = rows.get(1);
                euroContentValues.put("ball1", ball1);
                ball2 = rows.get(2);
                euroContentValues.put("ball2", ball2);
                ball3 = rows.get(3);
                euroContentValues.put("ball3", ball3);
                ball4 = rows.get(4);
                euroContentValues.put("ball4", ball4);
                ball5 = rows.get(5);
                euroContentValues.put("ball5", ball5);
                star1 = rows.get(6);
                euroContentValues.put("star1", star1);
                star2 = rows.get(7);
                euroContentValues.put("star2", star2);
                // Column 8 is always stored under raffles. In the extended layout, column 9 is
                // also stored, under raffles2.
                raffles1 = rows.get(8);
                euroContentValues.put("raffles", raffles1);
                if (raffles) {
                    rafflesContents = rows.get(9);
                    euroContentValues.put("raffles2", rafflesContents);
                    drawnumber = rows.get(10);
                    euroContentValues.put("drawnumber", drawnumber);
                } else {
                    drawnumber = rows.get(9);
                    euroContentValues.put("drawnumber", drawnumber);
                }
                // Committed before the preference step, so a parse failure below still leaves this
                // row stored.
                dh.insert(dh.getWritableDatabase(), "EuroMillionsResults", euroContentValues);

                //if this is the first result then save the display data to the shared preferences
                if (count == 1) {

                    // The stars are saved in CSV order; only the notification text sorts them.
                    SharedPreferences.Editor euromillionsPreferences = myPreferences.edit();
                    euromillionsPreferences.putString("EuroMillions_Results_Date", rows.get(0));
                    euromillionsPreferences.putInt("EuroMillions_Results_Ball_1", Integer.parseInt(rows.get(1)));
                    euromillionsPreferences.putInt("EuroMillions_Results_Ball_2", Integer.parseInt(rows.get(2)));
                    euromillionsPreferences.putInt("EuroMillions_Results_Ball_3", Integer.parseInt(rows.get(3)));
                    euromillionsPreferences.putInt("EuroMillions_Results_Ball_4", Integer.parseInt(rows.get(4)));
                    euromillionsPreferences.putInt("EuroMillions_Results_Ball_5", Integer.parseInt(rows.get(5)));
                    euromillionsPreferences.putInt("EuroMillions_Results_Star_1", Integer.parseInt(rows.get(6)));
                    euromillionsPreferences.putInt("EuroMillions_Results_Star_2", Integer.parseInt(rows.get(7)));
                    euromillionsPreferences.apply();

                    //send push notification if euromillionsResultsAlerts option is on
                    if (euromillionsResultsAlerts) {
                        // Main balls and the two stars are sorted separately for the message. For
                        // example, stars 9 and 2 are shown as 02 and 09.
                        Integer[] euromillionsBalls = new Integer[5];
                        euromillionsBalls[0] = Integer.parseInt(rows.get(1));
                        euromillionsBalls[1] = Integer.parseInt(rows.get(2));
                        euromillionsBalls[2] = Integer.parseInt(rows.get(3));
                        euromillionsBalls[3] = Integer.parseInt(rows.get(4));
                        euromillionsBalls[4] = Integer.parseInt(rows.get(5));
                        Arrays.sort(euromillionsBalls);
                        Integer[] stars = new Integer[2];
                        stars[0] = Integer.parseInt(rows.get(6));
                        stars[1] = Integer.parseInt(rows.get(7));
                        Arrays.sort(stars);
                        drawDateString = rows.get(0);
                        String ball0 = String.format("%02d", euromillionsBalls[0]);
                        String ball1x = String.format("%02d", euromillionsBalls[1]);
                        String ball2x = String.format("%02d", euromillionsBalls[2]);
                        String ball3x = String.format("%02d", euromillionsBalls[3]);
                        String ball4x = String.format("%02d", euromillionsBalls[4]);
                        String star0 = String.format("%02d", stars[0]);
                        String star1x = String.format("%02d", stars[1]);
                        // Each game has its own pushed-date key, so a notification for one game
                        // does not block another game on the same day.
                        String lastPushedDateString = myPreferences.getString("EuroMillionsResultsPushedDate", "01-JAN-2018");
                        drawDate = new Date();
                        pushedDate = new Date();
                        // Same pattern and locale as the Lotto parser. The stored pushed date must
                        // keep this form.
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        try {
                            drawDate = format.parse(drawDateString);
                            pushedDate = format.parse(lastPushedDateString);
                        } catch (ParseException e) {
                            System.out.println(e);
                        }
                        calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        currentDate = calendar.getTime();

                        // Same today-and-not-yet-sent test as storeLottoResultsInDb; a failed
                        // parse keeps the fallbacks and so blocks sending.
                        if ((drawDate.compareTo(currentDate) == 0) && (currentDate.after(pushedDate))) {
                            DateFormat sdf = new SimpleDateFormat("d");
                            int dayNumber = Integer.parseInt(sdf.format(drawDate));
                            String daySuffix = DateUtil.getDayNumberSuffix(dayNumber);
                            DateFormat sdf2 = new SimpleDateFormat("EEEE d'" + daySuffix + "' MMMM yyyy");
                            String formattedDate = sdf2.format(drawDate);
                            SharedPreferences.Editor saveNotificationDate = myPreferences.edit();
                            saveNotificationDate.putString("EuroMillionsResultsPushedDate", drawDateString);
                            saveNotificationDate.apply();
                            // The key EuroMillions selects notification ID 11 and its own channel
                            // in sendPushMessage.
                            sendPushMessage(context, "EuroMillions", "EuroMillions Results", "The EuroMillions results for "
                                    + formattedDate + " are " + ball0 + ", " + ball1x + ", " + ball2x + ", "
                                    + ball3x + ", " + ball4x + " and the Lucky Stars are " + star0 + " and "
                                    + star1x + ".");
                        }
                    }
                }
            }
        }
        scanner.close();

        //send the local broadcast message that new results have been downloaded
        if (inbackground) {
            // Success broadcast, sent only when every row was processed without an exception.
            Intent intent = new Intent("EuroMillionsResultsDownloadedInBackground");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("EuroMillionsResultsDownloaded");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Thunderball results with a single layout: 0 date, 1 to 5 balls, 6 thunderball, 9 draw
     * number. Columns 7 and 8 are not read. Otherwise it follows storeLottoResultsInDb.
     */
    public static void storeThunderballResultsInDb(File thunderballResultsFile, Context context,
                                                   Boolean inbackground) throws Exception {

        System.out.println("Storing Thunderball results in DB...");

        Scanner scanner;
        String thisLine;
        List<String> rows;
        int count = 0;

        Boolean doesExist;
        Date pushedDate, drawDate;
        Calendar calendar;
        Date currentDate;
        String drawDateString;

        // Read once per call; it gates only the notification, not the preference update.
        thunderballResultsAlerts = myPreferences.getBoolean("ThunderballResultsAlerts", false);

        String date, ball1, ball2, ball3, ball4, ball5, thunderball, drawnumber;

        //create the results table, if it doesn't already exist
        dh.onCreate(dh.getWritableDatabase());

        //parse the thunderball results CSV
        scanner = new Scanner(thunderballResultsFile);
        while (scanner.hasNext()) {
            thisLine = scanner.nextLine();
            rows = parseLine(thisLine);

            // Read before the header skip, so every line, header included, needs at least 10
            // columns or get(9) throws and ends the method.
            drawnumber = rows.get(9);
            //skip the header row
            if (rows.get(0).equals("DrawDate")) {
                continue;
            }
            // Counts existing rows too, so only the first data row of the file can update
            // preferences or notify.
            count++;
            //does the result exist in the database
            doesExist = tbResultExists(drawnumber);
            //if it doesn't then insert it
            if (!doesExist) {
                ContentValues contentValues = new ContentValues();
                date = rows.get(0);
                contentValues.put("date", date);
                ball1 = rows.get(1);
                contentValues.put("ball1", ball1);
                ball2 = rows.get(2);
                contentValues.put("ball2", ball2);
                ball3 = rows.get(3);
                contentValues.put("ball3", ball3);
                ball4 = rows.get(4);
                contentValues.put("ball4", ball4);
                ball5 = rows.get(5);
                contentValues.put("ball5", ball5);
                thunderball = rows.get(6);
                contentValues.put("thunderball", thunderball);
                drawnumber = rows.get(9);
                contentValues.put("drawnumber", drawnumber);
                // Committed before the preference step below.
                dh.insert(dh.getWritableDatabase(), "ThunderballResults", contentValues);

                //if this is the first result then save the display data to the shared preferences
                if (count == 1) {

                    // The numbers are saved in CSV order for the widget.
                    SharedPreferences.Editor thunderballPreferences = myPreferences.edit();
                    thunderballPreferences.putString("Thunderball_Results_Date", rows.get(0));
                    thunderballPreferences.putInt("Thunderball_Results_Ball_1", Integer.parseInt(rows.get(1)));
                    thunderballPreferences.putInt("Thunderball_Results_Ball_2", Integer.parseInt(rows.get(2)));
                    thunderballPreferences.putInt("Thunderball_Results_Ball_3", Integer.parseInt(rows.get(3)));
                    thunderballPreferences.putInt("Thunderball_Results_Ball_4", Integer.parseInt(rows.get(4)));
                    thunderballPreferences.putInt("Thunderball_Results_Ball_5", Integer.parseInt(rows.get(5)));
                    thunderballPreferences.putInt("Thunderball_Results_Ball_Thunderball", Integer.parseInt(rows.get(6)));
                    thunderballPreferences.apply();

                    //send push notification if thunderballResultsAlerts option is on
                    if (thunderballResultsAlerts) {
                        Integer[] thunderballBalls = new Integer[5];
                        thunderballBalls[0] = Integer.parseInt(rows.get(1));
                        thunderballBalls[1] = Integer.parseInt(rows.get(2));
                        thunderballBalls[2] = Integer.parseInt(rows.get(3));
                        thunderballBalls[3] = Integer.parseInt(rows.get(4));
                        thunderballBalls[4] = Integer.parseInt(rows.get(5));
                        Arrays.sort(thunderballBalls);
                        // The thunderball is kept out of the sorted array and shown last in the
                        // message.
                        Integer thunderballx = Integer.parseInt(rows.get(6));
                        drawDateString = rows.get(0);
                        String ball0 = String.format("%02d", thunderballBalls[0]);
                        String ball1x = String.format("%02d", thunderballBalls[1]);
                        String ball2x = String.format("%02d", thunderballBalls[2]);
                        String ball3x = String.format("%02d", thunderballBalls[3]);
                        String ball4x = String.format("%02d", thunderballBalls[4]);
                        String ballx = String.format("%02d", thunderballx);
                        // Own pushed-date key, independent of the other games.
                        String lastPushedDateString = myPreferences.getString("ThunderballResultsPushedDate", "01-JAN-2018");
                        drawDate = new Date();
                        pushedDate = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        try {
                            drawDate = format.parse(drawDateString);
                            pushedDate = format.parse(lastPushedDateString);
                        } catch (ParseException e) {
                            System.out.println(e);
                        }
                        calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        currentDate = calendar.getTime();

                        // Sends only for a draw dated today that has not yet been notified; see
                        // the Lotto method for the date handling.
                        if ((drawDate.compareTo(currentDate) == 0) && (currentDate.after(pushedDate))) {
                            DateFormat sdf = new SimpleDateFormat("d");
                            int dayNumber = Integer.parseInt(sdf.format(drawDate));
                            String daySuffix = DateUtil.getDayNumberSuffix(dayNumber);
                            DateFormat sdf2 = new SimpleDateFormat("EEEE d'" + daySuffix + "' MMMM yyyy");
                            String formattedDate = sdf2.format(drawDate);
                            SharedPreferences.Editor saveNotificationDate = myPreferences.edit();
                            saveNotificationDate.putString("ThunderballResultsPushedDate", drawDateString);
                            saveNotificationDate.apply();
                            // The key Thunderball selects notification ID 12 and its own channel.
                            sendPushMessage(context, "Thunderball", "Thunderball Results", "The Thunderball results for "
                                    + formattedDate + " are " + ball0 + ", " + ball1x + ", " + ball2x + ", "
                                    + ball3x + ", " + ball4x + " and the Thunderball is " + ballx + ".");
                        }
                    }
                }
            }
        }
        scanner.close();

        //send the local broadcast message that new results have been downloaded
        if (inbackground) {
            // Sent after the whole file is processed, whether or not any row was new.
            Intent intent = new Intent("ThunderballResultsDownloadedInBackground");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("ThunderballResultsDownloaded");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Life results with the Thunderball layout: 0 date, 1 to 5 balls, 6 life ball, 9 draw number.
     * Same insert, preference and notification flow as storeLottoResultsInDb.
     */
    public static void storeLifeResultsInDb(File lifeResultsFile, Context context, Boolean inbackground) throws Exception {

        System.out.println("Storing Life results in DB...");

        Scanner scanner;
        String thisLine;
        List<String> rows;
        int count = 0;

        Boolean doesExist;
        Date pushedDate, drawDate;
        Calendar calendar;
        Date currentDate;
        String drawDateString;

        // Read once per call; it gates only the notification.
        lifeResultsAlerts = myPreferences.getBoolean("LifeResultsAlerts", false);

        String date, ball1, ball2, ball3, ball4, ball5, life, drawnumber;

        //create the results table, if it doesn't already exist
        dh.onCreate(dh.getWritableDatabase());
        //parse the life results CSV
        scanner = new Scanner(lifeResultsFile);
        while (scanner.hasNext()) {
            thisLine = scanner.nextLine();
            rows = parseLine(thisLine);

            // Read before the header skip, so every line needs at least 10 columns.
            drawnumber = rows.get(9);
            //skip the header row
            if (rows.get(0).equals("DrawDate")) {
                continue;
            }
            // The exists check below reads rows.get(9) directly, the same value as drawnumber.
            count++;
            //does the result exist in the database
            doesExist = lifeResultExists(rows.get(9));
            //if it doesn't then insert it
            if (!doesExist) {
                ContentValues contentValues = new ContentValues();
                date = rows.get(0);
                contentValues.put("date", date);
                ball1 = rows.get(1);
                contentValues.put("ball1", ball1);
                ball2 = rows.get(2);
                contentValues.put("ball2", ball2);
                ball3 = rows.get(3);
                contentValues.put("ball3", ball3);
                ball4 = rows.get(4);
                contentValues.put("ball4", ball4);
                ball5 = rows.get(5);
                contentValues.put("ball5", ball5);
                life = rows.get(6);
                contentValues.put("life", life);
                drawnumber = rows.get(9);
                contentValues.put("drawnumber", drawnumber);
                // Committed before the preference step, so a parse failure there leaves the row
                // stored.
                dh.insert(dh.getWritableDatabase(), "LifeResults", contentValues);

                //if this is the first result then save the display data to the shared preferences
                if (count == 1) {

                    // The numbers are saved in CSV order for display.
                    SharedPreferences.Editor lifePreferences = myPreferences.edit();
                    lifePreferences.putString("Life_Results_Date", rows.get(0));
                    lifePreferences.putInt("Life_Results_Ball_1", Integer.parseInt(rows.get(1)));
                    lifePreferences.putInt("Life_Results_Ball_2", Integer.parseInt(rows.get(2)));
                    lifePreferences.putInt("Life_Results_Ball_3", Integer.parseInt(rows.get(3)));
                    lifePreferences.putInt("Life_Results_Ball_4", Integer.parseInt(rows.get(4)));
                    lifePreferences.putInt("Life_Results_Ball_5", Integer.parseInt(rows.get(5)));
                    lifePreferences.putInt("Life_Results_Ball_Life", Integer.parseInt(rows.get(6)));
                    lifePreferences.apply();

                    //send push notification if lifeResultsAlerts option is on
                    if (lifeResultsAlerts) {
                        Integer[] lifeBalls = new Integer[5];
                        lifeBalls[0] = Integer.parseInt(rows.get(1));
                        lifeBalls[1] = Integer.parseInt(rows.get(2));
                        lifeBalls[2] = Integer.parseInt(rows.get(3));
                        lifeBalls[3] = Integer.parseInt(rows.get(4));
                        lifeBalls[4] = Integer.parseInt(rows.get(5));
                        Arrays.sort(lifeBalls);
                        // The life ball stays outside the sorted main balls.
                        Integer lifex = Integer.parseInt(rows.get(6));
                        drawDateString = rows.get(0);
                        String ball0 = String.format("%02d", lifeBalls[0]);
                        String ball1x = String.format("%02d", lifeBalls[1]);
                        String ball2x = String.format("%02d", lifeBalls[2]);
                        String ball3x = String.format("%02d", lifeBalls[3]);
                        String ball4x = String.format("%02d", lifeBalls[4]);
                        String ballx = String.format("%02d", lifex);
                        // Own pushed-date key for this game.
                        String lastPushedDateString = myPreferences.getString("LifeResultsPushedDate", "01-JAN-2018");
                        drawDate = new Date();
                        pushedDate = new Date();
                        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
                        try {
                            drawDate = format.parse(drawDateString);
                            pushedDate = format.parse(lastPushedDateString);
                        } catch (ParseException e) {
                            System.out.println(e);
                        }
                        calendar = Calendar.getInstance();
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        currentDate = calendar.getTime();

                        // Same today-and-not-yet-sent test as the other games.
                        if ((drawDate.compareTo(currentDate) == 0) && (currentDate.after(pushedDate))) {
                            DateFormat sdf = new SimpleDateFormat("d");
                            int dayNumber = Integer.parseInt(sdf.format(drawDate));
                            String daySuffix = DateUtil.getDayNumberSuffix(dayNumber);
                            DateFormat sdf2 = new SimpleDateFormat("EEEE d'" + daySuffix + "' MMMM yyyy");
                            String formattedDate = sdf2.format(drawDate);
                            SharedPreferences.Editor saveNotificationDate = myPreferences.edit();
                            saveNotificationDate.putString("LifeResultsPushedDate", drawDateString);
                            saveNotificationDate.apply();
                            // The key Life selects notification ID 13 and its own channel.
                            sendPushMessage(context, "Life", "Set For Life Results", "The Set For Life results for "
                                    + formattedDate + " are " + ball0 + ", " + ball1x + ", " + ball2x + ", "
                                    + ball3x + ", " + ball4x + " and the Life Ball is " + ballx + ".");
                        }
                    }
                }
            }
        }
        scanner.close();

        //send the local broadcast message that new results have been downloaded
        if (inbackground) {
            // Sent after all rows, even if none was inserted.
            Intent intent = new Intent("LifeResultsDownloadedInBackground");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        } else {
            Intent intent = new Intent("LifeResultsDownloaded");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    /**
     * Copies the contents of an input stream into a local file
     *
     * @param input  : InputStream, the stream containing the file to download
     * @param output : File, the file instance of the file saved locally
     */
    private void copyInputStreamToFile(InputStream input, File output) {
        // Copies through a 1 KB buffer. read returns -1 at end of stream, which ends the loop.
        // FileOutputStream truncates an existing file, so each download replaces the previous
        // copy.
        OutputStream out = null;
        try {
            out = new FileOutputStream(output);
            byte[] buf = new byte[1024];
            int len;
            while ((len = input.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Exception e) {
            // Errors are printed and not rethrown, so the caller cannot tell a partial file from a
            // complete one.
            e.printStackTrace();
        } finally {
            // Both streams are closed on the normal and the error path, including the input stream
            // the caller passed in.
            try {
                if (out != null) {
                    out.close();
                }
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /* Parse CSV content */

    private static final char DEFAULT_SEPARATOR = ',';
    /**
     * The quote used by the two shorter parseLine overloads. A doubled quote inside a quoted field
     * yields one literal quote.
     */
    private static final char DEFAULT_QUOTE = '"';

    /**
     * @param line a single line of data which is CSV
     * @return a List of Strings, with all Strings having quotes removed
     */
    public static List<String> parseLine(String line) {
        // Uses a comma and a double quote, the form all four store methods rely on.
        return parseLine(line, DEFAULT_SEPARATOR, DEFAULT_QUOTE);
    }

    /**
     * @param line      a single line of data which is CSV
     * @param separator the delimiter used to separate entries
     * @return a List of Strings, with all Strings having quotes removed
     */
    public static List<String> parseLine(String line, char separator) {
        // Keeps the default double quote and lets the caller choose the separator.
        return parseLine(line, separator, DEFAULT_QUOTE);
    }

    /**
     * @param line      a single line of data which is CSV
     * @param separator the delimiter used to separate entries
     * @param quote     the character to use for quoted elements
     * @return a List of Strings, with all Strings having quotes removed
     */
    public static List<String> parseLine(String line, char separator, char quote) {
        // Returned empty for null or empty input, so callers that index into it get
        // IndexOutOfBoundsException.
        List<String> result = new ArrayList<>();
        if (null == line || line.isEmpty()) {
            return result;
        }
        // A space means use the default, so a space can be neither the quote nor the separator.
        if (quote == ' ') {
            quote = DEFAULT_QUOTE;
        }
        if (separator == ' ') {
            separator = DEFAULT_SEPARATOR;
        }
        // curVal collects the current field. inQuotes tracks whether the scan is between quotes.
        // startCollectChar becomes true once a character has been read inside quotes for this
        // field. doubleQuotesInColumn limits literal double quotes under a custom quote.
        StringBuffer curVal = new StringBuffer();
        boolean inQuotes = false;
        boolean startCollectChar = false;
        boolean doubleQuotesInColumn = false;
        char[] chars = line.toCharArray();
        for (char ch : chars) {
            // Inside quotes every character except the quote is field content, so a separator
            // there does not split the field.
            if (inQuotes) {
                startCollectChar = true;
                if (ch == quote) {
                    inQuotes = false;
                    doubleQuotesInColumn = false;
                } else {
                    //allow "" in custom quote enclosed
                    if (ch == '\"') {
                        // With the default quote this branch is never reached, because the quote
                        // test above matches first. With a custom quote such as ', only the first
                        // " in a quoted run is kept: 'a""b' gives a"b.
                        if (!doubleQuotesInColumn) {
                            curVal.append(ch);
                            doubleQuotesInColumn = true;
                        }
                    } else {
                        curVal.append(ch);
                    }
                }
            } else {
                // Opens a quoted section. Trace for "a""b": the first quote opens, a is added, the
                // second quote closes, the third reopens and appends one " because
                // startCollectChar is true, b is added, and the last quote closes, giving a"b.
                if (ch == quote) {
                    inQuotes = true;
                    //allow "" inside a column that is not quote enclosed
                    if (!startCollectChar && curVal.length() > 0 && quote == '\"') {
                        // A quote after unquoted text keeps a literal quote: for ab"c", a and b
                        // are added, the quote appends ", c is added inside quotes, and the
                        // closing quote ends it, giving ab"c.
                        curVal.append('"');
                    }
                    //double quotes in column will hit this!
                    if (startCollectChar) {
                        curVal.append('"');
                    }
                } else if (ch == separator) {
                    // A field ends at a separator outside quotes. startCollectChar is reset so the
                    // next field's opening quote is not taken as a doubled quote. Example:
                    // a,"b,c",d gives a, then b,c, then d.
                    result.add(curVal.toString());
                    curVal = new StringBuffer();
                    startCollectChar = false;
                } else if (ch == '\r') {
                    //ignore CR characters
                    continue;
                } else if (ch == '\n') {
                    //the end, break!
                    break;
                } else {
                    curVal.append(ch);
                }
            }
        }
        // The last field is added after the loop, so a trailing separator gives an empty last
        // field: a,b, yields a, b and an empty string. An unclosed quote simply runs to the end of
        // the line.
        result.add(curVal.toString());
        return result;
    }

    /**
     * Returns true when at least one ThunderballResults row has this draw number. sqlEscapeString
     * quotes and escapes the value, so it is compared as a text literal. A SQLiteException is
     * printed and treated as not found, so the caller goes on to insert the row.
     */
    private static Boolean tbResultExists(String drawNo) {

        String query;

        try {
            query = "SELECT * FROM ThunderballResults WHERE drawnumber = "
                    + DatabaseUtils.sqlEscapeString(drawNo);
            Cursor c = dh.query(dh.getReadableDatabase(), query);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.close();
                    return true;
                } else {
                    c.close();
                    return false;
                }
            } else {
                c.close();
                return false;
            }
        } catch (SQLiteException e) {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Same lookup against LottoResults. A SQLiteException counts as not found, so the caller
     * inserts.
     */
    private static Boolean lottoResultExists(String drawNo) {

        String query;

        try {
            query = "SELECT * FROM LottoResults WHERE drawnumber = "
                    + DatabaseUtils.sqlEscapeString(drawNo);
            Cursor c = dh.query(dh.getReadableDatabase(), query);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.close();
                    return true;
                } else {
                    c.close();
                    return false;
                }
            } else {
                c.close();
                return false;
            }
        } catch (SQLiteException e) {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Same lookup against EuroMillionsResults, with the same not-found result on a
     * SQLiteException.
     */
    private static Boolean euroResultExists(String drawNo) {

        String query;

        try {
            query = "SELECT * FROM EuroMillionsResults WHERE drawnumber = "
                    + DatabaseUtils.sqlEscapeString(drawNo);
            Cursor c = dh.query(dh.getReadableDatabase(), query);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.close();
                    return true;
                } else {
                    c.close();
                    return false;
                }
            } else {
                c.close();
                return false;
            }
        } catch (SQLiteException e) {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Same lookup against LifeResults, with the same not-found result on a SQLiteException.
     */
    private static Boolean lifeResultExists(String drawNo) {

        String query;

        try {
            query = "SELECT * FROM LifeResults WHERE drawnumber = "
                    + DatabaseUtils.sqlEscapeString(drawNo);
            Cursor c = dh.query(dh.getReadableDatabase(), query);
            if (c != null) {
                if (c.getCount() > 0) {
                    c.close();
                    return true;
                } else {
                    c.close();
                    return false;
                }
            } else {
                c.close();
                return false;
            }
        } catch (SQLiteException e) {
            System.out.println(e);
        }
        return false;
    }

    /**
     * Posts one notification for the given game key. An unknown key falls back to the Lotto ID and
     * channel.
     */
    private static void sendPushMessage(final Context context, String game, String heading, String text) {

        // Cleared on each call, so the null check below always fetches the system service again.
        notificationManager = null;
        String snotificationchannel;
        String channelName;

        // Each game has a fixed ID from 10 to 13 and its own channel ID and name. The channel name
        // is what users see in the system notification settings.
        if (game.equals("Lotto")) {
            notificationID = 10;
            snotificationchannel = "Results_Lotto";
            channelName = "Lotto Results";
        } else if (game.equals("EuroMillions")) {
            notificationID = 11;
            snotificationchannel = "Results_EuroMillions";
            channelName = "EuroMillions Results";
        } else if (game.equals("Thunderball")) {
            notificationID = 12;
            snotificationchannel = "Results_Thunderball";
            channelName = "Thunderball Results";
        } else if (game.equals("Life")) {
            notificationID = 13;
            snotificationchannel = "Results_Life";
            channelName = "Set For Life Results";
        } else {
            notificationID = 10;
            snotificationchannel = "Results_Lotto";
            channelName = "Lotto Results";
        }

        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Channels exist from API level O onward, and a notification posted there needs a
        // registered channel, so a missing one is created first. Once a channel exists, the app
        // cannot change its importance or vibration by later calls, so edits here reach only
        // devices where the channel does not exist yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager.getNotificationChannel(snotificationchannel) == null) {
                NotificationChannel notificationChannel = new NotificationChannel(snotificationchannel, channelName, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // The builder takes the channel ID. Below API level O, NotificationCompat ignores it,
            // so the else branch can build the same notification.
            mBuilder = new NotificationCompat.Builder(context, snotificationchannel);
            Intent i = new Intent(context, GameListActivity.class);
            // Tapping opens GameListActivity. CLEAR_TOP with SINGLE_TOP reuses an existing
            // instance instead of stacking another on top of it.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 with an equal intent for every game, so all four games resolve to the
            // same PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_MUTABLE);
            // BigTextStyle lets the full result sentence expand beyond one line, and setAutoCancel
            // removes the notification once it is tapped.
            mBuilder.setContentTitle(heading)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        } else {
            mBuilder = new NotificationCompat.Builder(context, snotificationchannel);
            Intent i = new Intent(context, GameListActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_MUTABLE);
            mBuilder.setContentTitle(heading)
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        }
        Notification notification = mBuilder.build();
        // Posting with the game's ID replaces any earlier notification for that game and leaves
        // the other games' notifications in place.
        notificationManager.notify(notificationID, notification);
    }

}
