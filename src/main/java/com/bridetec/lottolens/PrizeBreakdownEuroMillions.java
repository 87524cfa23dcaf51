/*
 * Shows the EuroMillions and Hot Picks prize amounts for one draw, with the launching intent
 * choosing which of the two sections is visible. onCreate reads the draw number and applies the
 * saved colour theme. It then blanks every prize view and, for each game separately, either fills
 * the views from rows already in the database or starts a DownloadPrizeBreakdown request. Four
 * local broadcast receivers, registered at the start of onCreate and removed in onDestroy, handle
 * each request's outcome. A success receiver calls the matching show method, which reads the
 * database again, and an error receiver puts "N/A" in that game's views and shows a toast.
 */
package com.bridetec.lottolens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PrizeBreakdownEuroMillions extends AppCompatActivity {

    private Toolbar mTopToolbar;
    private SharedPreferences myPreferences;
    /**
     * This annotation applies to drawNumber, the draw used for both the database lookups and the
     * downloads.
     */
    @SuppressWarnings("unused")

    Integer drawNumber = 0;
    String game = "";
    /**
     * "EuroMillions" shows only the main section and "EuroMillionsHotPicks" shows only Hot Picks;
     * any other value, including null or empty, shows both.
     */
    String prizesToDisplay = "";

    // Theme
    public String theme = "purple";

    LinearLayout euromillionsLayout,
            hotpicksLayout;
    /**
     * Separator between the two sections, made visible only when both sections are shown.
     */
    View bottomDivider;
    /**
     * One view per prize tier, each filled from the matching string field of the first database
     * row, or set to "N/A" when a download error is broadcast.
     */
    TextView euromillionsTitle,
            hotpicksTitle,
            euromillionsMatch5and2StarsView,
            euromillionsMatch5and1StarView,
            euromillionsMatch5View,
            euromillionsMatch4and2StarsView,
            euromillionsMatch4and1StarView,
            euromillionsMatch4View,
            euromillionsMatch3and2StarsView,
            euromillionsMatch3and1StarView,
            euromillionsMatch3View,
            euromillionsMatch2and2StarsView,
            euromillionsMatch2and1StarView,
            euromillionsMatch2View,
            euromillionsMatch1and2StarsView,
            hotpicksMatch5View, hotpicksMatch4View,hotpicksMatch3View,hotpicksMatch2View,hotpicksMatch1View;
    /**
     * Each show method replaces these with a fresh query result, so they only hold the most recent
     * database read.
     */
    private ArrayList<ResultsEuroMillionsPrizes> resultsEuroMillionsPrizes;
    private ArrayList<ResultsEuroMillionsHotPicksPrizes> resultsEuroMillionsHotPicksPrizes;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The receivers are registered before either download below is started, so a result broadcast
    // for this draw always has a listener; onDestroy removes all four.
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverEuroMillionsError,
            new IntentFilter("EuroMillionsPrizeBreakdownDownloadedError"));
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverEuroMillionsSuccess,
            new IntentFilter("EuroMillionsPrizeBreakdownDownloadedSuccess"));

    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverEuroMillionsHotPicksError,
            new IntentFilter("EuroMillionsHotPicksPrizeBreakdownDownloadedError"));
    LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverEuroMillionsHotPicksSuccess,
            new IntentFilter("EuroMillionsHotPicksPrizeBreakdownDownloadedSuccess"));

    game = getIntent().getExtras().getString("game");
    prizesToDisplay = getIntent().getExtras().getString("prizesToDisplay");
    // If the "drawnumber" extra is missing, Bundle.getInt returns 0, and both lookups run for draw
    // 0.
    drawNumber = getIntent().getExtras().getInt("drawnumber");

    // Retrieve the SharedPreferences object for this app
        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);

    // Get value of Theme
    theme = myPreferences.getString("Theme", "purple");

    // Set the theme of the Activity
    // Green
    if (theme.equals("green")) {
        setTheme(R.style.MyGreenTheme);
        // Red
    } else if (theme.equals("red")) {
        setTheme(R.style.MyRedTheme);
        // Blue
    } else if (theme.equals("blue")) {
        setTheme(R.style.MyBlueTheme);
        // Purple
    } else if (theme.equals("purple")) {
        setTheme(R.style.MyPurpleTheme);
        // Orange
    } else if (theme.equals("orange")) {
        setTheme(R.style.MyOrangeTheme);
        // Black
    } else if (theme.equals("black")) {
        setTheme(R.style.MyBlackTheme);
    }

    // The layout is inflated only after setTheme, so the chosen style applies to its views; a
    // stored Theme outside the six names calls no setTheme and keeps the activity's default theme.
    setContentView(R.layout.results_euromillions_prize_breakdown);

    mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
    setSupportActionBar(mTopToolbar);
    // setSupportActionBar was just given the toolbar, so the action bar used here is that toolbar.
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    this.setTitle("Prize Breakdown");

    // Look up the layout views
    euromillionsTitle = (TextView) findViewById(R.id.euromillionsTitle);
    euromillionsLayout = (LinearLayout) findViewById(R.id.euromillionsLayout);
    hotpicksTitle = (TextView) findViewById(R.id.euromillionsHotPicksTitle);
    hotpicksLayout = (LinearLayout) findViewById(R.id.euromillionsHotPicksLayout);
    bottomDivider = findViewById(R.id.euromillionsHotPicksTitleDivider);

    euromillionsMatch5and2StarsView = (TextView) findViewById(R.id.match5and2starsprize);
    euromillionsMatch5and1StarView = (TextView) findViewById(R.id.match5and1starprize);
    euromillionsMatch5View = (TextView) findViewById(R.id.match5prize);
    euromillionsMatch4and2StarsView = (TextView) findViewById(R.id.match4and2starsprize);
    euromillionsMatch4and1StarView = (TextView) findViewById(R.id.match4and1starprize);
    euromillionsMatch4View = (TextView) findViewById(R.id.match4prize);
    euromillionsMatch3and2StarsView = (TextView) findViewById(R.id.match3and2starsprize);
    euromillionsMatch3and1StarView = (TextView) findViewById(R.id.match3and1starprize);
    euromillionsMatch3View = (TextView) findViewById(R.id.match3prize);
    euromillionsMatch2and2StarsView = (TextView) findViewById(R.id.match2and2starsprize);
    euromillionsMatch2and1StarView = (TextView) findViewById(R.id.match2and1starprize);
    euromillionsMatch2View = (TextView) findViewById(R.id.match2prize);
    euromillionsMatch1and2StarsView = (TextView) findViewById(R.id.match1and2starsprize);

    // The tiers stay blank until data or an error arrives; showEuroMillionsPrizes leaves them
    // untouched when the database has no row.
    euromillionsMatch5and2StarsView.setText("");
    euromillionsMatch5and1StarView.setText("");
    euromillionsMatch5View.setText("");
    euromillionsMatch4and2StarsView.setText("");
    euromillionsMatch4and1StarView.setText("");
    euromillionsMatch4View.setText("");
    euromillionsMatch3and2StarsView.setText("");
    euromillionsMatch3and1StarView.setText("");
    euromillionsMatch3View.setText("");
    euromillionsMatch2and2StarsView.setText("");
    euromillionsMatch2and1StarView.setText("");
    euromillionsMatch2View.setText("");
    euromillionsMatch1and2StarsView.setText("");

    hotpicksMatch5View = (TextView) findViewById(R.id.match5of5prize);
    hotpicksMatch4View = (TextView) findViewById(R.id.match4of4prize);
    hotpicksMatch3View = (TextView) findViewById(R.id.match3of3prize);
    hotpicksMatch2View = (TextView) findViewById(R.id.match2of2prize);
    hotpicksMatch1View = (TextView) findViewById(R.id.match1of1prize);

    // The Hot Picks tiers are blanked the same way, independently of the EuroMillions views.
    hotpicksMatch5View.setText("");
    hotpicksMatch4View.setText("");
    hotpicksMatch3View.setText("");
    hotpicksMatch2View.setText("");
    hotpicksMatch1View.setText("");


    // Set Euromillions Prizes Layout
    if (prizesToDisplay != null && !prizesToDisplay.equals("")) {
        if (prizesToDisplay.equals("EuroMillions")) {
            hotpicksLayout.setVisibility(View.GONE);
            hotpicksTitle.setVisibility(View.GONE);
            bottomDivider.setVisibility(View.GONE);
            euromillionsTitle.setVisibility(View.VISIBLE);
            euromillionsLayout.setVisibility(View.VISIBLE);
        } else if (prizesToDisplay.equals("EuroMillionsHotPicks")) {
            hotpicksLayout.setVisibility(View.VISIBLE);
            hotpicksTitle.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.GONE);
            euromillionsTitle.setVisibility(View.GONE);
            euromillionsLayout.setVisibility(View.GONE);
        } else {
            hotpicksLayout.setVisibility(View.VISIBLE);
            hotpicksTitle.setVisibility(View.VISIBLE);
            euromillionsTitle.setVisibility(View.VISIBLE);
            euromillionsLayout.setVisibility(View.VISIBLE);
            bottomDivider.setVisibility(View.VISIBLE);
        }
    } else {
        hotpicksLayout.setVisibility(View.VISIBLE);
        hotpicksTitle.setVisibility(View.VISIBLE);
        euromillionsTitle.setVisibility(View.VISIBLE);
        euromillionsLayout.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
    }

    // Obtain Euro Millions prize breakdown
    resultsEuroMillionsPrizes = ResultsEuroMillionsPrizes.getResultsEuroMillionsPrizesFromDB(this, drawNumber);
    // Both games are queried whatever prizesToDisplay hides. An empty result starts a download for
    // this draw, and the views are filled only later, through the success receiver.
    if (resultsEuroMillionsPrizes.size()==0) {
        new DownloadPrizeBreakdown()
                .EuroMillions(PrizeBreakdownEuroMillions.this, drawNumber);
    } else {
        showEuroMillionsPrizes();
    }

    // Obtain Euro Millions Hot Picks prize breakdown
    resultsEuroMillionsHotPicksPrizes = ResultsEuroMillionsHotPicksPrizes.getResultsEuroMillionsHotPicksPrizesFromDB(this, drawNumber);
    // Hot Picks is checked on its own, so one game may be shown from the database while the other
    // is still downloading.
    if (resultsEuroMillionsHotPicksPrizes.size()==0) {
        new DownloadPrizeBreakdown()
                .EuroMillionsHotPicks(PrizeBreakdownEuroMillions.this, drawNumber);
    } else {
        showEuroMillionsHotPicksPrizes();
    }
}

/**
 * Queries again instead of reusing the list loaded in onCreate, because on the download path that
 * earlier result was empty. Only the first row is read; with no rows, the views keep their current
 * text, whether blank or "N/A".
 */
public void showEuroMillionsPrizes() {
    resultsEuroMillionsPrizes = ResultsEuroMillionsPrizes.getResultsEuroMillionsPrizesFromDB(this, drawNumber);
    if (resultsEuroMillionsPrizes.size()>0) {
        euromillionsMatch5and2StarsView.setText(resultsEuroMillionsPrizes.get(0).match5and2stars);
        euromillionsMatch5and1StarView.setText(resultsEuroMillionsPrizes.get(0).match5and1star);
        euromillionsMatch5View.setText(resultsEuroMillionsPrizes.get(0).match5);
        euromillionsMatch4and2StarsView.setText(resultsEuroMillionsPrizes.get(0).match4and2stars);
        euromillionsMatch4and1StarView.setText(resultsEuroMillionsPrizes.get(0).match4and1star);
        euromillionsMatch4View.setText(resultsEuroMillionsPrizes.get(0).match4);
        euromillionsMatch3and2StarsView.setText(resultsEuroMillionsPrizes.get(0).match3and2stars);
        euromillionsMatch3and1StarView.setText(resultsEuroMillionsPrizes.get(0).match3and1star);
        euromillionsMatch3View.setText(resultsEuroMillionsPrizes.get(0).match3);
        euromillionsMatch2and2StarsView.setText(resultsEuroMillionsPrizes.get(0).match2and2stars);
        euromillionsMatch2and1StarView.setText(resultsEuroMillionsPrizes.get(0).match2and1star);
        euromillionsMatch2View.setText(resultsEuroMillionsPrizes.get(0).match2);
        euromillionsMatch1and2StarsView.setText(resultsEuroMillionsPrizes.get(0).match1and2stars);
    }
}

/**
 * Works like showEuroMillionsPrizes, but for the five Hot Picks tiers, again reading only row 0 of
 * a fresh query.
 */
public void showEuroMillionsHotPicksPrizes() {
    resultsEuroMillionsHotPicksPrizes = ResultsEuroMillionsHotPicksPrizes.getResultsEuroMillionsHotPicksPrizesFromDB(this, drawNumber);
    if (resultsEuroMillionsHotPicksPrizes.size()>0) {
        hotpicksMatch5View.setText(resultsEuroMillionsHotPicksPrizes.get(0).match5of5);
        hotpicksMatch4View.setText(resultsEuroMillionsHotPicksPrizes.get(0).match4of4);
        hotpicksMatch3View.setText(resultsEuroMillionsHotPicksPrizes.get(0).match3of3);
        hotpicksMatch2View.setText(resultsEuroMillionsHotPicksPrizes.get(0).match2of2);
        hotpicksMatch1View.setText(resultsEuroMillionsHotPicksPrizes.get(0).match1of1);
    }
}

/**
 * Handles the EuroMillions error broadcast by marking every EuroMillions tier "N/A" and leaving
 * the Hot Picks views as they are.
 */
private BroadcastReceiver mMessageReceiverEuroMillionsError = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast toast = Toast.makeText(context, "Check back soon for prizes", Toast.LENGTH_LONG);
        toast.show();
        euromillionsMatch5and2StarsView.setText("N/A");
        euromillionsMatch5and1StarView.setText("N/A");
        euromillionsMatch5View.setText("N/A");
        euromillionsMatch4and2StarsView.setText("N/A");
        euromillionsMatch4and1StarView.setText("N/A");
        euromillionsMatch4View.setText("N/A");
        euromillionsMatch3and2StarsView.setText("N/A");
        euromillionsMatch3and1StarView.setText("N/A");
        euromillionsMatch3View.setText("N/A");
        euromillionsMatch2and2StarsView.setText("N/A");
        euromillionsMatch2and1StarView.setText("N/A");
        euromillionsMatch2View.setText("N/A");
        euromillionsMatch1and2StarsView.setText("N/A");
    }
};

/**
 * Hot Picks counterpart of the error receiver above; if both downloads fail, two toasts are shown.
 */
private BroadcastReceiver mMessageReceiverEuroMillionsHotPicksError = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast toast = Toast.makeText(context, "Check back soon for prizes", Toast.LENGTH_LONG);
        toast.show();
        hotpicksMatch5View.setText("N/A");
        hotpicksMatch4View.setText("N/A");
        hotpicksMatch3View.setText("N/A");
        hotpicksMatch2View.setText("N/A");
        hotpicksMatch1View.setText("N/A");
    }
};

/**
 * Ignores the intent's contents and reloads the prizes from the database through
 * showEuroMillionsPrizes.
 */
private BroadcastReceiver mMessageReceiverEuroMillionsSuccess = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("MESSAGE RECEIVED EURO DOWNLOADED");
        showEuroMillionsPrizes();
    }
};

/**
 * Prints the same text as the EuroMillions success receiver, then refreshes only the Hot Picks
 * views.
 */
private BroadcastReceiver mMessageReceiverEuroMillionsHotPicksSuccess = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("MESSAGE RECEIVED EURO DOWNLOADED");
        showEuroMillionsHotPicksPrizes();
    }
};

/**
 * Unregisters each receiver registered in onCreate. LocalBroadcastManager is process-wide, so a
 * registration left in place would keep delivering broadcasts to this destroyed activity's views.
 */
@Override
protected void onDestroy() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverEuroMillionsError);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverEuroMillionsSuccess);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverEuroMillionsHotPicksError);
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverEuroMillionsHotPicksSuccess);
    super.onDestroy();
}
}
