/*
 * Supplies Thunderball result rows to a list view. Each row is inflated once, and its TextViews
 * are cached in a ViewHolder stored in the view's tag. On every bind, the five main balls are
 * shown in ascending order with two-digit padding, the thunderball is shown in its own slot, and
 * the stored date text is re-rendered as weekday, day with suffix, month name and year.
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

public class ResultsThunderballAdapter extends BaseAdapter {

    public final static String TAG = ResultsThunderballAdapter.class.getSimpleName();

    private ArrayList<ResultsThunderball> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;
    static DatabaseHelper dh;

    public ResultsThunderballAdapter(Context context, ArrayList<ResultsThunderball> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dh = dh.getInstance(context);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies the same result while the list
        // order stays unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A null convertView means no recycled row is available, so the layout is inflated and its
        // seven TextViews are looked up once and kept in the tag; recycled rows skip the lookups
        // by reading the holder back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.results_thunderball, parent, false);
            holder = new ViewHolder();
            holder.dateView      = (TextView) convertView.findViewById(R.id.date);
            holder.ball1View      = (TextView) convertView.findViewById(R.id.ball1);
            holder.ball2View      = (TextView) convertView.findViewById(R.id.ball2);
            holder.ball3View      = (TextView) convertView.findViewById(R.id.ball3);
            holder.ball4View      = (TextView) convertView.findViewById(R.id.ball4);
            holder.ball5View      = (TextView) convertView.findViewById(R.id.ball5);
            holder.thunderballView  = (TextView) convertView.findViewById(R.id.thunderball);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TextView dateView = holder.dateView;
        TextView ball1View = holder.ball1View;
        TextView ball2View = holder.ball2View;
        TextView ball3View = holder.ball3View;
        TextView ball4View = holder.ball4View;
        TextView ball5View = holder.ball5View;
        TextView thunderballView = holder.thunderballView;


        ResultsThunderball resultsThunderball = (ResultsThunderball) getItem(position);

        //Put the balls into a list so they can be sorted
        ArrayList<Integer> resultsBalls = new ArrayList<Integer>();
        resultsBalls.add(resultsThunderball.ball1);
        resultsBalls.add(resultsThunderball.ball2);
        resultsBalls.add(resultsThunderball.ball3);
        resultsBalls.add(resultsThunderball.ball4);
        resultsBalls.add(resultsThunderball.ball5);
        // Sorting this new list leaves the ResultsThunderball fields in their stored order; only
        // the display is ascending, e.g. stored 31, 4, 17, 9, 22 shows as 04 09 17 22 31.
        Collections.sort(resultsBalls);

        ball1View.setText(String.format("%02d",resultsBalls.get(0)));
        ball2View.setText(String.format("%02d",resultsBalls.get(1)));
        ball3View.setText(String.format("%02d",resultsBalls.get(2)));
        ball4View.setText(String.format("%02d",resultsBalls.get(3)));
        ball5View.setText(String.format("%02d",resultsBalls.get(4)));
        thunderballView.setText(String.format("%02d",resultsThunderball.thunderball));


        // The stored text is parsed with English month abbreviations, so parsing does not depend
        // on the device language.
        SimpleDateFormat date_origformat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        try {
            java.util.Date date = date_origformat.parse(resultsThunderball.date);
            java.sql.Date sqlDate = new java.sql.Date(date.getTime());

            // Pattern "d" gives the day without a leading zero, so parseInt gets a value from 1 to
            // 31 for the suffix lookup.
            SimpleDateFormat simpleDate = new SimpleDateFormat("d");
            String dayOfMonth = simpleDate.format(sqlDate);
            int dayOfMonthInt = Integer.parseInt(dayOfMonth);
            String suffix = DateUtil.getDayNumberSuffix(dayOfMonthInt);

            // The suffix sits inside single quotes, so SimpleDateFormat copies it as literal text
            // instead of reading its letters as pattern codes; this formatter uses the device
            // default locale for weekday and month names.
            SimpleDateFormat date_newformat = new SimpleDateFormat("EEEE d'" + suffix + "' MMMM yyyy");
            String newDateText = date_newformat.format(sqlDate);
            dateView.setText(newDateText);

        } catch (ParseException e) {
            e.printStackTrace();
            // Clearing the text matters because rows are recycled: without it, a row whose date
            // fails to parse would keep the date of whichever result last used that view.
            dateView.setText("");
        }

        return convertView;
    }

    /**
     * One holder belongs to each inflated row for the row's whole life and is reused on every
     * rebind.
     */
    private static class ViewHolder {
        public TextView dateView;
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView thunderballView;
    }


}
