/*
 * Downloads the prize breakdown for one draw of a chosen game over HTTPS, pulls each prize tier's
 * "£" amount out of the page text with regular expressions, stores the amounts as one row in a
 * local database table, and reports the outcome with a local broadcast. The six public methods
 * follow the same path: build the URL from a string resource plus the draw number, queue a
 * background task, read the whole response, run the tier patterns, then insert and broadcast. They
 * share the static database helper, which each call reassigns before queuing its task. Callers
 * learn that a download has finished only through the success or error broadcast actions.
 */
package com.bridetec.lottolens;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

/**
 * The class extends AppCompatActivity, yet every method shown works through the Context it is
 * passed, and that context supplies the URL string resources, the database helper and the
 * LocalBroadcastManager.
 */
public class DownloadPrizeBreakdown extends AppCompatActivity {

    /**
     * Each URL field is set by its own method, which hands its value to the background task it
     * queues.
     */
    URL lottoPrizesURL = null;
    URL euromillionsPrizesURL = null;
    URL euromillionshotpicksPrizesURL = null;
    URL thunderballPrizesURL = null;
    URL hotpicksPrizesURL = null;
    URL lifePrizesURL = null;
    /**
     * Static, so it is shared by all instances. Every public method overwrites it with
     * DatabaseHelper.getInstance(context) before queuing its task. The task reads it only at
     * insert time, so it uses whatever value the field holds at that moment.
     */
    private static DatabaseHelper dh;

    /**
     * Nothing here blocks on the network. The only results are a new EuroMillionsPrizes row and
     * one of the two EuroMillionsPrizeBreakdownDownloaded actions, both produced later on the
     * background thread.
     */
    public void EuroMillions(final Context context, final Integer drawnumber) {
        // Inserts all of the prizes for EuroMillions draw number "drawnumber"
        // into the EuroMillionsPrizes table in the local database
        System.out.println("Downloading EuroMillions prizes...");
        dh = DatabaseHelper.getInstance(context);
        try {
            // The draw number is appended as decimal text followed by a slash, so a resource value
            // R with drawnumber 1234 gives R + "1234/", and a null drawnumber becomes the text
            // "null". If building the URL throws, the field keeps its earlier value, which is null
            // on the first call, and the task receives that value.
            euromillionsPrizesURL = new URL(context.getString(R.string.euromillionsPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The download, parsing and insert run off the calling thread through AsyncTask.execute,
        // so this method returns at once. The task fetches the URL built by this call, even if
        // another call on the same instance comes before it runs.
        final URL url = euromillionsPrizesURL;
        // AsyncTask.execute runs the Runnable on AsyncTask's default serial executor. Downloads
        // queued by these methods therefore run one after another, not in parallel.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;
                // A null url, or an IOException from openConnection, leaves conn null. The
                // getResponseCode call below then throws a NullPointerException, and the outer
                // catch turns it into the error broadcast.
                if (url != null) {
                    try {
                        conn = (HttpsURLConnection) url.openConnection();
                    } catch (IOException ignored) {}
                }
                int responseCode;
                String charset;
                try {
                    // getResponseCode sends the request and waits for the status. Any status other
                    // than 200 goes to the error branch, and the body is never read.
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        String receiveEncoding = conn.getContentEncoding();
                        // getContentEncoding returns the Content-Encoding header. When that header
                        // is absent the body is decoded as ISO-8859-1. When it is present, its
                        // value is passed to InputStreamReader as the charset name.
                        charset = (receiveEncoding == null) ? "ISO-8859-1" : receiveEncoding;
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));

                        // Read in the HTTP response line-by-line
                        StringBuilder response = new StringBuilder(16 * 1024);
                        try {
                            while (true) {
                                String line = in.readLine();
                                if (line == null)
                                    break;
                                response.append(line);
                                response.append('\n');
                            }
                        } finally {
                            // Closing in finally releases the stream even when readLine throws.
                            // The exception still reaches the outer catch, which sends the error
                            // broadcast.
                            in.close();
                        }
                        // Search the response for the match 1-5 data
                        Pattern match = Pattern.compile("(Match 1 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)");
                        Matcher m = match.matcher(response.toString());
                        String match1and2stars = "";
                        // find() runs until no match remains, and each hit overwrites the
                        // variable. When a label occurs several times the last occurrence wins;
                        // when it never occurs the value stays "".
                        while (m.find()) {
                            match1and2stars = m.group(3);
                        }

                        // The gap excludes '+', so "Match 2" cannot reach an amount across " + 1
                        // Star". In "Match 2 + 1 Star £4.30" the gap stops at '+', the next
                        // character is not '£', and no match is made there. This keeps the plain
                        // tiers from taking the amounts of the star tiers that share their prefix.
                        match = Pattern.compile("(Match 2)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match2 = "";
                        while (m.find()) {
                            match2 = m.group(3);
                        }

                        match = Pattern.compile("(Match 3)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3 = "";
                        while (m.find()) {
                            match3 = m.group(3);
                        }

                        match = Pattern.compile("(Match 4)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4 = "";
                        while (m.find()) {
                            match4 = m.group(3);
                        }

                        // Each pattern is compiled afresh, and each matcher scans the whole
                        // response from the start. The order of these blocks therefore does not
                        // affect which amounts are found.
                        match = Pattern.compile("(Match 5)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match5 = "";
                        while (m.find()) {
                            match5 = m.group(3);
                        }

                        // The '+' inside these labels is escaped, so it matches a literal plus
                        // sign. The gap after the label again allows no '+' or '£', so the amount
                        // taken is the first '£' value after the full label.
                        match = Pattern.compile("(Match 2 \\+ 1 Star)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match2and1star = "";
                        while (m.find()) {
                            match2and1star = m.group(3);
                        }

                        match = Pattern.compile("(Match 2 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match2and2stars = "";
                        while (m.find()) {
                            match2and2stars = m.group(3);
                        }

                        match = Pattern.compile("(Match 3 \\+ 1 Star)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3and1star = "";
                        while (m.find()) {
                            match3and1star = m.group(3);
                        }

                        match = Pattern.compile("(Match 3 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3and2stars = "";
                        while (m.find()) {
                            match3and2stars = m.group(3);
                        }

                        match = Pattern.compile("(Match 4 \\+ 1 Star)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4and1star = "";
                        while (m.find()) {
                            match4and1star = m.group(3);
                        }

                        match = Pattern.compile("(Match 4 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4and2stars = "";
                        while (m.find()) {
                            match4and2stars = m.group(3);
                        }

                        match = Pattern.compile("(Match 5 \\+ 1 Star)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match5and1star = "";
                        while (m.find()) {
                            match5and1star = m.group(3);
                        }

                        match = Pattern.compile("(Match 5 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match5and2stars = "";
                        while (m.find()) {
                            match5and2stars = m.group(3);
                        }

                        // If the data was found, insert it into the local db
                        if (!match1and2stars.equals("")) {
                            // The keys are the column names. Amounts are stored as the matched
                            // text, "£" and commas included, for example "£1,234.50", not as
                            // numbers.
                            ContentValues values = new ContentValues();
                            values.put("match1and2stars", match1and2stars);
                            values.put("match2and1star", match2and1star);
                            values.put("match2", match2);
                            values.put("match3", match3);
                            values.put("match4", match4);
                            values.put("match5", match5);
                            values.put("match2and2stars", match2and2stars);
                            values.put("match3and1star", match3and1star);
                            values.put("match3and2stars", match3and2stars);
                            values.put("match4and1star", match4and1star);
                            values.put("match4and2stars", match4and2stars);
                            values.put("match5and1star", match5and1star);
                            values.put("match5and2stars", match5and2stars);
                            values.put("drawnumber", drawnumber);
                            // The row pairs the scraped amounts with the draw number as given.
                            // insert receives the writable database, the table name and the
                            // values.
                            dh.insert(dh.getWritableDatabase(), "EuroMillionsPrizes", values);

                            System.out.println("EuroMillions prizes downloaded successfully.");
                            // Send broadcast to notify that we have successfully downloaded the prize breakdown
                            String msg = "EuroMillionsPrizeBreakdownDownloadedSuccess";
                            Intent i = new Intent(msg);
                            // The action string is the only payload. Receivers registered with
                            // LocalBroadcastManager for this action learn that the row was
                            // written, but the Intent carries no data.
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        } else {
                            // Reached when the status was 200 but the key amount was not found in
                            // the page.
                            System.out.println("Error downloading EuroMillions prizes. Response: " + conn.getResponseCode());
                            // Send broadcast anyway to notify that an error occurred
                            String msg = "EuroMillionsPrizeBreakdownDownloadedError";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    } else {
                        // Any status other than 200, such as 404 or 500, lands here and is logged.
                        System.out.println("Error downloading EuroMillions prizes. Response: " + conn.getResponseCode());
                        // Send broadcast anyway to notify that an error occurred
                        String msg = "EuroMillionsPrizeBreakdownDownloadedError";
                        Intent i = new Intent(msg);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                } catch (Exception ex) {
                    System.out.println("Error downloading EuroMillions prizes: " + ex);
                    // Send broadcast anyway to notify that an error occurred
                    String msg = "EuroMillionsPrizeBreakdownDownloadedError";
                    Intent i = new Intent(msg);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            }
        });
    }

    /**
     * The flow matches EuroMillions, with two differences: the Lotto patterns capture two amounts
     * per tier, and the match 2 column is filled from fixed text rather than scraped.
     */
    public void Lotto(final Context context, final Integer drawnumber) {
        // Inserts all of the prizes for Lotto draw number "drawnumber"
        // into the LottoPrizes table in the local database
        System.out.println("Downloading Lotto prizes...");
        dh = DatabaseHelper.getInstance(context);
        try {
            // If this throws, lottoPrizesURL keeps whatever an earlier Lotto call on this instance
            // stored, or null, and the task below fetches that.
            lottoPrizesURL = new URL(context.getString(R.string.lottoPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final URL url = lottoPrizesURL;
        // This task is queued on the same serial executor as the other games' tasks, so it waits
        // for any earlier queued download from this class to finish.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;

                if (url != null) {
                    try {
                        conn = (HttpsURLConnection) url.openConnection();
                    } catch (IOException ignored) {}
                }
                int responseCode;
                String charset;
                try {
                    // When conn is null this call throws, and the catch below sends
                    // LottoPrizeBreakdownDownloadedError.
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        String receiveEncoding = conn.getContentEncoding();
                        charset = receiveEncoding == null ? "ISO-8859-1" : receiveEncoding;
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));

                        // Read in the HTTP response line-by-line
                        StringBuilder response = new StringBuilder(16 * 1024);
                        try {
                            while (true) {
                                String line = in.readLine();
                                if (line == null)
                                    break;
                                response.append(line);
                                response.append('\n');
                            }
                        } finally {
                            in.close();
                        }
                        // Search the response for the match 3-6 data
                        Pattern match = Pattern.compile("(Match 6)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)");
                        Matcher m = match.matcher(response.toString());
                        String match6 = "";
                        // A tier whose label is followed by only one '£' value before the next '+'
                        // or the end of the page does not match at all, and its value stays "". As
                        // elsewhere, the last match in the page wins.
                        while (m.find()) {
                            if (m.group(4).contains("prize:")) {
                                match6 = m.group(5);
                            } else {
                                match6 = m.group(3);
                            }
                        }

                        // This pattern runs before the plain "Match 5" one, but order does not
                        // matter. The plain pattern cannot match across " + Bonus", because its
                        // gap stops at the '+'.
                        match = Pattern.compile("(Match 5 \\+ Bonus)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match5bonus = "";
                        while (m.find()) {
                            if (m.group(4).contains("prize:")) {
                                match5bonus = m.group(5);
                            } else {
                                match5bonus = m.group(3);
                            }
                        }

                        match = Pattern.compile("(Match 5)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match5 = "";
                        while (m.find()) {
                            if (m.group(4).contains("prize:")) {
                                match5 = m.group(5);
                            } else {
                                match5 = m.group(3);
                            }
                        }

                        // The "prize:" test is case-sensitive. With "Prize:" between the two
                        // values, the first value is selected.
                        match = Pattern.compile("(Match 4)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4 = "";
                        while (m.find()) {
                            if (m.group(4).contains("prize:")) {
                                match4 = m.group(5);
                            } else {
                                match4 = m.group(3);
                            }
                        }

                        match = Pattern.compile("(Match 3)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3 = "";
                        while (m.find()) {
                            if (m.group(4).contains("prize:")) {
                                match3 = m.group(5);
                            } else {
                                match3 = m.group(3);
                            }
                        }


                        // If Free Lucky Dip + £5 was part of the draw, insert the value "Free Lucky Dip + £5" into the match 2 column
                        String match2;
                        // The page is searched for the text in two spellings, one with an "Â"
                        // before the "£" and one without. Either spelling sets match2 to the
                        // longer label; if neither is present it is "Free Lucky Dip". A match 2
                        // value is written whether or not the page lists that tier.
                        if (response.toString().contains("Free Lotto Lucky Dip + Â£5") ||
                                response.toString().contains("Free Lotto Lucky Dip + £5"))
                            match2 = "Free Lucky Dip + £5";
                        else
                            match2 = "Free Lucky Dip";

                        // If the data was found, insert it into the local db
                        if (!match6.equals("")) {
                            ContentValues values = new ContentValues();
                            values.put("match6", match6);
                            values.put("match5bonus", match5bonus);
                            values.put("match5", match5);
                            values.put("match4", match4);
                            values.put("match3", match3);
                            values.put("match2", match2);
                            values.put("drawnumber", drawnumber);
                            // Seven values are written: the five scraped amounts, the fixed match2
                            // text and the draw number.
                            dh.insert(dh.getWritableDatabase(), "LottoPrizes", values);

                            System.out.println("Lotto prizes downloaded successfully.");
                            // Send broadcast to notify that we have successfully downloaded the prize breakdown
                            String msg = "LottoPrizeBreakdownDownloadedSuccess";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        } else {
                            // The status was 200 here; the page simply lacked a Match 6 entry with
                            // two amounts.
                            System.out.println("Error downloading Lotto prizes. Response: " + conn.getResponseCode());
                            // Send broadcast anyway to notify that an error occurred
                            String msg = "LottoPrizeBreakdownDownloadedError";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    } else {
                        System.out.println("Error downloading Lotto prizes. Response: " + conn.getResponseCode());
                        // Send broadcast anyway to notify that an error occurred
                        String msg = "LottoPrizeBreakdownDownloadedError";
                        Intent i = new Intent(msg);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                } catch (Exception ex) {
                    System.out.println("Error downloading Lotto prizes: " + ex);
                    // Send broadcast anyway to notify that an error occurred
                    String msg = "LottoPrizeBreakdownDownloadedError";
                    Intent i = new Intent(msg);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            }
        });
    }

    /**
     * Thunderball tiers for 3 to 5 matches come in pairs, a plain count and the same count plus
     * Thunderball. Tiers 0, 1 and 2 are scraped only in the Thunderball form. Each pattern has the
     * single-amount, three-group shape.
     */
    public void Thunderball(final Context context, final Integer drawnumber) {
        // Inserts all of the prizes for Thunderball draw number "drawnumber"
        // into the ThunderballPrizes table in the local database
        System.out.println("Downloading Thunderball prizes...");
        dh = DatabaseHelper.getInstance(context);
        try {
            // A failed build leaves thunderballPrizesURL as it was, and the task then fetches that
            // earlier value or gets null.
            thunderballPrizesURL = new URL(context.getString(R.string.thunderballPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final URL url = thunderballPrizesURL;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;
                if (url != null) {
                    try {
                        conn = (HttpsURLConnection) url.openConnection();
                    } catch (IOException ignored) {}
                }
                int responseCode;
                String charset;
                try {
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        String receiveEncoding = conn.getContentEncoding();
                        charset = receiveEncoding == null ? "ISO-8859-1" : receiveEncoding;
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));

                        // Read in the HTTP response line-by-line
                        StringBuilder response = new StringBuilder(16 * 1024);
                        try {
                            while (true) {
                                String line = in.readLine();
                                if (line == null)
                                    break;
                                response.append(line);
                                response.append('\n');
                            }
                        } finally {
                            in.close();
                        }
                        // Search the response for the match 0-5 data
                        Pattern match = Pattern.compile("(Match 5 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)");
                        Matcher m = match.matcher(response.toString());
                        String match5thunderball = "";
                        while (m.find()) {
                            match5thunderball = m.group(3);
                        }

                        match = Pattern.compile("(Match 5)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match5 = "";
                        while (m.find()) {
                            match5 = m.group(3);
                        }

                        match = Pattern.compile("(Match 4 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4thunderball = "";
                        while (m.find()) {
                            match4thunderball = m.group(3);
                        }

                        match = Pattern.compile("(Match 4)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4 = "";
                        while (m.find()) {
                            match4 = m.group(3);
                        }

                        match = Pattern.compile("(Match 3 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3thunderball = "";
                        while (m.find()) {
                            match3thunderball = m.group(3);
                        }

                        match = Pattern.compile("(Match 3)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3 = "";
                        while (m.find()) {
                            match3 = m.group(3);
                        }

                        match = Pattern.compile("(Match 2 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match2thunderball = "";
                        while (m.find()) {
                            match2thunderball = m.group(3);
                        }

                        match = Pattern.compile("(Match 1 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match1thunderball = "";
                        while (m.find()) {
                            match1thunderball = m.group(3);
                        }

                        // "Match 0 + Thunderball" has no plain counterpart. Nothing is scraped for
                        // a plain Match 0, 1 or 2, and no column is written for them.
                        match = Pattern.compile("(Match 0 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match0thunderball = "";
                        while (m.find()) {
                            match0thunderball = m.group(3);
                        }

                        // If the data was found, insert it into the local db
                        if (!match5.equals("")) {
                            ContentValues values = new ContentValues();
                            values.put("match5thunderball", match5thunderball);
                            values.put("match5", match5);
                            values.put("match4thunderball", match4thunderball);
                            values.put("match4", match4);
                            values.put("match3thunderball", match3thunderball);
                            values.put("match3", match3);
                            values.put("match2thunderball", match2thunderball);
                            values.put("match1thunderball", match1thunderball);
                            values.put("match0thunderball", match0thunderball);
                            values.put("drawnumber", drawnumber);
                            // Ten values go into ThunderballPrizes: nine scraped amounts, empty
                            // strings included, and the draw number.
                            dh.insert(dh.getWritableDatabase(), "ThunderballPrizes", values);

                            System.out.println("Thunderball prizes downloaded successfully.");
                            // Send broadcast to notify that we have successfully downloaded the prize breakdown
                            String msg = "ThunderballPrizeBreakdownDownloadedSuccess";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        } else {
                            System.out.println("Error downloading Thunderball prizes. Response: " + conn.getResponseCode());
                            // Send broadcast anyway to notify that an error occurred
                            String msg = "ThunderballPrizeBreakdownDownloadedError";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    } else {
                        System.out.println("Error downloading Thunderball prizes. Response: " + conn.getResponseCode());
                        // Send broadcast anyway to notify that an error occurred
                        String msg = "ThunderballPrizeBreakdownDownloadedError";
                        Intent i = new Intent(msg);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                } catch (Exception ex) {
                    System.out.println("Error downloading Thunderball prizes: " + ex);
                    // Send broadcast anyway to notify that an error occurred
                    String msg = "ThunderballPrizeBreakdownDownloadedError";
                    Intent i = new Intent(msg);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            }
        });
    }

    /**
     * Scrapes eight Life tiers, four with "+ Life" and four plain. The two top amounts are then
     * replaced with fixed text unless the scraped value begins with "£0".
     */
    public void Life(final Context context, final Integer drawnumber) {
        // Inserts all of the prizes for Life draw number "drawnumber"
        // into the LifePrizes table in the local database
        System.out.println("Downloading Life prizes...");
        dh = DatabaseHelper.getInstance(context);
        try {
            lifePrizesURL = new URL(context.getString(R.string.lifePrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final URL url = lifePrizesURL;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;
                if (url != null) {
                    try {
                        conn = (HttpsURLConnection) url.openConnection();
                    } catch (IOException ignored) {}
                }

                int responseCode;
                String charset;
                try {
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                            String receiveEncoding = conn.getContentEncoding();
                            charset = (receiveEncoding == null) ? "ISO-8859-1" : receiveEncoding;
                            BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));

                        // Read in the HTTP response line-by-line
                        StringBuilder response = new StringBuilder(16 * 1024);
                        try {
                            while (true) {
                                String line = in.readLine();
                                if (line == null)
                                    break;
                                response.append(line);
                                response.append('\n');
                            }
                        } finally {
                            in.close();
                        }
                        // "Match 5 + Life" and plain "Match 5" are kept apart by the '+' in the
                        // label, which the plain pattern's gap cannot cross.
                        Pattern match = Pattern.compile("(Match 5 \\+ Life)([^\\+£]*)(£[0-9,\\.]*)");
                        Matcher m = match.matcher(response.toString());
                        String match5life = "";
                        while (m.find()) {
                            match5life = m.group(3);
                        }

                        match = Pattern.compile("(Match 5)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match5 = "";
                        while (m.find()) {
                            match5 = m.group(3);
                        }

                        match = Pattern.compile("(Match 4 \\+ Life)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4life = "";
                        while (m.find()) {
                            match4life = m.group(3);
                        }

                        match = Pattern.compile("(Match 4)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4 = "";
                        while (m.find()) {
                            match4 = m.group(3);
                        }

                        match = Pattern.compile("(Match 3 \\+ Life)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3life = "";
                        while (m.find()) {
                            match3life = m.group(3);
                        }

                        match = Pattern.compile("(Match 3)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3 = "";
                        while (m.find()) {
                            match3 = m.group(3);
                        }

                        match = Pattern.compile("(Match 2 \\+ Life)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match2life = "";
                        while (m.find()) {
                            match2life = m.group(3);
                        }

                        match = Pattern.compile("(Match 2)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match2 = "";
                        while (m.find()) {
                            match2 = m.group(3);
                        }

                        // If the data was found, insert it into the local db
                        if (!match5life.equals("")) {
                            ContentValues values = new ContentValues();
                            // A scraped amount holds '£' followed only by digits, commas and dots,
                            // so containing "£0" means it begins with "£0", as in "£0" or "£0.00".
                            // Such values are stored as scraped. Any other value, such as "£10" or
                            // "£3,600,000", is replaced by the fixed text "£3,600,000 (30 yrs)".
                            if (!match5life.contains("£0")) {
                                values.put("match5life", "£3,600,000 (30 yrs)");
                            } else {
                                values.put("match5life", match5life);
                            }
                            // The same rule applies to plain match 5, but match5 is not checked
                            // for emptiness. Because "" does not contain "£0", a page with no
                            // plain Match 5 amount still stores "£120,000 (1 yr)".
                            if (!match5.contains("£0")) {
                                values.put("match5", "£120,000 (1 yr)");
                            } else {
                                values.put("match5", match5);
                            }
                            values.put("match4life", match4life);
                            values.put("match4", match4);
                            values.put("match3life", match3life);
                            values.put("match3", match3);
                            values.put("match2life", match2life);
                            values.put("match2", match2);
                            values.put("drawnumber", drawnumber);
                            // Nine values go into LifePrizes: the two possibly replaced top
                            // amounts, six scraped amounts and the draw number.
                            dh.insert(dh.getWritableDatabase(), "LifePrizes", values);

                            System.out.println("Life prizes downloaded successfully.");
                            // Send broadcast to notify that we have successfully downloaded the prize breakdown
                            String msg = "LifePrizeBreakdownDownloadedSuccess";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        } else {
                            System.out.println("Error downloading Life prizes. Response: " + conn.getResponseCode());
                            // Send broadcast anyway to notify that an error occurred
                            String msg = "LifePrizeBreakdownDownloadedError";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    } else {
                        System.out.println("Error downloading Life prizes. Response: " + conn.getResponseCode());
                        // Send broadcast anyway to notify that an error occurred
                        String msg = "LifePrizeBreakdownDownloadedError";
                        Intent i = new Intent(msg);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }

                } catch (Exception ex) {
                    System.out.println("Error downloading Life prizes: " + ex);
                    // Send broadcast anyway to notify that an error occurred
                    String msg = "LifePrizeBreakdownDownloadedError";
                    Intent i = new Intent(msg);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            }
        });
    }

    /**
     * Parses five "Match N of N" tiers, N from 5 down to 1, into LottoHotPicksPrizes. The
     * broadcast actions carry the "LottoHotPicks" prefix, while the log lines say only "HotPicks".
     */
    public void HotPicks(final Context context, final Integer drawnumber) {
        // Inserts all of the prizes for HotPicks draw number "drawnumber"
        // into the LottoHotPicksPrizes table in the local database
        System.out.println("Downloading HotPicks prizes...");
        dh = DatabaseHelper.getInstance(context);
        try {
            hotpicksPrizesURL = new URL(context.getString(R.string.hotpicksPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final URL url = hotpicksPrizesURL;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;
                if (url != null) {
                    try {
                        conn = (HttpsURLConnection) url.openConnection();
                    } catch (IOException ignored) {}
                }
                int responseCode;
                String charset;
                try {
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        String receiveEncoding = conn.getContentEncoding();
                        charset = (receiveEncoding == null) ? "ISO-8859-1" : receiveEncoding;
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));

                        // Read in the HTTP response line-by-line
                        StringBuilder response = new StringBuilder(16 * 1024);
                        try {
                            while (true) {
                                String line = in.readLine();
                                if (line == null)
                                    break;
                                response.append(line);
                                response.append('\n');
                            }
                        } finally {
                            in.close();
                        }
                        // Search the response for the match 1-5 data
                        Pattern match = Pattern.compile("(Match 5 of 5)([^\\+£]*)(£[0-9,\\.]*)");
                        Matcher m = match.matcher(response.toString());
                        String match5of5 = "";
                        while (m.find()) {
                            match5of5 = m.group(3);
                        }

                        match = Pattern.compile("(Match 4 of 4)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4of4 = "";
                        while (m.find()) {
                            match4of4 = m.group(3);
                        }

                        match = Pattern.compile("(Match 3 of 3)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3of3 = "";
                        while (m.find()) {
                            match3of3 = m.group(3);
                        }

                        match = Pattern.compile("(Match 2 of 2)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match2of2 = "";
                        while (m.find()) {
                            match2of2 = m.group(3);
                        }

                        match = Pattern.compile("(Match 1 of 1)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match1of1 = "";
                        while (m.find()) {
                            match1of1 = m.group(3);
                        }

                        // If the data was found, insert it into the local db
                        if (!match5of5.equals("")) {
                            ContentValues values = new ContentValues();
                            values.put("match5of5", match5of5);
                            values.put("match4of4", match4of4);
                            values.put("match3of3", match3of3);
                            values.put("match2of2", match2of2);
                            values.put("match1of1", match1of1);
                            values.put("drawnumber", drawnumber);
                            // Six values are written: five scraped amounts and the draw number.
                            dh.insert(dh.getWritableDatabase(), "LottoHotPicksPrizes", values);

                            System.out.println("Lotto HotPicks prizes downloaded successfully.");
                            // Send broadcast to notify that we have successfully downloaded the prize breakdown
                            String msg = "LottoHotPicksPrizeBreakdownDownloadedSuccess";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        } else {
                            System.out.println("Error downloading HotPicks prizes. Response: " + conn.getResponseCode());
                            // Send broadcast anyway to notify that an error occurred
                            String msg = "LottoHotPicksPrizeBreakdownDownloadedError";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    } else {
                        System.out.println("Error downloading HotPicks prizes. Response: " + conn.getResponseCode());
                        // Send broadcast anyway to notify that an error occurred
                        String msg = "LottoHotPicksPrizeBreakdownDownloadedError";
                        Intent i = new Intent(msg);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                } catch (Exception ex) {
                    System.out.println("Error downloading HotPicks prizes: " + ex);
                    // Send broadcast anyway to notify that an error occurred
                    String msg = "LottoHotPicksPrizeBreakdownDownloadedError";
                    Intent i = new Intent(msg);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            }
        });
    }

    /**
     * Parsing, gating and row shape are the same as in HotPicks. Only the URL resource, the table
     * EuroMillionsHotPicksPrizes and the EuroMillionsHotPicks broadcast actions differ. The two
     * methods share no code, so a change to one's parsing does not reach the other.
     */
    public void EuroMillionsHotPicks(final Context context, final Integer drawnumber) {
        // Inserts all of the prizes for EuroMillions HotPicks draw number "drawnumber"
        // into the EuroMillionsHotPicksPrizes table in the local database
        System.out.println("Downloading EuroMillion HotPicks prizes...");
        dh = DatabaseHelper.getInstance(context);
        try {
            // A failed build leaves euromillionshotpicksPrizesURL unchanged, and the task uses
            // that earlier value or null.
            euromillionshotpicksPrizesURL = new URL(context.getString(R.string.euromillionshotpicksPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        final URL url = euromillionshotpicksPrizesURL;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                HttpsURLConnection conn = null;
                if (url != null) {
                    try {
                        conn = (HttpsURLConnection) url.openConnection();
                    } catch (IOException ignored) {}
                }
                int responseCode;
                String charset;
                try {
                    responseCode = conn.getResponseCode();
                    if (responseCode == HttpsURLConnection.HTTP_OK) {
                        String receiveEncoding = conn.getContentEncoding();
                        charset = (receiveEncoding == null) ? "ISO-8859-1" : receiveEncoding;
                        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), charset));

                        // Read in the HTTP response line-by-line
                        StringBuilder response = new StringBuilder(16 * 1024);
                        try {
                            while (true) {
                                String line = in.readLine();
                                if (line == null)
                                    break;
                                response.append(line);
                                response.append('\n');
                            }
                        } finally {
                            in.close();
                        }
                        // Search the response for the match 1-5 data
                        Pattern match = Pattern.compile("(Match 5 of 5)([^\\+£]*)(£[0-9,\\.]*)");
                        Matcher m = match.matcher(response.toString());
                        String match5of5 = "";
                        while (m.find()) {
                            match5of5 = m.group(3);
                        }

                        match = Pattern.compile("(Match 4 of 4)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match4of4 = "";
                        while (m.find()) {
                            match4of4 = m.group(3);
                        }

                        match = Pattern.compile("(Match 3 of 3)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match3of3 = "";
                        while (m.find()) {
                            match3of3 = m.group(3);
                        }

                        match = Pattern.compile("(Match 2 of 2)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match2of2 = "";
                        while (m.find()) {
                            match2of2 = m.group(3);
                        }

                        match = Pattern.compile("(Match 1 of 1)([^\\+£]*)(£[0-9,\\.]*)");
                        m = match.matcher(response.toString());
                        String match1of1 = "";
                        while (m.find()) {
                            match1of1 = m.group(3);
                        }

                        // If the data was found, insert it into the local db
                        if (!match5of5.equals("")) {
                            ContentValues values = new ContentValues();
                            values.put("match5of5", match5of5);
                            values.put("match4of4", match4of4);
                            values.put("match3of3", match3of3);
                            values.put("match2of2", match2of2);
                            values.put("match1of1", match1of1);
                            values.put("drawnumber", drawnumber);
                            // The values are keyed exactly as in the HotPicks row; only the table
                            // name differs.
                            dh.insert(dh.getWritableDatabase(), "EuroMillionsHotPicksPrizes", values);

                            System.out.println("EuroMillions HotPicks prizes downloaded successfully.");
                            // Send broadcast to notify that we have successfully downloaded the prize breakdown
                            String msg = "EuroMillionsHotPicksPrizeBreakdownDownloadedSuccess";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        } else {
                            System.out.println("Error downloading EuroMillions HotPicks prizes. Response: " + conn.getResponseCode());
                            // Send broadcast anyway to notify that an error occurred
                            String msg = "EuroMillionsHotPicksPrizeBreakdownDownloadedError";
                            Intent i = new Intent(msg);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                        }
                    } else {
                        System.out.println("Error downloading EuroMillions HotPicks prizes. Response: " + conn.getResponseCode());
                        // Send broadcast anyway to notify that an error occurred
                        String msg = "EuroMillionsHotPicksPrizeBreakdownDownloadedError";
                        Intent i = new Intent(msg);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                    }
                } catch (Exception ex) {
                    // Every failure after the task starts ends here: no connection, I/O errors, an
                    // unsupported charset name or a failed insert. Each sends the same
                    // EuroMillionsHotPicksPrizeBreakdownDownloadedError action that a non-200
                    // status or a missing 5-of-5 amount produces, so receivers cannot tell the
                    // causes apart.
                    System.out.println("Error downloading EuroMillions HotPicks prizes: " + ex);
                    // Send broadcast anyway to notify that an error occurred
                    String msg = "EuroMillionsHotPicksPrizeBreakdownDownloadedError";
                    Intent i = new Intent(msg);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(i);
                }
            }
        });
    }
}
