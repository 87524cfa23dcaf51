/*
 * Shows the prize amounts for one Life draw in eight tier views. onCreate reads the draw number,
 * applies the saved theme before inflating the layout and blanks the views. It then fills them
 * from the database or, if no row exists for the draw, starts a DownloadPrizeBreakdown request.
 * Two local broadcast receivers, registered at the top of onCreate and removed in onDestroy,
 * handle the outcome: success reads the database again through showLifePrizes, and error shows a
 * toast and "N/A" in every tier.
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;


public class PrizeBreakdownLife extends AppCompatActivity  {

    private Toolbar mTopToolbar;
    private SharedPreferences myPreferences;
    /**
     * This annotation applies to drawNumber, which keys both the database lookup and the download;
     * getInt gives 0 if the "drawnumber" extra is missing.
     */
    @SuppressWarnings("unused")

    Integer drawNumber = 0;
    String game = "";
    public String theme = "purple";

    /**
     * The views come in pairs per match count: the ...LifeView shows the matchNlife field and the
     * plain view shows the matchN field of the same row.
     */
    TextView lifeMatch5LifeView, lifeMatch5View, lifeMatch4LifeView, lifeMatch4View,
            lifeMatch3LifeView, lifeMatch3View, lifeMatch2LifeView, lifeMatch2View;
    private ArrayList<ResultsLifePrizes> resultsLifePrizes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before the download below can be started, so its result broadcast always has
        // a listener.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverLifeError,
                new IntentFilter("LifePrizeBreakdownDownloadedError"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiverLifeSuccess,
                new IntentFilter("LifePrizeBreakdownDownloadedSuccess"));

        game = getIntent().getExtras().getString("game");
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

        // Inflated after setTheme so the chosen style applies; a Theme value outside the six names
        // calls no setTheme and keeps the default.
        setContentView(R.layout.results_life_prize_breakdown);

        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.setTitle("Prize Breakdown");

        // Look up the prize views
        lifeMatch5LifeView = (TextView) findViewById(R.id.match5lifeprize);
        lifeMatch5View = (TextView) findViewById(R.id.match5prize);
        lifeMatch4LifeView = (TextView) findViewById(R.id.match4lifeprize);
        lifeMatch4View = (TextView) findViewById(R.id.match4prize);
        lifeMatch3LifeView = (TextView) findViewById(R.id.match3lifeprize);
        lifeMatch3View = (TextView) findViewById(R.id.match3prize);
        lifeMatch2LifeView = (TextView) findViewById(R.id.match2lifeprize);
        lifeMatch2View = (TextView) findViewById(R.id.match2prize);

        // The views stay blank until data or an error arrives; showLifePrizes leaves them as they
        // are when no row exists.
        lifeMatch5LifeView.setText("");
        lifeMatch5View.setText("");
        lifeMatch4LifeView.setText("");
        lifeMatch4View.setText("");
        lifeMatch3LifeView.setText("");
        lifeMatch3View.setText("");
        lifeMatch2LifeView.setText("");
        lifeMatch2View.setText("");

        // Obtain Life prize breakdown
        resultsLifePrizes = ResultsLifePrizes.getResultsLifePrizesFromDB(this, drawNumber);
        // An empty query means nothing is stored for this draw yet, so the views are filled only
        // once the success broadcast triggers showLifePrizes.
        if (resultsLifePrizes.size()==0) {
            new DownloadPrizeBreakdown()
                    .Life(PrizeBreakdownLife.this, drawNumber);
        } else {
            showLifePrizes();
        }
    }

    /**
     * Queries again rather than reusing resultsLifePrizes, since on the download path the first
     * query was empty; only row 0 is read.
     */
    public void showLifePrizes() {
        resultsLifePrizes = ResultsLifePrizes.getResultsLifePrizesFromDB(this, drawNumber);
        if (resultsLifePrizes.size()>0) {
            lifeMatch5LifeView.setText(resultsLifePrizes.get(0).match5life);
            lifeMatch5View.setText(resultsLifePrizes.get(0).match5);
            lifeMatch4LifeView.setText(resultsLifePrizes.get(0).match4life);
            lifeMatch4View.setText(resultsLifePrizes.get(0).match4);
            lifeMatch3LifeView.setText(resultsLifePrizes.get(0).match3life);
            lifeMatch3View.setText(resultsLifePrizes.get(0).match3);
            lifeMatch2LifeView.setText(resultsLifePrizes.get(0).match2life);
            lifeMatch2View.setText(resultsLifePrizes.get(0).match2);
        }
    }

    /**
     * Handles the Life error broadcast by showing a toast and putting "N/A" in all eight tiers.
     */
    private BroadcastReceiver mMessageReceiverLifeError = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Toast toast = Toast.makeText(context, "Check back soon for prizes", Toast.LENGTH_LONG);
            toast.show();
            lifeMatch5LifeView.setText("N/A");
            lifeMatch5View.setText("N/A");
            lifeMatch4LifeView.setText("N/A");
            lifeMatch4View.setText("N/A");
            lifeMatch3LifeView.setText("N/A");
            lifeMatch3View.setText("N/A");
            lifeMatch2LifeView.setText("N/A");
            lifeMatch2View.setText("N/A");
        }
    };

    /**
     * Uses nothing from the broadcast itself; the prizes are read from the database.
     */
    private BroadcastReceiver mMessageReceiverLifeSuccess = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println("MESSAGE RECEIVED LIFE DOWNLOADED");
            showLifePrizes();
        }
    };

    /**
     * Unregisters both receivers so that the process-wide LocalBroadcastManager stops delivering
     * broadcasts to this activity's views after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverLifeError);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverLifeSuccess);
        super.onDestroy();
    }
}
