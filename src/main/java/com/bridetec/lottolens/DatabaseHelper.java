/*
 * Single shared SQLiteOpenHelper for the app's lottolens.db database. It defines the schema for
 * played games, per-game ticket tables, draw results, prize tables and syndicate members, and
 * wraps raw queries plus targeted drop, clear and delete operations. Callers get the one instance
 * through getInstance and pass in a SQLiteDatabase opened from it, so every method here works on
 * whatever readable or writable handle the caller supplies. The framework calls onCreate and
 * onUpgrade when the database is opened, and onUpgrade reuses onCreate before adding the columns
 * older versions lacked.
 */
package com.bridetec.lottolens;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Handles SQLite database queries
 *
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "lottolens.db";

    /**
     * Raising this number makes the framework call onUpgrade with the stored and new versions the
     * next time the database is opened; onUpgrade adds columns only for steps from 1 or 2 up to 2
     * or 3.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Shared by all callers of getInstance and created lazily on first use.
     */
    private static DatabaseHelper sInstance;

    /**
     * synchronized so that two threads calling this at once cannot both see null and build two
     * helpers for the same file.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {

        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new DatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }



    private DatabaseHelper(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs the caller's complete SQL with no bound arguments, so all values must already be in the
     * string; the caller owns the returned Cursor and must close it.
     */
    public Cursor query(SQLiteDatabase db, String queryString) {
        return db.rawQuery(queryString, null);
    }

    /**
     * execSQL runs a single statement and returns nothing, so it suits UPDATE, DELETE or schema
     * statements but not SELECT.
     */
    public void update(SQLiteDatabase db, String queryString) {
        db.execSQL(queryString);
    }

    /**
     * The row id that insert returns is not passed back, so callers cannot learn the new row's id
     * or whether the insert failed.
     */
    public void insert(SQLiteDatabase db, String tablename, ContentValues values) {
        db.insert(tablename, null, values);
    }

    // set up the database structure
    @Override
    public void onCreate(SQLiteDatabase db) {


        // The framework calls this when the database file is first created, and onUpgrade calls it
        // as well; IF NOT EXISTS makes the repeat call leave existing tables and their data
        // untouched.
        System.out.println("Creating database tables");

        // check if the database tables exist and if not create the tables
        db.execSQL("CREATE TABLE IF NOT EXISTS Games (date INT, game VARCHAR(200), result VARCHAR(200), " +
                "drawnumber INT, playerNames VARCHAR(50000), playerEmails VARCHAR(50000), playersPaid VARCHAR(50000), recent INT)");
        // Each ticket table gets an autoincrement id, so one draw number can hold several ticket
        // rows, with per-ball matched columns and prize columns beside the chosen numbers; only
        // EuroMillionsTickets and LottoTickets carry raffle columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS EuroMillionsTickets (id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, star1 INT, star2 INT, raffles VARCHAR(2000), drawnumber INT, result VARCHAR(200), resultraffle VARCHAR(200), " +
                "ball1matched INT, ball2matched INT, ball3matched INT, ball4matched INT, ball5matched INT, star1matched INT, " +
                "star2matched INT, prizecode INT, prize VARCHAR(200), prizeraffle VARCHAR(200))");
        // LottoTickets has a second set of matched columns with the bonus suffix, beside the plain
        // ballNmatched set.
        db.execSQL("CREATE TABLE IF NOT EXISTS LottoTickets (id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, ball6 INT, raffles VARCHAR(2000), drawnumber INT, result VARCHAR(200), resultraffle VARCHAR(200), " +
                "ball1matched INT, ball2matched INT, ball3matched INT, ball4matched INT, ball5matched INT, ball6matched INT, " +
                "ball1matchedbonus INT, ball2matchedbonus INT, ball3matchedbonus INT, ball4matchedbonus INT, ball5matchedbonus INT, ball6matchedbonus INT, " +
                "prizecode INT, prize VARCHAR(200), prizeraffle VARCHAR(200))");
        db.execSQL("CREATE TABLE IF NOT EXISTS HotPicksTickets (id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, drawnumber INT, result VARCHAR(200), " +
                "ball1matched INT, ball2matched INT, ball3matched INT, ball4matched INT, ball5matched INT, " +
                "prizecode INT, prize VARCHAR(200))");
        db.execSQL("CREATE TABLE IF NOT EXISTS EuroMillionsHotPicksTickets (id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, drawnumber INT, result VARCHAR(200), " +
                "ball1matched INT, ball2matched INT, ball3matched INT, ball4matched INT, ball5matched INT, " +
                "prizecode INT, prize VARCHAR(200))");
        db.execSQL("CREATE TABLE IF NOT EXISTS ThunderballTickets (id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, thunderball INT, drawnumber INT, result VARCHAR(200), " +
                "ball1matched INT, ball2matched INT, ball3matched INT, ball4matched INT, ball5matched INT, thunderballmatched INT, " +
                "prizecode INT, prize VARCHAR(200))");
        db.execSQL("CREATE TABLE IF NOT EXISTS LifeTickets (id INTEGER PRIMARY KEY AUTOINCREMENT, date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, life INT, drawnumber INT, result VARCHAR(200), " +
                "ball1matched INT, ball2matched INT, ball3matched INT, ball4matched INT, ball5matched INT, lifematched INT, " +
                "prizecode INT, prize VARCHAR(200))");
        // Results tables have no primary key, so inserting the same draw twice stores two rows;
        // the delete*Results methods drop these tables whole.
        db.execSQL("CREATE TABLE IF NOT EXISTS LottoResults (date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, ball6 INT, bonus INT, raffles VARCHAR(1000), drawnumber INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS EuroMillionsResults (date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, star1 INT, star2 INT, raffles VARCHAR(1000), raffles2 VARCHAR(1000), drawnumber INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ThunderballResults (date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, thunderball INT, drawnumber INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LifeResults (date VARCHAR(200), ball1 INT, ball2 INT, " +
                "ball3 INT, ball4 INT, ball5 INT, life INT, drawnumber INT)");
        // Prize tables store each prize tier as text, one row per draw number.
        db.execSQL("CREATE TABLE IF NOT EXISTS LottoPrizes (match6 VARCHAR(200), match5bonus VARCHAR(200), match5 VARCHAR(200), match4 VARCHAR(200)," +
                " match3 VARCHAR(200), match2 VARCHAR(200), drawnumber INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LottoHotPicksPrizes (match5of5 VARCHAR(200), match4of4 VARCHAR(200), match3of3 VARCHAR(200), match2of2 VARCHAR(200)," +
                " match1of1 VARCHAR(200), drawnumber INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS EuroMillionsPrizes (match1and2stars VARCHAR(200), match2and1star VARCHAR(200), match2 VARCHAR(200), match3 VARCHAR(200), match4 VARCHAR(200), " +
                "match5 VARCHAR(200), match2and2stars VARCHAR(200), match3and1star VARCHAR(200), match3and2stars VARCHAR(200), " +
                "match4and1star VARCHAR(200), match4and2stars VARCHAR(200), match5and1star VARCHAR(200), match5and2stars VARCHAR(200), drawnumber INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS EuroMillionsHotPicksPrizes (match5of5 VARCHAR(200), match4of4 VARCHAR(200), match3of3 VARCHAR(200), match2of2 VARCHAR(200)," +
                " match1of1 VARCHAR(200), drawnumber INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS ThunderballPrizes (match5thunderball VARCHAR(200), " +
                "match5 VARCHAR(200), match4thunderball VARCHAR(200), match4 VARCHAR(200), " +
                "match3thunderball VARCHAR(200), match3 VARCHAR(200), match2thunderball VARCHAR(200), " +
                "match1thunderball VARCHAR(200), match0thunderball VARCHAR(200), drawnumber INT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS LifePrizes (match5life VARCHAR(200), match5 VARCHAR(200), " +
                 "match4life VARCHAR(200), match4 VARCHAR(200), match3life VARCHAR(200), " +
                 "match3 VARCHAR(200), match2life VARCHAR(200), match2 VARCHAR(200), drawnumber INT)");
        // Syndicate rows have no key, so deleteSyndicateMember removes every row that matches both
        // name and email.
        db.execSQL("CREATE TABLE IF NOT EXISTS Syndicate (name VARCHAR(200), email VARCHAR(200))");

    }

    // delete all games
    public void deleteAllGames(SQLiteDatabase db){
        System.out.println("Deleting games");
        // Tables are dropped, not emptied, so they do not exist until onCreate runs again and
        // recreates them empty; queries against them in between fail with no such table.
        db.execSQL("DROP TABLE IF EXISTS Games");
        db.execSQL("DROP TABLE IF EXISTS LottoTickets");
        db.execSQL("DROP TABLE IF EXISTS EuroMillionsTickets");
        db.execSQL("DROP TABLE IF EXISTS HotPicksTickets");
        db.execSQL("DROP TABLE IF EXISTS EuroMillionsHotPicksTickets");
        db.execSQL("DROP TABLE IF EXISTS ThunderballTickets");
        db.execSQL("DROP TABLE IF EXISTS LifeTickets");
    }

    // delete all results
    public void deleteAllResults(SQLiteDatabase db){
        System.out.println("Deleting results");
        db.execSQL("DROP TABLE IF EXISTS LottoResults");
        db.execSQL("DROP TABLE IF EXISTS EuroMillionsResults");
        db.execSQL("DROP TABLE IF EXISTS ThunderballResults");
        db.execSQL("DROP TABLE IF EXISTS LifeResults");
    }

    // delete Lotto results
    public void deleteLottoResults(SQLiteDatabase db){
        System.out.println("Deleting Lotto results");
        db.execSQL("DROP TABLE IF EXISTS LottoResults");
    }

    // delete EuroMillions results
    public void deleteEuroMillionsResults(SQLiteDatabase db){
        System.out.println("Deleting Euro results");
        db.execSQL("DROP TABLE IF EXISTS EuroMillionsResults");
    }

    // delete Thunderball results
    public void deleteThunderballResults(SQLiteDatabase db){
        System.out.println("Deleting Thunderball results");
        db.execSQL("DROP TABLE IF EXISTS ThunderballResults");
    }

    // delete Life results
    public void deleteLifeResults(SQLiteDatabase db){
        System.out.println("Deleting Life results");
        db.execSQL("DROP TABLE IF EXISTS LifeResults");
    }

    // reset recent games to NO
    public void resetRecentGames(SQLiteDatabase db) {
        System.out.println("Resetting recent games");
        // No WHERE clause, so the recent flag is cleared on every Games row.
        db.execSQL("UPDATE Games SET recent = 0");
    }


    // delete results
    public void deleteGameResults(SQLiteDatabase db){
        System.out.println("Deleting Game results");
        // Only result columns are cleared; tickets, matched flags and prizes stay. Only
        // EuroMillionsTickets and LottoTickets have a resultraffle column, which is why only they
        // get the last two updates.
        db.execSQL("UPDATE Games SET result = NULL");
        db.execSQL("UPDATE EuroMillionsTickets SET result = NULL");
        db.execSQL("UPDATE LottoTickets SET result = NULL");
        db.execSQL("UPDATE HotPicksTickets SET result = NULL");
        db.execSQL("UPDATE EuroMillionsHotPicksTickets SET result = NULL");
        db.execSQL("UPDATE ThunderballTickets SET result = NULL");
        db.execSQL("UPDATE LifeTickets SET result = NULL");
        db.execSQL("UPDATE EuroMillionsTickets SET resultraffle = NULL");
        db.execSQL("UPDATE LottoTickets SET resultraffle = NULL");

    }

    // delete single Lotto game
    public void deleteLottoTickets(SQLiteDatabase db, Integer drawNumber){
        System.out.println("Deleting Lotto ticket");
        // The draw number is concatenated into the SQL, so a null Integer becomes the text null,
        // and drawnumber = null matches no rows, leaving everything in place. Ticket rows go
        // first, then the Games row whose game text is Lotto for the same draw.
        db.execSQL("DELETE FROM LottoTickets WHERE drawnumber = "+drawNumber);
        db.execSQL("DELETE FROM Games WHERE game = \"Lotto\" AND drawnumber = "+drawNumber);
    }

    // delete HotPicks game
    public void deleteLottoHotPicksTickets(SQLiteDatabase db, Integer drawNumber){
        System.out.println("Deleting Lotto HP ticket");
        db.execSQL("DELETE FROM HotPicksTickets WHERE drawnumber = "+drawNumber);
        // The game text in each of these delete methods must equal what is stored in Games.game
        // for that game; otherwise only the ticket rows are removed.
        db.execSQL("DELETE FROM Games WHERE game = \"HotPicks\" AND drawnumber = "+drawNumber);
    }

    // delete EuroMillions game
    public void deleteEuroMillionsTickets(SQLiteDatabase db, Integer drawNumber){
        System.out.println("Deleting EuroMillions ticket");
        db.execSQL("DELETE FROM EuroMillionsTickets WHERE drawnumber = "+drawNumber);
        db.execSQL("DELETE FROM Games WHERE game = \"EuroMillions\" AND drawnumber = "+drawNumber);
    }

    // delete EuroMillions HotPicks game
    public void deleteEuroMillionsHotPicksTickets(SQLiteDatabase db, Integer drawNumber){
        System.out.println("Deleting EuroMillions HP ticket");
        db.execSQL("DELETE FROM EuroMillionsHotPicksTickets WHERE drawnumber = "+drawNumber);
        db.execSQL("DELETE FROM Games WHERE game = \"EuroMillionsHotPicks\" AND drawnumber = "+drawNumber);
    }

    // delete Thunderball game
    public void deleteThunderballTickets(SQLiteDatabase db, Integer drawNumber){
        System.out.println("Deleting Thunderball ticket");
        db.execSQL("DELETE FROM ThunderballTickets WHERE drawnumber = "+drawNumber);
        db.execSQL("DELETE FROM Games WHERE game = \"Thunderball\" AND drawnumber = "+drawNumber);
    }

    // delete Life game
    public void deleteLifeTickets(SQLiteDatabase db, Integer drawNumber){
        System.out.println("Deleting Life ticket");
        db.execSQL("DELETE FROM LifeTickets WHERE drawnumber = "+drawNumber);
        db.execSQL("DELETE FROM Games WHERE game = \"Life\" AND drawnumber = "+drawNumber);
    }

    // delete syndicate member
    public void deleteSyndicateMember(SQLiteDatabase db, String name, String email){
        System.out.println("Deleting SyndicateMember member");
        // Values are bound as arguments, and String.valueOf turns a null name or email into the
        // text null, which matches only rows storing that literal text.
        db.execSQL("DELETE FROM Syndicate WHERE name = ? AND email = ?",
                new Object[]{String.valueOf(name), String.valueOf(email)});
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs first so any table missing from the old file is created with the current columns;
        // existing tables keep their old columns, and the branches below add what they lack.
        onCreate(db);

        // Only the version pairs 1 to 2, 1 to 3 and 2 to 3 add columns, and any other pair gets
        // just the onCreate pass. For example, an upgrade from 1 to 3 adds recent with default 0
        // and the three player columns with default NULL.
        if(oldVersion == 1 && newVersion == 2) {
            // update games to include recent column
            db.execSQL("ALTER TABLE Games ADD COLUMN recent INTEGER DEFAULT 0");
        } else if(oldVersion == 1 && newVersion == 3) {
            // update games to include recent column
            db.execSQL("ALTER TABLE Games ADD COLUMN recent INTEGER DEFAULT 0");
            // update syndicate
            db.execSQL("CREATE TABLE IF NOT EXISTS Syndicate (name VARCHAR(200), email VARCHAR(200))");
            // update games to include player columns
            db.execSQL("ALTER TABLE Games ADD COLUMN playerNames VARCHAR(50000) DEFAULT NULL");
            db.execSQL("ALTER TABLE Games ADD COLUMN playerEmails VARCHAR(50000) DEFAULT NULL");
            db.execSQL("ALTER TABLE Games ADD COLUMN playersPaid VARCHAR(50000) DEFAULT NULL");
        } else if(oldVersion == 2 && newVersion == 3) {
            // update syndicate
            db.execSQL("CREATE TABLE IF NOT EXISTS Syndicate (name VARCHAR(200), email VARCHAR(200))");
            // update games to include player columns
            db.execSQL("ALTER TABLE Games ADD COLUMN playerNames VARCHAR(50000) DEFAULT NULL");
            db.execSQL("ALTER TABLE Games ADD COLUMN playerEmails VARCHAR(50000) DEFAULT NULL");
            db.execSQL("ALTER TABLE Games ADD COLUMN playersPaid VARCHAR(50000) DEFAULT NULL");
        }
    }


    // update games with player paid names
    public void updatePlayersPaid(SQLiteDatabase db, String game, int drawnumber, String playersPaidString){
        // game and playersPaidString are bound, while the int draw number is concatenated. Every
        // Games row with that game and draw gets the same value, and a null playersPaidString is
        // stored as the text null because of String.valueOf.
        db.execSQL("UPDATE Games SET playersPaid = ? WHERE game = ? AND drawnumber = "+drawnumber,
                new Object[]{String.valueOf(playersPaidString), String.valueOf(game)});

    }




}
