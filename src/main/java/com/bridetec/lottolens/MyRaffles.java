/*
 * Loads the raffle entries stored with the tickets for one draw, turning each row's raffles,
 * prizeraffle and resultraffle columns into a MyRaffles object. getResultsFromDB routes by lottery
 * name to a loader that reads those three columns from the EuroMillions or Lotto tickets table,
 * and the Lotto loader also inserts spaces into the raffle text. As in MyNumbers, the loaders
 * share a static DatabaseHelper that each call reassigns.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class MyRaffles {

    static DatabaseHelper dh;

    String raffle;
    String prize;
    String result;
    
    /**
     * Only Lotto and EuroMillions are read here. Any other name, and any Lotto draw numbered 2391
     * or higher, returns the empty list. A null drawnumber with Lotto throws when it is unboxed
     * for the comparison.
     */
    public static ArrayList<MyRaffles> getResultsFromDB(Context context, String lottery, Integer drawnumber) {
        ArrayList<MyRaffles> raffles = new ArrayList<MyRaffles>();
        
        if (lottery.equals("Lotto")) {
            if (drawnumber < 2391) {
            raffles = getLottoResultsFromDB(context,drawnumber);
            }
        }
        else if (lottery.equals("EuroMillions")) {
            raffles = getEuroMillionsResultsFromDB(context,drawnumber);
        }
        return raffles;
    }

    public static ArrayList<MyRaffles> getEuroMillionsResultsFromDB(Context context, Integer drawNumber) {

        dh = DatabaseHelper.getInstance(context);
        ArrayList<MyRaffles> allResults = new ArrayList<MyRaffles>();

        try {
            String sql = "SELECT raffles,prizeraffle,resultraffle "
                    + "FROM EuroMillionsTickets where drawnumber = " + drawNumber;
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c = dh.query(db, sql);

            if (c != null) {
                while (c.moveToNext()) {
                    MyRaffles r = new MyRaffles();
                    // EuroMillions raffle text is kept exactly as stored, with no spacing added.
                    r.raffle = c.getString(0);
                    r.prize = c.getString(1);
                    r.result = c.getString(2);
                    allResults.add(r);
                }
                c.close();
            }
        } catch (SQLiteException se) {

            System.out.println(se);
        }
        return allResults;
    }
    
        public static ArrayList<MyRaffles> getLottoResultsFromDB(Context context, Integer drawNumber) {

        dh = DatabaseHelper.getInstance(context);
        ArrayList<MyRaffles> allResults = new ArrayList<MyRaffles>();

        try {
            String sql = "SELECT raffles,prizeraffle,resultraffle "
                    + "FROM LottoTickets where drawnumber = " + drawNumber;
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c = dh.query(db, sql);

            if (c != null) {
                while (c.moveToNext()) {
                    MyRaffles r = new MyRaffles();
                    String temp = c.getString(0);
                    // Inserts a space after the 4th and 8th characters, so ABCDEFGHIJK becomes
                    // ABCD EFGH IJK. The stored value must hold at least eight characters, or
                    // substring throws an exception that the SQLiteException handler does not
                    // catch.
                    r.raffle = temp.substring(0, 4) + " "+ temp.substring(4, 8) + " "+ temp.substring(8, temp.length());
                    r.prize = c.getString(1);
                    r.result = c.getString(2);

                    allResults.add(r);
                }
                c.close();
            }
        } catch (SQLiteException se) {

            System.out.println(se);
        }
        return allResults;
    }        
}
