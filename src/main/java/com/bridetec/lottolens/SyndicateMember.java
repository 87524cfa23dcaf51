package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

//model for syndicate member data objects

public class SyndicateMember {
    public String name;
    public String email;

    static DatabaseHelper dh;

    /**
     * Returns every row of the Syndicate table as a member. The list is empty, never null, when
     * the table has no rows or an SQLiteException occurs; the exception is only printed.
     */
    public static ArrayList<SyndicateMember> getSyndicatesFromDB(Context context) {
        dh = DatabaseHelper.getInstance(context);

        // retrieves all persons from Syndicate table
        ArrayList<SyndicateMember> memberArrayList = new ArrayList<>();

        Cursor cursor;
        SQLiteDatabase db;
        String sqlCommand;

        try {
            db = dh.getReadableDatabase();

            // The cursor is read by column position, so name must stay first and email second.
            // Change this SELECT and the getString indexes together.
            sqlCommand = "SELECT name, email FROM Syndicate";

            cursor = dh.query(db, sqlCommand);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // create a new syndicate member
                    SyndicateMember member = new SyndicateMember();

                    // set name and email using cursor column index
                    member.name = cursor.getString(0);
                    member.email = cursor.getString(1);

                    // add member to ArrayList
                    memberArrayList.add(member);
                }
                // close cursor
                cursor.close();
            }
        } catch (SQLiteException ex) {
            System.out.println(ex);
        }

        return memberArrayList;
    }

}
