package com.bridetec.lottolens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Main screen: lists the scanned tickets (or one game's results), opens a ticket, starts the
 * scanner and settings, and downloads each game's results once a day.
 */
public class GameListActivity extends AppCompatActivity {

    private static final int SCAN_TICKET = 1;
    private static final String[] RESULTS_GAMES = {"Lotto", "EuroMillions", "Thunderball", "Life"};

    private SharedPreferences myPreferences;
    public String theme = "purple";
    private String mode = "automatic";

    private ListView gameListView;
    private TextView gameListEmpty;
    // the list shown: the ticket list, or the results of the menu item with this id
    private int showing = R.id.action_tickets;

    // "<Game>ResultsDownloaded" and "<Game>ResultsDownloadedInBackground"
    private BroadcastReceiver mMessageReceiverResults = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().endsWith("ResultsDownloaded")) {
                myPreferences.edit().putString(intent.getAction() + "Date", today()).apply();
            }
            refresh();
        }
    };

    private BroadcastReceiver mMessageReceiverResultsError = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Toast.makeText(context, "Error downloading results", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        mode = myPreferences.getString("Mode", "automatic");
        if (mode.equals("light")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (mode.equals("dark")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        super.onCreate(savedInstanceState);

        theme = myPreferences.getString("Theme", "purple");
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

        setContentView(R.layout.game_list);
        Toolbar mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);

        gameListView = (ListView) findViewById(R.id.game_list);
        gameListEmpty = (TextView) findViewById(R.id.game_list_empty);
        gameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (showing == R.id.action_tickets) {
                    openTicket((Game) parent.getItemAtPosition(position));
                }
            }
        });

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        for (String game : RESULTS_GAMES) {
            filter.addAction(game + "ResultsDownloaded");
            filter.addAction(game + "ResultsDownloadedInBackground");
        }
        broadcastManager.registerReceiver(mMessageReceiverResults, filter);
        broadcastManager.registerReceiver(mMessageReceiverResultsError, new IntentFilter("ResultsError"));

        if (!myPreferences.getBoolean("WelcomeShown", false)) {
            myPreferences.edit().putBoolean("WelcomeShown", true).apply();
            startActivity(new Intent(getApplicationContext(), WelcomeActivity.class));
        }

        downloadResults();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Settings may have changed the theme or mode since this screen applied them
        if (!theme.equals(myPreferences.getString("Theme", "purple")) || !mode.equals(myPreferences.getString("Mode", "automatic"))) {
            recreate();
            return;
        }
        refresh();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverResults);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverResultsError);
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_scan) {
            startActivityForResult(new Intent(getApplicationContext(), BarcodeCaptureActivity.class), SCAN_TICKET);
        } else if (id == R.id.action_settings) {
            startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
        } else {
            showing = id;
            refresh();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_TICKET && data != null && data.getStringExtra("Result") != null) {
            Toast.makeText(this, data.getStringExtra("Result"), Toast.LENGTH_LONG).show();
        }
        refresh();
    }

    // fill the list with the tickets or with the chosen game's results
    private void refresh() {
        if (showing == R.id.action_lotto_results) {
            setTitle("Lotto Results");
            gameListView.setAdapter(new ResultsLottoAdapter(this, ResultsLotto.getResultsLottoFromDB(this)));
        } else if (showing == R.id.action_euromillions_results) {
            setTitle("EuroMillions Results");
            gameListView.setAdapter(new ResultsEuroMillionsAdapter(this, ResultsEuroMillions.getResultsEuroMillionsFromDB(this)));
        } else if (showing == R.id.action_thunderball_results) {
            setTitle("Thunderball Results");
            gameListView.setAdapter(new ResultsThunderballAdapter(this, ResultsThunderball.getResultsThunderballFromDB(this)));
        } else if (showing == R.id.action_life_results) {
            setTitle("Set For Life Results");
            gameListView.setAdapter(new ResultsLifeAdapter(this, ResultsLife.getResultsLifeFromDB(this)));
        } else {
            setTitle("Lotto Lens");
            ArrayList<Game> games = Game.getGamesFromDB(this, "SELECT game, date, result, drawnumber, "
                    + "playerNames, playerEmails, playersPaid FROM Games ORDER BY date DESC");
            gameListView.setAdapter(new ArrayAdapter<Game>(this, android.R.layout.simple_list_item_2, android.R.id.text1, games) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    Game game = getItem(position);
                    ((TextView) row.findViewById(android.R.id.text1)).setText(displayName(game.game));
                    ((TextView) row.findViewById(android.R.id.text2)).setText(friendlyDate(game.date) + "   " + game.result);
                    return row;
                }
            });
        }
        gameListEmpty.setText(showing == R.id.action_tickets ? "No tickets yet: scan one with Scan Ticket" : "No results downloaded yet");
        gameListEmpty.setVisibility(gameListView.getAdapter().isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openTicket(Game game) {
        if (game.result.equals("WIN")) {
            downloadPrizes(game);
        }
        Intent intent = new Intent(getApplicationContext(), TicketDetailActivity.class);
        intent.putExtra("game", game.game);
        intent.putExtra("date", game.date.getTime());
        intent.putExtra("drawnumber", game.drawnumber);
        intent.putExtra("playernames", game.playerNamesString);
        intent.putExtra("playeremails", game.playerEmailsString);
        intent.putExtra("playerspaid", game.playersPaidString);
        startActivity(intent);
    }

    // fetch the prize of each winning line (and Lotto raffle) of the draw that has none stored yet
    private void downloadPrizes(Game game) {
        DatabaseHelper dh = DatabaseHelper.getInstance(this);
        DownloadPrizes downloadPrizes = new DownloadPrizes();
        Context context = getApplicationContext();
        String[] drawArgs = {String.valueOf(game.drawnumber)};
        Cursor cursor = dh.getReadableDatabase().rawQuery("SELECT DISTINCT prizecode FROM " + game.game
                + "Tickets WHERE drawnumber = ? AND result = 'WIN' AND prizecode IS NOT NULL AND prize IS NULL", drawArgs);
        while (cursor.moveToNext()) {
            int prizecode = cursor.getInt(0);
            if (game.game.equals("Lotto")) {
                downloadPrizes.Lotto(context, game.drawnumber, prizecode);
            } else if (game.game.equals("HotPicks")) {
                downloadPrizes.HotPicks(context, game.drawnumber, prizecode);
            } else if (game.game.equals("EuroMillions")) {
                downloadPrizes.EuroMillions(context, game.drawnumber, prizecode);
            } else if (game.game.equals("EuroMillionsHotPicks")) {
                downloadPrizes.EuroMillionsHotPicks(context, game.drawnumber, prizecode);
            } else if (game.game.equals("Thunderball")) {
                downloadPrizes.Thunderball(context, game.drawnumber, prizecode);
            } else if (game.game.equals("Life")) {
                downloadPrizes.Life(context, game.drawnumber, prizecode);
            }
        }
        cursor.close();
        if (game.game.equals("Lotto")) {
            cursor = dh.getReadableDatabase().rawQuery("SELECT raffles FROM LottoTickets WHERE drawnumber = ? "
                    + "AND resultraffle = 'WIN' AND prizeraffle IS NULL", drawArgs);
            while (cursor.moveToNext()) {
                downloadPrizes.LottoRaffle(context, game.drawnumber, cursor.getString(0));
            }
            cursor.close();
        }
    }

    // download each game's results unless that was done today; Lotto first whenever any game is due,
    // as it sets up DownloadResults
    private void downloadResults() {
        DownloadResults downloadResults = new DownloadResults();
        Context context = getApplicationContext();
        boolean due = false;
        for (String game : RESULTS_GAMES) {
            due |= !today().equals(myPreferences.getString(game + "ResultsDownloadedDate", ""));
        }
        if (due) {
            downloadResults.downloadlotto(new File(getFilesDir(), "LottoResults.csv"), context, false);
        }
        if (!today().equals(myPreferences.getString("EuroMillionsResultsDownloadedDate", ""))) {
            downloadResults.downloadEuroMillions(new File(getFilesDir(), "EuroMillionsResults.csv"), context, false);
        }
        if (!today().equals(myPreferences.getString("ThunderballResultsDownloadedDate", ""))) {
            downloadResults.downloadThunderball(new File(getFilesDir(), "ThunderballResults.csv"), context, false);
        }
        if (!today().equals(myPreferences.getString("LifeResultsDownloadedDate", ""))) {
            downloadResults.downloadLife(new File(getFilesDir(), "LifeResults.csv"), context, false);
        }
    }

    private static String today() {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
    }

    // the names TicketDetailActivity gives the games
    private static String displayName(String game) {
        if (game.equals("EuroMillionsHotPicks")) {
            return "EuroMillions HotPicks";
        } else if (game.equals("HotPicks")) {
            return "Lotto HotPicks";
        } else if (game.equals("Life")) {
            return "Set For Life";
        }
        return game;
    }

    // e.g. "Saturday 20th April 2019"
    private static String friendlyDate(Date date) {
        String day = new SimpleDateFormat("d").format(date);
        String suffix = DateUtil.getDayNumberSuffix(Integer.parseInt(day));
        return new SimpleDateFormat("EEEE d'" + suffix + "' MMMM yyyy").format(date);
    }
}
