/*
 * Looks up the raffle codes stored for one draw and turns each one into its own WinningRaffles
 * object with the code in raffle. getResultsFromDB sends the request by game name to a per-table
 * loader. Each loader builds a SELECT on the draw number, strips double quotes from each stored
 * text value, splits it on commas and appends the pieces in order. The Lotto loader also treats
 * semicolons as separators and regroups each code with spaces. Query errors are printed and
 * swallowed, so callers get a possibly empty list rather than an exception.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * Contains the numbers from winning raffles.
 */
public class WinningRaffles {
    /**
     * Static and reassigned at the start of each loader, so it always holds the helper for the
     * context of the latest call.
     */
    static DatabaseHelper dh;

    /**
     * Holds one raffle code as display text; the Lotto loader inserts spaces into it, while
     * EuroMillions codes are kept as stored.
     */
    String raffle;

    /**
     * Game names are matched case-sensitively, and any game other than "Lotto" or "EuroMillions"
     * gets an empty list. A null drawNumber throws when it is unboxed for the Lotto comparison.
     */
    public static ArrayList<WinningRaffles>getResultsFromDB (Context context, String game, Integer drawNumber){
        if(game.equals("Lotto")){
            if(drawNumber<2391){      // Lotto raffles are only read for draws below 2391
                return getLottoResultsFromDB(context,drawNumber);
            } else {
                return new ArrayList<WinningRaffles>();
            }
        }
        if(game.equals("EuroMillions")){
            // EuroMillions has no draw-number cutoff, unlike Lotto, so every draw number is sent
            // on to the query.
            return getEuroMillionsResultsFromDB(context,drawNumber);
        }
        return new ArrayList<WinningRaffles>();
    }

    /**
     * Runs two separate queries, first the raffles column and then raffles2, and appends their
     * codes in that order into one list. Each query has its own try block, so an error in the
     * first still lets the second run.
     */
    public static ArrayList<WinningRaffles>getEuroMillionsResultsFromDB (Context context, Integer drawNumber){
        dh = DatabaseHelper.getInstance(context);
        String theQuery;
        String rafflesString;
        ArrayList<WinningRaffles> allRaffles = new ArrayList<WinningRaffles>();

        // Process the first column of raffles from the EuroMillionsResults table
        try {
            // The draw number is joined into the SQL text; a null value becomes the word null, and
            // an equality test against NULL matches no rows.
            theQuery = "SELECT " + "raffles"+
                    " FROM " + "EuroMillionsResults" +
                    " where " + "drawnumber" + " = " + drawNumber;

            Cursor rafflesCursor = dh.query(dh.getReadableDatabase(), theQuery);
            if (rafflesCursor != null) {  // can be null
                while (rafflesCursor.moveToNext()) {
                    rafflesString = rafflesCursor.getString(0);
                    if (rafflesString != null) {
                        // Quotes are removed before splitting, so a stored value such as "A","B"
                        // becomes A,B and yields two raffles, A and B.
                        rafflesString= rafflesString.replaceAll("\"", "");
                        String[] rafflesArray = rafflesString.split(",");
                        for (int i = 0; i <rafflesArray.length; i++) {
                            WinningRaffles theRaffle=new WinningRaffles();
                            theRaffle.raffle=rafflesArray[i];
                            allRaffles.add(theRaffle);
                        }
                    }
                }
                rafflesCursor.close();
            }
        } catch (SQLiteException sle) {
            // The error is only printed, so any raffles already added stay in the list and
            // processing goes on to the second column.
            System.out.println(sle);
        }

        // Process the second column of raffles from the EuroMillionsResults table
        try {
            // This repeats the first query on the raffles2 column for the same draw, so its codes
            // follow after those from raffles.
            theQuery = "SELECT " + "raffles2"+
                    " FROM " + "EuroMillionsResults" +
                    " where " + "drawnumber" + " = " + drawNumber;

            Cursor rafflesCursor = dh.query(dh.getReadableDatabase(), theQuery);
            if (rafflesCursor != null) {  // can be null
                // Get raffles
                while (rafflesCursor.moveToNext()) {
                    rafflesString = rafflesCursor.getString(0);
                    if (rafflesString != null) {
                        rafflesString= rafflesString.replaceAll("\"", "");
                        String[] rafflesArray = rafflesString.split(",");
                        for (int i = 0; i <rafflesArray.length; i++) {
                            WinningRaffles theRaffle=new WinningRaffles();
                            theRaffle.raffle=rafflesArray[i];
                            allRaffles.add(theRaffle);
                        }
                    }
                }
                rafflesCursor.close();
            }
        } catch (SQLiteException sle) {
            System.out.println(sle);
        }

        // The list holds the raffles column's codes first, then those from raffles2, each in
        // stored order; it is empty if neither query returns data.
        return allRaffles ;
    }

    /**
     * Lotto keeps its codes in one raffles column, which may separate entries with commas or
     * semicolons.
     */
    public static ArrayList<WinningRaffles>getLottoResultsFromDB (Context context, Integer drawNumber) {
        dh = DatabaseHelper.getInstance(context);
        ArrayList<WinningRaffles> raffles = new ArrayList<WinningRaffles>();
        String theQuery;
        String rafflesString;

        try {
            theQuery = "SELECT " + "raffles" +
                    " FROM " + "LottoResults" +
                    " where " + "drawnumber" + " = " + drawNumber;

            Cursor rafflesCursor = dh.query(dh.getReadableDatabase(), theQuery);
            if (rafflesCursor != null) {  // can be null
                while (rafflesCursor.moveToNext()) {
                    rafflesString = rafflesCursor.getString(0);
                    if (rafflesString != null) {
                        rafflesString = rafflesString.replaceAll("\"", "");
                        // Turning semicolons into commas lets one split handle both separators;
                        // for example, A;B,C becomes A,B,C and yields three codes.
                        rafflesString=rafflesString.replaceAll(";",",");
                        // That should put us with every raffle winner separated by a comma

                        String[] rafflesArray = rafflesString.split(",");
                        for (int i = 0; i < rafflesArray.length; i++) {
                            WinningRaffles theRaffle=new WinningRaffles();
                            String currentRaffleString=rafflesArray[i];
                            // Inserts a space after the fourth and eighth characters, so a code
                            // like ABCDEFGHIJKL becomes ABCD EFGH IJKL. A code shorter than eight
                            // characters makes substring throw StringIndexOutOfBoundsException,
                            // which the SQLiteException handler does not catch.
                            currentRaffleString=currentRaffleString.substring(0, 4)+
                                    " "+currentRaffleString.substring(4, 8)+
                                    " "+currentRaffleString.substring(8, currentRaffleString.length());
                            theRaffle.raffle=currentRaffleString;
                            raffles.add(theRaffle);
                        }
                    }
                }
                rafflesCursor.close();
            }
        } catch (SQLiteException sle) {
            // Only SQLite errors are caught here; they are printed and the raffles gathered so far
            // are returned.
            System.out.println(sle);
        }
        return raffles;
    }
}
