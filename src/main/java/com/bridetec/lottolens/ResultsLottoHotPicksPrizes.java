package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * Prize values for one Lotto Hot Picks draw, one field per match tier, kept as the text read from
 * the database.
 */
public class ResultsLottoHotPicksPrizes {

    static DatabaseHelper dh;

    String match5of5;
    String match4of4;
    String match3of3;
    String match2of2;
    String match1of1;

    public static ArrayList<ResultsLottoHotPicksPrizes> getResultsLottoHotPicksPrizesFromDB(Context context, Integer winning_drawnumber) {

        // Setup database connection
        dh = DatabaseHelper.getInstance(context);

        // Create ArrayList instance to return when using this method
        ArrayList<ResultsLottoHotPicksPrizes> alrp = new ArrayList<ResultsLottoHotPicksPrizes>();

        try {

            // The draw number is appended as text. A null value gives "drawnumber = null", which
            // never matches, so the list comes back empty.
            String sql = "SELECT match5of5, match4of4, match3of3, match2of2, match1of1" +
                    " FROM LottoHotPicksPrizes WHERE drawnumber = " + winning_drawnumber;

            // Execute the query using SQLiteHelper
            Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
            if (cursor != null) {
                // If Cursor not null loop through records from database and add to ArrayList of ResultsLottoHotPicksPrizes
                while (cursor.moveToNext()) {
                    ResultsLottoHotPicksPrizes rpr = new ResultsLottoHotPicksPrizes();

                    // Indexes follow the SELECT list order, so both must change together.
                    rpr.match5of5 = cursor.getString(0);
                    rpr.match4of4 = cursor.getString(1);
                    rpr.match3of3 = cursor.getString(2);
                    rpr.match2of2 = cursor.getString(3);
                    rpr.match1of1 = cursor.getString(4);

                    alrp.add(rpr);
                }
                cursor.close();
            }
        }

        // Error when trying to access the database
        catch (SQLiteException sqle) {
            // After an error the list built so far is returned, possibly empty but never null.
            System.out.println(sqle);
        }

        return alrp;
    }

}
