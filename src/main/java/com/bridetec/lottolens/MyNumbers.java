/*
 * Loads the stored ticket rows for one draw from the local SQLite database, turning each row into
 * a MyNumbers object. getTicketsFromDB picks one of six per-game loaders from the lottery name.
 * Each loader builds a SELECT on that game's tickets table, filtered by draw number, and reads the
 * cursor row by row by column position before returning the list. All loaders share the static
 * DatabaseHelper field dh, which each call reassigns from DatabaseHelper.getInstance before
 * querying. One class serves every game, so each object fills only the fields its game's query
 * selects and leaves the others null.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

/**
 * Plain holder with package-private fields and no constructor logic; the static loaders below
 * create and fill every instance.
 */
public class MyNumbers {

    /**
     * Shared by every static loader in this class and overwritten at the start of each call, so no
     * loader depends on a value left by another.
     */
    static DatabaseHelper dh;
    
    /**
     * Chosen numbers of the ticket. Lotto fills ball1 to ball6; EuroMillions, Thunderball and Life
     * fill ball1 to ball5 plus their own extra fields; both HotPicks loaders fill only ball1 to
     * ball5.
     */
    Integer ball1;
    Integer ball2;
    Integer ball3;
    Integer ball4;
    Integer ball5;
    Integer ball6;
    Integer star1;
    Integer star2;
    /**
     * Set only by the Thunderball and Life loaders respectively; every other loader leaves them
     * null.
     */
    Integer thunderball;
    Integer life;

    
    /**
     * Per-number match values, read as integers from the matching columns; each lines up with the
     * same-numbered ball, star or extra field above.
     */
    Integer ball1matched;
    Integer ball2matched;
    Integer ball3matched;
    Integer ball4matched;
    Integer ball5matched;
    Integer ball6matched;
    Integer star1matched;
    Integer star2matched;
    Integer thunderballmatched;
    Integer lifematched;
    
    /**
     * Set only by the Lotto loader, from columns named ballNmatchedbonus; the field names put the
     * words in a different order from the column names, so a search for one spelling won't find
     * the other.
     */
    Integer ball1bonusmatched;
    Integer ball2bonusmatched;
    Integer ball3bonusmatched;
    Integer ball4bonusmatched;
    Integer ball5bonusmatched;
    Integer ball6bonusmatched;    
    
    /**
     * Both are read as text from the last two selected columns of every loader.
     */
    String prize;
    String result;
    
    /**
     * Chooses the loader by exact, case-sensitive comparison of the name. Every branch, including
     * the fallback, assigns numbers, so the empty list created first is always replaced. A null
     * lottery throws NullPointerException at the first equals call.
     */
    public static ArrayList<MyNumbers> getTicketsFromDB(Context context, String lottery, Integer drawnumber) {
        ArrayList<MyNumbers> numbers = new ArrayList<MyNumbers>();
        
        if (lottery.equals("Lotto")) {
            numbers = getLottoTicketsFromDB(context,drawnumber);
        }
        else if (lottery.equals("EuroMillions")) {
            numbers = getEuroMillionsTicketsFromDB(context,drawnumber);
        }
        
        else if (lottery.equals("Thunderball")) {
            numbers = getThunderballTicketsFromDB(context,drawnumber);
        }
        
        else if (lottery.equals("Life")) {
            numbers = getLifeTicketsFromDB(context,drawnumber);
        }
        
        else if (lottery.equals("HotPicks")) {
            numbers = getHotPicksTicketsFromDB(context,drawnumber);
        }
        
        else if (lottery.equals("EuroMillionsHotPicks")) {
            numbers = getEuroMillionsHotPicksTicketsFromDB(context,drawnumber);
        }
        
        else {
            // Unknown lottery names fall back to Lotto
            numbers = getLottoTicketsFromDB(context,drawnumber);
        }         
        return numbers;
    }
    
    /**
     * Cursor indexes 0 to 15 must follow the SELECT order: five balls, two stars, their seven
     * match values, then result and prize. Returns an empty list when the cursor is null or no row
     * has this draw number; after an SQLiteException, whatever rows were already added are
     * returned.
     */
    public static ArrayList<MyNumbers> getEuroMillionsTicketsFromDB(Context context, Integer drawNumber) {

        dh = DatabaseHelper.getInstance(context);
        ArrayList<MyNumbers> allResults = new ArrayList<MyNumbers>();

        try {
            // The draw number is joined straight into the SQL text; a null drawNumber becomes the
            // literal null, and the comparison drawnumber = null matches no rows.
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,star1,star2,"
                    + "ball1matched,ball2matched,ball3matched,"
                    + "ball4matched,ball5matched,star1matched,star2matched,result,prize "
                    + "FROM EuroMillionsTickets WHERE drawnumber = " + drawNumber;
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c = dh.query(db, sql);

            // dh.query may return null, in which case the empty list is returned.
            if (c != null) {
                // moveToNext starts before the first row and returns false past the last, so the
                // loop visits each row once and ends at once on an empty result.
                while (c.moveToNext()) {
                    MyNumbers r = new MyNumbers();
                    r.ball1 = c.getInt(0);
                    r.ball2 = c.getInt(1);
                    r.ball3 = c.getInt(2);
                    r.ball4 = c.getInt(3);
                    r.ball5 = c.getInt(4);
                    r.star1 = c.getInt(5);
                    r.star2 = c.getInt(6);
                    r.ball1matched = c.getInt(7);
                    r.ball2matched = c.getInt(8);
                    r.ball3matched = c.getInt(9);
                    r.ball4matched = c.getInt(10);
                    r.ball5matched = c.getInt(11);
                    r.star1matched = c.getInt(12);
                    r.star2matched = c.getInt(13);
                    r.result = c.getString(14);
                    r.prize = c.getString(15);
                     allResults.add(r);
                }
                c.close();
            }
        } catch (SQLiteException se) {

            // The exception is printed to standard output and not rethrown, so a caller gets a
            // list either way and can't tell a failed read from a draw with no tickets.
            System.out.println(se);
        }
        return allResults;
    }
    
    /**
     * Reads twenty columns: six balls, six main match values, six bonus match values from the
     * ballNmatchedbonus columns, then result and prize at indexes 18 and 19. Lotto rows have no
     * star or extra ball, so those fields stay null.
     */
    public static ArrayList<MyNumbers> getLottoTicketsFromDB(Context context, Integer drawNumber) {

        dh = DatabaseHelper.getInstance(context);
        ArrayList<MyNumbers> allResults = new ArrayList<MyNumbers>();

        try {
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,ball6,"
                    + "ball1matched,ball2matched,ball3matched,ball4matched,ball5matched,ball6matched,"
                    + "ball1matchedbonus,ball2matchedbonus,ball3matchedbonus,"
                    + "ball4matchedbonus,ball5matchedbonus,ball6matchedbonus,result,prize "
                    + "FROM LottoTickets WHERE drawnumber = " + drawNumber;
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c = dh.query(db, sql);

            if (c != null) {
                while (c.moveToNext()) {
                    MyNumbers r = new MyNumbers();
                    r.ball1 = c.getInt(0);
                    r.ball2 = c.getInt(1);
                    r.ball3 = c.getInt(2);
                    r.ball4 = c.getInt(3);
                    r.ball5 = c.getInt(4);
                    r.ball6 = c.getInt(5);
                    r.ball1matched = c.getInt(6);
                    r.ball2matched = c.getInt(7);
                    r.ball3matched = c.getInt(8);
                    r.ball4matched = c.getInt(9);
                    r.ball5matched = c.getInt(10);
                    r.ball6matched = c.getInt(11);
                    // Bonus values for balls 1 to 6 come from indexes 12 to 17, so ball N reads
                    // index 11 + N; for example, ball4bonusmatched reads index 15.
                    r.ball1bonusmatched = c.getInt(12);
                    r.ball2bonusmatched = c.getInt(13);
                    r.ball3bonusmatched = c.getInt(14);
                    r.ball4bonusmatched = c.getInt(15);
                    r.ball5bonusmatched = c.getInt(16);
                    r.ball6bonusmatched = c.getInt(17);
                    r.result = c.getString(18);
                    r.prize = c.getString(19);
                    allResults.add(r);
                }
                c.close();
            }
        } catch (SQLiteException se) {

            System.out.println(se);
        }
        return allResults;
    }
    
    /**
     * Same pattern as the other loaders, with thunderball at index 5 and thunderballmatched at
     * index 11, which pushes result and prize to 12 and 13.
     */
    public static ArrayList<MyNumbers> getThunderballTicketsFromDB(Context context, Integer drawNumber) {

        dh = DatabaseHelper.getInstance(context);
        ArrayList<MyNumbers> allResults = new ArrayList<MyNumbers>();

        try {
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,thunderball,"
                    + "ball1matched,ball2matched,ball3matched,"
                    + "ball4matched,ball5matched,thunderballmatched,result,prize "
                    + "FROM ThunderballTickets WHERE drawnumber = " + drawNumber;
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c = dh.query(db, sql);

            if (c != null) {
                while (c.moveToNext()) {
                    MyNumbers r = new MyNumbers();
                    r.ball1 = c.getInt(0);
                    r.ball2 = c.getInt(1);
                    r.ball3 = c.getInt(2);
                    r.ball4 = c.getInt(3);
                    r.ball5 = c.getInt(4);
                    r.thunderball = c.getInt(5);
                    r.ball1matched = c.getInt(6);
                    r.ball2matched = c.getInt(7);
                    r.ball3matched = c.getInt(8);
                    r.ball4matched = c.getInt(9);
                    r.ball5matched = c.getInt(10);
                    r.thunderballmatched = c.getInt(11);
                    r.result = c.getString(12);
                    r.prize = c.getString(13);
                    allResults.add(r);
                }
                c.close();
            }
        } catch (SQLiteException se) {

            System.out.println(se);
        }
        return allResults;
    }
    
    /**
     * Matches the Thunderball loader column for column, with life and lifematched in the extra
     * slots 5 and 11, read from LifeTickets.
     */
    public static ArrayList<MyNumbers> getLifeTicketsFromDB(Context context, Integer drawNumber) {

        dh = DatabaseHelper.getInstance(context);
        ArrayList<MyNumbers> allResults = new ArrayList<MyNumbers>();

        try {
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,life,"
                    + "ball1matched,ball2matched,ball3matched,"
                    + "ball4matched,ball5matched,lifematched,result,prize "
                    + "FROM LifeTickets WHERE drawnumber = " + drawNumber;
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c = dh.query(db, sql);

            if (c != null) {
                while (c.moveToNext()) {
                    MyNumbers r = new MyNumbers();
                    r.ball1 = c.getInt(0);
                    r.ball2 = c.getInt(1);
                    r.ball3 = c.getInt(2);
                    r.ball4 = c.getInt(3);
                    r.ball5 = c.getInt(4);
                    r.life = c.getInt(5);
                    r.ball1matched = c.getInt(6);
                    r.ball2matched = c.getInt(7);
                    r.ball3matched = c.getInt(8);
                    r.ball4matched = c.getInt(9);
                    r.ball5matched = c.getInt(10);
                    r.lifematched = c.getInt(11);
                    r.result = c.getString(12);
                    r.prize = c.getString(13);
                    allResults.add(r);
                }
                c.close();
            }
        } catch (SQLiteException se) {

            System.out.println(se);
        }
        return allResults;
    }
    
    /**
     * Selects only five balls and five match values, so the match values start at index 5 and
     * result and prize sit at 10 and 11. A column added earlier in the SELECT shifts every later
     * index.
     */
    public static ArrayList<MyNumbers> getHotPicksTicketsFromDB(Context context, Integer drawNumber) {

        dh = DatabaseHelper.getInstance(context);
        ArrayList<MyNumbers> allResults = new ArrayList<MyNumbers>();

        try {
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,"
                    + "ball1matched,ball2matched,ball3matched,ball4matched,ball5matched,result,prize "
                    + "FROM HotPicksTickets WHERE drawnumber = " + drawNumber;
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c = dh.query(db, sql);

            if (c != null) {
                while (c.moveToNext()) {
                    MyNumbers r = new MyNumbers();
                    r.ball1 = c.getInt(0);
                    r.ball2 = c.getInt(1);
                    r.ball3 = c.getInt(2);
                    r.ball4 = c.getInt(3);
                    r.ball5 = c.getInt(4);
                    r.ball1matched = c.getInt(5);
                    r.ball2matched = c.getInt(6);
                    r.ball3matched = c.getInt(7);
                    r.ball4matched = c.getInt(8);
                    r.ball5matched = c.getInt(9);
                    r.result = c.getString(10);
                    r.prize = c.getString(11);
                    allResults.add(r);
                }
                c.close();
            }
        } catch (SQLiteException se) {

            System.out.println(se);
        }
        return allResults;
    }
    
    /**
     * Same column layout as the HotPicks loader; only the table, EuroMillionsHotPicksTickets,
     * differs.
     */
    public static ArrayList<MyNumbers> getEuroMillionsHotPicksTicketsFromDB(Context context, Integer drawNumber) {

        dh = DatabaseHelper.getInstance(context);
        ArrayList<MyNumbers> allResults = new ArrayList<MyNumbers>();

        try {
            String sql = "SELECT ball1,ball2,ball3,ball4,ball5,"
                    + "ball1matched,ball2matched,ball3matched,ball4matched,ball5matched,result,prize "
                    + "FROM EuroMillionsHotPicksTickets WHERE drawnumber = " + drawNumber;
            SQLiteDatabase db = dh.getReadableDatabase();
            Cursor c = dh.query(db, sql);

            if (c != null) {
                while (c.moveToNext()) {
                    MyNumbers r = new MyNumbers();
                    r.ball1 = c.getInt(0);
                    r.ball2 = c.getInt(1);
                    r.ball3 = c.getInt(2);
                    r.ball4 = c.getInt(3);
                    r.ball5 = c.getInt(4);
                    r.ball1matched = c.getInt(5);
                    r.ball2matched = c.getInt(6);
                    r.ball3matched = c.getInt(7);
                    r.ball4matched = c.getInt(8);
                    r.ball5matched = c.getInt(9);
                    r.result = c.getString(10);
                    r.prize = c.getString(11);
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
