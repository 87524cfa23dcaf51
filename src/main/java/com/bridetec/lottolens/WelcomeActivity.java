/*
 * Shows a one-screen welcome page in the colour theme saved in preferences and closes it when the
 * OK button is tapped.
 */
package com.bridetec.lottolens;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

public final class WelcomeActivity extends AppCompatActivity {

    private SharedPreferences myPreferences;
    public String theme = "purple";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("welcome view");
        myPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The saved "Theme" value picks a style; "purple" is the default, and a value matching no
        // branch, such as "pink", leaves the activity's own theme in place.
        theme = myPreferences.getString("Theme", "purple");
        if(theme.equals("green")) {
            this.setTheme(R.style.MyGreenTheme);
        }
        else if(theme.equals("red")) {
            this.setTheme(R.style.MyRedTheme);
        }
        else if(theme.equals("blue")){
            this.setTheme(R.style.MyBlueTheme);
        }
        else if(theme.equals("purple")) {
            this.setTheme(R.style.MyPurpleTheme);
        }
        else if(theme.equals("orange")) {
            this.setTheme(R.style.MyOrangeTheme);
        }
        else if(theme.equals("black")) {
            this.setTheme(R.style.MyBlackTheme);
        }

        // setTheme has to run before setContentView, otherwise the layout inflates with the
        // previous theme's attributes.
        setContentView(R.layout.welcome);

        //set listener on OK button
        Button buttonOK = (Button) findViewById(R.id.okButton);
        buttonOK.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
               // finish ends this activity, so the user returns to the screen that opened it.
               finish();
            }
        });
    }


}
