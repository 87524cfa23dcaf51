/*
 * Loads the prize values for one Thunderball draw from the ThunderballPrizes table, turning each
 * matching row into an object whose nine string fields follow the column order of the SELECT. The
 * result is an empty list when no row matches, when the query returns a null cursor, or when
 * SQLite throws.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class ResultsThunderballPrizes {

    /**
     * Each field holds the text of one prize tier column; all are null on a new instance and are
     * filled only by the reader below.
     */
    String match5thunderball;
    String match5;
    String match4thunderball;
    String match4;
    String match3thunderball;
    String match3;
    String match2thunderball;
    String match1thunderball;
    String match0thunderball;

    static DatabaseHelper dh;


    /**
     * This method reads the prizes for a draw from the database
     * @param context             Context.
     * @param drawNumber          Number of the draw.
     * @return ArrayList of ResultsThunderballPrizes.
     */
    public static ArrayList<ResultsThunderballPrizes> getResultsThunderballPrizesFromDB(Context context, Integer drawNumber) {

        dh = dh.getInstance(context);
        ArrayList<ResultsThunderballPrizes> resultsThunderballPrizes = new ArrayList<>();

        // The draw number is joined straight into the WHERE text, so a null drawNumber yields "=
        // null", which matches no rows in SQL and gives an empty list.
        String sql = "Select "
                + "match5thunderball, "
                + "match5, "
                + "match4thunderball, "
                + "match4, "
                + "match3thunderball, "
                + "match3, "
                + "match2thunderball, "
                + "match1thunderball, "
                + "match0thunderball "
                + "from ThunderballPrizes "
                +" where drawnumber = "+drawNumber;

        try {
            Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ResultsThunderballPrizes results = new ResultsThunderballPrizes();
                    // Indexes 0 to 8 must stay in step with the SELECT list above; reordering
                    // either one moves prize values between tiers without any error.
                    results.match5thunderball = cursor.getString(0);
                    results.match5 = cursor.getString(1);
                    results.match4thunderball = cursor.getString(2);
                    results.match4 = cursor.getString(3);
                    results.match3thunderball = cursor.getString(4);
                    results.match3 = cursor.getString(5);
                    results.match2thunderball = cursor.getString(6);
                    results.match1thunderball = cursor.getString(7);
                    results.match0thunderball = cursor.getString(8);
                    resultsThunderballPrizes.add(results);
                }
                cursor.close();
            }
        } catch (SQLiteException ex) {
            System.out.println(ex);
        }
        return resultsThunderballPrizes;
    }

}
