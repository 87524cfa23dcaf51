/*
 * Fills a list of drawn results for one game, chosen by the game name given at construction.
 * getView picks the row layout and holder type from that name, with Lotto as the fallback. It
 * either inflates a fresh row and caches its TextViews in a holder set as the view tag, or reuses
 * a recycled row and reads the holder back from its tag. It then sorts the main balls, and any
 * EuroMillions stars, into ascending order and writes every number as at least two digits with a
 * leading zero. getCount, getItem and getItemId read straight from the caller's list, so rows
 * follow its current order and size.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Each adapter instance keeps one game for its whole life, so every row it inflates carries the
 * same holder type; the casts in getView rely on this.
 */
public class WinningNumbersAdapter extends BaseAdapter {
    public static final String TAG = WinningNumbersAdapter.class.getSimpleName();
    /**
     * Static, so it is shared by every instance, and each construction overwrites it with the
     * helper for the newest context.
     */
    static DatabaseHelper dh;


    private Context mContext;
    /**
     * The caller's list itself is kept, not a copy, so later changes to it show up the next time
     * the list view asks for rows.
     */
    private ArrayList<WinningNumbers> mDataSource;
    /**
     * Compared case-sensitively in getView; any value other than the five named games, including a
     * misspelling, falls through to the Lotto layout.
     */
    private String mGame;
// ViewHolder for Lotto
    private static class ViewHolderLotto {
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView ball6View;
        /**
         * Gets the bonus number as stored; unlike the six main balls, it is not sorted with them.
         */
        public TextView bonusView;
    }
// ViewHolder for EuroMillions
    private static class ViewHolderEuroMillions {
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        /**
         * The two star views get the stars after they are sorted between themselves, separately
         * from the five main balls.
         */
        public TextView star1View;
        public TextView star2View;
    }
// ViewHolder for Thunderball
    private static class ViewHolderThunderball {
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        /**
         * Gets the thunderball exactly as stored, with no sorting.
         */
        public TextView thunderballView;
    }
// ViewHolder for Life
    private static class ViewHolderLife {
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        /**
         * Gets the life number exactly as stored, with no sorting.
         */
        public TextView lifeView;
    }
// ViewHolder for HotPicks
    private static class ViewHolderHotPicks {
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        /**
         * HotPicks rows show six main balls and no extra number.
         */
        public TextView ball6View;
    }
// ViewHolder for EuroMillionsHotPicks
    private static class ViewHolderEuroMillionsHotPicks {
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        /**
         * EuroMillionsHotPicks rows show five main balls and no stars.
         */
        public TextView ball5View;
    }

    /**
     * Fetched once in the constructor from the context's system service and reused for every row
     * inflation.
     */
    private LayoutInflater mInflater;

    public WinningNumbersAdapter(Context context, String game, ArrayList<WinningNumbers> items) {
        mContext = context;
        mGame = game;
        mDataSource = items;
        // The context must be able to supply the layout inflater service, or the cast and every
        // later inflate call fail.
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dh = DatabaseHelper.getInstance(context);
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions come from the list view and must lie between 0 and getCount() - 1; anything
        // else makes ArrayList throw.
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it names a position, not a particular draw, and changes
        // whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get view for row item
        ViewHolderLotto viewHolderLotto = null;
        ViewHolderEuroMillions viewHolderEuroMillions = null;
        ViewHolderThunderball viewHolderThunderball = null;
        ViewHolderLife viewHolderLife = null;
        ViewHolderHotPicks viewHolderHotPicks = null;
        ViewHolderEuroMillionsHotPicks viewHolderEuroMillionsHotPicks = null;
        View rowView = null ;
        TextView ball1View;
        TextView ball2View;
        TextView ball3View;
        TextView ball4View;
        TextView ball5View;
        TextView ball6View;
        TextView bonusView;
        TextView star1View;
        TextView star2View;
        TextView thunderballView;
        TextView lifeView;
        // A null game name makes this equals call throw before any branch runs.
        if (mGame.equals("EuroMillions")) {
            if (convertView == null) {
                // Passing the parent with attach set to false gives the row the parent's layout
                // parameters without adding it to the parent, which the list view does itself.
                rowView = mInflater.inflate(R.layout.winning_numbers_euromillions, parent, false);
                viewHolderEuroMillions = new ViewHolderEuroMillions();
                viewHolderEuroMillions.ball1View = (TextView) rowView.findViewById(R.id.ball1);
                viewHolderEuroMillions.ball2View = (TextView) rowView.findViewById(R.id.ball2);
                viewHolderEuroMillions.ball3View = (TextView) rowView.findViewById(R.id.ball3);
                viewHolderEuroMillions.ball4View = (TextView) rowView.findViewById(R.id.ball4);
                viewHolderEuroMillions.ball5View = (TextView) rowView.findViewById(R.id.ball5);
                viewHolderEuroMillions.star1View = (TextView) rowView.findViewById(R.id.star1);
                viewHolderEuroMillions.star2View = (TextView) rowView.findViewById(R.id.star2);
                // Cache it
                rowView.setTag(viewHolderEuroMillions);
            } else {
                rowView = convertView;
                // get view holder back
                viewHolderEuroMillions = (ViewHolderEuroMillions) convertView.getTag();
            }
            ball1View = viewHolderEuroMillions.ball1View;
            ball2View = viewHolderEuroMillions.ball2View;
            ball3View = viewHolderEuroMillions.ball3View;
            ball4View = viewHolderEuroMillions.ball4View;
            ball5View = viewHolderEuroMillions.ball5View;
            star1View = viewHolderEuroMillions.star1View;
            star2View = viewHolderEuroMillions.star2View;
            // The row's draw is looked up by position on each call, because a recycled row may
            // have shown a different draw before.
            WinningNumbers winningNumbers = (WinningNumbers) getItem(position);

            // Build array of ball numbers and sort them
            ArrayList<Integer> balls = new ArrayList<Integer>();
            balls.add(winningNumbers.ball1);
            balls.add(winningNumbers.ball2);
            balls.add(winningNumbers.ball3);
            balls.add(winningNumbers.ball4);
            balls.add(winningNumbers.ball5);
            // Sorting an Integer list orders the balls numerically; for example, a draw stored as
            // 23, 4, 17, 42, 9 is shown as 04, 09, 17, 23, 42.
            Collections.sort(balls);
            // Build array of star numbers and sort them
            ArrayList<Integer> stars = new ArrayList<Integer>();
            stars.add(winningNumbers.star1);
            stars.add(winningNumbers.star2);
            // The stars are sorted apart from the balls, so a draw stored with stars 11 and 3
            // shows 03 then 11 in the two star views.
            Collections.sort(stars);
            // The "%02d" format pads single digits with a zero, such as 7 to "07", and leaves
            // wider numbers unchanged, such as 42 to "42".
            ball1View.setText(String.format("%02d", balls.get(0)));
            ball2View.setText(String.format("%02d", balls.get(1)));
            ball3View.setText(String.format("%02d", balls.get(2)));
            ball4View.setText(String.format("%02d", balls.get(3)));
            ball5View.setText(String.format("%02d", balls.get(4)));
            star1View.setText(String.format("%02d", stars.get(0)));
            star2View.setText(String.format("%02d", stars.get(1)));
        } else if (mGame.equals("Thunderball")) {
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.winning_numbers_thunderball, parent, false);
                viewHolderThunderball = new ViewHolderThunderball();
                viewHolderThunderball.ball1View = (TextView) rowView.findViewById(R.id.ball1);
                viewHolderThunderball.ball2View = (TextView) rowView.findViewById(R.id.ball2);
                viewHolderThunderball.ball3View = (TextView) rowView.findViewById(R.id.ball3);
                viewHolderThunderball.ball4View = (TextView) rowView.findViewById(R.id.ball4);
                viewHolderThunderball.ball5View = (TextView) rowView.findViewById(R.id.ball5);
                viewHolderThunderball.thunderballView = (TextView) rowView.findViewById(R.id.thunderball);
                // Cache it
                rowView.setTag(viewHolderThunderball);
            } else {
                rowView = convertView;
                // get view holder back
                viewHolderThunderball = (ViewHolderThunderball) convertView.getTag();
            }
            ball1View = viewHolderThunderball.ball1View;
            ball2View = viewHolderThunderball.ball2View;
            ball3View = viewHolderThunderball.ball3View;
            ball4View = viewHolderThunderball.ball4View;
            ball5View = viewHolderThunderball.ball5View;
            thunderballView = viewHolderThunderball.thunderballView;
            WinningNumbers winningNumbers = (WinningNumbers) getItem(position);

            // Build array of ball numbers and sort them
            ArrayList<Integer> balls = new ArrayList<Integer>();
            balls.add(winningNumbers.ball1);
            balls.add(winningNumbers.ball2);
            balls.add(winningNumbers.ball3);
            balls.add(winningNumbers.ball4);
            balls.add(winningNumbers.ball5);
            Collections.sort(balls);
            ball1View.setText(String.format("%02d", balls.get(0)));
            ball2View.setText(String.format("%02d", balls.get(1)));
            ball3View.setText(String.format("%02d", balls.get(2)));
            ball4View.setText(String.format("%02d", balls.get(3)));
            ball5View.setText(String.format("%02d", balls.get(4)));
            // Thunderball rows sort only the five main balls; the thunderball is written as
            // stored.
            thunderballView.setText(String.format("%02d", winningNumbers.thunderball));
        } else if (mGame.equals("Life")) {
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.winning_numbers_life, parent, false);
                viewHolderLife = new ViewHolderLife();
                viewHolderLife.ball1View = (TextView) rowView.findViewById(R.id.ball1);
                viewHolderLife.ball2View = (TextView) rowView.findViewById(R.id.ball2);
                viewHolderLife.ball3View = (TextView) rowView.findViewById(R.id.ball3);
                viewHolderLife.ball4View = (TextView) rowView.findViewById(R.id.ball4);
                viewHolderLife.ball5View = (TextView) rowView.findViewById(R.id.ball5);
                viewHolderLife.lifeView = (TextView) rowView.findViewById(R.id.life);
                // Cache it
                rowView.setTag(viewHolderLife);
            } else {
                rowView = convertView;
                // get view holder back
                viewHolderLife = (ViewHolderLife) convertView.getTag();
            }
            ball1View = viewHolderLife.ball1View;
            ball2View = viewHolderLife.ball2View;
            ball3View = viewHolderLife.ball3View;
            ball4View = viewHolderLife.ball4View;
            ball5View = viewHolderLife.ball5View;
            lifeView = viewHolderLife.lifeView;
            WinningNumbers winningNumbers = (WinningNumbers) getItem(position);

            // Build array of ball numbers and sort them
            ArrayList<Integer> balls = new ArrayList<Integer>();
            balls.add(winningNumbers.ball1);
            balls.add(winningNumbers.ball2);
            balls.add(winningNumbers.ball3);
            balls.add(winningNumbers.ball4);
            balls.add(winningNumbers.ball5);
            Collections.sort(balls);
            ball1View.setText(String.format("%02d", balls.get(0)));
            ball2View.setText(String.format("%02d", balls.get(1)));
            ball3View.setText(String.format("%02d", balls.get(2)));
            ball4View.setText(String.format("%02d", balls.get(3)));
            ball5View.setText(String.format("%02d", balls.get(4)));
            // As with Thunderball, only the five main balls are sorted and the life number keeps
            // its stored value.
            lifeView.setText(String.format("%02d", winningNumbers.life));
        } else if (mGame.equals("HotPicks")) {
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.winning_numbers_hotpicks, parent, false);
                viewHolderHotPicks = new ViewHolderHotPicks();
                viewHolderHotPicks.ball1View = (TextView) rowView.findViewById(R.id.ball1);
                viewHolderHotPicks.ball2View = (TextView) rowView.findViewById(R.id.ball2);
                viewHolderHotPicks.ball3View = (TextView) rowView.findViewById(R.id.ball3);
                viewHolderHotPicks.ball4View = (TextView) rowView.findViewById(R.id.ball4);
                viewHolderHotPicks.ball5View = (TextView) rowView.findViewById(R.id.ball5);
                viewHolderHotPicks.ball6View = (TextView) rowView.findViewById(R.id.ball6);
                // Cache it
                rowView.setTag(viewHolderHotPicks);
            } else {
                rowView = convertView;
                // get view holder back
                viewHolderHotPicks = (ViewHolderHotPicks) convertView.getTag();
            }

            ball1View = viewHolderHotPicks.ball1View;
            ball2View = viewHolderHotPicks.ball2View;
            ball3View = viewHolderHotPicks.ball3View;
            ball4View = viewHolderHotPicks.ball4View;
            ball5View = viewHolderHotPicks.ball5View;
            ball6View = viewHolderHotPicks.ball6View;
            WinningNumbers winningNumbers = (WinningNumbers) getItem(position);

            // Build array of ball numbers and sort them
            ArrayList<Integer> balls = new ArrayList<Integer>();
            balls.add(winningNumbers.ball1);
            balls.add(winningNumbers.ball2);
            balls.add(winningNumbers.ball3);
            balls.add(winningNumbers.ball4);
            balls.add(winningNumbers.ball5);
            // Here the sixth ball is sorted along with the others, so all six views show one
            // ascending run.
            balls.add(winningNumbers.ball6);
            Collections.sort(balls);
            ball1View.setText(String.format("%02d", balls.get(0)));
            ball2View.setText(String.format("%02d", balls.get(1)));
            ball3View.setText(String.format("%02d", balls.get(2)));
            ball4View.setText(String.format("%02d", balls.get(3)));
            ball5View.setText(String.format("%02d", balls.get(4)));
            ball6View.setText(String.format("%02d", balls.get(5)));
        }  else if (mGame.equals("EuroMillionsHotPicks")) {
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.winning_numbers_euromillionshotpicks, parent, false);
                viewHolderEuroMillionsHotPicks = new ViewHolderEuroMillionsHotPicks();
                viewHolderEuroMillionsHotPicks.ball1View = (TextView) rowView.findViewById(R.id.ball1);
                viewHolderEuroMillionsHotPicks.ball2View = (TextView) rowView.findViewById(R.id.ball2);
                viewHolderEuroMillionsHotPicks.ball3View = (TextView) rowView.findViewById(R.id.ball3);
                viewHolderEuroMillionsHotPicks.ball4View = (TextView) rowView.findViewById(R.id.ball4);
                viewHolderEuroMillionsHotPicks.ball5View = (TextView) rowView.findViewById(R.id.ball5);
                // Cache it
                rowView.setTag(viewHolderEuroMillionsHotPicks);
            } else {
                rowView = convertView;
                // get view holder back
                viewHolderEuroMillionsHotPicks = (ViewHolderEuroMillionsHotPicks) convertView.getTag();
            }

            ball1View = viewHolderEuroMillionsHotPicks.ball1View;
            ball2View = viewHolderEuroMillionsHotPicks.ball2View;
            ball3View = viewHolderEuroMillionsHotPicks.ball3View;
            ball4View = viewHolderEuroMillionsHotPicks.ball4View;
            ball5View = viewHolderEuroMillionsHotPicks.ball5View;
            WinningNumbers winningNumbers = (WinningNumbers) getItem(position);

            // Build array of ball numbers and sort them
            ArrayList<Integer> balls = new ArrayList<Integer>();
            balls.add(winningNumbers.ball1);
            balls.add(winningNumbers.ball2);
            balls.add(winningNumbers.ball3);
            balls.add(winningNumbers.ball4);
            balls.add(winningNumbers.ball5);
            // Only five balls exist for this game, so only indexes 0 to 4 of the sorted list are
            // read.
            Collections.sort(balls);
            ball1View.setText(String.format("%02d", balls.get(0)));
            ball2View.setText(String.format("%02d", balls.get(1)));
            ball3View.setText(String.format("%02d", balls.get(2)));
            ball4View.setText(String.format("%02d", balls.get(3)));
            ball5View.setText(String.format("%02d", balls.get(4)));
        } else {        // Otherwise we assume it is Lotto
            if (convertView == null) {
                rowView = mInflater.inflate(R.layout.winning_numbers_lotto, parent, false);
                viewHolderLotto = new ViewHolderLotto();
                viewHolderLotto.ball1View = (TextView) rowView.findViewById(R.id.ball1);
                viewHolderLotto.ball2View = (TextView) rowView.findViewById(R.id.ball2);
                viewHolderLotto.ball3View = (TextView) rowView.findViewById(R.id.ball3);
                viewHolderLotto.ball4View = (TextView) rowView.findViewById(R.id.ball4);
                viewHolderLotto.ball5View = (TextView) rowView.findViewById(R.id.ball5);
                viewHolderLotto.ball6View = (TextView) rowView.findViewById(R.id.ball6);
                viewHolderLotto.bonusView = (TextView) rowView.findViewById(R.id.bonus);
                // Cache it
                rowView.setTag(viewHolderLotto);
            } else {
                rowView = convertView;
                // get view holder back
                viewHolderLotto = (ViewHolderLotto) convertView.getTag();
            }

            ball1View = viewHolderLotto.ball1View;
            ball2View = viewHolderLotto.ball2View;
            ball3View = viewHolderLotto.ball3View;
            ball4View = viewHolderLotto.ball4View;
            ball5View = viewHolderLotto.ball5View;
            ball6View = viewHolderLotto.ball6View;
            bonusView = viewHolderLotto.bonusView;

            WinningNumbers winningNumbers = (WinningNumbers) getItem(position);

            // Build array of ball numbers and sort them
            ArrayList<Integer> balls = new ArrayList<Integer>();
            balls.add(winningNumbers.ball1);
            balls.add(winningNumbers.ball2);
            balls.add(winningNumbers.ball3);
            balls.add(winningNumbers.ball4);
            balls.add(winningNumbers.ball5);
            balls.add(winningNumbers.ball6);
            // Six balls sorted, for example 31, 2, 19, 8, 44, 27 become 02, 08, 19, 27, 31, 44,
            // while the bonus is added afterwards unsorted.
            Collections.sort(balls);
            ball1View.setText(String.format("%02d", balls.get(0)));
            ball2View.setText(String.format("%02d", balls.get(1)));
            ball3View.setText(String.format("%02d", balls.get(2)));
            ball4View.setText(String.format("%02d", balls.get(3)));
            ball5View.setText(String.format("%02d", balls.get(4)));
            ball6View.setText(String.format("%02d", balls.get(5)));
            bonusView.setText(String.format("%02d", winningNumbers.bonus));
        }

        // The row is either new or recycled, but in both cases its text now shows the draw at this
        // position.
        return rowView;
    }
}
