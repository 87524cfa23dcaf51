package com.bridetec.lottolens;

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
 * Each public method fetches one game's prize page for a draw over HTTPS, pulls one amount out of
 * it with a regex and writes it into that game's ticket table through the shared DatabaseHelper.
 * All methods follow the same steps; only the URL resource, the patterns and the table differ.
 */
public class DownloadPrizes extends AppCompatActivity {

    // Instance variables
    URL lottoPrizesURL = null;
    /**
     * Each game has its own URL field. The queued task takes the field's value when it is queued,
     * so a later call of its method does not change it. A field is null only until its first
     * successful build.
     */
    URL euromillionsPrizesURL = null;
    URL euromillionshotpicksPrizesURL = null;
    URL thunderballPrizesURL = null;
    URL hotpicksPrizesURL = null;
    URL lottoRaffleURL = null;
    URL lifePrizesURL = null;
    /**
     * Shared by all instances and reassigned on every call; background tasks use whatever value it
     * holds when they run.
     */
    private static DatabaseHelper dh;

    /**
     * Downloads the EuroMillions prize page for a draw and stores the amount for one prize tier in
     * EuroMillionsTickets. Returns at once; the database write or the PrizesError broadcast
     * happens later on a background thread.
     */
    public void EuroMillions(final Context context, final Integer drawnumber, final Integer prizecode) {

        System.out.println("Downloading EuroMillions prizes...");

        // Open the database
        dh = dh.getInstance(context);

        try {
            // The URL is the string resource followed by the draw number and '/': for prefix P and
            // draw 1234 it is P1234/. A null drawnumber is appended as "null".
            euromillionsPrizesURL = new URL(context.getString(R.string.euromillionsPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final URL url = euromillionsPrizesURL;
        // Run the download on a background thread
        AsyncTask.execute(new Runnable() {
            public void run() {

                // Open a HTTP connection to the URL
                HttpsURLConnection urlConnection = null;
                if (url != null) { // Just in case the URL could not be built

                    try {
                        // openConnection does not send the request; that happens at
                        // getResponseCode. The resource URL must be https, since any other scheme
                        // makes this cast throw ClassCastException, which this catch does not
                        // cover.
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } catch (IOException e) {
                        // Leave the connection null; the error is reported below
                    }

                }

                try {

                    // Check we got a good response
                    if (urlConnection.getResponseCode() == 200) {

                        // Read the URL contents into a string buffer, using charset defined in the returned Content-Encoding header, if available
                        String charset;
                        String contentEncoding = urlConnection.getContentEncoding();
                        // With no Content-Encoding header the body is decoded as ISO-8859-1; the
                        // Lotto Lucky Dip check shows how that can turn "£" into "Â£".
                        charset = (contentEncoding == null) ? "ISO-8859-1" : contentEncoding;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
                        // 16384 is only the starting capacity; the builder grows for larger pages.
                        StringBuilder sb = new StringBuilder(16384);
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                // readLine drops line terminators, so '\n' is put back to keep
                                // adjacent lines apart. The patterns' negated classes match it, so
                                // a label and its amount may sit on different lines.
                                sb.append(line).append('\n');
                            }
                        } finally {
                            // Closing in finally releases the stream even when a read fails; the
                            // exception still reaches the outer catch.
                            reader.close();
                        }

                        // Initialise the regex
                        String regex = "";

                        // prizecode must be 1 to 13. Any other value leaves the regex empty. The
                        // empty pattern matches but has no groups, so group(3) throws
                        // IndexOutOfBoundsException and the run ends in the PrizesError broadcast.
                        // A null prizecode fails on unboxing here and takes the same path.
                        if (prizecode == 1) {
                            // Group 2 may not contain '+' or '£'. A plain label such as "Match 2"
                            // therefore cannot run on into "Match 2 + 1 Star" and take that row's
                            // amount; it only binds where the next '£' comes before any '+'. Group
                            // 3 is '£' followed by digits, commas and dots, e.g. "Match 5 + 2
                            // Stars\n3 winners\n£1,234.50" gives "£1,234.50". The negated class
                            // also matches newlines, so group 2 can span lines. A Latin-1 "Â£"
                            // still matches, because group 2 takes the "Â".
                            regex = "(Match 1 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 2) {
                            regex = "(Match 2)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 3) {
                            regex = "(Match 3)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 4) {
                            regex = "(Match 4)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 5) {
                            regex = "(Match 5)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 6) {
                            regex = "(Match 2 \\+ 1 Star)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 7) {
                            regex = "(Match 2 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 8) {
                            regex = "(Match 3 \\+ 1 Star)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 9) {
                            regex = "(Match 3 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 10) {
                            regex = "(Match 4 \\+ 1 Star)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 11) {
                            regex = "(Match 4 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 12) {
                            regex = "(Match 5 \\+ 1 Star)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 13) {
                            regex = "(Match 5 \\+ 2 Stars)([^\\+£]*)(£[0-9,\\.]*)";
                        }

                        // Create a pattern from the regex
                        Pattern pattern = Pattern.compile(regex);

                        // Match the pattern to a section of the string, then extract the value
                        String prize = "£0";
                        Matcher matcher = pattern.matcher(sb.toString());
                        // Each match overwrites prize, so when the label occurs more than once the
                        // last occurrence wins; with no match prize stays "£0".
                        while (matcher.find()) {
                            System.out.println(matcher.group(3));
                            prize = matcher.group(3);
                        }

                        // Update the prize in the entry in the database (if we got a prize > £0)
                        if (!prize.equals("£0")) {

                            // Build the SQL String
                            String strSQL = "UPDATE EuroMillionsTickets SET prize = '" + prize + "' WHERE drawnumber = " + String.valueOf(drawnumber) + " AND prizecode = " + String.valueOf(prizecode);

                            // Update the prize
                            dh.update(dh.getWritableDatabase(),strSQL);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PrizesSuccess"));

                        }

                    } else {
                        System.out.println("Error downloading EuroMillions prizes. Response: " + urlConnection.getResponseCode());
                        Intent intent = new Intent("PrizesError");
                        // LocalBroadcastManager delivers only within this process, to receivers
                        // registered for the "PrizesError" action.
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    // Catches everything from the run. That includes the NullPointerException when
                    // no connection was opened, read errors, an unsupported charset name and the
                    // IndexOutOfBoundsException from an unknown prizecode. Every failure sends the
                    // same "PrizesError" action with no extras, so a receiver cannot tell which
                    // game or draw failed.
                    System.out.println("Error downloading EuroMillions prizes: " + e);
                    Intent intent = new Intent("PrizesError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

    }

    /**
     * Same flow as EuroMillions, writing to LottoTickets. Unlike the other games, the patterns
     * capture two amounts, and code 2 uses a fixed label instead of a regex.
     */
    public void Lotto(final Context context, final Integer drawnumber, final Integer prizecode) {


        System.out.println("Downloading Lotto prizes...");

        // Open the database
        dh = dh.getInstance(context);

        try {
            lottoPrizesURL = new URL(context.getString(R.string.lottoPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final URL url = lottoPrizesURL;
        // Run the download on a background thread
        AsyncTask.execute(new Runnable() {
            public void run() {

                // Open a HTTP connection to the URL
                HttpsURLConnection urlConnection = null;
                if (url != null) { // Just in case the URL could not be built

                    try {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } catch (IOException e) {
                        // Leave the connection null; the error is reported below
                    }

                }

                try {

                    // Check we got a good response
                    if (urlConnection.getResponseCode() == 200) {

                        // Read the URL contents into a string buffer, using charset defined in the returned Content-Encoding header, if available
                        String charset;
                        String contentEncoding = urlConnection.getContentEncoding();
                        charset = (contentEncoding == null) ? "ISO-8859-1" : contentEncoding;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
                        StringBuilder sb = new StringBuilder(16384);
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append('\n');
                            }
                        } finally {
                            reader.close();
                        }

                        // Build the correct regex to scan for the correct prize

                        // Initialise the regex
                        String regex = "";

                        // Initialise the prize
                        String prize = "£0";

                        // Codes 3 to 6 and 7 use a regex, and code 2 takes a fixed label instead.
                        // Code 1 or any other value leaves the regex empty, so group(4) throws
                        // IndexOutOfBoundsException and the run ends in PrizesError.
                        if (prizecode == 6) {
                            regex = "(Match 6)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 5) {
                            regex = "(Match 5)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 4) {
                            regex = "(Match 4)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 3) {
                            regex = "(Match 3)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 2) {

                            // Check if we won a Free Lucky Dip
                            if ((sb.toString().contains("Free Lotto Lucky Dip + Â£5")) || (sb.toString().contains("Free Lotto Lucky Dip + £5"))) {

                                prize = "Free Lucky Dip + £5";

                            } else {

                                // Without the "+ £5" text on the page, the label is plain "Free
                                // Lucky Dip".
                                prize = "Free Lucky Dip";

                            }

                        } else if (prizecode == 7) {
                            regex = "(Match 5 \\+ Bonus)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(£[0-9,\\.]*)";
                        }

                        // No need to do the regex if prizecode == 2 (i.e. free Lucky Dip, as no prize)
                        if (prize.equals("£0")) {

                            // Create a pattern from the regex
                            Pattern pattern = Pattern.compile(regex);

                            // Match the pattern to a section of the string, then extract the value
                            Matcher matcher = pattern.matcher(sb.toString());
                            // The pattern needs two '£' amounts after the label, with no '+'
                            // between them. If the text between them (group 4) contains "prize:",
                            // the second amount is taken, otherwise the first. For example, "Match
                            // 4\n12 winners\n£1,000\nprize: £140" gives "£140".
                            while (matcher.find()) {

                                // Look for 'prize:' in the group(4) string
                                if (matcher.group(4).contains("prize:"))
                                    prize = matcher.group(5);
                                else
                                    prize = matcher.group(3);

                            }

                        }

                        // Update the prize in the entry in the database (if we got a prize > £0)
                        if (!prize.equals("£0")) {

                            // Build the SQL String
                            String strSQL = "UPDATE LottoTickets SET prize = '" + prize + "' WHERE drawnumber = " + String.valueOf(drawnumber) + " AND prizecode = " + String.valueOf(prizecode);

                            // Update the prize
                            dh.update(dh.getWritableDatabase(),strSQL);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PrizesSuccess"));

                        }

                    } else {
                        System.out.println("Error downloading Lotto prizes. Response: " + urlConnection.getResponseCode());
                        Intent intent = new Intent("PrizesError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    System.out.println("Error downloading Lotto prizes: " + e);
                    Intent intent = new Intent("PrizesError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

    }

    /**
     * Same flow as EuroMillions, writing to ThunderballTickets.
     */
    public void Thunderball(final Context context, final Integer drawnumber, final Integer prizecode) {

        System.out.println("Downloading Thunderball prizes...");

        // Open the database
        dh = dh.getInstance(context);

        try {
            thunderballPrizesURL = new URL(context.getString(R.string.thunderballPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final URL url = thunderballPrizesURL;
        // Run the download on a background thread
        AsyncTask.execute(new Runnable() {
            public void run() {

                // Open a HTTP connection to the URL
                HttpsURLConnection urlConnection = null;
                if (url != null) { // Just in case the URL could not be built

                    try {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } catch (IOException e) {
                        // Leave the connection null; the error is reported below
                    }

                }

                try {

                    // Check we got a good response
                    if (urlConnection.getResponseCode() == 200) {

                        // Read the URL contents into a string buffer, using charset defined in the returned Content-Encoding header, if available
                        String charset;
                        String contentEncoding = urlConnection.getContentEncoding();
                        charset = (contentEncoding == null) ? "ISO-8859-1" : contentEncoding;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
                        StringBuilder sb = new StringBuilder(16384);
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append('\n');
                            }
                        } finally {
                            reader.close();
                        }

                        // Initialise the regex
                        String regex = "";

                        // prizecode must be 1 to 9; any other value leaves the regex empty and
                        // fails at group(3). "Match 3" for code 3 cannot take the "Match 3 +
                        // Thunderball" amount, because '+' stops group 2.
                        if (prizecode == 1) {
                            regex = "(Match 1 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 2) {
                            regex = "(Match 2 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 3) {
                            regex = "(Match 3)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 4) {
                            regex = "(Match 4)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 5) {
                            regex = "(Match 5)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 6) {
                            regex = "(Match 3 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 7) {
                            regex = "(Match 4 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 8) {
                            regex = "(Match 5 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 9) {
                            regex = "(Match 0 \\+ Thunderball)([^\\+£]*)(£[0-9,\\.]*)";
                        }

                        // Create a pattern from the regex
                        Pattern pattern = Pattern.compile(regex);

                        // Match the pattern to a section of the string, then extract the value
                        String prize = "£0";
                        Matcher matcher = pattern.matcher(sb.toString());
                        while (matcher.find()) {
                            System.out.println(matcher.group(3));
                            prize = matcher.group(3);
                        }

                        // Update the prize in the entry in the database (if we got a prize > £0)
                        if (!prize.equals("£0")) {

                            // Build the SQL String
                            String strSQL = "UPDATE ThunderballTickets SET prize = '" + prize + "' WHERE drawnumber = " + String.valueOf(drawnumber) + " AND prizecode = " + String.valueOf(prizecode);

                            // Update the prize
                            dh.update(dh.getWritableDatabase(),strSQL);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PrizesSuccess"));

                        }

                    } else {
                        System.out.println("Error downloading Thunderball prizes. Response: " + urlConnection.getResponseCode());
                        Intent intent = new Intent("PrizesError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    System.out.println("Error downloading Thunderball prizes: " + e);
                    Intent intent = new Intent("PrizesError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

    }

    /**
     * Same flow as EuroMillions, writing to LifeTickets. The two top tiers store fixed labels
     * instead of the scraped amount.
     */
    public void Life(final Context context, final Integer drawnumber, final Integer prizecode) {

        System.out.println("Downloading Life prizes...");

        // Open the database
        dh = dh.getInstance(context);

        try {
            lifePrizesURL = new URL(context.getString(R.string.lifePrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final URL url = lifePrizesURL;
        // Run the download on a background thread
        AsyncTask.execute(new Runnable() {
            public void run() {

                // Open a HTTP connection to the URL
                HttpsURLConnection urlConnection = null;
                if (url != null) { // Just in case the URL could not be built

                    try {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } catch (IOException e) {
                        // Leave the connection null; the error is reported below
                    }

                }

                try {

                    // Check we got a good response
                    if (urlConnection.getResponseCode() == 200) {

                        // Read the URL contents into a string buffer, using charset defined in the returned Content-Encoding header, if available
                        String charset;
                        String contentEncoding = urlConnection.getContentEncoding();
                        charset = (contentEncoding == null) ? "ISO-8859-1" : contentEncoding;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
                        StringBuilder sb = new StringBuilder(16384);
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append('\n');
                            }
                        } finally {
                            reader.close();
                        }

                        // Initialise the regex
                        String regex = "";

                        // prizecode must be 1 to 8; any other value leaves the regex empty and
                        // fails at group(3).
                        if (prizecode == 1) {
                            regex = "(Match 2)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 2) {
                            regex = "(Match 2 \\+ Life)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 3) {
                            regex = "(Match 3)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 4) {
                            regex = "(Match 3 \\+ Life)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 5) {
                            regex = "(Match 4)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 6) {
                            regex = "(Match 4 \\+ Life)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 7) {
                            regex = "(Match 5)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 8) {
                            regex = "(Match 5 \\+ Life)([^\\+£]*)(£[0-9,\\.]*)";
                        }

                        // Create a pattern from the regex
                        Pattern pattern = Pattern.compile(regex);

                        // Match the pattern to a section of the string, then extract the value
                        String prize = "£0";
                        Matcher matcher = pattern.matcher(sb.toString());
                        while (matcher.find()) {
                            System.out.println(matcher.group(3));
                            prize = matcher.group(3);

                            // Codes 7 and 8 replace the scraped amount with fixed labels, but only
                            // after at least one match; with no match the row is left untouched.
                            if (prizecode == 7) {
                                prize = "£120,000 (1 yr)";
                            } else if (prizecode == 8) {
                                prize = "£3,600,000 (30 yrs)";
                            }

                        }

                        // Update the prize in the entry in the database (if we got a prize > £0)
                        if (!prize.equals("£0")) {

                            // Build the SQL String
                            String strSQL = "UPDATE LifeTickets SET prize = '" + prize + "' WHERE drawnumber = " + String.valueOf(drawnumber) + " AND prizecode = " + String.valueOf(prizecode);

                            // Update the prize
                            dh.update(dh.getWritableDatabase(),strSQL);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PrizesSuccess"));

                        }

                    } else {
                        System.out.println("Error downloading Life prizes. Response: " + urlConnection.getResponseCode());
                        Intent intent = new Intent("PrizesError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    System.out.println("Error downloading Life prizes: " + e);
                    Intent intent = new Intent("PrizesError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

    }

    /**
     * Same flow as EuroMillions, writing to HotPicksTickets.
     */
    public void HotPicks(final Context context, final Integer drawnumber, final Integer prizecode) {


        System.out.println("Downloading HotPicks prizes...");

        // Open the database
        dh = dh.getInstance(context);

        try {
            hotpicksPrizesURL = new URL(context.getString(R.string.hotpicksPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final URL url = hotpicksPrizesURL;
        // Run the download on a background thread
        AsyncTask.execute(new Runnable() {
            public void run() {

                // Open a HTTP connection to the URL
                HttpsURLConnection urlConnection = null;
                if (url != null) { // Just in case the URL could not be built

                    try {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } catch (IOException e) {
                        // Leave the connection null; the error is reported below
                    }

                }

                try {

                    // Check we got a good response
                    if (urlConnection.getResponseCode() == 200) {

                        // Read the URL contents into a string buffer, using charset defined in the returned Content-Encoding header, if available
                        String charset;
                        String contentEncoding = urlConnection.getContentEncoding();
                        charset = (contentEncoding == null) ? "ISO-8859-1" : contentEncoding;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
                        StringBuilder sb = new StringBuilder(16384);
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append('\n');
                            }
                        } finally {
                            reader.close();
                        }

                        // Initialise the regex
                        String regex = "";

                        // prizecode must be 1 to 5; any other value leaves the regex empty and
                        // fails at group(3).
                        if (prizecode == 1) {
                            regex = "(Match 1 of 1)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 2) {
                            regex = "(Match 2 of 2)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 3) {
                            regex = "(Match 3 of 3)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 4) {
                            regex = "(Match 4 of 4)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 5) {
                            regex = "(Match 5 of 5)([^\\+£]*)(£[0-9,\\.]*)";
                        }

                        // Create a pattern from the regex
                        Pattern pattern = Pattern.compile(regex);

                        // Match the pattern to a section of the string, then extract the value
                        String prize = "£0";
                        Matcher matcher = pattern.matcher(sb.toString());
                        while (matcher.find()) {
                            System.out.println(matcher.group(3));
                            prize = matcher.group(3);
                        }

                        // Update the prize in the entry in the database (if we got a prize > £0)
                        if (!prize.equals("£0")) {

                            // Build the SQL String
                            String strSQL = "UPDATE HotPicksTickets SET prize = '" + prize + "' WHERE drawnumber = " + String.valueOf(drawnumber) + " AND prizecode = " + String.valueOf(prizecode);

                            // Update the prize
                            dh.update(dh.getWritableDatabase(),strSQL);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PrizesSuccess"));

                        }

                    } else {
                        System.out.println("Error downloading HotPicks prizes. Response: " + urlConnection.getResponseCode());
                        Intent intent = new Intent("PrizesError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    System.out.println("Error downloading HotPicks prizes: " + e);
                    Intent intent = new Intent("PrizesError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

    }

    /**
     * Same patterns as HotPicks; only the URL resource, the log text and the table differ.
     */
    public void EuroMillionsHotPicks(final Context context, final Integer drawnumber, final Integer prizecode) {


        System.out.println("Downloading EuroMillion HotPicks prizes...");

        // Open the database
        dh = dh.getInstance(context);

        try {
            euromillionshotpicksPrizesURL = new URL(context.getString(R.string.euromillionshotpicksPrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final URL url = euromillionshotpicksPrizesURL;
        // Run the download on a background thread
        AsyncTask.execute(new Runnable() {
            public void run() {

                // Open a HTTP connection to the URL
                HttpsURLConnection urlConnection = null;
                if (url != null) { // Just in case the URL could not be built

                    try {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } catch (IOException e) {
                        // Leave the connection null; the error is reported below
                    }

                }

                try {

                    // Check we got a good response
                    if (urlConnection.getResponseCode() == 200) {

                        // Read the URL contents into a string buffer, using charset defined in the returned Content-Encoding header, if available
                        String charset;
                        String contentEncoding = urlConnection.getContentEncoding();
                        charset = (contentEncoding == null) ? "ISO-8859-1" : contentEncoding;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
                        StringBuilder sb = new StringBuilder(16384);
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append('\n');
                            }
                        } finally {
                            reader.close();
                        }

                        // Initialise the regex
                        String regex = "";

                        // prizecode must be 1 to 5; any other value leaves the regex empty and
                        // fails at group(3).
                        if (prizecode == 1) {
                            regex = "(Match 1 of 1)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 2) {
                            regex = "(Match 2 of 2)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 3) {
                            regex = "(Match 3 of 3)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 4) {
                            regex = "(Match 4 of 4)([^\\+£]*)(£[0-9,\\.]*)";
                        } else if (prizecode == 5) {
                            regex = "(Match 5 of 5)([^\\+£]*)(£[0-9,\\.]*)";
                        }

                        // Create a pattern from the regex
                        Pattern pattern = Pattern.compile(regex);

                        // Match the pattern to a section of the string, then extract the value
                        String prize = "£0";
                        Matcher matcher = pattern.matcher(sb.toString());
                        while (matcher.find()) {
                            System.out.println(matcher.group(3));
                            prize = matcher.group(3);
                        }

                        // Update the prize in the entry in the database (if we got a prize > £0)
                        if (!prize.equals("£0")) {

                            // Build the SQL String
                            String strSQL = "UPDATE EuroMillionsHotPicksTickets SET prize = '" + prize + "' WHERE drawnumber = " + String.valueOf(drawnumber) + " AND prizecode = " + String.valueOf(prizecode);

                            // Update the prize
                            dh.update(dh.getWritableDatabase(),strSQL);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PrizesSuccess"));

                        }

                    } else {
                        System.out.println("Error downloading EuroMillions HotPicks prizes. Response: " + urlConnection.getResponseCode());
                        Intent intent = new Intent("PrizesError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    System.out.println("Error downloading EuroMillions HotPicks prizes: " + e);
                    Intent intent = new Intent("PrizesError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

    }

    /**
     * Takes a raffle code instead of a prizecode and writes the prizeraffle column of LottoTickets
     * rather than prize.
     */
    public void LottoRaffle(final Context context, final Integer drawnumber, final String raffle) {


        System.out.println("Downloading Lotto Raffle prizes...");

        // Open the database
        dh = dh.getInstance(context);

        try {
            lottoRaffleURL = new URL(context.getString(R.string.lottoRafflePrizesURL) + drawnumber + "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        final URL url = lottoRaffleURL;
        // Run the download on a background thread
        AsyncTask.execute(new Runnable() {
            public void run() {

                // Open a HTTP connection to the URL
                HttpsURLConnection urlConnection = null;
                if (url != null) { // Just in case the URL could not be built

                    try {
                        urlConnection = (HttpsURLConnection) url.openConnection();
                    } catch (IOException e) {
                        // Leave the connection null; the error is reported below
                    }

                }

                try {

                    // Check we got a good response
                    if (urlConnection.getResponseCode() == 200) {

                        // Read the URL contents into a string buffer, using charset defined in the returned Content-Encoding header, if available
                        String charset;
                        String contentEncoding = urlConnection.getContentEncoding();
                        charset = (contentEncoding == null) ? "ISO-8859-1" : contentEncoding;
                        BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), charset));
                        StringBuilder sb = new StringBuilder(16384);
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                sb.append(line).append('\n');
                            }
                        } finally {
                            reader.close();
                        }

                        // Define the regex
                        String regex = "(Raffle tier 1)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(Raffle tier 2)([^\\+£]*)(£[0-9,\\.]*)([^\\+£]*)(.*)";

                        // Create a pattern from the regex
                        Pattern pattern = Pattern.compile(regex);

                        // Match the pattern to a section of the string, then extract the value
                        String prize = "£0";
                        Matcher matcher = pattern.matcher(sb.toString());

                        // Each match that lists the code overwrites prize, so the last such match
                        // wins.
                        while (matcher.find()) {
                            // Look for the raffle code in the tier 1 or tier 2 section
                            if (matcher.group(4).contains(raffle)) {
                                // Found it, set prize
                                prize = matcher.group(3);
                            } else if (matcher.group(8).contains(raffle)) {
                                // Found it, set prize
                                prize = matcher.group(7);
                            }
                        }

                        // Update the prize in the entry in the database (if we got a prize > £0)
                        if (!prize.equals("£0")) {

                            // Build the SQL String
                            String strSQL = "UPDATE LottoTickets SET prizeraffle = '" + prize + "' WHERE drawnumber = " + String.valueOf(drawnumber) + " AND resultraffle = 'WIN' AND raffles = ?";

                            // Update the prize of this raffle code only
                            dh.getWritableDatabase().execSQL(strSQL, new Object[]{raffle});
                            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("PrizesSuccess"));

                        }

                    } else {
                        System.out.println("Error downloading Lotto Raffle prizes. Response: " + urlConnection.getResponseCode());
                        Intent intent = new Intent("PrizesError");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }

                } catch (Exception e) {
                    System.out.println("Error downloading Lotto Raffle prizes: " + e);
                    Intent intent = new Intent("PrizesError");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }

            }
        });

    }

}
