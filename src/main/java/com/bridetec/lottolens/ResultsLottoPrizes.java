package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * Prize values for one Lotto draw, from six matches down to two, including five plus the bonus
 * ball.
 */
public class ResultsLottoPrizes {

    static DatabaseHelper dh;

    String match6;
    String match5bonus;
    String match5;
    String match4;
    String match3;
    String match2;

    public static ArrayList<ResultsLottoPrizes> getResultsLottoPrizesFromDB(Context context, Integer winning_drawnumber) {

        // Setup database connection
        dh = DatabaseHelper.getInstance(context);

        // Create ArrayList instance to return when using this method
        ArrayList<ResultsLottoPrizes> alrp = new ArrayList<ResultsLottoPrizes>();

        try {

            // The draw number is appended as text, and null gives "drawnumber = null", which
            // matches no row.
            String sql = "SELECT match6, match5bonus, match5, match4, match3, match2 FROM LottoPrizes WHERE drawnumber = " + winning_drawnumber;

            // Execute the query using SQLiteHelper
            Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
            if (cursor != null) {
                // If Cursor not null loop through records from database and add to ArrayList of ResultsLottoPrizes
                while (cursor.moveToNext()) {
                    ResultsLottoPrizes rpr = new ResultsLottoPrizes();
                    rpr.match6 = cursor.getString(0);
                    // match5bonus is index 1, ahead of match5, because it comes second in the
                    // SELECT list.
                    rpr.match5bonus = cursor.getString(1);
                    rpr.match5 = cursor.getString(2);
                    rpr.match4 = cursor.getString(3);
                    rpr.match3 = cursor.getString(4);
                    rpr.match2 = cursor.getString(5);
                    alrp.add(rpr);
                }
                cursor.close();
            }
        }

        // Error when trying to access the database
        catch (SQLiteException sqle) {
            // Errors are only printed. The list is still returned, possibly empty, never null.
            System.out.println(sqle);
        }

        return alrp;
    }

}
