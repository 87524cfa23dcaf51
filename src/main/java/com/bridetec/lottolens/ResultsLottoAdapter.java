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
import java.util.Locale;

/**
 * Shows one ResultsLotto per row, in the order of the list it was given.
 */
public class ResultsLottoAdapter extends BaseAdapter {

    public static final String TAG = "ResultsLottoAdapter";

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<ResultsLotto> mDataSource;
    static DatabaseHelper dh;

    public ResultsLottoAdapter(Context context, ArrayList<ResultsLotto> items) {
        mContext = context;
        mDataSource = items;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // dh is static, so each new adapter replaces the value that every instance sees.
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
        // The id is the position, so ids change if the list is reordered.
        return position;
    }

    /**
     * Keeps the row's views in the row's tag so that recycled rows skip the findViewById lookups.
     */
    private static class ViewHolder {
        public TextView dateView;
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView ball6View;
        public TextView bonusView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        // Get view for row item
        if (convertView == null) {
            // No view found, inflate the layout and create a new view holder
            convertView = mInflater.inflate(R.layout.results_lotto, parent, false);
            viewHolder = new ViewHolder();
            // Create the view holders and add to the tag to use when new view is created
            viewHolder.dateView = convertView.findViewById(R.id.date);
            viewHolder.ball1View = convertView.findViewById(R.id.ball1);
            viewHolder.ball2View = convertView.findViewById(R.id.ball2);
            viewHolder.ball3View = convertView.findViewById(R.id.ball3);
            viewHolder.ball4View = convertView.findViewById(R.id.ball4);
            viewHolder.ball5View = convertView.findViewById(R.id.ball5);
            viewHolder.ball6View = convertView.findViewById(R.id.ball6);
            viewHolder.bonusView = convertView.findViewById(R.id.bonus);
            convertView.setTag(viewHolder);
        }
        else {
            // View already exists, so retrieve the view holders and use to populate the view
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Set up the views with the data from the (main + bonus) fields of the current item
        TextView dateView = viewHolder.dateView;
        TextView ball1View = viewHolder.ball1View;
        TextView ball2View = viewHolder.ball2View;
        TextView ball3View = viewHolder.ball3View;
        TextView ball4View = viewHolder.ball4View;
        TextView ball5View = viewHolder.ball5View;
        TextView ball6View = viewHolder.ball6View;
        TextView bonusView = viewHolder.bonusView;
        ResultsLotto r = (ResultsLotto) getItem(position);

        // Add integers to arraylist, sort and then show in the ball views
        ArrayList<Integer> balls = new ArrayList<Integer>();
        balls.add(r.ball1);
        balls.add(r.ball2);
        balls.add(r.ball3);
        balls.add(r.ball4);
        balls.add(r.ball5);
        balls.add(r.ball6);
        // Only the six main balls are sorted ascending; the bonus ball keeps its own view and is
        // never mixed in. Example: stored 41, 2, 19, 8, 30, 11 show as 02 08 11 19 30 41.
        Collections.sort(balls);
        // %02d pads to two digits, so 2 shows as 02.
        ball1View.setText(String.format("%02d", balls.get(0)));
        ball2View.setText(String.format("%02d", balls.get(1)));
        ball3View.setText(String.format("%02d", balls.get(2)));
        ball4View.setText(String.format("%02d", balls.get(3)));
        ball5View.setText(String.format("%02d", balls.get(4)));
        ball6View.setText(String.format("%02d", balls.get(5)));

        // Format bonus field
        bonusView.setText(String.format("%02d", r.bonus));

        // Format date (dd-MMM-yyyy) into full date (eg Saturday 20th April 2019)
        SimpleDateFormat formattedWinningDate;
        java.util.Date inputDate;

        try {
            // MMM is matched against the English short month names, as in "20-Apr-2019".
            inputDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).parse(r.date);
            java.sql.Date d = new java.sql.Date(inputDate.getTime());
            String dayNumberSuffix = DateUtil.getDayNumberSuffix(Integer.parseInt(new SimpleDateFormat("d").format(d)));
            // The suffix is quoted so its letters are not read as pattern letters. With the suffix
            // "th" and day 20, the row shows "Saturday 20th April 2019".
            formattedWinningDate = new SimpleDateFormat("EEEE d'" + dayNumberSuffix + "' MMMM yyyy");
            dateView.setText(formattedWinningDate.format(d));
        } catch (ParseException e) {
            // On a parse failure the date view is cleared, so no earlier row's date stays.
            e.printStackTrace();
            dateView.setText("");
        }

        return convertView;
    }
}
