package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * One Lotto draw: six main balls, the bonus ball, the draw date as stored text and the draw
 * number.
 */
public class ResultsLotto {

    static DatabaseHelper dh;

    Integer ball1;
    Integer ball2;
    Integer ball3;
    Integer ball4;
    Integer ball5;
    Integer ball6;
    Integer bonus;
    String date;
    Integer drawnumber;

    public static ArrayList<ResultsLotto> getResultsLottoFromDB(Context context) {

        // Setup database connection
        dh = DatabaseHelper.getInstance(context);

        // Create ArrayList instance to return when using this method
        ArrayList<ResultsLotto> alrl = new ArrayList<ResultsLotto>();

        try {

            // Rows are sorted newest draw first, so index 0 of the returned list is the latest
            // draw.
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,ball6,bonus,date,drawnumber FROM LottoResults ORDER BY drawnumber DESC";

            // Execute the query using SQLiteHelper
            Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
            if (cursor != null) {
                // If Cursor not null loop through records from database and add to ArrayList of ResultsLotto
                while (cursor.moveToNext()) {
                    ResultsLotto rl = new ResultsLotto();
                    rl.ball1 = cursor.getInt(0);
                    rl.ball2 = cursor.getInt(1);
                    rl.ball3 = cursor.getInt(2);
                    rl.ball4 = cursor.getInt(3);
                    rl.ball5 = cursor.getInt(4);
                    rl.ball6 = cursor.getInt(5);
                    // Bonus is index 6, between the main balls and the date. Indexes must follow
                    // the SELECT list.
                    rl.bonus = cursor.getInt(6);
                    rl.date = cursor.getString(7);
                    rl.drawnumber = cursor.getInt(8);
                    alrl.add(rl);
                }
                cursor.close();
            }
        }

        // Error when trying to access the database
        catch (SQLiteException sqle) {
            // Errors are only printed. The caller gets the rows read before the error, or an empty
            // list.
            System.out.println(sqle);
        }

        return alrl;
    }

}
