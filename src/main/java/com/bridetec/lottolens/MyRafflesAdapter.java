/*
 * Supplies an AdapterView with one row per MyRaffles entry, inflating the my_raffles layout to
 * show the raffle text and, for winning entries, the prize. getView recycles rows through a
 * ViewHolder kept in each row's tag and reads its entries from the list given to the constructor.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyRafflesAdapter extends BaseAdapter {

    public static final String TAG = "MyRafflesAdapter";

    /**
     * The adapter keeps the caller's list itself rather than a copy, so count and items always
     * reflect that list's current contents.
     */
    private ArrayList<MyRaffles> mDataSource;
    private LayoutInflater mInflater;
    static DatabaseHelper dh;

    public MyRafflesAdapter(Context context, ArrayList<MyRaffles> items) {
        mDataSource = items;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dh = DatabaseHelper.getInstance(context);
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
        // The position doubles as the id, so an id identifies an entry only while the list order
        // stays the same.
        return position;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        View rowView = convertView;

        ViewHolder viewHolder;

        if (rowView == null) {
            rowView = mInflater.inflate(R.layout.my_raffles, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.raffleView = (TextView) rowView.findViewById(R.id.raffle);
            viewHolder.prizeView = (TextView) rowView.findViewById(R.id.prize);

            // Storing the holder in the tag lets a recycled row reuse its two TextViews without
            // calling findViewById again.
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) rowView.getTag();
        }

        TextView raffleView = viewHolder.raffleView;
        TextView prizeView = viewHolder.prizeView;

        MyRaffles mrr = (MyRaffles) getItem(position);

        raffleView.setText(mrr.raffle);

        // The prize view is hidden first because a recycled row may still show it from a winning
        // entry. Only a result of exactly WIN makes it visible, showing the prize or the word WIN
        // when prize is null; a null result or any other text leaves it hidden.
        prizeView.setVisibility(View.GONE);
        if (mrr.result != null) {
            if (mrr.result.equals("WIN")) {
                prizeView.setVisibility(View.VISIBLE);
                if (mrr.prize != null) {
                    prizeView.setText(mrr.prize);
                } else {
                    prizeView.setText("WIN");
                }
            } else if (mrr.result.equals("LOSE")) {
                prizeView.setVisibility(View.GONE);
            }
        }
        return rowView;
    }

    private static class ViewHolder {

        public TextView raffleView;
        public TextView prizeView;
    }
}
