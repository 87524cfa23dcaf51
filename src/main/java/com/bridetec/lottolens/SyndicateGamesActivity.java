/*
 * Shows fourteen checkboxes, one for each game and draw-day pair, and keeps each checkbox in step
 * with a boolean in the default shared preferences. onCreate first applies the stored colour
 * theme, then inflates the layout and sets up the toolbar. It then loads every stored flag into a
 * field and ticks the matching checkbox. Finally it attaches one click listener per checkbox, and
 * each listener writes that box's new state back under the same key it was loaded from. Nothing is
 * saved when the screen closes: each tap is persisted the moment it happens.
 */
package com.bridetec.lottolens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

//displays the 'select days' activity for syndicate members

public final class SyndicateGamesActivity extends AppCompatActivity {

    /**
     * Snapshot of the stored flags, taken once in onCreate; a key that was never written defaults
     * to false. The click listeners update the preferences but never these fields, so after a tap
     * the field can differ from the checkbox and the stored value.
     */
    Boolean syndicateLottoWednesday = false, syndicateLottoSaturday = false, syndicateLottoHotPicksWednesday = false, syndicateLottoHotPicksSaturday = false,
            syndicateEuroMillionsTuesday = false, syndicateEuroMillionsFriday = false, syndicateEuroMillionsHotPicksTuesday = false, syndicateEuroMillionsHotPicksFriday = false,
            syndicateThunderballTuesday = false, syndicateThunderballWednesday = false, syndicateThunderballFriday = false, syndicateThunderballSaturday = false,
            syndicateLifeMonday = false, syndicateLifeThursday = false;

    /**
     * Each box is bound in onCreate and paired with exactly one preference key, which is used both
     * when loading and when saving.
     */
    CheckBox lottoWednesday, lottoSaturday, lottoHotPicksWednesday, lottoHotPicksSaturday,
            euromillionsTuesday, euromillionsFriday, euromillionsHotPicksTuesday, euromillionsHotPicksFriday,
            thunderballTuesday, thunderballWednesday, thunderballFriday, thunderballSaturday,
            lifeMonday, lifeThursday;

    private Toolbar mTopToolbar;

    /**
     * The same store holds "Theme" and the fourteen day flags, so the theme lookup and the
     * checkbox state share one SharedPreferences instance.
     */
    private SharedPreferences myPreferences;

    /**
     * Replaced in onCreate by the stored value; the "purple" initialiser only matters before that
     * point.
     */
    public String theme = "purple";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        System.out.println("SyndicateMember Games view");

        // Must be fetched before the theme lookup and before the listeners are attached, because
        // both read from it.
        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // sets theme based on user preference
        theme = myPreferences.getString("Theme", "purple");

        // setTheme runs before setContentView so that views inflated from the layout pick up the
        // chosen style. A stored value that matches none of the six names, e.g. "yellow", calls no
        // setTheme, and the activity keeps the theme it already has.
        if (theme.equals("green")){
            this.setTheme(R.style.MyGreenTheme);
        }
        else if (theme.equals("red")){
            this.setTheme(R.style.MyRedTheme);
        }
        else if (theme.equals("blue")){
            this.setTheme(R.style.MyBlueTheme);
        }
        else if (theme.equals("purple")){
            this.setTheme(R.style.MyPurpleTheme);
        }
        else if (theme.equals("orange")){
            this.setTheme(R.style.MyOrangeTheme);
        }
        else if (theme.equals("black")){
            this.setTheme(R.style.MyBlackTheme);
        }

        // Every checkbox id looked up below must exist in this layout; a missing one makes
        // findViewById return null, and the later setChecked call throws.
        setContentView(R.layout.syndicate_games);

        mTopToolbar = (Toolbar) findViewById(R.id.my_toolbar);
        setSupportActionBar(mTopToolbar);
        // getSupportActionBar is non-null here only because the toolbar was installed on the
        // previous line.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle("Syndicate Games");

        // The lookups must follow setContentView, because before it the activity has no view
        // hierarchy to search.
        lottoWednesday = (CheckBox) findViewById(R.id.lottoWednesday);
        lottoSaturday = (CheckBox) findViewById(R.id.lottoSaturday);
        lottoHotPicksWednesday = (CheckBox) findViewById(R.id.lottoHotPicksWednesday);
        lottoHotPicksSaturday = (CheckBox) findViewById(R.id.lottoHotPicksSaturday);
        euromillionsTuesday = (CheckBox) findViewById(R.id.euromillionsTuesday);
        euromillionsFriday = (CheckBox) findViewById(R.id.euromillionsFriday);
        euromillionsHotPicksTuesday = (CheckBox) findViewById(R.id.euromillionsHotPicksTuesday);
        euromillionsHotPicksFriday = (CheckBox) findViewById(R.id.euromillionsHotPicksFriday);
        thunderballTuesday = (CheckBox) findViewById(R.id.thunderballTuesday);
        thunderballWednesday = (CheckBox) findViewById(R.id.thunderballWednesday);
        thunderballFriday = (CheckBox) findViewById(R.id.thunderballFriday);
        thunderballSaturday = (CheckBox) findViewById(R.id.thunderballSaturday);
        lifeMonday = (CheckBox) findViewById(R.id.lifeMonday);
        lifeThursday = (CheckBox) findViewById(R.id.lifeThursday);

        // shared preferences store the days checkbox is checked - Lotto
        syndicateLottoWednesday = myPreferences.getBoolean("SyndicateLottoWednesday", false);
        // Example: on first run no key exists, so every flag reads false and every box starts
        // unticked.
        syndicateLottoSaturday = myPreferences.getBoolean("SyndicateLottoSaturday", false);
        syndicateLottoHotPicksWednesday = myPreferences.getBoolean("SyndicateLottoHotPicksWednesday", false);
        syndicateLottoHotPicksSaturday = myPreferences.getBoolean("SyndicateLottoHotPicksSaturday", false);

        // Euromillions
        syndicateEuroMillionsTuesday = myPreferences.getBoolean("SyndicateEuroMillionsTuesday", false);
        syndicateEuroMillionsFriday = myPreferences.getBoolean("SyndicateEuroMillionsFriday", false);
        syndicateEuroMillionsHotPicksTuesday = myPreferences.getBoolean("SyndicateEuroMillionsHotPicksTuesday", false);
        syndicateEuroMillionsHotPicksFriday = myPreferences.getBoolean("SyndicateEuroMillionsHotPicksFriday", false);

        // Thunderball
        syndicateThunderballTuesday = myPreferences.getBoolean("SyndicateThunderballTuesday", false);
        syndicateThunderballWednesday = myPreferences.getBoolean("SyndicateThunderballWednesday", false);
        syndicateThunderballFriday = myPreferences.getBoolean("SyndicateThunderballFriday", false);
        syndicateThunderballSaturday = myPreferences.getBoolean("SyndicateThunderballSaturday", false);

        // Life
        syndicateLifeMonday = myPreferences.getBoolean("SyndicateLifeMonday", false);
        syndicateLifeThursday = myPreferences.getBoolean("SyndicateLifeThursday", false);

        // The boxes are restored before any listener is attached, and setChecked does not fire an
        // OnClickListener in any case, so restoring never writes back to preferences.
        lottoWednesday.setChecked(syndicateLottoWednesday);
        lottoSaturday.setChecked(syndicateLottoSaturday);
        lottoHotPicksWednesday.setChecked(syndicateLottoHotPicksWednesday);
        lottoHotPicksSaturday.setChecked(syndicateLottoHotPicksSaturday);
        euromillionsTuesday.setChecked(syndicateEuroMillionsTuesday);
        euromillionsFriday.setChecked(syndicateEuroMillionsFriday);
        euromillionsHotPicksTuesday.setChecked(syndicateEuroMillionsHotPicksTuesday);
        euromillionsHotPicksFriday.setChecked(syndicateEuroMillionsHotPicksFriday);
        thunderballTuesday.setChecked(syndicateThunderballTuesday);
        thunderballWednesday.setChecked(syndicateThunderballWednesday);
        thunderballFriday.setChecked(syndicateThunderballFriday);
        thunderballSaturday.setChecked(syndicateThunderballSaturday);
        lifeMonday.setChecked(syndicateLifeMonday);
        lifeThursday.setChecked(syndicateLifeThursday);

        // Lotto
        lottoWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // A click listener runs after the CheckBox has toggled itself, so isChecked
                // returns the new state. Example: tapping an unticked box stores
                // SyndicateLottoWednesday = true, and the next onCreate reads true and ticks it
                // again.
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateLottoWednesday", lottoWednesday.isChecked());
                // apply updates the in-memory preferences at once and writes to disk in the
                // background without reporting errors; every listener below follows this same
                // edit, put, apply pattern.
                myEditor.apply();
            }
        });

        lottoSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                // The key must match the one read in onCreate character for character; if they
                // differ, the box saves under one key and loads from another, so its state never
                // survives a restart.
                myEditor.putBoolean("SyndicateLottoSaturday", lottoSaturday.isChecked());
                myEditor.apply();
            }
        });

        lottoHotPicksWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateLottoHotPicksWednesday", lottoHotPicksWednesday.isChecked());
                myEditor.apply();
            }
        });

        lottoHotPicksSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateLottoHotPicksSaturday", lottoHotPicksSaturday.isChecked());
                myEditor.apply();
            }
        });

        // Euromillions
        euromillionsTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                // The EuroMillions keys are spelled "EuroMillions" while the checkbox fields are
                // spelled "euromillions"; only the key string has to match the one used when
                // loading.
                myEditor.putBoolean("SyndicateEuroMillionsTuesday", euromillionsTuesday.isChecked());
                myEditor.apply();
            }
        });

        euromillionsFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateEuroMillionsFriday", euromillionsFriday.isChecked());
                myEditor.apply();
            }
        });

        euromillionsHotPicksTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateEuroMillionsHotPicksTuesday", euromillionsHotPicksTuesday.isChecked());
                myEditor.apply();
            }
        });

        euromillionsHotPicksFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateEuroMillionsHotPicksFriday", euromillionsHotPicksFriday.isChecked());
                myEditor.apply();
            }
        });

        // Thunderball
        thunderballTuesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                // Each Thunderball day has its own key, so ticking one day leaves the other three
                // stored values unchanged.
                myEditor.putBoolean("SyndicateThunderballTuesday", thunderballTuesday.isChecked());
                myEditor.apply();
            }
        });

        thunderballWednesday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateThunderballWednesday", thunderballWednesday.isChecked());
                myEditor.apply();
            }
        });

        thunderballFriday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateThunderballFriday", thunderballFriday.isChecked());
                myEditor.apply();
            }
        });

        thunderballSaturday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                myEditor.putBoolean("SyndicateThunderballSaturday", thunderballSaturday.isChecked());
                myEditor.apply();
            }
        });

        // Life
        lifeMonday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                // Life keys follow the same pattern and, like the rest, are independent of one
                // another.
                myEditor.putBoolean("SyndicateLifeMonday", lifeMonday.isChecked());
                myEditor.apply();
            }
        });

        lifeThursday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                SharedPreferences.Editor myEditor = myPreferences.edit();
                // The last of the fourteen listeners; each tap changes only the key for this box.
                myEditor.putBoolean("SyndicateLifeThursday", lifeThursday.isChecked());
                myEditor.apply();
            }
        });
    }
}
