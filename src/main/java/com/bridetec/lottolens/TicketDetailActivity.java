/*
 * Shows one saved ticket for a single game and draw. onCreate reads the game key, draw number,
 * draw time and comma-separated syndicate strings from the launching intent, applies the saved
 * colour theme, and fills lists of the user's lines, raffle entries, winning numbers and winning
 * raffles from the database. Local broadcasts named PrizesSuccess and PrizesError are registered
 * in onCreate and removed in onDestroy; they either reload the user's lists or show a toast. The
 * toolbar menu opens a per-game prize breakdown, deletes the ticket after confirmation, or
 * composes an email whose recipients and text depend on getResult and on the syndicate lists that
 * onCreate parsed.
 */
package com.bridetec.lottolens;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TicketDetailActivity extends AppCompatActivity {

    /**
     * Game key from the intent; it selects the title, every database query, the prize screen, the
     * delete method and the email wording.
     */
    public String game;
    public Integer drawNumber;
    private Date date;
    private TextView dateView;
    public String friendlyDate;
    /**
     * Static, so it outlives the activity instance; onCreate invalidates any view left from an
     * earlier instance before replacing it, and the prize receiver rebinds it.
     */
    public static ListView myNumbersListView;
    private ListView winningNumbersListView;
    MyNumbersAdapter myNumbersAdapter;
    WinningNumbersAdapter winningNumbersAdapter;
    private SharedPreferences myPreferences;
    private Toolbar mTopToolbar;
    /**
     * Default used until onCreate reads the stored preference.
     */
    public String theme="purple";

    private static TextView myNumbersEmpty;
    private static TextView winningNumbersHeading;
    private static TextView winningNumbersEmpty;
    private static TextView syndicateHeading;
    private static TextView syndicateDetail;
    private static TextView myRafflesHeading;
    private static TextView winningRafflesHeading;

    private ListView winningRafflesListView;
    public static ListView myRafflesListView;
    WinningRafflesAdapter winningRafflesAdapter;
    MyRafflesAdapter myRafflesAdapter;

    /**
     * The three lists are parallel: index i in each describes the same syndicate member. onCreate
     * fills them and sendEmail reads them.
     */
    List<String> playerNames = new ArrayList<>();
    List<String> playerEmails = new ArrayList<>();
    List<Boolean> playersPaid = new ArrayList<>();

    /**
     * The raw comma-separated strings are kept so they can be forwarded unchanged to the members
     * paid screen.
     */
    private String playerNamesString;
    private String playerEmailsString;
    private String playersPaidString;

    /**
     * Only shows a toast; nothing on screen changes when prize fetching fails.
     */
    private BroadcastReceiver mMessageReceiverPrizeError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "Check back soon for prizes", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Reloads my numbers and my raffles, so a prize just stored shows. A prize is only fetched for
     * a winning line, so the numbers list exists; the raffles list exists when there are raffles.
     */
    private BroadcastReceiver mMessageReceiverPrizeSuccess = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new adapter is built from a fresh query instead of notifying the old one, because
            // the query returns a new list.
            myNumbersAdapter = new MyNumbersAdapter(TicketDetailActivity.this, game, MyNumbers.getTicketsFromDB(context, game, drawNumber));
            myNumbersListView.setAdapter(myNumbersAdapter);
            ArrayList<MyRaffles> myRaffles = MyRaffles.getResultsFromDB(context, game, drawNumber);
            if (myRaffles.size() > 0) {
                myRafflesAdapter = new MyRafflesAdapter(TicketDetailActivity.this, myRaffles);
                myRafflesListView.setAdapter(myRafflesAdapter);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both receivers are registered here, and onDestroy unregisters the same instances.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverPrizeError, new IntentFilter("PrizesError"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverPrizeSuccess, new IntentFilter("PrizesSuccess"));

        // getExtras() must be non-null. A missing draw number reads as 0 and a missing date as the
        // epoch, because Bundle returns 0 for absent numeric keys.
        game = getIntent().getExtras().getString("game");
        date = new Date(getIntent().getExtras().getLong("date"));
        drawNumber = getIntent().getExtras().getInt("drawnumber");
        playerNamesString = getIntent().getExtras().getString("playernames");
        playerEmailsString = getIntent().getExtras().getString("playeremails");
        playersPaidString = getIntent().getExtras().getString("playerspaid");

        System.out.println("DATE SELECTED: " + date);

        // Get preferences
        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An unknown stored value matches no branch below, and the activity keeps its declared
        // theme.
        theme = myPreferences.getString("Theme", "purple");

        // setTheme has to run before setContentView so the inflated views pick up the theme's
        // colours.
        if (theme.equals("green")) {
            setTheme(R.style.MyGreenTheme);
        } else if (theme.equals("red")) {
            setTheme(R.style.MyRedTheme);
        } else if (theme.equals("blue")) {
            setTheme(R.style.MyBlueTheme);
        } else if (theme.equals("purple")) {
            setTheme(R.style.MyPurpleTheme);
        } else if (theme.equals("orange")) {
            setTheme(R.style.MyOrangeTheme);
        } else if (theme.equals("black")) {
            setTheme(R.style.MyBlackTheme);
        }

        setContentView(R.layout.ticket_list);

        // Initialising Toolbar and setting it as the actionbar
        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Three keys get a spaced display title; any other key is shown as it stands.
        if (game.equals("EuroMillionsHotPicks")) {
            setTitle("EuroMillions HotPicks");
        } else if (game.equals("HotPicks")) {
            setTitle("Lotto HotPicks");
        } else if (game.equals("Life")) {
            setTitle("Set For Life");
        } else {
            setTitle(game);
        }

        dateView = (TextView) findViewById(R.id.ticket_date);

        // Pattern "d" gives the day of the month without padding, for example "3", so parseInt
        // always gets plain digits.
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("d");
        Integer dayNumber = Integer.parseInt(simpleDateformat.format(date));
        String dayNumberSuffix = DateUtil.getDayNumberSuffix(dayNumber);

        // The suffix sits inside quotes so its letters are literal text, not pattern letters. If
        // the suffix were "rd", the pattern would be "EEEE d'rd' MMMM yyyy".
        SimpleDateFormat df = new SimpleDateFormat("EEEE d'" + dayNumberSuffix + "' MMMM yyyy");
        String formattedDate = df.format(date);

        // Kept in a field because sendEmail puts the same text into its message.
        friendlyDate = formattedDate;
        dateView.setText(formattedDate);

        /** Insert list of ticket numbers for this draw */
        ArrayList<MyNumbers> myNumbersResultsFromDB = MyNumbers.getTicketsFromDB(this, game, drawNumber);

        myNumbersEmpty = (TextView) findViewById(R.id.my_numbers_empty);

        // With no rows, only the empty-state text is shown and the list gets no adapter.
        if (myNumbersResultsFromDB.size() > 0) {
            myNumbersAdapter = new MyNumbersAdapter(this, game, myNumbersResultsFromDB);

            // Acts on the view held by the static field, which may belong to an earlier instance
            // of this screen.
            if (myNumbersListView != null) {
                myNumbersListView.invalidate();
            }

            myNumbersListView = (ListView) findViewById(R.id.my_numbers);
            myNumbersListView.setAdapter(myNumbersAdapter);
            ListUtils.setListViewHeightBasedOnChildren(myNumbersListView);
            myNumbersEmpty.setVisibility(View.GONE);
        } else {
            myNumbersEmpty.setVisibility(View.VISIBLE);
        }

        // Insert list of raffle entries
        ArrayList<MyRaffles> myRafflesResultsFromDB = MyRaffles.getResultsFromDB(this, game, drawNumber);

        // With no raffle entries the heading is hidden and the raffle list gets no adapter.
        myRafflesHeading = (TextView) findViewById(R.id.my_raffles_heading);

        if (myRafflesResultsFromDB.size() > 0) {
            myRafflesAdapter = new MyRafflesAdapter(this, myRafflesResultsFromDB);

            if (myRafflesListView != null) {
                myRafflesListView.invalidate();
            }

            myRafflesListView = (ListView) findViewById(R.id.my_raffles);
            myRafflesListView.setAdapter(myRafflesAdapter);
            ListUtils.setListViewHeightBasedOnChildren(myRafflesListView);
        } else {
            myRafflesHeading.setVisibility(View.GONE);
        }

        // Number of syndicate members paid
        int numberPaid = 0;

        // Get list of names
        if (playersPaidString != null && playerNamesString != null) {
            String[] listCheckedStr = playersPaidString.split(",");
            for (int i = 0; i < listCheckedStr.length; i++) {
                // The match is case-sensitive and exact, so "TRUE" or " true" counts as unpaid.
                if (listCheckedStr[i].equals("true")) {
                    numberPaid++;
                    playersPaid.add(true);
                } else {
                    playersPaid.add(false);
                }
            }
            String[] playerNamesStr = playerNamesString.split(",");
            for (int i = 0; i < playerNamesStr.length; i++) {
                playerNames.add(playerNamesStr[i]);
            }
            if (playersPaidString != null) {
                // Emails are split the same way. "N/A" entries stay in the list and are skipped
                // later by sendEmail.
                String[] playerEmailsStr = playerEmailsString.split(",");
                for (int i = 0; i < playerEmailsStr.length; i++) {
                    playerEmails.add(playerEmailsStr[i]);
                }
            }
        }

        syndicateHeading = (TextView) findViewById(R.id.syndicate_heading);
        syndicateDetail = (TextView) findViewById(R.id.syndicate_detail);
        // The click forwards the raw strings, not the parsed lists, plus game, draw and date. Here
        // the date goes in as a Date object, not the long this screen received.
        syndicateDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SyndicateMembersPaidActivity.class);
                intent.putExtra("game", game);
                intent.putExtra("drawnumber", drawNumber);
                intent.putExtra("date", date);
                intent.putExtra("playernames", playerNamesString);
                intent.putExtra("playeremails", playerEmailsString);
                intent.putExtra("playerspaid", playersPaidString);
                startActivity(intent);
            }
        });

        // The section appears only when the paid string produced at least one entry, so an empty
        // syndicate shows nothing.
        if (playersPaid.size() > 0) {
            syndicateHeading.setVisibility(View.VISIBLE);
            syndicateDetail.setVisibility(View.VISIBLE);
            syndicateDetail.setText(numberPaid + " of " + playersPaid.size() + " members paid");
        } else {
            syndicateHeading.setVisibility(View.GONE);
            syndicateDetail.setVisibility(View.GONE);
        }

        // Insert list of winning numbers
        ArrayList<WinningNumbers> winningNumbersResultsFromDB = WinningNumbers.getResultsFromDB(this, game, drawNumber);

        winningNumbersHeading = (TextView) findViewById(R.id.winning_numbers_heading);
        winningNumbersEmpty = (TextView) findViewById(R.id.winning_numbers_empty);

        // Winning numbers and winning raffles follow the same pattern as the user's lists: bind
        // when rows exist, else show empty text or hide the heading.
        if (winningNumbersResultsFromDB.size() > 0) {
            winningNumbersAdapter = new WinningNumbersAdapter(this, game, winningNumbersResultsFromDB);

            if (winningNumbersListView != null) {
                winningNumbersListView.invalidate();
            }

            winningNumbersEmpty.setVisibility(View.GONE);
            winningNumbersListView = (ListView) findViewById(R.id.winning_numbers);
            winningNumbersListView.setAdapter(winningNumbersAdapter);
            ListUtils.setListViewHeightBasedOnChildren(winningNumbersListView);
        } else {
            winningNumbersEmpty.setVisibility(View.VISIBLE);
        }

        // Insert list of winning raffle entries
        ArrayList<WinningRaffles> winningRafflesResultsFromDB = WinningRaffles.getResultsFromDB(this, game, drawNumber);

        winningRafflesHeading = (TextView) findViewById(R.id.winning_raffles_heading);

        if (winningRafflesResultsFromDB.size() > 0) {
            winningRafflesAdapter = new WinningRafflesAdapter(this, winningRafflesResultsFromDB);

            if (winningRafflesListView != null) {
                winningNumbersListView.invalidate();
            }

            winningRafflesListView = (ListView) findViewById(R.id.winning_raffles);
            winningRafflesListView.setAdapter(winningRafflesAdapter);
            ListUtils.setListViewHeightBasedOnChildren(winningRafflesListView);
        } else {
            winningRafflesHeading.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering drops LocalBroadcastManager's references to these receivers, which point
        // back at this activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverPrizeError);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverPrizeSuccess);
        super.onDestroy();
    }

    /** Inflating & handling toolbar */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the inflated menu be shown.
        getMenuInflater().inflate(R.menu.toolbar_ticket, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Prize breakdown consumes the event even when the game key matches none of the branches;
        // then nothing is opened. The last two screens receive only the draw number.
        if (id == R.id.action_prize_breakdown) {
            if (game.equals("Lotto")) {
                Intent intent = new Intent(getApplicationContext(), PrizeBreakdownLotto.class);
                intent.putExtra("drawnumber", drawNumber);
                intent.putExtra("prizesToDisplay", game);
                startActivity(intent);
            } else if (game.equals("HotPicks")) {
                Intent intent = new Intent(getApplicationContext(), PrizeBreakdownLotto.class);
                intent.putExtra("drawnumber", drawNumber);
                intent.putExtra("prizesToDisplay", game);
                startActivity(intent);
            } else if (game.equals("EuroMillions")) {
                Intent intent = new Intent(getApplicationContext(), PrizeBreakdownEuroMillions.class);
                intent.putExtra("drawnumber", drawNumber);
                intent.putExtra("prizesToDisplay", game);
                startActivity(intent);
            } else if (game.equals("EuroMillionsHotPicks")) {
                Intent intent = new Intent(getApplicationContext(), PrizeBreakdownEuroMillions.class);
                intent.putExtra("drawnumber", drawNumber);
                intent.putExtra("prizesToDisplay", game);
                startActivity(intent);
            } else if (game.equals("Thunderball")) {
                Intent intent = new Intent(getApplicationContext(), PrizeBreakdownThunderball.class);
                intent.putExtra("drawnumber", drawNumber);
                startActivity(intent);
            } else if (game.equals("Life")) {
                Intent intent = new Intent(getApplicationContext(), PrizeBreakdownLife.class);
                intent.putExtra("drawnumber", drawNumber);
                startActivity(intent);
            }

            return true;
        }

        // Delete and share do not return early, so after acting they fall through to the
        // superclass handler.
        if (id == R.id.action_delete) {
            deleteConfirmation().show();
        }

        if (id == R.id.share) {
            sendEmail();
        }

        return super.onOptionsItemSelected(item);
    }

    /** Confirm user wants to delete this ticket */
    private AlertDialog deleteConfirmation() {
        // Builds the dialog without showing it; the caller calls show().
        return new AlertDialog.Builder(this)
                .setTitle("Delete")
                .setMessage("Are you sure you want to delete this ticket?")

                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        System.out.println("Deleting...");

                        // The ticket is deleted before finish() so that closing the screen never
                        // leaves a removed ticket on display.
                        deleteTicket();

                        TicketDetailActivity.this.finish();
                    }
                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        System.out.println("Cancelling...");
                    }
                })

                .create();
    }

    /**
     * Maps the game key to its table's delete method for this draw number. An unknown key deletes
     * nothing, yet the toast still reports success.
     */
    private void deleteTicket() {
        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());

        if (game.equals("Lotto")) {
            db.deleteLottoTickets(db.getWritableDatabase(), drawNumber);
        } else if (game.equals("HotPicks")) {
            db.deleteLottoHotPicksTickets(db.getWritableDatabase(), drawNumber);
        } else if (game.equals("EuroMillions")) {
            db.deleteEuroMillionsTickets(db.getWritableDatabase(), drawNumber);
        } else if (game.equals("EuroMillionsHotPicks")) {
            db.deleteEuroMillionsHotPicksTickets(db.getWritableDatabase(), drawNumber);
        } else if (game.equals("Thunderball")) {
            db.deleteThunderballTickets(db.getWritableDatabase(), drawNumber);
        } else if (game.equals("Life")) {
            db.deleteLifeTickets(db.getWritableDatabase(), drawNumber);
        }

        Toast.makeText(this, "Ticket deleted", Toast.LENGTH_SHORT).show();
    }

    private void sendEmail() {
        // The draw result is read first because it decides the recipients, subject and message.
        String result = getResult();

        // Pretty names for each mode
        String modeName = "Lotto";

        if (game.equals("Life")) {
            modeName = "Set For Life";
        } else if (game.equals("EuroMillions")) {
            modeName = "EuroMillions";
        } else if (game.equals("Thunderball")) {
            modeName = "Thunderball";
        } else if (game.equals("EuroMillionsHotPicks")) {
            modeName = "EuroMillions HotPicks";
        } else if (game.equals("HotPicks")) {
            modeName = "Lotto HotPicks";
        }

        String emailAddress = "";
        String subject = modeName + " Syndicate";

        String customMessage = "";

        List<String> emailAddressesPaid = new ArrayList<>();
        List<String> emailAddressesDePaid = new ArrayList<>();

        // Building list of email addresses to send to
        for (int i = 0; i < playersPaid.size(); i++) {
            if (playersPaid.get(i)) {
                if (!playerEmails.get(i).equals("N/A")) {
                    emailAddressesPaid.add(playerEmails.get(i));
                }
            } else {
                if (!playerEmails.get(i).equals("N/A")) {
                    emailAddressesDePaid.add(playerEmails.get(i));
                }
            }
        }

        int maxPaidCount = 0;
        StringBuilder paidBuilder = new StringBuilder();
        // The counter is incremented before the comparison, so a comma follows every address but
        // the last. For [a, b]: 1 < 2 adds a comma after a, and 2 < 2 adds none after b, giving
        // "a,b".
        for (String s : emailAddressesPaid) {
            paidBuilder.append(s);
            if (++maxPaidCount < emailAddressesPaid.size()) {
                paidBuilder.append(",");
            }
        }

        emailAddress = paidBuilder.toString();

        // Same joining for unpaid members; this string is used only for the reminder branch.
        int maxDePaidCount = 0;
        StringBuilder deBuilder = new StringBuilder();
        for (String s : emailAddressesDePaid) {
            deBuilder.append(s);
            if (++maxDePaidCount < emailAddressesDePaid.size()) {
                deBuilder.append(",");
            }
        }

        String emailAddressDePaid = deBuilder.toString();

        // Order decides the case. For a LIVE draw with paid [a] and unpaid [b], the first test
        // fails on the unpaid address and the second sends a reminder to "b" only. Paid members
        // get a good-luck note only when nobody with an address is unpaid.
        if (result.equals("LIVE") && emailAddressesDePaid.isEmpty() && emailAddressesPaid.size() > 0) {
            customMessage = "Fingers crossed for the " + modeName + " on " + friendlyDate + "!";
        } else if (result.equals("LIVE") && emailAddressesDePaid.size() > 0) {
            customMessage = "This is a gentle reminder that you still need to pay for the " + modeName + " on " + friendlyDate + ".";
            emailAddress = emailAddressDePaid;
        } else if (result.equals("WIN") && emailAddressesPaid.size() > 0) {
            customMessage = "We won a prize in the " + modeName + " draw on " + friendlyDate + "!";
        } else if (result.equals("LOSE") && emailAddressesPaid.size() > 0)  {
            customMessage = "We didn't win a prize in the " + modeName + " draw on " + friendlyDate + ".";
        } else {
            // Standard email invite
            customMessage = "I just scanned my " + modeName + " ticket with Lotto Lens. You should check it out: https://play.google.com/store/apps/details?id=com.example.lottolens";
            subject = "Lotto Lens";
            emailAddress = "";
        }

        // ACTION_SENDTO with a mailto: URI targets apps that handle mailto. Several comma-joined
        // addresses become several recipients.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:" + emailAddress));
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, customMessage);
        // The chooser lets the user pick an app. ActivityNotFoundException is caught so a device
        // without one gets a toast instead of a crash.
        try {
            startActivity(Intent.createChooser(emailIntent, "Send an email..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the stored result for this game and draw. It falls back to "LIVE" when there is no
     * row, the query throws, or the value is null or under three characters.
     */
    private String getResult() {
        DatabaseHelper db = DatabaseHelper.getInstance(getApplicationContext());

        String result = "LIVE";

        try {
            // The game key is escaped and quoted by sqlEscapeString; the draw number is
            // concatenated as plain digits.
            String gamesQuery = "SELECT result FROM Games WHERE drawnumber = " + drawNumber + " AND game = " + DatabaseUtils.sqlEscapeString(game);
            Cursor cursorGamesDB = db.query(db.getReadableDatabase(), gamesQuery);

            if (cursorGamesDB != null) {
                // When several rows match, the last row's value is the one kept.
                while (cursorGamesDB.moveToNext()) {
                    result = cursorGamesDB.getString(0);
                }
                cursorGamesDB.close();
            }
        } catch (SQLiteException e) {
            System.out.println(e);
        }


        // "WIN" has three characters and passes; null, "" or a two-character value return "LIVE".
        if (result != null && result.length() > 2) {
            return result;
        }

        return "LIVE";
    }
}
