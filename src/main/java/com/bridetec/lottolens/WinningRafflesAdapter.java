/*
 * Shows a list of WinningRaffles, one row per raffle code, in a single-TextView layout. It uses
 * the same holder-in-tag recycling as the numbers adapter, and each row's text is set to the
 * raffle string exactly as the loader produced it.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class WinningRafflesAdapter extends BaseAdapter {
    public static final String TAG = WinningRafflesAdapter.class.getSimpleName();
    /**
     * Static and overwritten by each construction with the helper for that adapter's context.
     */
    static DatabaseHelper dh;


    private Context mContext;
    /**
     * The caller's list is used directly, so the rows always match its current order and size.
     */
    private ArrayList<WinningRaffles> mDataSource;

    // View lookup cache
    private static class ViewHolder {
        public TextView raffleView;
    }

    private LayoutInflater mInflater;

    public WinningRafflesAdapter(Context context, ArrayList<WinningRaffles> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The id is just the row index, so it is not tied to any particular raffle.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        View rowView = null ;
        TextView raffleView;
        ViewHolder viewHolder = null;

        // A fresh row is inflated with the parent and attach set to false, so the list view can
        // add it itself and the row still gets the parent's layout parameters.
        if (convertView == null) {
            rowView = mInflater.inflate(R.layout.winning_raffles, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.raffleView = (TextView) rowView.findViewById(R.id.raffle);
            // Cache it
            rowView.setTag(viewHolder);
        } else {
            rowView = convertView;
            // get view holder back
            viewHolder = (ViewHolder) convertView.getTag();
        }
        raffleView = viewHolder.raffleView;
        WinningRaffles winningRaffles = (WinningRaffles) getItem(position);
        // Recycled rows are always overwritten with the raffle at the current position, so no
        // earlier text stays behind.
        raffleView.setText(winningRaffles.raffle);
        return rowView;
    }
}
