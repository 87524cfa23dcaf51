package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * One Life draw: five main balls, the life ball, the draw date as stored text and the draw number.
 */
public class ResultsLife {

    static DatabaseHelper dh;

    Integer ball1;
    Integer ball2;
    Integer ball3;
    Integer ball4;
    Integer ball5;
    Integer life;
    String date;
    Integer drawnumber;

    public static ArrayList<ResultsLife> getResultsLifeFromDB(Context context) {

        // Setup database connection
        dh = DatabaseHelper.getInstance(context);

        // Create ArrayList instance to return when using this method
        ArrayList<ResultsLife> alr = new ArrayList<ResultsLife>();

        try {

            // Rows come newest draw first, so position 0 of the returned list is the latest draw.
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,life,date,drawnumber FROM LifeResults ORDER BY drawnumber DESC";

            // Execute the query using SQLiteHelper
            Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
            if (cursor != null) {
                // If Cursor not null loop through records from database and add to ArrayList of ResultsLife
                while (cursor.moveToNext()) {
                    ResultsLife r = new ResultsLife();
                    // Indexes follow the SELECT order. Date is index 6 and is read as text for the
                    // adapter to parse later.
                    r.ball1 = cursor.getInt(0);
                    r.ball2 = cursor.getInt(1);
                    r.ball3 = cursor.getInt(2);
                    r.ball4 = cursor.getInt(3);
                    r.ball5 = cursor.getInt(4);
                    r.life = cursor.getInt(5);
                    r.date = cursor.getString(6);
                    r.drawnumber = cursor.getInt(7);
                    alr.add(r);
                }
                cursor.close();
            }
        }

        // Error when trying to access the database
        catch (SQLiteException sqle) {
            // On error the caller still gets a list, possibly empty, never null.
            System.out.println(sqle);
        }

        return alr;
    }

}
