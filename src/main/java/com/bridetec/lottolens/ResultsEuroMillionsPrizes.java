/*
 * Loads the prize amounts of one EuroMillions draw from the local SQLite database into objects of
 * this class, one per matching row. The static method gets the shared DatabaseHelper, builds a
 * query filtered on the draw number, and copies the thirteen text columns into the same-named
 * fields by column position. On a database error it prints the exception and returns the list
 * built so far.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class ResultsEuroMillionsPrizes {

    /**
     * Static, so every call overwrites it with the helper instance for the given context.
     */
    static DatabaseHelper dh;

    String match1and2stars;
    String match2;
    String match3;
    String match4;
    String match5;
    String match2and1star;
    String match2and2stars;
    String match3and1star;
    String match3and2stars;
    String match4and1star;
    String match4and2stars;
    String match5and1star;
    String match5and2stars;

    public static ArrayList<ResultsEuroMillionsPrizes> getResultsEuroMillionsPrizesFromDB(Context context, Integer winning_drawnumber) {

        // Setup database connection
        dh = DatabaseHelper.getInstance(context);

        // Create ArrayList instance to return when using this method
        ArrayList<ResultsEuroMillionsPrizes> alrp = new ArrayList<ResultsEuroMillionsPrizes>();

        try {

            // The draw number is joined straight into the SQL; a null draw number becomes
            // "drawnumber = null", which matches no row.
            String sql = "SELECT match1and2stars, match2, match3, match4, match5, match2and1star," +
                    "match2and2stars,match3and1star,match3and2stars,match4and1star,match4and2stars," +
                    "match5and1star,match5and2stars FROM EuroMillionsPrizes " +
                    "WHERE drawnumber = " + winning_drawnumber;

            // Execute the query using SQLiteHelper
            Cursor cursor = dh.query(dh.getReadableDatabase(), sql);
            if (cursor != null) {
                // If Cursor not null loop through records from database and add to ArrayList of ResultsEuroMillionsPrizes
                while (cursor.moveToNext()) {
                    ResultsEuroMillionsPrizes rpr = new ResultsEuroMillionsPrizes();

                    // The getString indices follow the SELECT column order, so reordering or
                    // adding a column there means renumbering all thirteen reads.
                    rpr.match1and2stars = cursor.getString(0);
                    rpr.match2 = cursor.getString(1);
                    rpr.match3 = cursor.getString(2);
                    rpr.match4 = cursor.getString(3);
                    rpr.match5 = cursor.getString(4);
                    rpr.match2and1star = cursor.getString(5);
                    rpr.match2and2stars = cursor.getString(6);
                    rpr.match3and1star = cursor.getString(7);
                    rpr.match3and2stars = cursor.getString(8);
                    rpr.match4and1star = cursor.getString(9);
                    rpr.match4and2stars = cursor.getString(10);
                    rpr.match5and1star = cursor.getString(11);
                    rpr.match5and2stars = cursor.getString(12);

                    alrp.add(rpr);
                }
                cursor.close();
            }
        }

        // Error when trying to access the database
        catch (SQLiteException sqle) {
            System.out.println(sqle);
        }

        // Empty when no row has the draw number, or when the query fails before any row is read.
        return alrp;
    }

}
