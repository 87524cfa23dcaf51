/*
 * Feeds a list view with EuroMillions draws, one row per item, in the order of the list given to
 * the constructor. getView inflates a row or reuses one, caching its text views in a ViewHolder
 * stored as the row's tag. It then writes the five main balls and the two stars in ascending order
 * as two-digit numbers, followed by the draw date in a long readable form.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class ResultsEuroMillionsAdapter extends BaseAdapter {
	public static final String TAG = "ResultsEuroMillionsAdapter";
	static DatabaseHelper dh;

	private Context mContext;
	private ArrayList<ResultsEuroMillions> mDataSource;
	private LayoutInflater mInflater;

	/**
	 * The list is kept by reference, so changes to it appear only after the owner calls
	 * notifyDataSetChanged.
	 */
	public ResultsEuroMillionsAdapter(Context context, ArrayList<ResultsEuroMillions> items) {
		mContext = context;
		mDataSource = items;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		dh = dh.getInstance(context);
	}

	/**
	 * Caches a row's child views so that recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		public TextView dateView;
		public TextView ball1View;
		public TextView ball2View;
		public TextView ball3View;
		public TextView ball4View;
		public TextView ball5View;
		public TextView star1View;
		public TextView star2View;
	}

	@Override
	public int getCount() {
		return mDataSource.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataSource.get(position);
	}

	/**
	 * The position doubles as the id, so ids do not follow an item when the list changes.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		View rowView = convertView;
		// A null convertView means there is no row to recycle, so one is inflated and given a new
		// holder; otherwise the holder tagged onto it earlier is read back.
		if (convertView == null) {
			rowView = mInflater.inflate(R.layout.results_euromillions, parent, false);
			holder = new ViewHolder();
			holder.dateView = (TextView) rowView.findViewById(R.id.date);
			holder.ball1View = (TextView) rowView.findViewById(R.id.ball1);
			holder.ball2View = (TextView) rowView.findViewById(R.id.ball2);
			holder.ball3View = (TextView) rowView.findViewById(R.id.ball3);
			holder.ball4View = (TextView) rowView.findViewById(R.id.ball4);
			holder.ball5View = (TextView) rowView.findViewById(R.id.ball5);
			holder.star1View = (TextView) rowView.findViewById(R.id.star1);
			holder.star2View = (TextView) rowView.findViewById(R.id.star2);

			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		TextView dateView = holder.dateView;
		TextView ball1View = holder.ball1View;
		TextView ball2View = holder.ball2View;
		TextView ball3View = holder.ball3View;
		TextView ball4View = holder.ball4View;
		TextView ball5View = holder.ball5View;
		TextView star1View = holder.star1View;
		TextView star2View = holder.star2View;

		ResultsEuroMillions resultsEuroMillions = (ResultsEuroMillions) getItem(position);

		// The balls are copied into lists and sorted so they display in ascending order whatever
		// order they were stored in; stored 34, 7, 21, 3, 45 show as 03 07 21 34 45.
		ArrayList<Integer> mainBalls = new ArrayList<Integer>();
		mainBalls.add(resultsEuroMillions.ball1);
		mainBalls.add(resultsEuroMillions.ball2);
		mainBalls.add(resultsEuroMillions.ball3);
		mainBalls.add(resultsEuroMillions.ball4);
		mainBalls.add(resultsEuroMillions.ball5);

		ArrayList<Integer> starBalls = new ArrayList<Integer>();
		starBalls.add(resultsEuroMillions.star1);
		starBalls.add(resultsEuroMillions.star2);

		Collections.sort(mainBalls);
		Collections.sort(starBalls);

		ball1View.setText(String.format("%02d", mainBalls.get(0)));
		ball2View.setText(String.format("%02d", mainBalls.get(1)));
		ball3View.setText(String.format("%02d", mainBalls.get(2)));
		ball4View.setText(String.format("%02d", mainBalls.get(3)));
		ball5View.setText(String.format("%02d", mainBalls.get(4)));

		star1View.setText(String.format("%02d", starBalls.get(0)));
		star2View.setText(String.format("%02d", starBalls.get(1)));

		try {
			// The stored date must match "dd-MMM-yyyy", with the month abbreviation in English.
			// On ParseException the date view is cleared.
			Date rawDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(resultsEuroMillions.date);
			java.sql.Date date = new java.sql.Date(rawDate.getTime());

			// The day of the month is formatted as a number to choose its suffix. The suffix is
			// spliced into the pattern inside single quotes, so its letters print literally
			// instead of being read as pattern letters. The output formats use the device's
			// default locale, unlike the English-only parse.
			String dayNumberSuffix = DateUtil.getDayNumberSuffix(Integer.parseInt(new SimpleDateFormat("d").format(date)));
			dateView.setText(new SimpleDateFormat("EEEE d'" + dayNumberSuffix + "' MMMM yyyy").format(date));
		} catch (ParseException e) {
			e.printStackTrace();
			dateView.setText("");
		}

		return rowView;
	}
}
