/*
 * Help screen activity that reads the saved colour theme from the default shared preferences and
 * applies the matching style. It then inflates the help layout and installs its toolbar as the
 * action bar with an up button.
 */
package com.bridetec.lottolens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * This class contains the help dialog
 */

public final class BarcodeCaptureHelpActivity extends AppCompatActivity {

    // shared preferences
    private SharedPreferences myPreferences;
    // toolbar
    private Toolbar mTopToolbar;
    // create variable to store theme colour
    public String theme = "purple";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("help view");

        // get theme colour from preferences
        myPreferences
                = PreferenceManager.getDefaultSharedPreferences(this);
        // Falls back to purple when no Theme preference has been saved.
        theme = myPreferences.getString("Theme", "purple");

        // set the theme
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
        setTitle("Help");
        setContentView(R.layout.scanner_help);

        // set up toolbar
        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // Safe to dereference because setSupportActionBar has just installed the toolbar as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }
}
