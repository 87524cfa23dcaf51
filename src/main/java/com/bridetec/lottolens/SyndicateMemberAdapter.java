package com.bridetec.lottolens;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// a custom class for performing operations/binding data for Syndicate Members

public class SyndicateMemberAdapter extends BaseAdapter {

    public static final String TAG = "SyndicateMemberAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<SyndicateMember> mDataSource;

    static DatabaseHelper dh;

    private SharedPreferences myPreferences;

    public String theme = "purple";

    /**
     * The adapter keeps the caller's list itself, so later changes to that list show up once
     * notifyDataSetChanged is called.
     */
    public SyndicateMemberAdapter(Context context, ArrayList<SyndicateMember> items) {
        // constructor
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        dh = DatabaseHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        // number of items in data source
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // item at certain index in data source
        return mDataSource.get(position);
    }

    /**
     * The row id is just the position, so ids shift when items are added or removed.
     */
    @Override
    public long getItemId(int position) {
        // row id of item
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get a view for row item
        View rowView = convertView;

        ViewHolder viewHolder;

        if (convertView == null) {
            // inflate view using the XML layout
            rowView = mInflater.inflate(R.layout.syndicate_members_list, parent, false);

            // create a view holder
            viewHolder = new ViewHolder();

            // set view elements to texview values
            viewHolder.nameView = (TextView) rowView.findViewById(R.id.syndicate_existing_member_name);

            rowView.setTag(viewHolder);

        } else {
            // get holder back
            viewHolder = (ViewHolder) rowView.getTag();
        }

        // get relevant data for position
        SyndicateMember member = (SyndicateMember) getItem(position);

        viewHolder.nameView.setText(member.name);

        // sets theme based on user preference
        myPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        theme = myPreferences.getString("Theme", "purple");
        int color = mContext.getResources().getColor(R.color.themeColorRed);

        if (theme.equals("green")) {
            color = mContext.getResources().getColor(R.color.themeColorGreen);
        } else if (theme.equals("red")) {
            color = mContext.getResources().getColor(R.color.themeColorRed);
        } else if (theme.equals("blue")) {
            color = mContext.getResources().getColor(R.color.themeColorBlue);
        } else if (theme.equals("purple")) {
            color = mContext.getResources().getColor(R.color.themeColorPurple);
        } else if (theme.equals("orange")) {
            color = mContext.getResources().getColor(R.color.themeColorOrange);
        } else if (theme.equals("black")) {
            color = mContext.getResources().getColor(R.color.themeColorBlack);
        }
        viewHolder.nameView.setTextColor(color);

        // return the view
        return rowView;

    }

    private static class ViewHolder {

        public TextView nameView;
    }
}
