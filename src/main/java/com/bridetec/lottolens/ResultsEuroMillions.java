/*
 * Loads every stored EuroMillions draw from the EuroMillionsResults table into plain result
 * objects, highest draw number first, through the shared DatabaseHelper instance.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class ResultsEuroMillions {

	Integer ball1;
	Integer ball2;
	Integer ball3;
	Integer ball4;
	Integer ball5;
	Integer star1;
	Integer star2;
	String date;
	Integer drawnumber;

	static DatabaseHelper dh;

	public static ArrayList<ResultsEuroMillions> getResultsEuroMillionsFromDB(Context context) {

		dh = dh.getInstance(context);

		ArrayList<ResultsEuroMillions> resultsEuroMillionsFromDB = new ArrayList<ResultsEuroMillions>();

		// A SQLiteException is printed and swallowed, so callers get the rows read before it was
		// thrown, or an empty list.
		try {
			//Cursor outputs from the database
			Cursor returnCursor = dh.query(dh.getReadableDatabase(), "SELECT ball1,ball2,ball3,ball4,ball5,star1,star2,date,drawnumber FROM EuroMillionsResults ORDER BY drawnumber DESC");

			// A null cursor also results in an empty list rather than an error.
			if (returnCursor != null) {

				while (returnCursor.moveToNext()) {

					ResultsEuroMillions resultsEuroMillions = new ResultsEuroMillions();

					// The column indexes follow the order of the SELECT list above, so adding or
					// reordering columns there needs matching index changes here.
					resultsEuroMillions.ball1 = returnCursor.getInt(0);
					resultsEuroMillions.ball2 = returnCursor.getInt(1);
					resultsEuroMillions.ball3 = returnCursor.getInt(2);
					resultsEuroMillions.ball4 = returnCursor.getInt(3);
					resultsEuroMillions.ball5 = returnCursor.getInt(4);
					resultsEuroMillions.star1 = returnCursor.getInt(5);
					resultsEuroMillions.star2 = returnCursor.getInt(6);
					resultsEuroMillions.date = returnCursor.getString(7);
					resultsEuroMillions.drawnumber = returnCursor.getInt(8);

					resultsEuroMillionsFromDB.add(resultsEuroMillions);
				}

				returnCursor.close();
			}
		} catch (SQLiteException se) {
			System.out.println(se);
		}

		return resultsEuroMillionsFromDB;
	}


}
