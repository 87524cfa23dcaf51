/*
 * Plain record for one played game, plus a static loader that runs a caller-supplied query and
 * maps each result row to a Game. The loader reads columns by position, so the query must return
 * game, date, result, drawnumber, playerNames, playerEmails and playersPaid in that order. The
 * recent field is never filled in here.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Date;

/*
 * Game data structure
 */

public class Game {

    public Integer drawnumber;
    public Date date;
    public String result;
    public String game;
    public String playerNamesString;
    public String playerEmailsString;
    public String playersPaidString;
    public Integer recent;
    /**
     * Static, so every call to getGamesFromDB overwrites the same shared helper reference.
     */
    static DatabaseHelper dh;

    public static ArrayList<Game> getGamesFromDB(Context context, String query) {

        dh = DatabaseHelper.getInstance(context);

        ArrayList<Game> list = new ArrayList<>();
        Cursor cursor;
        try {
            cursor = dh.query(dh.getReadableDatabase(), query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Game newGame = new Game();
                    newGame.game = cursor.getString(0);
                    // The date column is read as a long and treated as milliseconds since the
                    // epoch.
                    newGame.date = new Date(cursor.getLong(1));
                    String storedResult = cursor.getString(2);
                    // Any stored value other than WIN or LOSE, null included, becomes LIVE; for
                    // example, PENDING reads as LIVE.
                    if (storedResult != null) {
                        if (storedResult.equals("WIN")) {
                            newGame.result = "WIN";
                        } else if (storedResult.equals("LOSE")) {
                            newGame.result = "LOSE";
                        } else {
                            newGame.result = "LIVE";
                        }
                    } else {
                        newGame.result = "LIVE";
                    }
                    if (!newGame.result.equals("WIN") && !newGame.result.equals("LOSE")) {
                        newGame.result = "LIVE";
                    }
                    newGame.drawnumber = cursor.getInt(3);
                    newGame.playerNamesString = cursor.getString(4);
                    newGame.playerEmailsString = cursor.getString(5);
                    newGame.playersPaidString = cursor.getString(6);
                    list.add(newGame);
                }

                cursor.close();
            }

        } catch (SQLiteException e) {
            // A query error is printed and swallowed, so the caller gets the rows read before the
            // failure, or an empty list.
            System.out.println(e);
        }


        return list;
    }
}
