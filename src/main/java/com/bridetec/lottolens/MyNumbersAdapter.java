package com.bridetec.lottolens;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Adapter that renders one saved ticket per row, with a different row layout for each game named
 * in mGame. Sorted ball values are shown, and matched balls are circled.
 */
public class MyNumbersAdapter extends BaseAdapter {
    public static final String TAG = "MyNumbersAdapter";

    /**
     * Picks the layout and holder used for every row. It is set only in the constructor, so all
     * rows of one adapter share one row type.
     */
    private String mGame;
    /**
     * The caller's list is kept by reference, not copied, so changes to it appear here after
     * notifyDataSetChanged().
     */
    private ArrayList<MyNumbers> mDataSource;
    private LayoutInflater mInflater;

    static DatabaseHelper dh = null;

    //constructor
    public MyNumbersAdapter(Context context, String game, ArrayList<MyNumbers> items) {

        mGame = game;
        mDataSource = items;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // dh is static, so it is shared by every instance, and each new adapter overwrites it.
        dh = DatabaseHelper.getInstance(context);

    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the caller's object at that index. An index outside 0..getCount()-1 makes
        // ArrayList throw IndexOutOfBoundsException.
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;  // just use the position as the ID
    }

    // holder for EuroMillions view
    private static class ViewHolderEuroMillions {
        /**
         * Caches the row's child views so a recycled row skips findViewById. It is stored as the
         * row's tag.
         */
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView star1View;
        public TextView star2View;
        public TextView prizeView;
    }

    // holder for Lotto view
    private static class ViewHolderLotto {
        /**
         * Six main balls. The bonus match has no view of its own and is drawn on these same ball
         * views.
         */
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView ball6View;
        public TextView prizeView;
    }

    // holder for Thunderball view
    private static class ViewHolderThunderball {
        /**
         * The thunderball is kept apart from the five main balls, so it is never sorted in with
         * them.
         */
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView thunderballView;
        public TextView prizeView;
    }

    // holder for Life view
    private static class ViewHolderLife {
        /**
         * The life ball is kept apart from the five main balls, so it is never sorted in with
         * them.
         */
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView lifeView;
        public TextView prizeView;
    }

    // holder for Hot Picks view
    private static class ViewHolderHotPicks {
        /**
         * Up to five balls. Slots whose ball value is 0 are left unpainted.
         */
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView prizeView;
    }

    // holder for EuroMillions Hot Picks view
    private static class ViewHolderEuroMillionsHotPicks {
        public TextView ball1View;
        public TextView ball2View;
        public TextView ball3View;
        public TextView ball4View;
        public TextView ball5View;
        public TextView prizeView;
    }

    /**
     * One branch per game name, compared case-sensitively. mGame must not be null, since equals is
     * called on it. Any name not listed falls through to the Lotto layout.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getView() is called for every row and refreshed in list, on scrolling etc.
        View rowView = null;

        // Each branch inflates its layout with attachToRoot false, because the ListView adds the
        // returned row itself.
        if (mGame.equals("EuroMillions")) {

            ViewHolderEuroMillions holder = null;
            TextView ball1View, ball2View, ball3View, ball4View, ball5View, star1View, star2View, prizeView;
            // The cast of convertView's tag is sound because mGame never changes. Every recycled
            // row was built by this same branch and carries this holder type.
            if (convertView == null) {
                // if the row (convertView) is not already reused from scrap heap, then inflate a new row
                rowView = mInflater.inflate(R.layout.my_numbers_euromillions, parent, false);
                // now initialise a viewholder and attach it to the new row
                holder = new ViewHolderEuroMillions();
                holder.ball1View = (TextView)rowView.findViewById(R.id.ball1);
                holder.ball2View = (TextView)rowView.findViewById(R.id.ball2);
                holder.ball3View = (TextView)rowView.findViewById(R.id.ball3);
                holder.ball4View = (TextView)rowView.findViewById(R.id.ball4);
                holder.ball5View = (TextView)rowView.findViewById(R.id.ball5);
                holder.star1View = (TextView)rowView.findViewById(R.id.star1);
                holder.star2View = (TextView)rowView.findViewById(R.id.star2);
                holder.prizeView = (TextView)rowView.findViewById(R.id.prize);
                rowView.setTag(holder);
            } else {
                // if the row (convertView) is reused from the scrap heap, then retrieve the existing viewholder
                holder = (ViewHolderEuroMillions)convertView.getTag();
                rowView = convertView;
            }

            // get references to the views in each data item
            ball1View = holder.ball1View;
            ball2View = holder.ball2View;
            ball3View = holder.ball3View;
            ball4View = holder.ball4View;
            ball5View = holder.ball5View;
            star1View = holder.star1View;
            star2View = holder.star2View;
            prizeView = holder.prizeView;

            // getItem returns Object, so the cast relies on the list holding only MyNumbers.
            MyNumbers ticket = (MyNumbers) getItem(position);

            // create temp array to hold the balls and field which indicates if the ball was matched in the draw
            int fieldSize = 5;
            // Each row pairs a ball value [0] with its matched flag [1], so sorting by value
            // carries the flag along. With ball1=23 (matched) and ball2=7 (not), the sorted rows
            // are {7,0} then {23,1}, so ball2View shows 23 circled.
            Integer [][] ballsArray = new Integer[fieldSize][2];
            ballsArray[0][0] = ticket.ball1;
            ballsArray[0][1] = ticket.ball1matched;
            ballsArray[1][0] = ticket.ball2;
            ballsArray[1][1] = ticket.ball2matched;
            ballsArray[2][0] = ticket.ball3;
            ballsArray[2][1] = ticket.ball3matched;
            ballsArray[3][0] = ticket.ball4;
            ballsArray[3][1] = ticket.ball4matched;
            ballsArray[4][0] = ticket.ball5;
            ballsArray[4][1] = ticket.ball5matched;

            // create temp array to hold the stars and field which indicates if the ball was matched in the draw
            fieldSize = 2;
            // Stars are sorted on their own, apart from the main balls, so they always show in the
            // last two views.
            Integer [][] starsArray = new Integer[fieldSize][2];
            starsArray[0][0] = ticket.star1;
            starsArray[0][1] = ticket.star1matched;
            starsArray[1][0] = ticket.star2;
            starsArray[1][1] = ticket.star2matched;

            // sort arrays on ball value
            Arrays.sort(ballsArray, new Comparator<Integer[]>() {
                @Override
                public int compare(Integer[] lhs, Integer[] rhs) {
                    // Orders by ball value only. Ties keep their input order, because Arrays.sort
                    // on objects is stable. Integer.compare unboxes both values.
                    return Integer.compare(lhs[0], rhs[0]);
                }
            });

            // sort arrays on star value
            Arrays.sort(starsArray, new Comparator<Integer[]>() {
                @Override
                public int compare(Integer[] lhs, Integer[] rhs) {
                    return Integer.compare(lhs[0], rhs[0]);
                }
            });

            // paint the sorted balls from the temp array
            ball1View.setText(String.format("%02d", ballsArray[0][0]));
            // %02d pads to two digits, so 7 shows as "07" and 23 as "23".
            ball2View.setText(String.format("%02d", ballsArray[1][0]));
            ball3View.setText(String.format("%02d", ballsArray[2][0]));
            ball4View.setText(String.format("%02d", ballsArray[3][0]));
            ball5View.setText(String.format("%02d", ballsArray[4][0]));

            // paint the sorted stars from the temp array
            star1View.setText(String.format("%02d", starsArray[0][0]));
            star2View.setText(String.format("%02d", starsArray[1][0]));

            // Hidden first, because a recycled row may still show an earlier ticket's prize. It
            // only becomes visible on an exact "WIN".
            prizeView.setVisibility(View.GONE);

            // A null result, "LOSE", or any other string leaves the prize hidden.
            if (ticket.result != null) {
                if (ticket.result.equals("WIN")) {
                    prizeView.setVisibility(View.VISIBLE);
                    // Shows the prize text when there is one. A win with no prize text shows the
                    // literal "WIN".
                    if (ticket.prize != null) {
                        prizeView.setText(ticket.prize);
                    } else prizeView.setText("WIN");
                } else if (ticket.result.equals("LOSE")) prizeView.setVisibility(View.GONE);
            }

            // a recycled row may still show an earlier ticket's circles
            for (TextView ballView : new TextView[]{ball1View, ball2View, ball3View, ball4View, ball5View, star1View, star2View}) {
                ballView.setBackgroundResource(0);
            }

            // highlight any matched balls on the sorted array
            if (ballsArray[0][1] == 1) {
                // View index i shows sorted row i, so the circle lands on the number whose flag is
                // set. Only a flag of exactly 1 circles a ball.
                ball1View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[1][1] == 1) {
                ball2View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[2][1] == 1) {
                ball3View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[3][1] == 1) {
                ball4View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[4][1] == 1) {
                ball5View.setBackgroundResource(R.drawable.textview_circle);
            }

            // highlight any matched stars on the sorted array
            if (starsArray[0][1] == 1) {
                star1View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (starsArray[1][1] == 1) {
                star2View.setBackgroundResource(R.drawable.textview_circle);
            }

        } else if (mGame.equals("Thunderball")) {

            ViewHolderThunderball holder = null;
            TextView ball1View, ball2View, ball3View, ball4View, ball5View, thunderballView, prizeView;
            if (convertView == null) {
                // if the row (convertView) is not already reused from scrap heap, then inflate a new row
                rowView = mInflater.inflate(R.layout.my_numbers_thunderball, parent, false);
                // now initialise a viewholder and attach it to the new row
                holder = new ViewHolderThunderball();
                holder.ball1View = (TextView)rowView.findViewById(R.id.ball1);
                holder.ball2View = (TextView)rowView.findViewById(R.id.ball2);
                holder.ball3View = (TextView)rowView.findViewById(R.id.ball3);
                holder.ball4View = (TextView)rowView.findViewById(R.id.ball4);
                holder.ball5View = (TextView)rowView.findViewById(R.id.ball5);
                holder.thunderballView = (TextView)rowView.findViewById(R.id.thunderball);
                holder.prizeView = (TextView)rowView.findViewById(R.id.prize);
                rowView.setTag(holder);
            } else {
                // if the row (convertView) is reused from the scrap heap, then retrieve the existing viewholder
                holder = (ViewHolderThunderball)convertView.getTag();
                rowView = convertView;
            }

            // get references to the views in each data item
            ball1View = holder.ball1View;
            ball2View = holder.ball2View;
            ball3View = holder.ball3View;
            ball4View = holder.ball4View;
            ball5View = holder.ball5View;
            // The thunderball is taken straight from the ticket and painted on its own view,
            // outside the sort.
            thunderballView = holder.thunderballView;
            prizeView = holder.prizeView;

            MyNumbers ticket = (MyNumbers) getItem(position);

            // create temp array to hold the balls and field which indicates if the ball was matched in the draw
            int fieldSize = 5;
            Integer [][] ballsArray = new Integer[fieldSize][2];
            ballsArray[0][0] = ticket.ball1;
            ballsArray[0][1] = ticket.ball1matched;
            ballsArray[1][0] = ticket.ball2;
            ballsArray[1][1] = ticket.ball2matched;
            ballsArray[2][0] = ticket.ball3;
            ballsArray[2][1] = ticket.ball3matched;
            ballsArray[3][0] = ticket.ball4;
            ballsArray[3][1] = ticket.ball4matched;
            ballsArray[4][0] = ticket.ball5;
            ballsArray[4][1] = ticket.ball5matched;

            // sort on ball value
            Arrays.sort(ballsArray, new Comparator<Integer[]>() {
                @Override
                public int compare(Integer[] lhs, Integer[] rhs) {
                    return Integer.compare(lhs[0], rhs[0]);
                }
            });

            // paint the balls from the sorted array
            ball1View.setText(String.format("%02d", ballsArray[0][0]));
            ball2View.setText(String.format("%02d", ballsArray[1][0]));
            ball3View.setText(String.format("%02d", ballsArray[2][0]));
            ball4View.setText(String.format("%02d", ballsArray[3][0]));
            ball5View.setText(String.format("%02d", ballsArray[4][0]));

            // paint the thunderball
            thunderballView.setText(String.format("%02d", ticket.thunderball));
            // Same prize rule as every branch: hidden unless result is exactly "WIN".
            prizeView.setVisibility(View.GONE);

            if (ticket.result != null) {
                if (ticket.result.equals("WIN")) {
                    prizeView.setVisibility(View.VISIBLE);
                    if (ticket.prize != null) {
                        prizeView.setText(ticket.prize);
                    } else prizeView.setText("WIN");
                } else if (ticket.result.equals("LOSE")) prizeView.setVisibility(View.GONE);
            }

            // a recycled row may still show an earlier ticket's circles
            for (TextView ballView : new TextView[]{ball1View, ball2View, ball3View, ball4View, ball5View, thunderballView}) {
                ballView.setBackgroundResource(0);
            }

            if (ballsArray[0][1] == 1) {
                ball1View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[1][1] == 1) {
                ball2View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[2][1] == 1) {
                ball3View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[3][1] == 1) {
                ball4View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[4][1] == 1) {
                ball5View.setBackgroundResource(R.drawable.textview_circle);
            }

            // highlight any matched thunderball
            if (ticket.thunderballmatched == 1) {
                // Only a thunderballmatched value of 1 circles the thunderball.
                thunderballView.setBackgroundResource(R.drawable.textview_circle);
            }

        } else if (mGame.equals("Life")) {

            ViewHolderLife holder = null;
            TextView ball1View, ball2View, ball3View, ball4View, ball5View, lifeView, prizeView;

            if (convertView == null) {
                // if the row (convertView) is not already reused from scrap heap, then inflate a new row
                rowView = mInflater.inflate(R.layout.my_numbers_life, parent, false);
                // now initialise a viewholder and attach it to the new row
                holder = new ViewHolderLife();
                holder.ball1View = (TextView)rowView.findViewById(R.id.ball1);
                holder.ball2View = (TextView)rowView.findViewById(R.id.ball2);
                holder.ball3View = (TextView)rowView.findViewById(R.id.ball3);
                holder.ball4View = (TextView)rowView.findViewById(R.id.ball4);
                holder.ball5View = (TextView)rowView.findViewById(R.id.ball5);
                holder.lifeView = (TextView)rowView.findViewById(R.id.life);
                holder.prizeView = (TextView)rowView.findViewById(R.id.prize);
                rowView.setTag(holder);
            } else {
                // if the row (convertView) is reused from the scrap heap, then retrieve the existing viewholder
                holder = (ViewHolderLife)convertView.getTag();
                rowView = convertView;
            }

            // get references to the views in each data item
            ball1View = holder.ball1View;
            ball2View = holder.ball2View;
            ball3View = holder.ball3View;
            ball4View = holder.ball4View;
            ball5View = holder.ball5View;
            // The life ball is taken straight from the ticket and painted on its own view, outside
            // the sort.
            lifeView = holder.lifeView;
            prizeView = holder.prizeView;

            MyNumbers ticket = (MyNumbers) getItem(position);

            // create temp array to hold the balls and field which indicates if the ball was matched in the draw
            int fieldSize = 5;
            Integer [][] ballsArray = new Integer[fieldSize][2];
            ballsArray[0][0] = ticket.ball1;
            ballsArray[0][1] = ticket.ball1matched;
            ballsArray[1][0] = ticket.ball2;
            ballsArray[1][1] = ticket.ball2matched;
            ballsArray[2][0] = ticket.ball3;
            ballsArray[2][1] = ticket.ball3matched;
            ballsArray[3][0] = ticket.ball4;
            ballsArray[3][1] = ticket.ball4matched;
            ballsArray[4][0] = ticket.ball5;
            ballsArray[4][1] = ticket.ball5matched;

            // sort on ball value
            Arrays.sort(ballsArray, new Comparator<Integer[]>() {
                @Override
                public int compare(Integer[] lhs, Integer[] rhs) {
                    return Integer.compare(lhs[0], rhs[0]);
                }
            });

            // paint the balls from the sorted array
            ball1View.setText(String.format("%02d", ballsArray[0][0]));
            ball2View.setText(String.format("%02d", ballsArray[1][0]));
            ball3View.setText(String.format("%02d", ballsArray[2][0]));
            ball4View.setText(String.format("%02d", ballsArray[3][0]));
            ball5View.setText(String.format("%02d", ballsArray[4][0]));

            // paint the life ball
            lifeView.setText(String.format("%02d", ticket.life));
            // Same prize rule as every branch: hidden unless result is exactly "WIN".
            prizeView.setVisibility(View.GONE);

            if (ticket.result != null) {
                if (ticket.result.equals("WIN")) {
                    prizeView.setVisibility(View.VISIBLE);
                    if (ticket.prize != null) {
                        prizeView.setText(ticket.prize);
                    } else
                    prizeView.setText("WIN");
                } else if (ticket.result.equals("LOSE")) prizeView.setVisibility(View.GONE);
            }

            // a recycled row may still show an earlier ticket's circles
            for (TextView ballView : new TextView[]{ball1View, ball2View, ball3View, ball4View, ball5View, lifeView}) {
                ballView.setBackgroundResource(0);
            }

            // highlight any matched ball
            if (ballsArray[0][1] == 1) {
                ball1View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[1][1] == 1) {
                ball2View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[2][1] == 1) {
                ball3View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[3][1] == 1) {
                ball4View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[4][1] == 1) {
                ball5View.setBackgroundResource(R.drawable.textview_circle);
            }

            // highlight any match life ball
            if (ticket.lifematched == 1) {
                // Only a lifematched value of 1 circles the life ball.
                lifeView.setBackgroundResource(R.drawable.textview_circle);
            }

        } else if (mGame.equals("HotPicks")) {

            ViewHolderHotPicks holder = null;
            TextView ball1View, ball2View, ball3View, ball4View, ball5View, prizeView;
            if (convertView == null) {
                // if the row (convertView) is not already reused from scrap heap, then inflate a new row
                rowView = mInflater.inflate(R.layout.my_numbers_hotpicks, parent, false);
                // now initialise a viewholder and attach it to the new row
                holder = new ViewHolderHotPicks();
                holder.ball1View = (TextView)rowView.findViewById(R.id.ball1);
                holder.ball2View = (TextView)rowView.findViewById(R.id.ball2);
                holder.ball3View = (TextView)rowView.findViewById(R.id.ball3);
                holder.ball4View = (TextView)rowView.findViewById(R.id.ball4);
                holder.ball5View = (TextView)rowView.findViewById(R.id.ball5);
                holder.prizeView = (TextView)rowView.findViewById(R.id.prize);
                rowView.setTag(holder);
            } else {
                // if the row (convertView) is reused from the scrap heap, then retrieve the existing viewholder
                holder = (ViewHolderHotPicks)convertView.getTag();
                rowView = convertView;
            }

            // get references to the views in each data item
            ball1View = holder.ball1View;
            ball2View = holder.ball2View;
            ball3View = holder.ball3View;
            ball4View = holder.ball4View;
            ball5View = holder.ball5View;
            prizeView = holder.prizeView;

            MyNumbers ticket = (MyNumbers) getItem(position);

            // since ticket.ball1 etc have 0 values if not used, get the number of balls used
            int fieldSize = 0;
            int usedBalls = 0;
            // A ball value of 0 marks an unused slot. usedBalls ends in the range 0..5.
            if (ticket.ball1 != 0) usedBalls += 1;
            if (ticket.ball2 != 0) usedBalls += 1;
            if (ticket.ball3 != 0) usedBalls += 1;
            if (ticket.ball4 != 0) usedBalls += 1;
            if (ticket.ball5 != 0) usedBalls += 1;

            // create temp array to hold the used balls and field which indicates if the ball was matched in the draw
            fieldSize = usedBalls;
            // The array has exactly usedBalls rows. Each nonzero ball is written to its own fixed
            // index, so this relies on zeros coming only after the last nonzero ball. With
            // ball1..ball3 set and ball4 and ball5 both 0, there are 3 rows and indexes 0..2 are
            // filled.
            Integer[][] ballsArray = new Integer[fieldSize][2];
            if (ticket.ball1 != 0) {
                ballsArray[0][0] = ticket.ball1;
                ballsArray[0][1] = ticket.ball1matched;
            }
            if (ticket.ball2 != 0) {
                ballsArray[1][0] = ticket.ball2;
                ballsArray[1][1] = ticket.ball2matched;
            }
            if (ticket.ball3 != 0) {
                ballsArray[2][0] = ticket.ball3;
                ballsArray[2][1] = ticket.ball3matched;
            }
            if (ticket.ball4 != 0) {
                ballsArray[3][0] = ticket.ball4;
                ballsArray[3][1] = ticket.ball4matched;
            }
            if (ticket.ball5 != 0) {
                ballsArray[4][0] = ticket.ball5;
                ballsArray[4][1] = ticket.ball5matched;
            }

            // sort array on ball numbers
            Arrays.sort(ballsArray, new Comparator<Integer[]>() {
                @Override
                public int compare(Integer[] lhs, Integer[] rhs) {
                    // Every row sorted here was filled above, so no null value reaches the
                    // compare.
                    return Integer.compare(lhs[0], rhs[0]);
                }
            });

            // a recycled row may still show an earlier ticket's numbers and circles
            for (TextView ballView : new TextView[]{ball1View, ball2View, ball3View, ball4View, ball5View}) {
                ballView.setText("");
                ballView.setBackgroundResource(0);
            }

            // paint the used balls from the sorted array
            if (usedBalls >= 1) {
                // A view is painted only when its sorted slot exists. With usedBalls=3, ball4View
                // and ball5View stay empty. With usedBalls=0, nothing is painted.
                ball1View.setText(String.format("%02d", ballsArray[0][0]));
                if (ballsArray[0][1] == 1)
                    ball1View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (usedBalls >= 2) {
                ball2View.setText(String.format("%02d", ballsArray[1][0]));
                if (ballsArray[1][1] == 1)
                    ball2View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (usedBalls >= 3) {
                ball3View.setText(String.format("%02d", ballsArray[2][0]));
                if (ballsArray[2][1] == 1)
                    ball3View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (usedBalls >= 4) {
                ball4View.setText(String.format("%02d", ballsArray[3][0]));
                if (ballsArray[3][1] == 1)
                    ball4View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (usedBalls >= 5) {
                ball5View.setText(String.format("%02d", ballsArray[4][0]));
                if (ballsArray[4][1] == 1)
                    ball5View.setBackgroundResource(R.drawable.textview_circle);
            }

            // Same prize rule as every branch: hidden unless result is exactly "WIN".
            prizeView.setVisibility(View.GONE);

            if (ticket.result != null) {
                if (ticket.result.equals("WIN")) {
                    prizeView.setVisibility(View.VISIBLE);
                    if (ticket.prize != null) {
                        prizeView.setText(ticket.prize);
                    } else prizeView.setText("WIN");
                } else if (ticket.result.equals("LOSE")) prizeView.setVisibility(View.GONE);
            }


        } else if (mGame.equals("EuroMillionsHotPicks")) {

            ViewHolderEuroMillionsHotPicks holder = null;
            TextView ball1View, ball2View, ball3View, ball4View, ball5View, prizeView;
            if (convertView == null) {
                // if the row (convertView) is not already reused from scrap heap, then inflate a new row
                rowView = mInflater.inflate(R.layout.my_numbers_euromillionshotpicks, parent, false);
                // now initialise a viewholder and attach it to the new row
                holder = new ViewHolderEuroMillionsHotPicks();
                holder.ball1View = (TextView)rowView.findViewById(R.id.ball1);
                holder.ball2View = (TextView)rowView.findViewById(R.id.ball2);
                holder.ball3View = (TextView)rowView.findViewById(R.id.ball3);
                holder.ball4View = (TextView)rowView.findViewById(R.id.ball4);
                holder.ball5View = (TextView)rowView.findViewById(R.id.ball5);
                holder.prizeView = (TextView)rowView.findViewById(R.id.prize);
                rowView.setTag(holder);
            } else {
                // if the row (convertView) is reused from the scrap heap, then retrieve the existing viewholder
                holder = (ViewHolderEuroMillionsHotPicks)convertView.getTag();
                rowView = convertView;
            }

            // get references to the views in each data item
            ball1View = holder.ball1View;
            ball2View = holder.ball2View;
            ball3View = holder.ball3View;
            ball4View = holder.ball4View;
            ball5View = holder.ball5View;
            prizeView = holder.prizeView;

            MyNumbers ticket = (MyNumbers) getItem(position);

            // since ticket.ball1 etc have 0 values if not used, get the number of balls used
            int fieldSize = 0;
            int usedBalls = 0;
            // Same zero-means-unused rule as the HotPicks branch. usedBalls ends in the range
            // 0..5.
            if (ticket.ball1 != 0) usedBalls += 1;
            if (ticket.ball2 != 0) usedBalls += 1;
            if (ticket.ball3 != 0) usedBalls += 1;
            if (ticket.ball4 != 0) usedBalls += 1;
            if (ticket.ball5 != 0) usedBalls += 1;

            // create temp array to hold the used balls and field which indicates if the ball was matched in the draw
            fieldSize = usedBalls;
            // Has usedBalls rows filled by fixed index, so this also relies on zeros coming only
            // after the last nonzero ball.
            Integer[][] ballsArray = new Integer[fieldSize][2];
            if (ticket.ball1 != 0) {
                ballsArray[0][0] = ticket.ball1;
                ballsArray[0][1] = ticket.ball1matched;
            }
            if (ticket.ball2 != 0) {
                ballsArray[1][0] = ticket.ball2;
                ballsArray[1][1] = ticket.ball2matched;
            }
            if (ticket.ball3 != 0) {
                ballsArray[2][0] = ticket.ball3;
                ballsArray[2][1] = ticket.ball3matched;
            }
            if (ticket.ball4 != 0) {
                ballsArray[3][0] = ticket.ball4;
                ballsArray[3][1] = ticket.ball4matched;
            }
            if (ticket.ball5 != 0) {
                ballsArray[4][0] = ticket.ball5;
                ballsArray[4][1] = ticket.ball5matched;
            }

            // sort array on ball numbers
            Arrays.sort(ballsArray, new Comparator<Integer[]>() {
                @Override
                public int compare(Integer[] lhs, Integer[] rhs) {
                    return Integer.compare(lhs[0], rhs[0]);
                }
            });

            // a recycled row may still show an earlier ticket's numbers and circles
            for (TextView ballView : new TextView[]{ball1View, ball2View, ball3View, ball4View, ball5View}) {
                ballView.setText("");
                ballView.setBackgroundResource(0);
            }

            // paint the used balls from the sorted array
            if (usedBalls >= 1) {
                // Only existing sorted slots are painted. Views past usedBalls stay empty.
                ball1View.setText(String.format("%02d", ballsArray[0][0]));
                if (ballsArray[0][1] == 1)
                    ball1View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (usedBalls >= 2) {
                ball2View.setText(String.format("%02d", ballsArray[1][0]));
                if (ballsArray[1][1] == 1)
                    ball2View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (usedBalls >= 3) {
                ball3View.setText(String.format("%02d", ballsArray[2][0]));
                if (ballsArray[2][1] == 1)
                    ball3View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (usedBalls >= 4) {
                ball4View.setText(String.format("%02d", ballsArray[3][0]));
                if (ballsArray[3][1] == 1)
                    ball4View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (usedBalls >= 5) {
                ball5View.setText(String.format("%02d", ballsArray[4][0]));
                if (ballsArray[4][1] == 1)
                    ball5View.setBackgroundResource(R.drawable.textview_circle);
            }

            // Same prize rule as every branch: hidden unless result is exactly "WIN".
            prizeView.setVisibility(View.GONE);

            if (ticket.result != null) {
                if (ticket.result.equals("WIN")) {
                    prizeView.setVisibility(View.VISIBLE);
                    if (ticket.prize != null) {
                        prizeView.setText(ticket.prize);
                    } else prizeView.setText("WIN");
                } else if (ticket.result.equals("LOSE")) prizeView.setVisibility(View.GONE);
            }


        } else {    // Lotto views

            // The default branch. Every game name not matched above gets the six-ball Lotto row.
            ViewHolderLotto holder = null;
            TextView ball1View, ball2View, ball3View, ball4View, ball5View, ball6View, prizeView;
            if (convertView == null) {
                // if the row (convertView) is not already reused from scrap heap, then inflate a new row
                rowView = mInflater.inflate(R.layout.my_numbers_lotto, parent, false);
                // now initialise a viewholder and attach it to the new row
                holder = new ViewHolderLotto();
                holder.ball1View = (TextView)rowView.findViewById(R.id.ball1);
                holder.ball2View = (TextView)rowView.findViewById(R.id.ball2);
                holder.ball3View = (TextView)rowView.findViewById(R.id.ball3);
                holder.ball4View = (TextView)rowView.findViewById(R.id.ball4);
                holder.ball5View = (TextView)rowView.findViewById(R.id.ball5);
                holder.ball6View = (TextView)rowView.findViewById(R.id.ball6);
                holder.prizeView = (TextView)rowView.findViewById(R.id.prize);
                rowView.setTag(holder);
            } else {
                // if the row (convertView) is reused from the scrap heap, then retrieve the existing viewholder
                holder = (ViewHolderLotto)convertView.getTag();
                rowView = convertView;
            }

            // get references to the views in each data item
            ball1View = holder.ball1View;
            ball2View = holder.ball2View;
            ball3View = holder.ball3View;
            ball4View = holder.ball4View;
            ball5View = holder.ball5View;
            ball6View = holder.ball6View;
            prizeView = holder.prizeView;

            MyNumbers ticket = (MyNumbers) getItem(position);

            // create temp array to hold the balls and field which indicates if the ball was matched in the draw
            int fieldSize = 6;
            // Six value/flag rows. ticket.ball6 is read here only, so the other games never use
            // it.
            Integer [][] ballsArray = new Integer[fieldSize][2];
            ballsArray[0][0] = ticket.ball1;
            ballsArray[0][1] = ticket.ball1matched;
            ballsArray[1][0] = ticket.ball2;
            ballsArray[1][1] = ticket.ball2matched;
            ballsArray[2][0] = ticket.ball3;
            ballsArray[2][1] = ticket.ball3matched;
            ballsArray[3][0] = ticket.ball4;
            ballsArray[3][1] = ticket.ball4matched;
            ballsArray[4][0] = ticket.ball5;
            ballsArray[4][1] = ticket.ball5matched;
            ballsArray[5][0] = ticket.ball6;
            ballsArray[5][1] = ticket.ball6matched;

            // sort array on ball number
            Arrays.sort(ballsArray, new Comparator<Integer[]>() {
                @Override
                public int compare(Integer[] lhs, Integer[] rhs) {
                    return Integer.compare(lhs[0], rhs[0]);
                }
            });

            // create temp array to hold the bonus balls and field which indicates if the ball was matched in the draw
            fieldSize = 6;
            // Uses the same ball values and the same comparator as ballsArray, and Arrays.sort is
            // stable. So bonusArray[i] and ballsArray[i] always describe the same ball, even when
            // two values are equal. This lets both flags target the same view.
            Integer [][] bonusArray = new Integer[fieldSize][2];
            bonusArray[0][0] = ticket.ball1;
            bonusArray[0][1] = ticket.ball1bonusmatched;
            bonusArray[1][0] = ticket.ball2;
            bonusArray[1][1] = ticket.ball2bonusmatched;
            bonusArray[2][0] = ticket.ball3;
            bonusArray[2][1] = ticket.ball3bonusmatched;
            bonusArray[3][0] = ticket.ball4;
            bonusArray[3][1] = ticket.ball4bonusmatched;
            bonusArray[4][0] = ticket.ball5;
            bonusArray[4][1] = ticket.ball5bonusmatched;
            bonusArray[5][0] = ticket.ball6;
            bonusArray[5][1] = ticket.ball6bonusmatched;

            // sort array on ball number
            Arrays.sort(bonusArray, new Comparator<Integer[]>() {
                @Override
                public int compare(Integer[] lhs, Integer[] rhs) {
                    return Integer.compare(lhs[0], rhs[0]);
                }
            });

            // paint the sorted balls from the array
            ball1View.setText(String.format("%02d", ballsArray[0][0]));
            ball2View.setText(String.format("%02d", ballsArray[1][0]));
            ball3View.setText(String.format("%02d", ballsArray[2][0]));
            ball4View.setText(String.format("%02d", ballsArray[3][0]));
            ball5View.setText(String.format("%02d", ballsArray[4][0]));
            ball6View.setText(String.format("%02d", ballsArray[5][0]));

            // Same prize rule as every branch: hidden unless result is exactly "WIN".
            prizeView.setVisibility(View.GONE);

            if (ticket.result != null) {
                if (ticket.result.equals("WIN")) {
                    prizeView.setVisibility(View.VISIBLE);
                    if (ticket.prize != null) {
                        prizeView.setText(ticket.prize);
                    } else prizeView.setText("WIN");
                } else if (ticket.result.equals("LOSE")) prizeView.setVisibility(View.GONE);
            }

            // a recycled row may still show an earlier ticket's circles
            for (TextView ballView : new TextView[]{ball1View, ball2View, ball3View, ball4View, ball5View, ball6View}) {
                ballView.setBackgroundResource(0);
            }

            // highlight any matched main balls from the sorted array
            if (ballsArray[0][1] == 1) {
                // Main matches are drawn before bonus matches. If both flags are 1 for one ball,
                // the bonus drawable set below replaces this circle.
                ball1View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[1][1] == 1) {
                ball2View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[2][1] == 1) {
                ball3View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[3][1] == 1) {
                ball4View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[4][1] == 1) {
                ball5View.setBackgroundResource(R.drawable.textview_circle);
            }
            if (ballsArray[5][1] == 1) {
                ball6View.setBackgroundResource(R.drawable.textview_circle);
            }

            // highlight any matched bonus balls from the sorted array
            if (bonusArray[0][1] == 1) {
                // A bonus match uses its own drawable. Applied last, it wins over a main-match
                // circle on the same view.
                ball1View.setBackgroundResource(R.drawable.textview_circle_bonus);
                // The alpha must be set after setBackgroundResource, because it acts on the
                // drawable just installed; mutate keeps it off other views showing the same
                // drawable. 130 of 255 is about 51% opaque.
                ball1View.getBackground().mutate().setAlpha(130);
            }
            if (bonusArray[1][1] == 1) {
                ball2View.setBackgroundResource(R.drawable.textview_circle_bonus);
                ball2View.getBackground().mutate().setAlpha(130);
            }
            if (bonusArray[2][1] == 1) {
                ball3View.setBackgroundResource(R.drawable.textview_circle_bonus);
                ball3View.getBackground().mutate().setAlpha(130);
            }
            if (bonusArray[3][1] == 1) {
                ball4View.setBackgroundResource(R.drawable.textview_circle_bonus);
                ball4View.getBackground().mutate().setAlpha(130);
            }
            if (bonusArray[4][1] == 1) {
                ball5View.setBackgroundResource(R.drawable.textview_circle_bonus);
                ball5View.getBackground().mutate().setAlpha(130);
            }
            if (bonusArray[5][1] == 1) {
                ball6View.setBackgroundResource(R.drawable.textview_circle_bonus);
                ball6View.getBackground().mutate().setAlpha(130);
            }

        }

        // This is either the newly inflated row or the recycled convertView, now repainted for
        // this position.
        return rowView;
    }
}
