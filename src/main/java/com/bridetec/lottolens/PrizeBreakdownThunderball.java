/*
 * Shows the Thunderball prize amounts for one draw, with a single prize set. onCreate reads the
 * draw number from the Intent extras, applies the saved theme and blanks the nine prize fields. It
 * then either shows the row stored in the database or starts a download through
 * DownloadPrizeBreakdown. A success broadcast makes showThunderballPrizes re-read the database; an
 * error broadcast fills every field with "N/A". Both receivers stay registered from onCreate until
 * onDestroy.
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

public class PrizeBreakdownThunderball extends AppCompatActivity{


	private Toolbar mTopToolbar;
	/**
	 * Each field displays one prize tier and is filled from the same-named member of the stored
	 * prize row.
	 */
	TextView thunderballMatch5ThunderballView;
	TextView thunderballMatch5View;
	TextView thunderballMatch4ThunderballView;
	TextView thunderballMatch4View;
	TextView thunderballMatch3ThunderballView;
	TextView thunderballMatch3View;
	TextView thunderballMatch2ThunderballView;
	TextView thunderballMatch1ThunderballView;
	TextView thunderballMatch0ThunderballView;

	Integer drawNumber = 0;
	String game = "";
	private ArrayList<ResultsThunderballPrizes> resultsThunderballPrizes;

	private SharedPreferences myPreferences;
	public String theme = "purple";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receivers are registered before the download is started below, so the result
		// broadcast finds a listener.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiverThunderballError,
				new IntentFilter("ThunderballPrizeBreakdownDownloadedError"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiverThunderballSuccess,
				new IntentFilter("ThunderballPrizeBreakdownDownloadedSuccess"));

		// The launching Intent must carry extras; a missing "drawnumber" reads as 0 and the
		// lookups then use draw 0.
		Bundle extras = getIntent().getExtras();
		game = extras.getString("game");
		drawNumber = extras.getInt("drawnumber");

		myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		theme = myPreferences.getString("Theme", "purple");

		// The theme is applied before setContentView so the inflated views pick it up;
		// unrecognised values keep the default theme.
		if(theme.equals("green")){
			setTheme(R.style.MyGreenTheme);
		} else if(theme.equals("red")){
			setTheme(R.style.MyRedTheme);
		} else if(theme.equals("blue")){
			setTheme(R.style.MyBlueTheme);
		} else if(theme.equals("purple")){
			setTheme(R.style.MyPurpleTheme);
		} else if(theme.equals("orange")){
			setTheme(R.style.MyOrangeTheme);
		} else if(theme.equals("black")){
			setTheme(R.style.MyBlackTheme);
		}

		setContentView(R.layout.results_thunderball_prize_breakdown);

		mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(mTopToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Prize Breakdown");


		thunderballMatch5ThunderballView = (TextView) findViewById(R.id.match5thunderballprize);
		thunderballMatch5View = (TextView) findViewById(R.id.match5prize);
		thunderballMatch4ThunderballView = (TextView) findViewById(R.id.match4thunderballprize);
		thunderballMatch4View = (TextView) findViewById(R.id.match4prize);
		thunderballMatch3ThunderballView = (TextView) findViewById(R.id.match3thunderballprize);
		thunderballMatch3View = (TextView) findViewById(R.id.match3prize);
		thunderballMatch2ThunderballView = (TextView) findViewById(R.id.match2thunderballprize);
		thunderballMatch1ThunderballView = (TextView) findViewById(R.id.match1thunderballprize);
		thunderballMatch0ThunderballView = (TextView) findViewById(R.id.match0thunderballprize);

		// The fields are blanked so nothing shows until real amounts or N/A arrive.
		thunderballMatch5ThunderballView.setText("");
		thunderballMatch5View.setText("");
		thunderballMatch4ThunderballView.setText("");
		thunderballMatch4View.setText("");
		thunderballMatch3ThunderballView.setText("");
		thunderballMatch3View.setText("");
		thunderballMatch2ThunderballView.setText("");
		thunderballMatch1ThunderballView.setText("");
		thunderballMatch0ThunderballView.setText("");

		// An empty result means no prizes are stored for this draw yet, so a download is started;
		// otherwise they are shown straight away.
		resultsThunderballPrizes = ResultsThunderballPrizes.getResultsThunderballPrizesFromDB(this, drawNumber);
		if(resultsThunderballPrizes.size() == 0){
			new DownloadPrizeBreakdown().Thunderball(this,drawNumber);
		} else {
			showThunderballPrizes();
		}
	}

	/**
	 * Ignores the Intent's contents and reads the database again, so it shows whatever row is
	 * stored for drawNumber at the moment it runs.
	 */
	private BroadcastReceiver mMessageReceiverThunderballSuccess = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MESSAGE RECEIVED THUNDERBALL DOWNLOADED");
			showThunderballPrizes();
		}
	};

	/**
	 * Only the first row is used; with no rows every field keeps its current text.
	 */
	public void showThunderballPrizes() {
		resultsThunderballPrizes = ResultsThunderballPrizes.getResultsThunderballPrizesFromDB(this, drawNumber);
		if(resultsThunderballPrizes.size() > 0){
			thunderballMatch5ThunderballView.setText(resultsThunderballPrizes.get(0).match5thunderball);
			thunderballMatch5View.setText(resultsThunderballPrizes.get(0).match5);
			thunderballMatch4ThunderballView.setText(resultsThunderballPrizes.get(0).match4thunderball);
			thunderballMatch4View.setText(resultsThunderballPrizes.get(0).match4);
			thunderballMatch3ThunderballView.setText(resultsThunderballPrizes.get(0).match3thunderball);
			thunderballMatch3View.setText(resultsThunderballPrizes.get(0).match3);
			thunderballMatch2ThunderballView.setText(resultsThunderballPrizes.get(0).match2thunderball);
			thunderballMatch1ThunderballView.setText(resultsThunderballPrizes.get(0).match1thunderball);
			thunderballMatch0ThunderballView.setText(resultsThunderballPrizes.get(0).match0thunderball);
		}
	}

	/**
	 * Sets all nine fields to N/A and shows a long toast saying the prizes are not yet available.
	 */
	private BroadcastReceiver mMessageReceiverThunderballError = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "Check back soon for prizes", Toast.LENGTH_LONG).show();
			thunderballMatch5ThunderballView.setText("N/A");
			thunderballMatch5View.setText("N/A");
			thunderballMatch4ThunderballView.setText("N/A");
			thunderballMatch4View.setText("N/A");
			thunderballMatch3ThunderballView.setText("N/A");
			thunderballMatch3View.setText("N/A");
			thunderballMatch2ThunderballView.setText("N/A");
			thunderballMatch1ThunderballView.setText("N/A");
			thunderballMatch0ThunderballView.setText("N/A");
		}
	};

	/**
	 * Both receivers must be removed here; otherwise the process-wide LocalBroadcastManager keeps
	 * a reference to this finished activity.
	 */
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverThunderballSuccess);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverThunderballError);
		super.onDestroy();
	}
}
