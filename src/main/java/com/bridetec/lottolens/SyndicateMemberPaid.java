package com.bridetec.lottolens;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class SyndicateMemberPaid {
    static DatabaseHelper dh;

    public String name;
    public String email;
    public String paid;
    public String game;
    public int drawnumber;

    /**
     * Runs the given raw query, which must select names, emails, paid flags, game and draw number
     * in that column order. Each row becomes one object per comma-separated name.
     */
    public static ArrayList<SyndicateMemberPaid> getSyndicatesFromDB(Context context, String query) {
        dh = DatabaseHelper.getInstance(context);
        ArrayList<SyndicateMemberPaid> data = new ArrayList<>();

        Cursor cursor;
        try {
            cursor = dh.query(dh.getReadableDatabase(), query);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String nameString = cursor.getString (0);
                    String emailString = cursor.getString (1);
                    String paidString = cursor.getString (2);

                    // The three fields must hold the same number of entries. For example, names
                    // "Ann,Bob" with paid "true,false" gives Ann paid and Bob unpaid.
                    String[] nameArray = nameString.split(",");
                    String[] emailArray = emailString.split(",");
                    String[] paidArray = paidString.split(",");

                    //For each record (game) in the query result, create a syndicate member object per name and add it to the list
                    //(i.e. the nth member takes the nth entry in each comma-separated field)
                    for (int i=0; i<nameArray.length; i++) {
                        SyndicateMemberPaid syndicateMember = new SyndicateMemberPaid();
                        syndicateMember.name = nameArray[i];
                        syndicateMember.email = emailArray[i];
                        syndicateMember.paid = paidArray[i];
                        syndicateMember.game = cursor.getString (3);
                        syndicateMember.drawnumber = cursor.getInt (4);

                        data.add(syndicateMember);
                    }
                }
                cursor.close();
            }
        } catch (SQLiteException e) {
            // A failed query is only printed, and the caller gets whatever was collected before
            // it, often an empty list.
            System.out.println(e);
        }
        //If there are no results, return the empty ArrayList to the caller
        return data;
    }
}
