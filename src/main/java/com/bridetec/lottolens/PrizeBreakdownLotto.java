/*
 * Shows the prize amounts for one Lotto draw and its HotPicks draw, taking the draw number and
 * which prize set to show from the launching Intent's extras. Each prize set is first read from
 * the local database. When no row exists, a download is started through DownloadPrizeBreakdown and
 * the activity waits on local broadcasts. The success receiver re-reads the database, and the
 * error receiver fills that set's fields with "N/A". The two sets are handled independently, so
 * one can show amounts while the other shows N/A.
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

public class PrizeBreakdownLotto extends AppCompatActivity {

	/**
	 * Section headers and containers switched by prizesToDisplay; bottomDivider separates the two
	 * sections and is made visible only in the branches where both sections are shown.
	 */
	TextView lottoTitle;
	LinearLayout lottoLayout;
	TextView hotpicksTitle;
	LinearLayout hotpicksLayout;
	View bottomDivider;

	private Toolbar mTopToolbar;
	TextView lottoMatch2View;
	TextView lottoMatch3View;
	TextView lottoMatch4View;
	TextView lottoMatch5View;
	TextView lottoMatch5BonusView;
	TextView lottoMatch6View;
	TextView hotpicksMatch1View;
	TextView hotpicksMatch2View;
	TextView hotpicksMatch3View;
	TextView hotpicksMatch4View;
	TextView hotpicksMatch5View;

	Integer drawNumber = 0;
	String game = "";
	/**
	 * Selects the visible sections: "Lotto", "HotPicks", or any other value (including null or
	 * empty) for both.
	 */
	String prizesToDisplay = "";
	/**
	 * These hold the last database read; the show methods query again rather than reuse them.
	 */
	private ArrayList<ResultsLottoPrizes> resultsLottoPrizes;
	private ArrayList<ResultsLottoHotPicksPrizes> resultsLottoHotPicksPrizes;

	private SharedPreferences myPreferences;
	/**
	 * This default matches the fallback used when the "Theme" preference is unset.
	 */
	public String theme = "purple";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receivers are registered before any download is started below, so a result broadcast
		// sent once the download is under way finds a listener attached.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiverLottoError,
				new IntentFilter("LottoPrizeBreakdownDownloadedError"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiverLottoSuccess,
				new IntentFilter("LottoPrizeBreakdownDownloadedSuccess"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiverLottoHotPicksError,
				new IntentFilter("LottoHotPicksPrizeBreakdownDownloadedError"));

		LocalBroadcastManager.getInstance(this).registerReceiver(
				mMessageReceiverLottoHotPicksSuccess,
				new IntentFilter("LottoHotPicksPrizeBreakdownDownloadedSuccess"));

		// getExtras() is used without a null check, so the launching Intent must carry extras; a
		// missing "drawnumber" reads as 0.
		Bundle extras = getIntent().getExtras();
		game = extras.getString("game");
		prizesToDisplay = extras.getString("prizesToDisplay");
		drawNumber = extras.getInt("drawnumber");

		myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		theme = myPreferences.getString("Theme", "purple");

		// The theme has to be set before setContentView inflates the layout, or the views keep the
		// previous styling; a value matching no branch leaves the activity's default theme in
		// place.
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

		setContentView(R.layout.results_lotto_prize_breakdown);

		mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
		setSupportActionBar(mTopToolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle("Prize Breakdown");

		lottoTitle = (TextView) findViewById(R.id.lottoTitle);
		lottoLayout = (LinearLayout) findViewById(R.id.lottoLayout);
		hotpicksTitle = (TextView) findViewById(R.id.lottoHotPicksTitle);
		hotpicksLayout = (LinearLayout) findViewById(R.id.lottoHotPicksLayout);
		bottomDivider = findViewById(R.id.lottoHotPicksTitleDivider);


		lottoMatch6View = (TextView) findViewById(R.id.match6prize);
		lottoMatch5BonusView = (TextView) findViewById(R.id.match5bonusprize);
		lottoMatch5View = (TextView) findViewById(R.id.match5prize);
		lottoMatch4View = (TextView) findViewById(R.id.match4prize);
		lottoMatch3View = (TextView) findViewById(R.id.match3prize);
		lottoMatch2View = (TextView) findViewById(R.id.match2prize);


		// The prize fields are blanked so any text from the layout is hidden until the database or
		// a broadcast supplies values.
		lottoMatch6View.setText("");
		lottoMatch5BonusView.setText("");
		lottoMatch5View.setText("");
		lottoMatch4View.setText("");
		lottoMatch3View.setText("");
		lottoMatch2View.setText("");

		hotpicksMatch5View = (TextView) findViewById(R.id.match5of5prize);
		hotpicksMatch4View = (TextView) findViewById(R.id.match4of4prize);
		hotpicksMatch3View = (TextView) findViewById(R.id.match3of3prize);
		hotpicksMatch2View = (TextView) findViewById(R.id.match2of2prize);
		hotpicksMatch1View = (TextView) findViewById(R.id.match1of1prize);

		hotpicksMatch5View.setText("");
		hotpicksMatch4View.setText("");
		hotpicksMatch3View.setText("");
		hotpicksMatch2View.setText("");
		hotpicksMatch1View.setText("");

		// For example, "HotPicks" hides the Lotto title, the Lotto layout and the divider, while a
		// value such as an empty string falls to the last branch and shows everything.
		if(prizesToDisplay != null && !prizesToDisplay.equals("")){
			if(prizesToDisplay.equals("Lotto")){
				hotpicksLayout.setVisibility(View.GONE);
				hotpicksTitle.setVisibility(View.GONE);
				bottomDivider.setVisibility(View.GONE);

				lottoTitle.setVisibility(View.VISIBLE);
				lottoLayout.setVisibility(View.VISIBLE);
			} else if(prizesToDisplay.equals("HotPicks")){
				hotpicksLayout.setVisibility(View.VISIBLE);
				hotpicksTitle.setVisibility(View.VISIBLE);
				bottomDivider.setVisibility(View.GONE);

				lottoTitle.setVisibility(View.GONE);
				lottoLayout.setVisibility(View.GONE);

			} else {
				hotpicksLayout.setVisibility(View.VISIBLE);
				hotpicksTitle.setVisibility(View.VISIBLE);

				lottoTitle.setVisibility(View.VISIBLE);
				lottoLayout.setVisibility(View.VISIBLE);

				bottomDivider.setVisibility(View.VISIBLE);
			}
		} else {
			hotpicksLayout.setVisibility(View.VISIBLE);
			hotpicksTitle.setVisibility(View.VISIBLE);

			lottoTitle.setVisibility(View.VISIBLE);
			lottoLayout.setVisibility(View.VISIBLE);

			bottomDivider.setVisibility(View.VISIBLE);
		}


		// Each prize set is checked on its own: an empty query result for this draw number starts
		// a download, and otherwise the stored row is shown at once.
		resultsLottoPrizes = ResultsLottoPrizes.getResultsLottoPrizesFromDB(this, drawNumber);
		if(resultsLottoPrizes.size() == 0){
			new DownloadPrizeBreakdown().Lotto(this,drawNumber);
		} else {
			showLottoPrizes();
		}

		resultsLottoHotPicksPrizes = ResultsLottoHotPicksPrizes.getResultsLottoHotPicksPrizesFromDB(this, drawNumber);
		if(resultsLottoHotPicksPrizes.size() == 0){
			new DownloadPrizeBreakdown().HotPicks(this,drawNumber);
		} else {
			showLottoHotPicksPrizes();
		}
	}

	/**
	 * Runs on the Lotto success broadcast; showLottoPrizes takes the row from the database, not
	 * from the Intent, so it only shows amounts once they are stored.
	 */
	private BroadcastReceiver mMessageReceiverLottoSuccess = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MESSAGE RECEIVED LOTTO DOWNLOADED");
			showLottoPrizes();
		}
	};

	private BroadcastReceiver mMessageReceiverLottoHotPicksSuccess = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("MESSAGE RECEIVED LOTTO DOWNLOADED");
			showLottoHotPicksPrizes();
		}
	};

	/**
	 * Queries by drawNumber again and copies only the first row into the six match fields; with an
	 * empty result the fields keep their current text, whether blank or N/A.
	 */
	public void showLottoPrizes() {
		resultsLottoPrizes = ResultsLottoPrizes.getResultsLottoPrizesFromDB(this, drawNumber);
		if(resultsLottoPrizes.size() > 0){
			lottoMatch6View.setText(resultsLottoPrizes.get(0).match6);
			lottoMatch5BonusView.setText(resultsLottoPrizes.get(0).match5bonus);
			lottoMatch5View.setText(resultsLottoPrizes.get(0).match5);
			lottoMatch4View.setText(resultsLottoPrizes.get(0).match4);
			lottoMatch3View.setText(resultsLottoPrizes.get(0).match3);
			lottoMatch2View.setText(resultsLottoPrizes.get(0).match2);
		}
	}

	/**
	 * Same pattern for HotPicks: first row only, five fields, nothing changed when the query
	 * returns no rows.
	 */
	public void showLottoHotPicksPrizes() {
		resultsLottoHotPicksPrizes = ResultsLottoHotPicksPrizes.getResultsLottoHotPicksPrizesFromDB(this, drawNumber);
		if(resultsLottoHotPicksPrizes.size() > 0){
			hotpicksMatch5View.setText(resultsLottoHotPicksPrizes.get(0).match5of5);
			hotpicksMatch4View.setText(resultsLottoHotPicksPrizes.get(0).match4of4);
			hotpicksMatch3View.setText(resultsLottoHotPicksPrizes.get(0).match3of3);
			hotpicksMatch2View.setText(resultsLottoHotPicksPrizes.get(0).match2of2);
			hotpicksMatch1View.setText(resultsLottoHotPicksPrizes.get(0).match1of1);
		}
	}

	/**
	 * Marks every Lotto field N/A and shows a long toast; the HotPicks fields are left alone, so
	 * each section reports failure separately.
	 */
	private BroadcastReceiver mMessageReceiverLottoError = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "Check back soon for prizes", Toast.LENGTH_LONG).show();
			lottoMatch6View.setText("N/A");
			lottoMatch5BonusView.setText("N/A");
			lottoMatch5View.setText("N/A");
			lottoMatch4View.setText("N/A");
			lottoMatch3View.setText("N/A");
			lottoMatch2View.setText("N/A");
		}
	};

	private BroadcastReceiver mMessageReceiverLottoHotPicksError = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Toast.makeText(context, "Check back soon for prizes", Toast.LENGTH_LONG).show();
			hotpicksMatch5View.setText("N/A");
			hotpicksMatch4View.setText("N/A");
			hotpicksMatch3View.setText("N/A");
			hotpicksMatch2View.setText("N/A");
			hotpicksMatch1View.setText("N/A");
		}
	};

	/**
	 * Removes all four receivers registered in onCreate; LocalBroadcastManager is a process-wide
	 * singleton, so a kept registration would hold this finished activity and update its dead
	 * views.
	 */
	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverLottoSuccess);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverLottoHotPicksSuccess);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverLottoError);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiverLottoHotPicksError);
		super.onDestroy();
	}
}
