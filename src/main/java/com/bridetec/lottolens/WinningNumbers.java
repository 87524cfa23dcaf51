/*
 * Loads the drawn numbers for one draw of a given game from the local results tables and returns
 * them as a list of plain holders. A dispatcher picks a per-game reader by game name. Each reader
 * gets the shared DatabaseHelper, runs a SELECT filtered by draw number, copies each row's columns
 * into a new holder and returns the list. Only the fields that game's query selects are filled;
 * the rest stay null. Database errors are printed and turn into an empty or partial list rather
 * than an exception.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class WinningNumbers {

    /**
     * Main balls; ball6 is only filled by the Lotto and HotPicks readers, so it is null for every
     * other game.
     */
    Integer ball1;
    Integer ball2;
    Integer ball3;
    Integer ball4;
    Integer ball5;
    Integer ball6;
    /**
     * Game-specific extras: bonus is set only by the Lotto reader, star1/star2 by the EuroMillions
     * reader, thunderball and life by their own readers; a reader that doesn't select a column
     * leaves its field null.
     */
    Integer bonus;
    Integer star1;
    Integer star2;
    Integer thunderball;
    Integer life;
    /**
     * Static and overwritten with DatabaseHelper.getInstance at the start of every reader, so it
     * is shared by all instances and calls.
     */
    static DatabaseHelper dh;

    /**
     * Any unmatched name, e.g. "Unknown", falls through to the Lotto reader and returns Lotto rows
     * for that draw number; game must not be null because equals is called on it.
     */
    public static ArrayList<WinningNumbers> getResultsFromDB(Context context, String game, Integer drawNumber){
        if (game.equals("Lotto")) {
            return getLottoResultsFromDB(context, drawNumber);
        }
        else if (game.equals("EuroMillions")) {
            return getEuroMillionsResultsFromDB(context, drawNumber);
        }
        else if (game.equals("Thunderball")) {
            return getThunderballResultsFromDB(context, drawNumber);
        }
        else if (game.equals("Life")) {
            return getLifeResultsFromDB(context, drawNumber);
        }
        else if (game.equals("HotPicks")) {
            return getHotPicksResultsFromDB(context, drawNumber);
        }
        else if (game.equals("EuroMillionsHotPicks")) {
            return getEuroMillionsHotPicksResultsFromDB(context, drawNumber);
        }
        else{
            return getLottoResultsFromDB(context, drawNumber);
        }
    }

    public static ArrayList<WinningNumbers> getEuroMillionsResultsFromDB(Context context, Integer drawNumber){
        dh = DatabaseHelper.getInstance(context);
        ArrayList<WinningNumbers> winningNumbers = new ArrayList<WinningNumbers>();
        try {
            // The draw number is concatenated into the SQL; a null drawNumber becomes "drawnumber
            // = null", which matches no row in SQLite and gives an empty list.
            String s = "SELECT ball1,ball2,ball3,ball4,ball5,star1,star2 FROM EuroMillionsResults where drawnumber = "+drawNumber;
            Cursor cur = dh.query(dh.getReadableDatabase(), s);
            if(cur!=null){
                // Each matching row becomes one holder; getInt indices follow the SELECT column
                // order (0–4 balls, 5–6 stars), so changing the column list means changing these
                // indices.
                while(cur.moveToNext()){
                    WinningNumbers results = new WinningNumbers();
                    results.ball1 = cur.getInt(0);
                    results.ball2 = cur.getInt(1);
                    results.ball3 = cur.getInt(2);
                    results.ball4 = cur.getInt(3);
                    results.ball5 = cur.getInt(4);
                    results.star1 = cur.getInt(5);
                    results.star2 = cur.getInt(6);
                    winningNumbers.add(results);
                }
                // Closed after the loop so the cursor is released before returning; a null cursor
                // skips this and yields an empty list.
                cur.close();

            }
        }
        catch (SQLiteException e) {
            //catch any exceptions, probably table doesnt exist yet
            System.out.println(e);
        }
        // Never null: on an SQLiteException the error is printed and the list holds only rows
        // copied before it, usually none when the table is missing.
        return winningNumbers;
    }

    public static ArrayList<WinningNumbers> getLottoResultsFromDB(Context context, Integer drawNumber){
        dh = DatabaseHelper.getInstance(context);
        ArrayList<WinningNumbers> winningNumbers = new ArrayList<WinningNumbers>();
        try {
            // Seven columns: six balls at indices 0–5 and bonus at index 6.
            String s = "SELECT ball1,ball2,ball3,ball4,ball5,ball6,bonus FROM LottoResults where drawnumber = "+drawNumber;
            Cursor cur = dh.query(dh.getReadableDatabase(), s);
            if(cur!=null){
                while(cur.moveToNext()){
                    WinningNumbers results = new WinningNumbers();
                    results.ball1 = cur.getInt(0);
                    results.ball2 = cur.getInt(1);
                    results.ball3 = cur.getInt(2);
                    results.ball4 = cur.getInt(3);
                    results.ball5 = cur.getInt(4);
                    results.ball6 = cur.getInt(5);
                    results.bonus = cur.getInt(6);
                    winningNumbers.add(results);
                }
                cur.close();

            }
        }
        catch (SQLiteException e) {
            //catch any exceptions, probably table doesnt exist yet
            System.out.println(e);
        }
        return winningNumbers;
    }

    public static ArrayList<WinningNumbers> getThunderballResultsFromDB(Context context, Integer drawNumber){
        dh = DatabaseHelper.getInstance(context);
        ArrayList<WinningNumbers> winningNumbers = new ArrayList<WinningNumbers>();
        try {
            // Five balls at 0–4 and the thunderball at index 5; star, bonus, ball6 and life stay
            // null.
            String s = "SELECT ball1,ball2,ball3,ball4,ball5,thunderball FROM ThunderballResults where drawnumber = "+drawNumber;
            Cursor cur = dh.query(dh.getReadableDatabase(), s);
            if(cur!=null){
                while(cur.moveToNext()){
                    WinningNumbers results = new WinningNumbers();
                    results.ball1 = cur.getInt(0);
                    results.ball2 = cur.getInt(1);
                    results.ball3 = cur.getInt(2);
                    results.ball4 = cur.getInt(3);
                    results.ball5 = cur.getInt(4);
                    results.thunderball = cur.getInt(5);
                    winningNumbers.add(results);
                }
                cur.close();

            }
        }
        catch (SQLiteException e) {
            //catch any exceptions, probably table doesnt exist yet
            System.out.println(e);
        }
        return winningNumbers;
    }

    public static ArrayList<WinningNumbers> getLifeResultsFromDB(Context context, Integer drawNumber){
        dh = DatabaseHelper.getInstance(context);
        ArrayList<WinningNumbers> winningNumbers = new ArrayList<WinningNumbers>();
        try {
            // Same shape as the Thunderball reader, with the value at index 5 stored in the life
            // field.
            String s = "SELECT ball1,ball2,ball3,ball4,ball5,life FROM LifeResults where drawnumber = "+drawNumber;
            Cursor cur = dh.query(dh.getReadableDatabase(), s);
            if(cur!=null){
                while(cur.moveToNext()){
                    WinningNumbers results = new WinningNumbers();
                    results.ball1 = cur.getInt(0);
                    results.ball2 = cur.getInt(1);
                    results.ball3 = cur.getInt(2);
                    results.ball4 = cur.getInt(3);
                    results.ball5 = cur.getInt(4);
                    results.life = cur.getInt(5);
                    winningNumbers.add(results);
                }
                cur.close();

            }
        }
        catch (SQLiteException e) {
            //catch any exceptions, probably table doesnt exist yet
            System.out.println(e);
        }
        return winningNumbers;
    }

    public static ArrayList<WinningNumbers> getHotPicksResultsFromDB(Context context, Integer drawNumber){
        dh = DatabaseHelper.getInstance(context);
        ArrayList<WinningNumbers> winningNumbers = new ArrayList<WinningNumbers>();
        try {
            //same as lotto, just doesn't include bonus
            String s = "SELECT ball1,ball2,ball3,ball4,ball5,ball6 FROM LottoResults where drawnumber = "+drawNumber;
            // Reads the same LottoResults rows as the Lotto reader, so a draw number gives the
            // same six balls.
            Cursor cur = dh.query(dh.getReadableDatabase(), s);
            if(cur!=null){
                while(cur.moveToNext()){
                    WinningNumbers results = new WinningNumbers();
                    results.ball1 = cur.getInt(0);
                    results.ball2 = cur.getInt(1);
                    results.ball3 = cur.getInt(2);
                    results.ball4 = cur.getInt(3);
                    results.ball5 = cur.getInt(4);
                    // bonus is not set, so HotPicks holders carry a null bonus even though the row
                    // stores one.
                    results.ball6 = cur.getInt(5);
                    winningNumbers.add(results);
                }
                cur.close();

            }
        }
        catch (SQLiteException e) {
            //catch any exceptions, probably table doesnt exist yet
            System.out.println(e);
        }
        return winningNumbers;
    }

    public static ArrayList<WinningNumbers> getEuroMillionsHotPicksResultsFromDB(Context context, Integer drawNumber){
        dh = DatabaseHelper.getInstance(context);
        ArrayList<WinningNumbers> winningNumbers = new ArrayList<WinningNumbers>();
        try {
            // Reads EuroMillionsResults like the EuroMillions reader but only the five main balls,
            // leaving star1 and star2 null.
            String s = "SELECT ball1,ball2,ball3,ball4,ball5 FROM EuroMillionsResults where drawnumber = "+drawNumber;
            Cursor cur = dh.query(dh.getReadableDatabase(), s);
            if(cur!=null){
                while(cur.moveToNext()){
                    WinningNumbers results = new WinningNumbers();
                    results.ball1 = cur.getInt(0);
                    results.ball2 = cur.getInt(1);
                    results.ball3 = cur.getInt(2);
                    results.ball4 = cur.getInt(3);
                    results.ball5 = cur.getInt(4);
                    winningNumbers.add(results);
                }
                cur.close();

            }
        }
        catch (SQLiteException e) {
            //catch any exceptions, probably table doesnt exist yet
            System.out.println(e);
        }
        return winningNumbers;
    }
}
