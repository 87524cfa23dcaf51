/*
 * Feeds a list view with one checkbox row per SyndicateMemberPaid entry, tinted with the colour of
 * the theme saved under the "Theme" preference. A row is checked when the member's paid text is
 * "true". A tap hands the game, draw number, member name and new checked state to
 * SyndicateMembersPaidActivity.updatePlayersPaid, which rewrites the stored paid list.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import java.util.ArrayList;

public class SyndicateMemberPaidAdapter extends BaseAdapter {

    public static final String TAG = "SyndicateMemberPaidAdapter";

    private ArrayList<SyndicateMemberPaid> mDataSource;
    private Context mContext;
    private LayoutInflater mInflater;
    static DatabaseHelper dh;

    public SyndicateMemberPaidAdapter(Context context, ArrayList<SyndicateMemberPaid> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The row position doubles as the id, since rows carry no separate key.
        return position;
    }

    /**
     * Caches the row's checkbox so a recycled row can skip findViewById.
     */
    private static class ViewHolder {
        private CheckBox nameView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;

        SharedPreferences myPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String theme = myPreferences.getString("Theme", "purple");

        // A new row is inflated and tagged with its holder only when the list offers no recycled
        // row; otherwise the holder stored in the tag is reused.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.syndicate_members_list_paid, parent, false);
            holder = new ViewHolder();
            holder.nameView = (CheckBox) convertView.findViewById(R.id.syndicate_existing_member_name_paid);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CheckBox nameView = holder.nameView;

        // Red is the fallback, so a theme value outside the six named below leaves rows red, even
        // though the preference itself defaults to purple.
        int buttonColour = mContext.getResources().getColor(R.color.themeColorRed);

        if (theme.equals("green")) {
            buttonColour = mContext.getResources().getColor(R.color.themeColorGreen);
        } else if (theme.equals("red")) {
            buttonColour = mContext.getResources().getColor(R.color.themeColorRed);
        } else if (theme.equals("blue")) {
            buttonColour = mContext.getResources().getColor(R.color.themeColorBlue);
        } else if (theme.equals("purple")) {
            buttonColour = mContext.getResources().getColor(R.color.themeColorPurple);
        } else if (theme.equals("orange")) {
            buttonColour = mContext.getResources().getColor(R.color.themeColorOrange);
        } else if (theme.equals("black")) {
            buttonColour = mContext.getResources().getColor(R.color.themeColorBlack);
        }

        // A single empty state set matches every state, so the box gets the same tint whether
        // checked, unchecked, pressed or disabled.
        ColorStateList tintList = new ColorStateList(new int[][]{new int[]{}},new int[]{(buttonColour)});
        nameView.setButtonTintList(tintList);

        final SyndicateMemberPaid member = (SyndicateMemberPaid) getItem(position);

        //If this member has paid - check the checkbox
        nameView.setText(member.name);
        nameView.setTextColor(buttonColour);
        // Any paid value other than exactly "true", such as "false" or "TRUE", shows as unchecked.
        if (member.paid.equals("true")) {
            nameView.setChecked(true);
        } else {
            nameView.setChecked(false);
        }

        // The listener is set on every bind, so a recycled row never keeps the listener of the
        // member it showed before. A CheckBox toggles itself before onClick runs, so isChecked()
        // already gives the new state.
        nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyndicateMembersPaidActivity.updatePlayersPaid(mContext, member.game, member.drawnumber, member.name, nameView.isChecked());
            }
        });

        return convertView;
    }
}
