/*
 * Builds the settings screen from the app's default SharedPreferences and writes each change
 * straight back to them. onCreate applies the stored colour theme before inflating the layout,
 * then looks up every view, marks the controls with the stored values and attaches listeners that
 * save the new value on each click. Colour changes restart the screen so the new theme can take
 * effect, while light/dark changes are passed to AppCompat at once. Two confirmation dialogs wipe
 * stored tickets or stored results through the DatabaseHelper singleton, and the remaining rows
 * open other screens, an email chooser or the store page, or show the app version.
 */
package com.bridetec.lottolens;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Every listener created in onCreate reads myPreferences and the view fields, so they rely on
 * onCreate having assigned them first; none of this state is saved across recreation, because it
 * is rebuilt from preferences each time.
 */
public final class SettingsActivity extends AppCompatActivity {

    private SharedPreferences myPreferences;
    private Toolbar mTopToolbar;
    /**
     * These start at the same defaults used for the preference lookups, but onCreate overwrites
     * both before anything reads them.
     */
    public String theme = "purple";
    public String mode = "automatic";
    RadioButton radioButtonRed;
    RadioButton radioButtonBlue;
    RadioButton radioButtonOrange;
    RadioButton radioButtonGreen;
    RadioButton radioButtonPurple;
    RadioButton radioButtonAutomatic;
    RadioButton radioButtonLight;
    RadioButton radioButtonDark;
    TextView contact;
    TextView rate;
    TextView version;
    TextView deleteTickets;
    TextView syndicateGames;
    TextView syndicateMembers;
    Switch winningTicketsSwitch;
    Switch ticketRemindersSwitch;
    /**
     * These are filled from preferences in onCreate with a false default for missing keys, so
     * unboxing them into setChecked never meets a null.
     */
    Boolean winningTickets;
    Boolean ticketReminders;
    Switch lottoResultsSwitch;
    Switch euromillionsResultsSwitch;
    Switch thunderballResultsSwitch;
    Switch lifeResultsSwitch;
    Boolean lottoResults;
    Boolean euromillionsResults;
    Boolean thunderballResults;
    Boolean lifeResults;
    TextView resetResults;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        System.out.println("Settings view");

        // Set activity theme
        myPreferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
        // The theme is read before setContentView because setTheme only affects views inflated
        // after it; a value matching none of the branches below leaves the activity's existing
        // theme in place.
        theme = myPreferences.getString("Theme", "purple");
        mode = myPreferences.getString("Mode","automatic");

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

        // Inflation has to follow setTheme; swapping the order would draw the screen in the
        // previous theme until the next restart.
        setContentView(R.layout.settings);

        // Set up toolbar
        mTopToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // getSupportActionBar returns the toolbar installed on the line above, which is why
        // setSupportActionBar must run first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Settings");

        // Theme colour buttons
        radioButtonRed = findViewById(R.id.radioButtonRed);
        radioButtonBlue = findViewById(R.id.radioButtonBlue);
        radioButtonOrange = findViewById(R.id.radioButtonOrange);
        radioButtonGreen = findViewById(R.id.radioButtonGreen);
        radioButtonPurple = findViewById(R.id.radioButtonPurple);

        // Mode buttons
        radioButtonAutomatic = findViewById(R.id.radioButtonAutomatic);
        radioButtonLight = findViewById(R.id.radioButtonLight);
        radioButtonDark = findViewById(R.id.radioButtonDark);

        // Switches
        winningTicketsSwitch = findViewById(R.id.winningTicketsSwitch);
        ticketRemindersSwitch = findViewById(R.id.ticketRemindersSwitch);
        lottoResultsSwitch = findViewById(R.id.lottoResultsSwitch);
        euromillionsResultsSwitch = findViewById(R.id.euromillionsResultsSwitch);
        thunderballResultsSwitch = findViewById(R.id.thunderballResultsSwitch);
        lifeResultsSwitch = findViewById(R.id.lifeResultsSwitch);

        // Set radio buttons based on preferences
        radioButtonRed.setChecked(false);
        radioButtonBlue.setChecked(false);
        radioButtonOrange.setChecked(false);
        radioButtonGreen.setChecked(false);
        radioButtonPurple.setChecked(false);

        theme = myPreferences.getString("Theme", "purple");

        // There is no button for "black", so for that stored value, or any unknown one, the theme
        // is still applied above but no colour button is checked here; for example, Theme="black"
        // gives MyBlackTheme with all five buttons off.
        if (theme.equals("green")) {
            radioButtonGreen.setChecked(true);
        } else if (theme.equals("red")) {
            radioButtonRed.setChecked(true);
        } else if (theme.equals("blue")) {
            radioButtonBlue.setChecked(true);
        } else if (theme.equals("purple")) {
            radioButtonPurple.setChecked(true);
        } else if (theme.equals("orange")) {
            radioButtonOrange.setChecked(true);
        }

        mode = myPreferences.getString("Mode","automatic");

        // Mode only drives the check state here; the night mode itself is set by the mode
        // listeners below, not by onCreate.
        if (mode.equals("automatic")) {
            radioButtonAutomatic.setChecked(true);
        } else if (mode.equals("light")) {
            radioButtonLight.setChecked(true);
        } else if (mode.equals("dark")) {
            radioButtonDark.setChecked(true);
        }

        // Each mode button stores "automatic", "light" or "dark" under "Mode", the same strings
        // the check above compares against, so renaming one side breaks the restored selection.
        radioButtonAutomatic.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putString("Mode", "automatic");
                editor.apply();

                // The default night mode covers activities AppCompat creates from now on, while
                // the local call applies the same mode to this activity's delegate, so the screen
                // changes without the manual restart used for colour themes.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }

        });

        radioButtonLight.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putString("Mode", "light");
                editor.apply();

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);

            }

        });

        radioButtonDark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putString("Mode", "dark");
                editor.apply();

                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_YES);

            }

        });

        // Set onClickListeners for radio buttons
        radioButtonRed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = myPreferences.edit();

                editor.putString("Theme", "red");
                editor.apply();

                // setTheme only takes effect before inflation, so the screen relaunches itself and
                // finishes the current instance; apply() updates the in-memory preferences at
                // once, so the new instance's onCreate already reads "red" even if the disk write
                // has not finished.
                Intent refresh = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(refresh);
                finish();

            }
        });

        // This follows the same save-and-restart pattern as the red button and differs only in the
        // stored value; the blue, purple and orange listeners below follow it too.
        radioButtonGreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SharedPreferences.Editor editor = myPreferences.edit();

                editor.putString("Theme", "green");
                editor.apply();

                Intent refresh = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(refresh);
                finish();

            }
        });

        radioButtonBlue.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();

                editor.putString("Theme", "blue");
                editor.apply();

                Intent refresh = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(refresh);
                finish();

            }
        });

        radioButtonPurple.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();

                editor.putString("Theme", "purple");
                editor.apply();

                Intent refresh = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(refresh);
                finish();

            }
        });

        radioButtonOrange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();

                editor.putString("Theme", "orange");
                editor.apply();

                Intent refresh = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivity(refresh);
                finish();

            }
        });

        deleteTickets = findViewById(R.id.deleteTickets);
        // deleteConfirmation builds a fresh dialog on every tap, so nothing is deleted until its
        // positive button is pressed.
        deleteTickets.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deleteConfirmation().show();
            }

        });

        // Missing keys default to false, so on first run every alert switch starts off until the
        // user turns it on.
        winningTickets = myPreferences.getBoolean("WinningTickets", false);
        ticketReminders = myPreferences.getBoolean("TicketReminders", false);
        lottoResults = myPreferences.getBoolean("LottoResultsAlerts", false);
        euromillionsResults = myPreferences.getBoolean("EuroMillionsResultsAlerts", false);
        thunderballResults = myPreferences.getBoolean("ThunderballResultsAlerts", false);
        lifeResults = myPreferences.getBoolean("LifeResultsAlerts", false);
        winningTicketsSwitch.setChecked(winningTickets);
        ticketRemindersSwitch.setChecked(ticketReminders);
        lottoResultsSwitch.setChecked(lottoResults);
        euromillionsResultsSwitch.setChecked(euromillionsResults);
        thunderballResultsSwitch.setChecked(thunderballResults);
        lifeResultsSwitch.setChecked(lifeResults);

        // A click listener runs after the switch has toggled itself, so isChecked already returns
        // the new position; it fires only for user taps, not for the setChecked calls above, so
        // restoring the saved state writes nothing back.
        winningTicketsSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putBoolean("WinningTickets", winningTicketsSwitch.isChecked());
                editor.apply();

            }
        });

        ticketRemindersSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putBoolean("TicketReminders", ticketRemindersSwitch.isChecked());
                editor.apply();

            }
        });


        lottoResultsSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putBoolean("LottoResultsAlerts", lottoResultsSwitch.isChecked());
                editor.apply();

            }
        });

        euromillionsResultsSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putBoolean("EuroMillionsResultsAlerts", euromillionsResultsSwitch.isChecked());
                editor.apply();

            }
        });

        thunderballResultsSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putBoolean("ThunderballResultsAlerts", thunderballResultsSwitch.isChecked());
                editor.apply();

            }
        });

        lifeResultsSwitch.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                SharedPreferences.Editor editor = myPreferences.edit();
                editor.putBoolean("LifeResultsAlerts", lifeResultsSwitch.isChecked());
                editor.apply();

            }
        });

        syndicateGames = findViewById(R.id.syndicateGames);
        syndicateMembers = findViewById(R.id.syndicateMembers);

        // Both rows open their screens on top of this one without finishing it, so Back returns
        // here.
        syndicateGames.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SyndicateGamesActivity.class);
                startActivity(intent);
            }

        });

        syndicateMembers.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SyndicateMembersActivity.class);
                startActivity(intent);
            }

        });

        resetResults = findViewById(R.id.resetResults);
        resetResults.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetConfirmation().show();
            }

        });

        contact = findViewById(R.id.contact);
        contact.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String subject;

                try {
                    // The subject carries versionName and versionCode; for example, versionName
                    // "2.1" with versionCode 15 gives a subject ending "v2.1 (build 15)". The
                    // catch falls back to a fixed subject if the lookup throws.
                    PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                    int versionCode = packageInfo.versionCode;
                    String versionName = packageInfo.versionName;
                    subject = "Support Request for Lotto Lens v" + versionName + " (build " + versionCode + ")";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    subject = "Support Request for Lotto Lens Android";
                }

                // ACTION_SENDTO with a mailto URI limits matches to apps that handle mailto links,
                // rather than any app that can share text.
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse("mailto:support@lottolens.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, "Please explain the issue you're experiencing and I'll reply as soon as possible.");


                try {

                    // createChooser lets the user pick an app each time, and the catch turns an
                    // ActivityNotFoundException into a toast instead of letting it escape the
                    // click handler.
                    startActivity(Intent.createChooser(intent, "Send an email..."));

                } catch (ActivityNotFoundException e) {

                    Toast.makeText(SettingsActivity.this, "There are no email clients installed.", Toast.LENGTH_LONG).show();

                }
            }
        });

        rate = findViewById(R.id.rate);
        rate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                String packageName = getPackageName();

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                    intent.setPackage("com.android.vending");

                    startActivity(intent);

                } catch (ActivityNotFoundException anfe) {

                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));

                }
            }
        });

        version = findViewById(R.id.version);
        try {
            // This is the same package lookup as for the email subject; on failure the row shows
            // only the app name, without version numbers.
            PackageInfo packageInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);

            String versionName = packageInfo.versionName;
            int versionCode = packageInfo.versionCode;

            version.setText("Lotto Lens v" + versionName + " (build " + versionCode + ")");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version.setText("Lotto Lens");
        }
    }

    /**
     * The dialog is returned unshown and the caller calls show(); the positive button runs the
     * deletion on the main thread through the shared DatabaseHelper instance.
     */
    private AlertDialog deleteConfirmation() {
        return new AlertDialog.Builder(this)
                .setTitle("Delete All Tickets")
                .setMessage("Are you sure you want to delete all your scanned tickets?")

                .setPositiveButton("Delete Tickets", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete
                        System.out.println("Deleting...");

                        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
                        // deleteAllGames and the helper's onCreate each receive a writable
                        // database, and onCreate runs right after the delete, so whatever it sets
                        // up on that database runs again once the games are gone.
                        dbHelper.deleteAllGames(dbHelper.getWritableDatabase());
                        dbHelper.onCreate(dbHelper.getWritableDatabase());

                    }

                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // close dialog
                        dialog.dismiss();
                        System.out.println("Cancelling...");
                    }
                })
                .create();

    }

    /**
     * Unlike ticket deletion, this clears both the result-download dates in preferences and the
     * stored results, then closes the app's activities.
     */
    private AlertDialog resetConfirmation() {
        return new AlertDialog.Builder(this)
                .setTitle("Reset All Results")
                .setMessage("The results will be deleted and Lotto Lens will close. They will be downloaded again the next time Lotto Lens is opened. Are you sure?")

                .setPositiveButton("Reset Results", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with reset
                        System.out.println("Resetting...");

                        // One download-date key is removed per game, four in all, each matching a
                        // game that has a results-alert switch above.
                        SharedPreferences.Editor editor = myPreferences.edit();
                        editor.remove("EuroMillionsResultsDownloadedDate");
                        editor.remove("LottoResultsDownloadedDate");
                        editor.remove("ThunderballResultsDownloadedDate");
                        editor.remove("LifeResultsDownloadedDate");
                        editor.apply();

                        // deleteAllResults and deleteGameResults both run before finishAffinity,
                        // so the removal is done by the time the activities close.
                        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
                        dbHelper.deleteAllResults(dbHelper.getWritableDatabase());
                        dbHelper.deleteGameResults(dbHelper.getWritableDatabase());

                        // finishAffinity finishes this activity and the ones below it in the task
                        // that share its affinity, which is how the screen carries out the
                        // dialog's message that the app will close.
                        finishAffinity();

                    }

                })

                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // close dialog
                        dialog.dismiss();
                        System.out.println("Cancelling...");
                    }
                })
                .create();
    }

}
