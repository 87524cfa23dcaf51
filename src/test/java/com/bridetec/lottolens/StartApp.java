/*
 * Starts a local HTTPS server fed from the directory named by the results.data system property,
 * launches the main screen, waits for background work, prints its title, rows, empty text, menu
 * titles and latest toast, then renders the window to a PNG. The server is stopped in the finally
 * block, even when a launch or assertion fails. Native graphics and fixed screen qualifiers make
 * the rendered pixels real and the size predictable.
 */
package com.bridetec.lottolens;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the results-site stand-in with its sample data, then the
 * activity that the manifest names as MAIN/LAUNCHER, as Android would, under Robolectric; prints
 * what the main screen shows and saves a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        com.sun.net.httpserver.HttpsServer server = TestSupport.startServer(new File(System.getProperty("results.data")));
        try {
            Activity activity = TestSupport.launchMain().get();
            TestSupport.finishBackgroundWork();
            System.out.println("Screen: " + activity.getTitle());
            ListView list = activity.findViewById(R.id.game_list);
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println("  row: " + texts(list.getAdapter().getView(i, null, list)));
            }
            TextView empty = activity.findViewById(R.id.game_list_empty);
            if (empty.getVisibility() == View.VISIBLE) {
                System.out.println("  " + empty.getText());
            }
            Menu menu = ((Toolbar) activity.findViewById(R.id.my_toolbar)).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println("  menu: " + menu.getItem(i).getTitle());
            }
            if (ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
            }
            View root = activity.getWindow().getDecorView();
            // The decor view has been laid out by now; at w360dp-h640dp-xhdpi (2x) it is about 720
            // by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // FileOutputStream does not create directories, so target must already exist.
            try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/main-screen.png");
        } finally {
            server.stop(0);
        }
    }

    /**
     * Collects text depth-first, each TextView followed by a space; TextView subclasses such as
     * buttons end the descent, and views that are neither give an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
