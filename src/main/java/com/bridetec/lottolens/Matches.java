/*
 * Checks one stored lottery ticket against the recorded draw with the same draw number, for six
 * game kinds. Each public method reads that draw's row or rows from a results table through the
 * DatabaseHelper singleton and pools the drawn numbers into this object's lists. It then tests
 * each ticket number by list membership. A hit sets the matching Boolean field and writes a
 * matched flag back to that game's tickets table, so callers read the outcome from the fields
 * afterwards. Nothing resets the fields or lists, so values from any earlier call on the same
 * instance remain in place.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds the outcome of a match run in package-visible fields. The constructor does nothing, so all
 * starting state comes from the field initialisers.
 */
public class Matches{

    /**
     * Main numbers from every result row read, in row order, five or six per row. Membership, not
     * position, decides a match, so a ticket's first ball matches if it equals any drawn ball.
     */
    ArrayList<Integer> resultsBalls = new ArrayList<Integer>();
    /**
     * Raw raffle text per row. EuroMillions adds two columns per row and Lotto adds one; the other
     * methods leave it empty.
     */
    ArrayList<String> resultsRaffles = new ArrayList<String>();
    /**
     * The two EuroMillions star numbers per row, kept apart from resultsBalls so that a ticket
     * ball is never compared with a star.
     */
    ArrayList<Integer> resultsStars = new ArrayList<Integer>();
    /**
     * Lotto bonus ball per row, tested against all six ticket balls to set the ballNMatchedBonus
     * flags.
     */
    ArrayList<Integer> resultsBonus = new ArrayList<Integer>();
    /**
     * Drawn thunderball of the last row read by Thunderball, or 0 if no row was found. The method
     * parameter of the same name shadows it, hence this.thunderball there.
     */
    Integer thunderball = 0;
    /**
     * Drawn life number of the last row read by Life, or 0 if none; shadowed by the Life parameter
     * in the same way.
     */
    Integer life = 0;
    /**
     * Per-position match flags, false until a method finds that position's number among the drawn
     * balls. ball6Matched and all the bonus flags are set only by Lotto.
     */
    Boolean ball1Matched = false;
    Boolean ball2Matched = false;
    Boolean ball3Matched = false;
    Boolean ball4Matched = false;
    Boolean ball5Matched = false;
    Boolean ball6Matched = false;
    Boolean ball1MatchedBonus = false;
    Boolean ball2MatchedBonus = false;
    Boolean ball3MatchedBonus = false;
    Boolean ball4MatchedBonus = false;
    Boolean ball5MatchedBonus = false;
    Boolean ball6MatchedBonus = false;
    Boolean star1Matched = false;
    Boolean star2Matched = false;
    Boolean thunderballMatched = false;
    Boolean lifeMatched = false;
    Boolean raffleMatched = false;
    /**
     * Becomes true as soon as any result row is read, and nothing sets it back. With no row, every
     * match flag also stays false, so this field is what tells an absent draw apart from a ticket
     * with no hits.
     */
    Boolean resultExists = false;
    /**
     * Set only by the two hot-picks methods, from which ticket positions are nonzero; stays 0
     * otherwise.
     */
    Integer numberOfBallsPlayed = 0;
    
    public Matches(){

    }


     /**
      * Matches a five-ball, two-star ticket plus an optional raffle code. drawnumber is
      * concatenated into the SQL unquoted as a number. Only SQLiteException is caught. A null
      * ticket number just fails its contains test, but a null raffle throws.
      */
     public void EuroMillions(Context context, Integer drawnumber, Integer ball1, Integer ball2, Integer ball3, Integer ball4, Integer ball5, Integer star1, Integer star2, String raffle) {

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);

        try {
            // If several rows share this draw number, all their numbers are pooled, so a ticket
            // ball can match a ball from any of those rows.
            String resultsQuery= "SELECT ball1, ball2, ball3, ball4, ball5, star1, star2, raffles, raffles2 FROM EuroMillionsResults WHERE drawnumber = "+drawnumber;
            Cursor matches = dbHelper.query(dbHelper.getReadableDatabase(), resultsQuery);
            // With a null cursor the lists stay empty, resultExists stays false, and every
            // contains test below is false.
            if (matches != null){
                while(matches.moveToNext()){
                    resultExists = true;
                    resultsBalls.add(matches.getInt(0));
                    resultsBalls.add(matches.getInt(1));
                    resultsBalls.add(matches.getInt(2));
                    resultsBalls.add(matches.getInt(3));
                    resultsBalls.add(matches.getInt(4));
                    resultsStars.add(matches.getInt(5));
                    resultsStars.add(matches.getInt(6));
                    resultsRaffles.add(matches.getString(7));
                    resultsRaffles.add(matches.getString(8));
                }
                matches.close();
            }
            if (resultsBalls.contains(ball1)){
                ball1Matched = true;
                // The UPDATE is keyed on draw number and ball value, not on a ticket id. Every
                // EuroMillions ticket in this draw holding the same first ball is flagged, which
                // agrees with the result since that value matches for all of them.
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsTickets SET ball1matched = 1 WHERE drawnumber = " + drawnumber + " AND ball1 = " + ball1);
            }
            if (resultsBalls.contains(ball2)){
                ball2Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsTickets SET ball2matched = 1 WHERE drawnumber = " + drawnumber + " AND ball2 = " + ball2);
            }
            if (resultsBalls.contains(ball3)) {
                ball3Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsTickets SET ball3matched = 1 WHERE drawnumber = " + drawnumber + " AND ball3 = " + ball3);
            }
            if (resultsBalls.contains(ball4)) {
                ball4Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsTickets SET ball4matched = 1 WHERE drawnumber = " + drawnumber + " AND ball4 = " + ball4);
            }
            if (resultsBalls.contains(ball5)) {
                ball5Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsTickets SET ball5matched = 1 WHERE drawnumber = " + drawnumber + " AND ball5 = " + ball5);
            }
            // Stars are checked only against stars, so a ticket star of 3 does not match a drawn
            // ball of 3.
            if (resultsStars.contains(star1)) {
                star1Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsTickets SET star1matched = 1 WHERE drawnumber = " + drawnumber + " AND star1 = " + star1);
            }
            if (resultsStars.contains(star2)) {
                star2Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsTickets SET star2matched = 1 WHERE drawnumber = " + drawnumber + " AND star2 = " + star2);
            }
            // The comparison is case-insensitive and runs against the codes in the list's printed
            // form, as in "[a,b, c]", so the ticket code must equal a whole code; an empty code
            // matches none. A null raffle throws NullPointerException here, which the catch below
            // does not handle.
            if (!raffle.isEmpty() && Arrays.asList(resultsRaffles.toString().toLowerCase().split("[\\[\\]\\s,\"]+")).contains(raffle.toLowerCase())) {
                // A raffle hit only sets the field; no column is written back for it.
                raffleMatched = true;
            }

        }
        catch (SQLiteException e) {
            // Printed to standard output only. The method returns normally with whatever flags
            // were set before the failure, and the updates already issued stay in place as far as
            // this method is concerned.
            System.out.println(e);
        }

    }

    /**
     * Lotto variant: six main balls, one bonus ball and one raffle column per row, with the same
     * pooling, flagging and error handling as EuroMillions.
     */
    public void Lotto(Context context, Integer drawnumber, Integer ball1, Integer ball2, Integer ball3, Integer ball4, Integer ball5, Integer ball6, String raffle) {

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        try {

            String resultsQuery= "SELECT ball1, ball2, ball3, ball4, ball5, ball6, bonus, raffles FROM LottoResults WHERE drawnumber = "+drawnumber;
            Cursor matches = dbHelper.query(dbHelper.getReadableDatabase(), resultsQuery);
            if (matches != null){
                while(matches.moveToNext()){
                    resultExists = true;
                    resultsBalls.add(matches.getInt(0));
                    resultsBalls.add(matches.getInt(1));
                    resultsBalls.add(matches.getInt(2));
                    resultsBalls.add(matches.getInt(3));
                    resultsBalls.add(matches.getInt(4));
                    resultsBalls.add(matches.getInt(5));
                    resultsBonus.add(matches.getInt(6));
                    resultsRaffles.add(matches.getString(7));
                }
                matches.close();
            }
            if (resultsBalls.contains(ball1)){
                ball1Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball1matched = 1 WHERE drawnumber = " + drawnumber + " AND ball1 = " + ball1);
            }
            if (resultsBalls.contains(ball2)){
                ball2Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball2matched = 1 WHERE drawnumber = " + drawnumber + " AND ball2 = " + ball2);
            }
            if (resultsBalls.contains(ball3)) {
                ball3Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball3matched = 1 WHERE drawnumber = " + drawnumber + " AND ball3 = " + ball3);
            }
            if (resultsBalls.contains(ball4)) {
                ball4Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball4matched = 1 WHERE drawnumber = " + drawnumber + " AND ball4 = " + ball4);
            }
            if (resultsBalls.contains(ball5)) {
                ball5Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball5matched = 1 WHERE drawnumber = " + drawnumber + " AND ball5 = " + ball5);
            }
            if (resultsBalls.contains(ball6)) {
                ball6Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball6matched = 1 WHERE drawnumber = " + drawnumber + " AND ball6 = " + ball6);
            }
            // Every ticket position is tested against the bonus as well as the main balls. For
            // example, with drawn balls 1, 8, 15, 22, 29, 36 and bonus 17, a ticket ball4 of 17
            // leaves ball4Matched false, sets ball4MatchedBonus and writes ball4matchedbonus = 1.
            if (resultsBonus.contains(ball1)) {
                ball1MatchedBonus = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball1matchedbonus = 1 WHERE drawnumber = " + drawnumber + " AND ball1 = " + ball1);
            }
            if (resultsBonus.contains(ball2)) {
                ball2MatchedBonus = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball2matchedbonus = 1 WHERE drawnumber = " + drawnumber + " AND ball2 = " + ball2);
            }
            if (resultsBonus.contains(ball3)) {
                ball3MatchedBonus = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball3matchedbonus = 1 WHERE drawnumber = " + drawnumber + " AND ball3 = " + ball3);
            }
            if (resultsBonus.contains(ball4)) {
                ball4MatchedBonus = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball4matchedbonus = 1 WHERE drawnumber = " + drawnumber + " AND ball4 = " + ball4);
            }
            if (resultsBonus.contains(ball5)) {
                ball5MatchedBonus = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball5matchedbonus = 1 WHERE drawnumber = " + drawnumber + " AND ball5 = " + ball5);
            }
            if (resultsBonus.contains(ball6)) {
                ball6MatchedBonus = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LottoTickets SET ball6matchedbonus = 1 WHERE drawnumber = " + drawnumber + " AND ball6 = " + ball6);
            }
            // This is the same raffle test as in EuroMillions. A list holding AB12 prints as
            // [AB12], lowercases to [ab12] and splits into an empty token and ab12. So the ticket
            // code Ab12 matches, while ab1 does not. The isEmpty guard keeps an empty code from
            // matching that leading empty token.
            if (!raffle.isEmpty() && Arrays.asList(resultsRaffles.toString().toLowerCase().split("[\\[\\]\\s,\"]+")).contains(raffle.toLowerCase())) {
                raffleMatched = true;
            }
        }
        catch (SQLiteException e) {
            System.out.println(e);
        }
    }

    /**
     * Matches five balls and a separate thunderball. The drawn thunderball is not added to
     * resultsBalls, so a ticket ball equal to it does not count as a ball match.
     */
    public void Thunderball(Context context, Integer drawnumber, Integer ball1, Integer ball2, Integer ball3, Integer ball4, Integer ball5, Integer thunderball) {

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        try {

            String resultsQuery= "SELECT ball1, ball2, ball3, ball4, ball5, thunderball FROM ThunderballResults WHERE drawnumber = "+drawnumber;
            Cursor matches = dbHelper.query(dbHelper.getReadableDatabase(), resultsQuery);
            if (matches != null){
                while(matches.moveToNext()){
                    resultExists = true;
                    resultsBalls.add(matches.getInt(0));
                    resultsBalls.add(matches.getInt(1));
                    resultsBalls.add(matches.getInt(2));
                    resultsBalls.add(matches.getInt(3));
                    resultsBalls.add(matches.getInt(4));
                    // Overwritten on each row, so with several rows only the last row's
                    // thunderball takes part in the comparison below.
                    this.thunderball = matches.getInt(5);
                }
                matches.close();
            }
            if (resultsBalls.contains(ball1)) {
                ball1Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE ThunderballTickets SET ball1matched = 1 WHERE drawnumber = " + drawnumber + " AND ball1 = " + ball1);
            }
            if (resultsBalls.contains(ball2)) {
                ball2Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE ThunderballTickets SET ball2matched = 1 WHERE drawnumber = " + drawnumber + " AND ball2 = " + ball2);
            }
            if (resultsBalls.contains(ball3)) {
                ball3Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE ThunderballTickets SET ball3matched = 1 WHERE drawnumber = " + drawnumber + " AND ball3 = " + ball3);
            }
            if (resultsBalls.contains(ball4)) {
                ball4Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE ThunderballTickets SET ball4matched = 1 WHERE drawnumber = " + drawnumber + " AND ball4 = " + ball4);
            }
            if (resultsBalls.contains(ball5)) {
                ball5Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE ThunderballTickets SET ball5matched = 1 WHERE drawnumber = " + drawnumber + " AND ball5 = " + ball5);
            }
            // this.thunderball is the drawn value loaded above, and the bare name is the ticket's
            // parameter. The UPDATE flags every ticket in this draw with that thunderball.
            if (this.thunderball == (thunderball)) {
                thunderballMatched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE ThunderballTickets SET thunderballmatched = 1 WHERE drawnumber = " + drawnumber + " AND thunderball = " + thunderball);
            }
        }
        catch (SQLiteException e) {
            System.out.println(e);
        }
    }

    /**
     * Same flow as Thunderball, with the life number read from LifeResults and held in the life
     * field instead.
     */
    public void Life(Context context, Integer drawnumber, Integer ball1, Integer ball2, Integer ball3, Integer ball4, Integer ball5, Integer life) {

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        try {

            String resultsQuery= "SELECT ball1, ball2, ball3, ball4, ball5, life FROM LifeResults WHERE drawnumber = "+drawnumber;
            Cursor matches = dbHelper.query(dbHelper.getReadableDatabase(), resultsQuery);
            if (matches != null){
                while(matches.moveToNext()){
                    resultExists = true;
                    resultsBalls.add(matches.getInt(0));
                    resultsBalls.add(matches.getInt(1));
                    resultsBalls.add(matches.getInt(2));
                    resultsBalls.add(matches.getInt(3));
                    resultsBalls.add(matches.getInt(4));
                    // Only the last row's life number survives the loop; if no row is read the
                    // field keeps its starting value of 0.
                    this.life = matches.getInt(5);
                }
                matches.close();
            }

            if (resultsBalls.contains(ball1)) {
                ball1Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LifeTickets SET ball1matched = 1 WHERE drawnumber = " + drawnumber + " AND ball1 = " + ball1);
            }
            if (resultsBalls.contains(ball2)) {
                ball2Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LifeTickets SET ball2matched = 1 WHERE drawnumber = " + drawnumber + " AND ball2 = " + ball2);
            }
            if (resultsBalls.contains(ball3)) {
                ball3Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LifeTickets SET ball3matched = 1 WHERE drawnumber = " + drawnumber + " AND ball3 = " + ball3);
            }
            if (resultsBalls.contains(ball4)) {
                ball4Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LifeTickets SET ball4matched = 1 WHERE drawnumber = " + drawnumber + " AND ball4 = " + ball4);
            }
            if (resultsBalls.contains(ball5)) {
                ball5Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LifeTickets SET ball5matched = 1 WHERE drawnumber = " + drawnumber + " AND ball5 = " + ball5);
            }
            // this.life is the drawn value and the bare name is the ticket's parameter.
            if (this.life == (life)) {
                lifeMatched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE LifeTickets SET lifematched = 1 WHERE drawnumber = " + drawnumber + " AND life = " + life);
            }
        }
        catch (SQLiteException e) {
            System.out.println(e);
        }
    }

    /**
     * Checks a ticket of one to five numbers against the six main balls of the LottoResults draw.
     * Bonus and raffle columns are not read, so those lists and flags stay untouched.
     */
    public void HotPicks(Context context, Integer drawnumber, Integer ball1, Integer ball2, Integer ball3, Integer ball4, Integer ball5) {

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        try {
            String resultsQuery= "SELECT ball1, ball2, ball3, ball4, ball5, ball6 FROM LottoResults WHERE drawnumber = "+drawnumber;
            Cursor matches = dbHelper.query(dbHelper.getReadableDatabase(), resultsQuery);
            if (matches != null){
                while(matches.moveToNext()){
                    resultExists = true;
                    resultsBalls.add(matches.getInt(0));
                    resultsBalls.add(matches.getInt(1));
                    resultsBalls.add(matches.getInt(2));
                    resultsBalls.add(matches.getInt(3));
                    resultsBalls.add(matches.getInt(4));
                    resultsBalls.add(matches.getInt(5));
                }
                matches.close();
            }


            // Counts played positions from the top down, so the highest nonzero position decides.
            // For example, 7, 12, 30, 0, 0 gives 3, and a gap such as 7, 0, 30, 0, 0 still gives
            // 3. ball1 is never checked, so all zeros gives 1. A null reached in this chain throws
            // NullPointerException on unboxing, which the catch does not handle.
            if (ball5 != 0) {
                numberOfBallsPlayed = 5;
            } else if (ball4 != 0) {
                numberOfBallsPlayed = 4;
            } else if (ball3 != 0) {
                numberOfBallsPlayed = 3;
            } else if (ball2 != 0) {
                numberOfBallsPlayed = 2;
            } else {
                numberOfBallsPlayed = 1;
            }
            // Unplayed zero positions still go through contains, and a 0 matches only if a 0 was
            // loaded from the results.
            if (resultsBalls.contains(ball1)) {
                ball1Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE HotPicksTickets SET ball1matched = 1 WHERE drawnumber = " + drawnumber + " AND ball1 = " + ball1);
            }
            if (resultsBalls.contains(ball2)) {
                ball2Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE HotPicksTickets SET ball2matched = 1 WHERE drawnumber = " + drawnumber + " AND ball2 = " + ball2);
            }
            if (resultsBalls.contains(ball3)) {
                ball3Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE HotPicksTickets SET ball3matched = 1 WHERE drawnumber = " + drawnumber + " AND ball3 = " + ball3);
            }
            if (resultsBalls.contains(ball4)) {
                ball4Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE HotPicksTickets SET ball4matched = 1 WHERE drawnumber = " + drawnumber + " AND ball4 = " + ball4);
            }
            if (resultsBalls.contains(ball5)) {
                ball5Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE HotPicksTickets SET ball5matched = 1 WHERE drawnumber = " + drawnumber + " AND ball5 = " + ball5);
            }

        }
        catch (SQLiteException e) {
            System.out.println(e);
        }

    }

    /**
     * Same as HotPicks, but against the five main EuroMillions balls. Stars are not read, so
     * ticket numbers are compared with balls only.
     */
    public void EuroMillionsHotPicks(Context context, Integer drawnumber, Integer ball1, Integer ball2, Integer ball3, Integer ball4, Integer ball5) {

        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context);
        try {
            String resultsQuery= "SELECT ball1, ball2, ball3, ball4, ball5 FROM EuroMillionsResults WHERE drawnumber = "+drawnumber;
            Cursor matches = dbHelper.query(dbHelper.getReadableDatabase(), resultsQuery);
            if (matches != null){
                while(matches.moveToNext()){
                    resultExists = true;
                    resultsBalls.add(matches.getInt(0));
                    resultsBalls.add(matches.getInt(1));
                    resultsBalls.add(matches.getInt(2));
                    resultsBalls.add(matches.getInt(3));
                    resultsBalls.add(matches.getInt(4));

                }
                matches.close();
            }


            // Same top-down count as in HotPicks; a full ticket such as 3, 9, 21, 40, 44 gives 5.
            if (ball5 != 0) {
                numberOfBallsPlayed = 5;
            } else if (ball4 != 0) {
                numberOfBallsPlayed = 4;
            } else if (ball3 != 0) {
                numberOfBallsPlayed = 3;
            } else if (ball2 != 0) {
                numberOfBallsPlayed = 2;
            } else {
                numberOfBallsPlayed = 1;
            }
            if (resultsBalls.contains(ball1)) {
                ball1Matched = true;
                // Flags every EuroMillionsHotPicksTickets row in this draw whose first ball equals
                // this value, not only the ticket being checked.
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsHotPicksTickets SET ball1matched = 1 WHERE drawnumber = " + drawnumber + " AND ball1 = " + ball1);
            }
            if (resultsBalls.contains(ball2)) {
                ball2Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsHotPicksTickets SET ball2matched = 1 WHERE drawnumber = " + drawnumber + " AND ball2 = " + ball2);
            }
            if (resultsBalls.contains(ball3)) {
                ball3Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsHotPicksTickets SET ball3matched = 1 WHERE drawnumber = " + drawnumber + " AND ball3 = " + ball3);
            }
            if (resultsBalls.contains(ball4)) {
                ball4Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsHotPicksTickets SET ball4matched = 1 WHERE drawnumber = " + drawnumber + " AND ball4 = " + ball4);
            }
            if (resultsBalls.contains(ball5)) {
                ball5Matched = true;
                dbHelper.update(dbHelper.getWritableDatabase(), "UPDATE EuroMillionsHotPicksTickets SET ball5matched = 1 WHERE drawnumber = " + drawnumber + " AND ball5 = " + ball5);
            }

        }
        catch (SQLiteException e) {
            System.out.println(e);
        }

    }

}
