/*
 * Lists syndicate members stored in the Syndicate table and lets the user add new ones from a name
 * and email form. onCreate only applies the saved colour theme. onStart then calls
 * refreshMemberList, which inflates the layout, wires the add button, reloads members and binds
 * the list, and the add button calls it again after each insert. Tapping a member opens
 * SyndicateMemberDetailActivity with that member's name and email and all member names joined by
 * commas.
 */
package com.bridetec.lottolens;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public final class SyndicateMembersActivity extends AppCompatActivity {
    private Toolbar mTopToolbar;
    private DatabaseHelper dh;
    /**
     * Reloaded from the database on every refreshMemberList call, and read by both click handlers,
     * so they see the list from the latest refresh.
     */
    private ArrayList<SyndicateMember> syndicateMembersList;
    private SharedPreferences myPreferences;
    EditText nameField;
    EditText emailField;
    TextView noExistingMembers;
    Button addMemberButton;
    SyndicateMemberAdapter adapter;
    ListView syndicateMembersListView;
    public String theme = "purple";
    /**
     * Comma-joined names of all members, for example "Ann,Bob", rebuilt by each click handler just
     * before use.
     */
    String memberNames;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("Syndicate Members view");

        dh = DatabaseHelper.getInstance(getApplicationContext());

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        theme = myPreferences.getString("Theme", "purple");

        // setTheme has to run before any view is inflated, and the layout is only set later in
        // refreshMemberList, so the theme chosen here takes effect. A value outside these six
        // keeps the activity's default theme.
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
        // Runs each time the activity comes back to the foreground, so the list is reloaded from
        // the database every time.
        refreshMemberList();
    }

    private void refreshMemberList() {
        // Re-inflating the whole layout replaces every view, so the toolbar, fields, button and
        // list are looked up and wired again below.
        setContentView(R.layout.syndicate_members);
        //Set up toolbar for the action bar
        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Syndicate Members");

        nameField = (EditText) findViewById(R.id.name_field);
        emailField = (EditText) findViewById(R.id.email_field);

        addMemberButton = (Button) findViewById(R.id.add_member_button);
        addMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StringBuilder stringBuilder = new StringBuilder();
                Boolean playerListContainsPlayer = false;

                int i = 0;

                // Joins names while looking for a duplicate. With members Ann and Bob, i becomes 1
                // then 2, and a comma follows Ann since 1 < 2 but not Bob, giving "Ann,Bob". The
                // duplicate test is an exact, case-sensitive match on the typed name.
                for (SyndicateMember member: syndicateMembersList) {
                    i ++;
                    stringBuilder.append(member.name);

                    if (nameField.getText().toString().equals(member.name)) {
                        playerListContainsPlayer = true;
                    }

                    //If this isn't the last member, add a comma to separate entries on the list
                    if (i<syndicateMembersList.size()) {
                        stringBuilder.append(",");
                    }
                }

                memberNames = stringBuilder.toString();

                // Checks run in this order and only the first failure is shown; nothing is
                // inserted unless all of them pass. Commas are refused because member names and
                // emails are also kept as comma-separated lists, as SyndicateMemberPaid reads
                // them, and there a comma would split one entry into two.
                if (playerListContainsPlayer) {
                    validationError("Member name already exists.").show();
                } else if (nameField.getText().toString().isEmpty()) {
                    validationError("Member name cannot be blank.").show();
                } else if (nameField.getText().toString().contains(",") || emailField.getText().toString().contains(",")){
                    validationError("Invalid character in name or email address.").show();
                } else if (!emailField.getText().toString().isEmpty() && !emailField.getText().toString().contains("@")) {
                    validationError("That doesn't look like a valid email address.").show();
                } else {
                    ContentValues newSyndicateMember = new ContentValues();
                    newSyndicateMember.put("name", nameField.getText().toString());

                    //If the user didn't enter an email address, set it as "N/A"
                    if (emailField.getText().toString().isEmpty()) {
                        newSyndicateMember.put("email", "N/A");
                    } else {
                        newSyndicateMember.put("email", emailField.getText().toString());
                    }

                    //Insert the new member into the database
                    dh.insert(dh.getWritableDatabase(), "Syndicate", newSyndicateMember);

                    nameField.setText("");
                    emailField.setText("");

                    nameField.clearFocus();
                    emailField.clearFocus();

                    // Hides the keyboard for both fields, since either may have had focus.
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(emailField.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);

                    refreshMemberList();
                }
            }
        });

        noExistingMembers = (TextView) findViewById(R.id.no_existing_members);

        syndicateMembersList = SyndicateMember.getSyndicatesFromDB(this);

        adapter = new SyndicateMemberAdapter(getApplicationContext(), syndicateMembersList);

        // Invalidates the list view kept from the previous refresh, whose layout setContentView
        // has already replaced.
        if (syndicateMembersListView != null) {
            syndicateMembersListView.invalidate();
        }

        // The list view is only looked up and bound when there is at least one member; with none,
        // the empty label is shown and no item listener is set.
        if (syndicateMembersList.size() > 0) {
            noExistingMembers.setVisibility(View.GONE);

            syndicateMembersListView = (ListView) findViewById(R.id.syndicateExistingMembersList);
            syndicateMembersListView.setAdapter(adapter);

            syndicateMembersListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                    StringBuilder stringBuilder = new StringBuilder();

                    int i = 0;

                    for (SyndicateMember member: syndicateMembersList) {
                        i ++;
                        stringBuilder.append(member.name);

                        //If this isn't the last member, add a comma to separate entries on the list
                        if (i<syndicateMembersList.size()) {
                            stringBuilder.append(",");
                        }
                    }

                    memberNames = stringBuilder.toString();

                    // position is used directly as an index into syndicateMembersList, the same
                    // list the adapter was built from.
                    SyndicateMember member = syndicateMembersList.get(position);

                    // When clicked, open the detail view for this member
                    Intent intent = new Intent(getApplicationContext(), SyndicateMemberDetailActivity.class);
                    intent.putExtra("name", member.name);
                    intent.putExtra("email", member.email);
                    intent.putExtra("memberNames", memberNames);
                    startActivity(intent);
                }
            });
        } else {
            //There are no members - show the "no members" label
            noExistingMembers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the dialog without showing it, so callers call show() on it; OK only dismisses it and
     * leaves the typed input in place.
     */
    private AlertDialog validationError(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error")
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog confirmDialog = builder.create();

        return confirmDialog;
    }
}
