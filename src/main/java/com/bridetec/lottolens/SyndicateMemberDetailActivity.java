/*
 * Edits or deletes one row of the Syndicate table, identified by the name and email passed in the
 * starting intent. The intent also carries "memberNames", a comma-separated list that the save
 * button uses to reject a name already taken by another member. The save button validates the
 * fields, stores an empty email as "N/A", updates the row matching the original name and email,
 * and then finishes. The toolbar delete action asks for confirmation first, then removes the row
 * by the original pair and finishes.
 */
package com.bridetec.lottolens;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

//handles logic for the syndicate member detail activity

public final class SyndicateMemberDetailActivity extends AppCompatActivity {

    String name = "";
    /**
     * Holds "N/A" when the member has no email, because that is what the save path stores for a
     * blank email.
     */
    String email = "";

    /**
     * Comma-separated list of existing member names; this is why commas are rejected in the name
     * and email fields.
     */
    String memberNames = "";

    EditText nameField, emailField;

    private Toolbar mTopToolbar;

    Button editMemberButton;

    private DatabaseHelper dh;

    private SharedPreferences myPreferences;

    public String theme = "purple";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("Syndicate Member Detail view");

        dh = DatabaseHelper.getInstance(getApplicationContext());

        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // sets theme based on user preference
        theme = myPreferences.getString("Theme", "purple");

        // setTheme has to come before setContentView to style the inflated views; an unrecognised
        // value leaves the current theme unchanged.
        if (theme.equals("green")) {
            this.setTheme(R.style.MyGreenTheme);
        } else if (theme.equals("red")) {
            this.setTheme(R.style.MyRedTheme);
        } else if (theme.equals("blue")) {
            this.setTheme(R.style.MyBlueTheme);
        } else if (theme.equals("purple")) {
            this.setTheme(R.style.MyPurpleTheme);
        } else if (theme.equals("orange")) {
            this.setTheme(R.style.MyOrangeTheme);
        } else if (theme.equals("black")) {
            this.setTheme(R.style.MyBlackTheme);
        }

        setContentView(R.layout.syndicate_members_edit);

        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Edit Member");

        // retrieve name and email
        name = getIntent().getExtras().getString("name");
        email = getIntent().getExtras().getString("email");
        memberNames = getIntent().getExtras().getString("memberNames");

        nameField = (EditText) findViewById(R.id.name_field);
        emailField = (EditText) findViewById(R.id.email_field);

        nameField.setText(name);

        // "N/A" marks a missing email, so the field is left empty instead of showing that marker.
        if (!email.equals("N/A")) {
            emailField.setText(email);
        }

        // create edit member button and onClick listener
        editMemberButton = (Button) findViewById(R.id.edit_member_button);
        editMemberButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // check for duplicate member name, excluding member's own name
                Boolean memberExists = false;

                for (String memberName : memberNames.split(",")) {
                    // Matching the original name is allowed so that a member can be saved without
                    // renaming. Example: memberNames "Ann,Bob" while editing Bob: entering "Ann"
                    // sets the flag, but entering "Bob" does not.
                    if (nameField.getText().toString().equals(memberName) && !nameField.getText().toString().equals(name)) {
                        memberExists = true;
                    }
                }

                // The checks run in order and only the first failure is shown. The email check
                // only looks for an "@" anywhere in the text, and only when the field is not
                // empty.
                if (memberExists) {
                    // member name already exists
                    validationError("Member name already exists.").show();
                } else if (nameField.getText().toString().isEmpty()) {
                    // name cannot be blank
                    validationError("Member name cannot be blank.").show();
                } else if (nameField.getText().toString().contains(",") || (emailField.getText().toString().contains(","))) {
                    // contains invalid character
                    validationError("Invalid character in name or email address.").show();
                } else if (!emailField.getText().toString().isEmpty() && !emailField.getText().toString().contains("@")) {
                    // does not contain @ symbol
                    validationError("That doesn't look like a valid email address.").show();
                } else {
                    // checks for empty email string
                    String emailAddress = emailField.getText().toString();

                    if (emailAddress.isEmpty()) {
                        emailAddress = "N/A";
                    }

                    // single quotes are doubled so values stay inside their SQL literals
                    String sqlCommand = "UPDATE Syndicate SET name = '" + nameField.getText().toString().replace("'", "''") + "', email = '" + emailAddress.replace("'", "''") + "' WHERE name = '" + name.replace("'", "''") + "' AND email = '" + email.replace("'", "''") + "'";

                    // The WHERE clause uses the original name and email, so a row is found only if
                    // both still hold the values this screen was opened with.
                    dh.update(dh.getWritableDatabase(), sqlCommand);

                    // go back to syndicate members list
                    finish();
                }
            }
        });

    }

    private AlertDialog validationError(String error) {
        // initiate builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // set title and configuration options
        builder.setTitle("Error")

                // set message body
                .setMessage(error)

                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // close the dialog box
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.toolbar_syndicate_edit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // After showing the dialog, execution still falls through to the superclass, which also
        // handles every other item.
        if (item.getItemId() == R.id.action_delete) {
            // prompt user before deleting
            deleteConfirmation().show();
        }

        return super.onOptionsItemSelected(item);
    }

    private AlertDialog deleteConfirmation() {
        // initiate builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // set title and configuration options
        builder.setTitle("Delete")

                // set message body
                .setMessage("Are you sure you want to delete this member?")

                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // delete from DB tables
                        System.out.println("Deleting...");
                        // The row is deleted before finish, so the list screen is already current
                        // when it returns.
                        deleteMember();
                        finish();
                    }
                })

                // cancel option
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // cancel dialog box
                        dialog.dismiss();
                        System.out.println("Cancelling...");
                    }
                });
        return builder.create();
    }

    private void deleteMember() {
        DatabaseHelper dh = DatabaseHelper.getInstance(getApplicationContext());
        // Deletion uses the name and email from the intent, not the edited field values, so
        // unsaved edits do not change which row is removed.
        dh.deleteSyndicateMember(dh.getWritableDatabase(), name, email);
        Toast.makeText(this, "Member deleted", Toast.LENGTH_SHORT).show();
    }

}
