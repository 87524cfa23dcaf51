/*
 * Builds the home-screen widget from the latest results cached in default SharedPreferences for
 * four games: a six-ball game with a bonus, a five-ball game with two stars, and two five-ball
 * games that each have one extra ball. For each game it reads the stored integers and date string,
 * sorts the main balls, pads them to two digits, and either fills that game's row or collapses it
 * to a single message when the smallest main ball is zero. onUpdate calls updateAppWidget once per
 * widget id. Every widget gets the same content, because only the final push uses the id.
 */
package com.bridetec.lottolens;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Implementation of App Widget functionality.
 */
public class ResultsWidget extends AppWidgetProvider {

    /**
     * Both are static and reassigned on each call: views gets a fresh RemoteViews so no setting
     * carries over from a previous build, and myPreferences is fetched again from the context
     * passed in.
     */
    static RemoteViews views;
    static SharedPreferences myPreferences;

    /**
     * Takes its data only from SharedPreferences, so the result keys must be stored before this
     * runs. Until then every ball key reads as 0, and each game shows its fallback text.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Logs to standard output on every refresh of every widget id.
        System.out.println("Results Widget Updated");

        myPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        // One parser serves all four stored dates; the English locale keeps the three-letter month
        // abbreviation independent of device language.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);

        // A missing key reads as 0, which later switches this game's row to the setup message.
        Integer Lotto_Results_Ball_1 = myPreferences.getInt("Lotto_Results_Ball_1",0);
        Integer Lotto_Results_Ball_2 = myPreferences.getInt("Lotto_Results_Ball_2",0);
        Integer Lotto_Results_Ball_3 = myPreferences.getInt("Lotto_Results_Ball_3",0);
        Integer Lotto_Results_Ball_4 = myPreferences.getInt("Lotto_Results_Ball_4",0);
        Integer Lotto_Results_Ball_5 = myPreferences.getInt("Lotto_Results_Ball_5",0);
        Integer Lotto_Results_Ball_6 = myPreferences.getInt("Lotto_Results_Ball_6",0);
        Integer Lotto_Results_Ball_Bonus = myPreferences.getInt("Lotto_Results_Ball_Bonus",0);
        Integer[] lottoBalls = {Lotto_Results_Ball_1, Lotto_Results_Ball_2, Lotto_Results_Ball_3, Lotto_Results_Ball_4, Lotto_Results_Ball_5, Lotto_Results_Ball_6};
        // Sorting puts the smallest ball first, which is the value the "00" test below checks; the
        // bonus stays out of the sort so it keeps its own slot.
        Arrays.sort(lottoBalls);

        // The fallback string is used only when the key is absent, and it parses successfully in
        // that case.
        String Lotto_Results_Date = myPreferences.getString("Lotto_Results_Date","01-JAN-2018");


        // "%02d" pads single digits, so 7 becomes "07"; for example, stored 40, 3, 19, 11, 27, 8
        // render as 03 08 11 19 27 40.
        String Lotto_Results_Ball_Text_1 = String.format("%02d",lottoBalls[0]);
        String Lotto_Results_Ball_Text_2 = String.format("%02d",lottoBalls[1]);
        String Lotto_Results_Ball_Text_3 = String.format("%02d",lottoBalls[2]);
        String Lotto_Results_Ball_Text_4 = String.format("%02d",lottoBalls[3]);
        String Lotto_Results_Ball_Text_5 = String.format("%02d",lottoBalls[4]);
        String Lotto_Results_Ball_Text_6 = String.format("%02d",lottoBalls[5]);

        String Lotto_Results_Ball_Text_Bonus = String.format("%02d",Lotto_Results_Ball_Bonus);

        // Starting from the current time means a stored date that fails to parse leaves the
        // current time in place, since the catch only logs.
        Date lottoDate = new Date();

        try {
            lottoDate = dateFormat.parse(Lotto_Results_Date);
        } catch (java.text.ParseException e) {
            System.out.println(e);
        }

        // Every section below sets both text and visibility on this fresh object, so the pushed
        // layout does not depend on the visibility defaults in the XML.
        views = new RemoteViews(context.getPackageName(), R.layout.results_widget);

        // Testing only the smallest sorted ball means one missing or zero ball key hides the whole
        // row even when the other five are set; the bonus value is never checked.
        if (!Lotto_Results_Ball_Text_1.equals("00")){
            views.setTextViewText(R.id.appwidget_lotto_ball1, Lotto_Results_Ball_Text_1);
            views.setTextViewText(R.id.appwidget_lotto_ball2, Lotto_Results_Ball_Text_2);
            views.setTextViewText(R.id.appwidget_lotto_ball3, Lotto_Results_Ball_Text_3);
            views.setTextViewText(R.id.appwidget_lotto_ball4, Lotto_Results_Ball_Text_4);
            views.setTextViewText(R.id.appwidget_lotto_ball5, Lotto_Results_Ball_Text_5);
            views.setTextViewText(R.id.appwidget_lotto_ball6, Lotto_Results_Ball_Text_6);
            views.setTextViewText(R.id.appwidget_lotto_bonus, Lotto_Results_Ball_Text_Bonus);

            // Day of month without padding yields 1 to 31 for the suffix lookup in DateUtil.
            SimpleDateFormat simpleDate =  new SimpleDateFormat("d");
            String dayOfMonth = simpleDate.format(lottoDate);
            int dayOfMonthInt = Integer.parseInt(dayOfMonth);
            String suffix = DateUtil.getDayNumberSuffix(dayOfMonthInt);

            // The quotes make the suffix literal text in the pattern; weekday and month names here
            // use the device default locale, unlike the English-only parser above.
            SimpleDateFormat date_newformat = new SimpleDateFormat("EEEE d'" + suffix + "' MMMM yyyy");
            String newDateText = date_newformat.format(lottoDate);

            views.setTextViewText(R.id.appwidget_lotto_date, newDateText);

            // Setting VISIBLE explicitly mirrors the GONE calls in the fallback branch, so the row
            // appears in full whatever the layout's own settings are.
            views.setViewVisibility(R.id.appwidget_lotto_ball2, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_lotto_ball3, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_lotto_ball4, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_lotto_ball5, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_lotto_ball6, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_lotto_spacer, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_lotto_bonus, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_lotto_date, View.VISIBLE);
        } else {
            // The first ball view carries the message in place of a number. The remaining ball,
            // spacer, bonus and date views use GONE so they take no space and the text has room.
            views.setTextViewText(R.id.appwidget_lotto_ball1, "Open Lotto Lens to setup");
            views.setViewVisibility(R.id.appwidget_lotto_ball2, View.GONE);
            views.setViewVisibility(R.id.appwidget_lotto_ball3, View.GONE);
            views.setViewVisibility(R.id.appwidget_lotto_ball4, View.GONE);
            views.setViewVisibility(R.id.appwidget_lotto_ball5, View.GONE);
            views.setViewVisibility(R.id.appwidget_lotto_ball6, View.GONE);
            views.setViewVisibility(R.id.appwidget_lotto_spacer, View.GONE);
            views.setViewVisibility(R.id.appwidget_lotto_bonus, View.GONE);
            views.setViewVisibility(R.id.appwidget_lotto_date, View.GONE);
        }


        // Same pattern for the second game: seven keys, each defaulting to 0 when missing.
        Integer EuroMillions_Results_Ball_1 = myPreferences.getInt("EuroMillions_Results_Ball_1",0);
        Integer EuroMillions_Results_Ball_2 = myPreferences.getInt("EuroMillions_Results_Ball_2",0);
        Integer EuroMillions_Results_Ball_3 = myPreferences.getInt("EuroMillions_Results_Ball_3", 0);
        Integer EuroMillions_Results_Ball_4 = myPreferences.getInt("EuroMillions_Results_Ball_4", 0);
        Integer EuroMillions_Results_Ball_5 = myPreferences.getInt("EuroMillions_Results_Ball_5", 0);
        Integer EuroMillions_Results_Star_1 = myPreferences.getInt("EuroMillions_Results_Star_1", 0);
        Integer EuroMillions_Results_Star_2 = myPreferences.getInt("EuroMillions_Results_Star_2", 0);
        // The two stars are sorted in their own array, so each group is ascending within itself,
        // e.g. stars stored as 11 and 2 show as 02 11.
        Integer[] EuroMillionsBalls = {EuroMillions_Results_Ball_1, EuroMillions_Results_Ball_2, EuroMillions_Results_Ball_3, EuroMillions_Results_Ball_4, EuroMillions_Results_Ball_5};
        Arrays.sort(EuroMillionsBalls);

        Integer[] EuroMillionsStars = {EuroMillions_Results_Star_1, EuroMillions_Results_Star_2};
        Arrays.sort(EuroMillionsStars);

        // The fallback string parses, so the current-time default below only survives a malformed
        // stored value.
        String EuroMillions_Results_Date = myPreferences.getString("EuroMillions_Results_Date","01-JAN-2018");


        String euroMillions_Results_Ball_Text_1 = String.format("%02d", EuroMillionsBalls[0]);
        String euroMillions_Results_Ball_Text_2 = String.format("%02d", EuroMillionsBalls[1]);
        String euroMillions_Results_Ball_Text_3 = String.format("%02d", EuroMillionsBalls[2]);
        String euroMillions_Results_Ball_Text_4 = String.format("%02d", EuroMillionsBalls[3]);
        String euroMillions_Results_Ball_Text_5 = String.format("%02d", EuroMillionsBalls[4]);

        String euroMillions_Results_Star_Text_1 = String.format("%02d", EuroMillionsStars[0]);
        String euroMillions_Results_Star_Text_2 = String.format("%02d",EuroMillionsStars[1]);

        Date euroMillionsDate = new Date();

        try {
            euroMillionsDate = dateFormat.parse(EuroMillions_Results_Date);
        } catch (java.text.ParseException e) {
            System.out.println(e);
        }

        // Same zero test as the first game, applied to the smallest of the five main balls; star
        // values never affect the branch chosen.
        if (!euroMillions_Results_Ball_Text_1.equals("00")){
            views.setTextViewText(R.id.appwidget_euro_ball1, euroMillions_Results_Ball_Text_1);
            views.setTextViewText(R.id.appwidget_euro_ball2, euroMillions_Results_Ball_Text_2);
            views.setTextViewText(R.id.appwidget_euro_ball3, euroMillions_Results_Ball_Text_3);
            views.setTextViewText(R.id.appwidget_euro_ball4, euroMillions_Results_Ball_Text_4);
            views.setTextViewText(R.id.appwidget_euro_ball5, euroMillions_Results_Ball_Text_5);
            views.setTextViewText(R.id.appwidget_euro_star1, euroMillions_Results_Star_Text_1);
            views.setTextViewText(R.id.appwidget_euro_star2, euroMillions_Results_Star_Text_2);

            SimpleDateFormat simpleDate =  new SimpleDateFormat("d");
            String dayOfMonth = simpleDate.format(euroMillionsDate);
            int dayOfMonthInt = Integer.parseInt(dayOfMonth);
            String suffix = DateUtil.getDayNumberSuffix(dayOfMonthInt);

            SimpleDateFormat date_newformat = new SimpleDateFormat("EEEE d'" + suffix + "' MMMM yyyy");
            String newDateText = date_newformat.format(euroMillionsDate);

            views.setTextViewText(R.id.appwidget_euromillions_date, newDateText);

            // Ball 1 needs no visibility call in either branch, because it always shows either a
            // number or the message.
            views.setViewVisibility(R.id.appwidget_euro_ball2, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_euro_ball3, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_euro_ball4, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_euro_ball5, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_euro_spacer, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_euro_star1, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_euro_star2, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_euromillions_date, View.VISIBLE);
        } else {
            views.setTextViewText(R.id.appwidget_euro_ball1, "Open Lotto Lens to setup");
            views.setViewVisibility(R.id.appwidget_euro_ball2, View.GONE);
            views.setViewVisibility(R.id.appwidget_euro_ball3, View.GONE);
            views.setViewVisibility(R.id.appwidget_euro_ball4, View.GONE);
            views.setViewVisibility(R.id.appwidget_euro_ball5, View.GONE);
            views.setViewVisibility(R.id.appwidget_euro_spacer, View.GONE);
            views.setViewVisibility(R.id.appwidget_euro_star1, View.GONE);
            views.setViewVisibility(R.id.appwidget_euro_star2, View.GONE);
            views.setViewVisibility(R.id.appwidget_euromillions_date, View.GONE);
        }




        // Third game: five main balls plus one extra ball, all defaulting to 0 when their keys are
        // missing.
        Integer Thunderball_Results_Ball_1 = myPreferences.getInt("Thunderball_Results_Ball_1",0);
        Integer Thunderball_Results_Ball_2 = myPreferences.getInt("Thunderball_Results_Ball_2",0);
        Integer Thunderball_Results_Ball_3 = myPreferences.getInt("Thunderball_Results_Ball_3",0);
        Integer Thunderball_Results_Ball_4 = myPreferences.getInt("Thunderball_Results_Ball_4",0);
        Integer Thunderball_Results_Ball_5 = myPreferences.getInt("Thunderball_Results_Ball_5",0);
        Integer Thunderball_Results_Ball_Thunderball = myPreferences.getInt("Thunderball_Results_Ball_Thunderball",0);
        // The extra ball is left out of this array, so it is neither sorted with the five nor
        // tested against zero.
        Integer[] ThunderballBalls = {Thunderball_Results_Ball_1, Thunderball_Results_Ball_2, Thunderball_Results_Ball_3, Thunderball_Results_Ball_4, Thunderball_Results_Ball_5};
        Arrays.sort(ThunderballBalls);

        String Thunderball_Results_Date = myPreferences.getString("Thunderball_Results_Date","01-JAN-2018");


        String Thunderball_Results_Ball_Text_1 = String.format("%02d", ThunderballBalls[0]);
        String Thunderball_Results_Ball_Text_2 = String.format("%02d", ThunderballBalls[1]);
        String Thunderball_Results_Ball_Text_3 = String.format("%02d", ThunderballBalls[2]);
        String Thunderball_Results_Ball_Text_4 = String.format("%02d", ThunderballBalls[3]);
        String Thunderball_Results_Ball_Text_5 = String.format("%02d", ThunderballBalls[4]);
        String Thunderball_Results_Ball_Text_Thunderball = String.format("%02d",Thunderball_Results_Ball_Thunderball);

        // If the stored date fails to parse, this current-time default is what gets rendered.
        Date thunderballDate = new Date();

        try {
            thunderballDate = dateFormat.parse(Thunderball_Results_Date);
        } catch (java.text.ParseException e) {
            System.out.println(e);
        }

        // Only the smallest main ball decides between the full row and the setup message for this
        // game.
        if (!Thunderball_Results_Ball_Text_1.equals("00")){
            views.setTextViewText(R.id.appwidget_thunder_ball1, Thunderball_Results_Ball_Text_1);
            views.setTextViewText(R.id.appwidget_thunder_ball2, Thunderball_Results_Ball_Text_2);
            views.setTextViewText(R.id.appwidget_thunder_ball3, Thunderball_Results_Ball_Text_3);
            views.setTextViewText(R.id.appwidget_thunder_ball4, Thunderball_Results_Ball_Text_4);
            views.setTextViewText(R.id.appwidget_thunder_ball5, Thunderball_Results_Ball_Text_5);
            // The extra ball keeps its own view and is formatted like the others, so 5 shows as
            // "05".
            views.setTextViewText(R.id.appwidget_thunder_thunderball, Thunderball_Results_Ball_Text_Thunderball);

            SimpleDateFormat simpleDate =  new SimpleDateFormat("d");
            String dayOfMonth = simpleDate.format(thunderballDate);
            int dayOfMonthInt = Integer.parseInt(dayOfMonth);
            String suffix = DateUtil.getDayNumberSuffix(dayOfMonthInt);

            SimpleDateFormat date_newformat = new SimpleDateFormat("EEEE d'" + suffix + "' MMMM yyyy");
            String newDateText = date_newformat.format(thunderballDate);

            views.setTextViewText(R.id.appwidget_thunderball_date, newDateText);

            views.setViewVisibility(R.id.appwidget_thunder_ball2, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_thunder_ball3, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_thunder_ball4, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_thunder_ball5, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_thunder_spacer, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_thunder_thunderball, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_thunderball_date, View.VISIBLE);
        } else {
            views.setTextViewText(R.id.appwidget_thunder_ball1, "Open Lotto Lens to setup");
            views.setViewVisibility(R.id.appwidget_thunder_ball2, View.GONE);
            views.setViewVisibility(R.id.appwidget_thunder_ball3, View.GONE);
            views.setViewVisibility(R.id.appwidget_thunder_ball4, View.GONE);
            views.setViewVisibility(R.id.appwidget_thunder_ball5, View.GONE);
            views.setViewVisibility(R.id.appwidget_thunder_spacer, View.GONE);
            views.setViewVisibility(R.id.appwidget_thunder_thunderball, View.GONE);
            views.setViewVisibility(R.id.appwidget_thunderball_date, View.GONE);
        }




        // Fourth game follows the same shape as the third: five main balls and one separately
        // stored extra ball.
        Integer Life_Results_Ball_1 = myPreferences.getInt("Life_Results_Ball_1",0);
        Integer Life_Results_Ball_2 = myPreferences.getInt("Life_Results_Ball_2",0);
        Integer Life_Results_Ball_3 = myPreferences.getInt("Life_Results_Ball_3",0);
        Integer Life_Results_Ball_4 = myPreferences.getInt("Life_Results_Ball_4",0);
        Integer Life_Results_Ball_5 = myPreferences.getInt("Life_Results_Ball_5",0);
        Integer Life_Results_Ball_Life = myPreferences.getInt("Life_Results_Ball_Life",0);
        // The extra ball is kept out of the sort, so only these five are ordered ascending.
        Integer[] LifeBalls = {Life_Results_Ball_1, Life_Results_Ball_2, Life_Results_Ball_3, Life_Results_Ball_4, Life_Results_Ball_5};
        Arrays.sort(LifeBalls);

        String Life_Results_Date = myPreferences.getString("Life_Results_Date","01-JAN-2018");


        String Life_Results_Ball_Text_1 = String.format("%02d", LifeBalls[0]);
        String Life_Results_Ball_Text_2 = String.format("%02d", LifeBalls[1]);
        String Life_Results_Ball_Text_3 = String.format("%02d", LifeBalls[2]);
        String Life_Results_Ball_Text_4 = String.format("%02d", LifeBalls[3]);
        String Life_Results_Ball_Text_5 = String.format("%02d", LifeBalls[4]);
        String Life_Results_Ball_Text_Life = String.format("%02d",Life_Results_Ball_Life);

        Date lifeDate = new Date();

        try {
            lifeDate = dateFormat.parse(Life_Results_Date);
        } catch (java.text.ParseException e) {
            System.out.println(e);
        }

        // As in the other sections, any zero among the five main balls sends this game to its
        // fallback branch.
        if (!Life_Results_Ball_Text_1.equals("00")){
            views.setTextViewText(R.id.appwidget_life_ball1, Life_Results_Ball_Text_1);
            views.setTextViewText(R.id.appwidget_life_ball2, Life_Results_Ball_Text_2);
            views.setTextViewText(R.id.appwidget_life_ball3, Life_Results_Ball_Text_3);
            views.setTextViewText(R.id.appwidget_life_ball4, Life_Results_Ball_Text_4);
            views.setTextViewText(R.id.appwidget_life_ball5, Life_Results_Ball_Text_5);
            views.setTextViewText(R.id.appwidget_life_life, Life_Results_Ball_Text_Life);

            SimpleDateFormat simpleDate =  new SimpleDateFormat("d");
            String dayOfMonth = simpleDate.format(lifeDate);
            int dayOfMonthInt = Integer.parseInt(dayOfMonth);
            String suffix = DateUtil.getDayNumberSuffix(dayOfMonthInt);

            SimpleDateFormat date_newformat = new SimpleDateFormat("EEEE d'" + suffix + "' MMMM yyyy");
            String newDateText = date_newformat.format(lifeDate);

            views.setTextViewText(R.id.appwidget_life_date, newDateText);

            views.setViewVisibility(R.id.appwidget_life_ball2, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_life_ball3, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_life_ball4, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_life_ball5, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_life_spacer, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_life_life, View.VISIBLE);
            views.setViewVisibility(R.id.appwidget_life_date, View.VISIBLE);
        } else {
            // Unlike the other three games, this fallback shows fixed announcement text instead of
            // the setup prompt.
            views.setTextViewText(R.id.appwidget_life_ball1, "First draw on 18th March");
            views.setViewVisibility(R.id.appwidget_life_ball2, View.GONE);
            views.setViewVisibility(R.id.appwidget_life_ball3, View.GONE);
            views.setViewVisibility(R.id.appwidget_life_ball4, View.GONE);
            views.setViewVisibility(R.id.appwidget_life_ball5, View.GONE);
            views.setViewVisibility(R.id.appwidget_life_spacer, View.GONE);
            views.setViewVisibility(R.id.appwidget_life_life, View.GONE);
            views.setViewVisibility(R.id.appwidget_life_date, View.GONE);
        }


        // Nothing reaches the screen until this push, which replaces this widget's content with
        // the layout built from all four sections.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * The system passes every id that needs refreshing, and each id gets its own build from the
     * same preference values.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId);
        }
    }
}
