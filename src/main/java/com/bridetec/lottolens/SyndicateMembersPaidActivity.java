/*
 * Shows which syndicate members have paid for one game and draw, given by the "game" and
 * "drawnumber" extras of the launching intent. refreshMemberList reads the matching Games row
 * through SyndicateMemberPaid and binds it to SyndicateMemberPaidAdapter. Checkbox taps in the
 * adapter call the static updatePlayersPaid, which re-reads the row, changes one member's paid
 * flag and writes the whole paid list back.
 */
package com.bridetec.lottolens;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import java.util.ArrayList;

public final class SyndicateMembersPaidActivity extends AppCompatActivity {
    private Toolbar mTopToolbar;
    private ArrayList<SyndicateMemberPaid> syndicateMembersPaidList;
    private SharedPreferences myPreferences;
    SyndicateMemberPaidAdapter adapter;
    ListView syndicateMembersListView;
    public String theme = "purple";
    String game;
    int drawnumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Syndicate Members Paid view");

        // getExtras() must not be null, so the activity has to be started with these extras; a
        // missing drawnumber reads as 0.
        game = getIntent().getExtras().getString("game");
        drawnumber = getIntent().getExtras().getInt("drawnumber");

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        theme = myPreferences.getString("Theme", "purple");

        // This is applied in onCreate, before refreshMemberList inflates the layout in onStart, as
        // setTheme requires.
        if (theme.equals("green")) {
            setTheme(R.style.MyGreenTheme);
        } else if (theme.equals("red")) {
            setTheme(R.style.MyRedTheme);
        } else if (theme.equals("blue")) {
            setTheme(R.style.MyBlueTheme);
        } else if (theme.equals("purple")) {
            setTheme(R.style.MyPurpleTheme);
        } else if (theme.equals("orange")) {
            setTheme(R.style.MyOrangeTheme);
        } else if (theme.equals("black")) {
            setTheme(R.style.MyBlackTheme);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        refreshMemberList();
    }

    private void refreshMemberList() {
        // Each call replaces the whole layout, so the toolbar and the list view are looked up
        // again below.
        setContentView(R.layout.syndicate_members_paid);

        //Set up toolbar for the action bar
        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Members Paid");

        //Escape single quotes so the game name can't break out of the SQL string literal
        syndicateMembersPaidList = SyndicateMemberPaid.getSyndicatesFromDB(this, "SELECT playerNames, playerEmails, playersPaid, game, drawnumber FROM Games WHERE game = '" + String.valueOf(game).replace("'", "''") + "' AND drawnumber = " + drawnumber);

        adapter = new SyndicateMemberPaidAdapter(getApplicationContext(), syndicateMembersPaidList);

        if (syndicateMembersListView != null) {
            syndicateMembersListView.invalidate();
        }

        syndicateMembersListView = (ListView) findViewById(R.id.syndicateExistingMembersPaidList);
        syndicateMembersListView.setAdapter(adapter);
    }

    /**
     * Re-reads the row rather than using the adapter's list, so the write starts from what is
     * stored. For example, with stored paid "true,false,false" for Ann, Bob and Cat, checking Bob
     * gives "true,true,false". The shown list is not reloaded here, because the checkbox already
     * shows the new state.
     */
    public static void updatePlayersPaid(Context context, String game, int drawnumber, String memberName, Boolean paid) {
        String paidList;

        DatabaseHelper dh = DatabaseHelper.getInstance(context);

        //Escape single quotes so the game name can't break out of the SQL string literal
        ArrayList<SyndicateMemberPaid> syndicateMembersPaidList = SyndicateMemberPaid.getSyndicatesFromDB(context, "SELECT playerNames, playerEmails, playersPaid, game, drawnumber FROM Games WHERE game = '" + String.valueOf(game).replace("'", "''") + "' AND drawnumber = " + drawnumber);

        for (SyndicateMemberPaid member: syndicateMembersPaidList) {
            // Every entry whose name matches exactly gets the new flag, and the rest keep their
            // stored value.
            if (member.name.equals(memberName)) {
                if (paid) member.paid = "true";
                else member.paid = "false";
            }
        }

        StringBuilder stringBuilder = new StringBuilder();

        int i = 0;

        // Joins the flags in list order, which follows the order of the stored name list, so each
        // flag stays at its member's index.
        for (SyndicateMemberPaid member: syndicateMembersPaidList) {
            i ++;
            stringBuilder.append(member.paid);

            //If this isn't the last member, add a comma to separate entries on the list
            if (i<syndicateMembersPaidList.size()) {
                stringBuilder.append(",");
            }
        }

        paidList = stringBuilder.toString();

        dh.updatePlayersPaid(dh.getWritableDatabase(), game, drawnumber, paidList);
    }
}
