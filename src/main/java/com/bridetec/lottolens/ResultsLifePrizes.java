package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * Prize values for one Life draw, one text field per tier, each with and without the life ball.
 */
public class ResultsLifePrizes {

    static DatabaseHelper dh;

    String match5life;
    String match5;
    String match4life;
    String match4;
    String match3life;
    String match3;
    String match2life;
    String match2;

    public static ArrayList<ResultsLifePrizes> getResultsLifePrizesFromDB(Context context, Integer winning_drawnumber) {

        // Setup database connection
        dh = DatabaseHelper.getInstance(context);

        // Create ArrayList instance to return when using this method
        ArrayList<ResultsLifePrizes> alrp = new ArrayList<ResultsLifePrizes>();

        try {

            // The draw number is appended as text, and null gives "drawnumber = null", which
            // matches no row. Columns alternate with-life then without-life, from five matches
            // down to two.
            String sql = "SELECT match5life, match5, match4life, match4, match3life, match3, match2life, match2 FROM LifePrizes WHERE drawnumber = " + winning_drawnumber;

            // Execute the query using SQLiteHelper
            Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
            if (cursor != null) {
                // If Cursor not null loop through records from database and add to ArrayList of ResultsLifePrizes
                while (cursor.moveToNext()) {
                    ResultsLifePrizes rpr = new ResultsLifePrizes();
                    // Indexes follow the SELECT order, so reordering the columns means shifting
                    // these.
                    rpr.match5life = cursor.getString(0);
                    rpr.match5 = cursor.getString(1);
                    rpr.match4life = cursor.getString(2);
                    rpr.match4 = cursor.getString(3);
                    rpr.match3life = cursor.getString(4);
                    rpr.match3 = cursor.getString(5);
                    rpr.match2life= cursor.getString(6);
                    rpr.match2 = cursor.getString(7);
                    alrp.add(rpr);
                }
                cursor.close();
            }
        }

        // Error when trying to access the database
        catch (SQLiteException sqle) {
            // After an error the list is still returned, possibly empty, never null.
            System.out.println(sqle);
        }

        return alrp;
    }

}
