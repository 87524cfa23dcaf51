package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * One Thunderball draw: five main balls, the thunderball, the draw date as stored text and the
 * draw number.
 */
public class ResultsThunderball {

    static DatabaseHelper dh;

    Integer ball1;
    Integer ball2;
    Integer ball3;
    Integer ball4;
    Integer ball5;
    Integer thunderball;
    String date;
    Integer drawnumber;

    public static ArrayList<ResultsThunderball> getResultsThunderballFromDB(Context context) {

        // Setup database connection
        dh = DatabaseHelper.getInstance(context);

        // Create ArrayList instance to return when using this method
        ArrayList<ResultsThunderball> alr = new ArrayList<ResultsThunderball>();

        try {
            // Rows come newest draw first, so position 0 of the returned list is the latest draw.
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,thunderball,date,drawnumber FROM ThunderballResults ORDER BY drawnumber DESC";

            // Execute the query using SQLiteHelper
            Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
            if (cursor != null) {
                // If Cursor not null loop through records from database and add to ArrayList of ResultsThunderball
                while (cursor.moveToNext()) {
                    ResultsThunderball r = new ResultsThunderball();
                    // Indexes follow the SELECT order. The thunderball is index 5 and the date,
                    // read as text, is index 6.
                    r.ball1 = cursor.getInt(0);
                    r.ball2 = cursor.getInt(1);
                    r.ball3 = cursor.getInt(2);
                    r.ball4 = cursor.getInt(3);
                    r.ball5 = cursor.getInt(4);
                    r.thunderball = cursor.getInt(5);
                    r.date = cursor.getString(6);
                    r.drawnumber = cursor.getInt(7);
                    alr.add(r);
                }
                cursor.close();
            }
        }

        // Error when trying to access the database
        catch (SQLiteException sqle) {
            // On error the caller still gets a list: the rows read so far, or an empty one.
            System.out.println(sqle);
        }

        return alr;
    }

}
