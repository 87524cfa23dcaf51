package com.bridetec.lottolens;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import resultsserver.ResultsServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers shared by the tests. */
final class TestSupport {

    /**
     * Starts the activity that the manifest names as MAIN/LAUNCHER, as the launcher would.
     * DatabaseHelper and LocalBroadcastManager keep their instances in static fields, which
     * outlive Robolectric's per-test application; they are dropped first so each test gets its
     * own fresh database, and no receiver of an earlier test's screens.
     */
    static ActivityController<? extends Activity> launchMain() throws Exception {
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup();
    }

    /**
     * Waits until the downloads queued on AsyncTask's serial executor have run, then delivers the
     * local broadcasts they posted to the main thread.
     */
    static void finishBackgroundWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.execute(done::countDown);
        done.await(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the results-site stand-in on the port that the app's URL strings name, serving the
     * given data folder.
     */
    static HttpsServer startServer(File dataDir) throws Exception {
        int port = new URL(RuntimeEnvironment.getApplication().getString(R.string.lottoResultsURL)).getPort();
        return ResultsServer.start(dataDir, new File(System.getProperty("results.keystore")), "changeit".toCharArray(), port);
    }

    /** Writes a data file of the stand-in, one line each. */
    static void write(File dataDir, String name, String... lines) throws IOException {
        Files.write(new File(dataDir, name).toPath(), Arrays.asList(lines), StandardCharsets.UTF_8);
    }

    /** The texts of the views with these ids in a list's row. */
    static List<String> texts(ListView list, int position, int... ids) {
        View row = list.getAdapter().getView(position, null, list);
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Inserts a row, given as column, value, column, value ... */
    static void insert(String table, Object... columnsAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < columnsAndValues.length; i += 2) {
            if (columnsAndValues[i + 1] == null) {
                values.putNull((String) columnsAndValues[i]);
            } else {
                values.put((String) columnsAndValues[i], String.valueOf(columnsAndValues[i + 1]));
            }
        }
        DatabaseHelper dh = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        dh.insert(dh.getWritableDatabase(), table, values);
    }
}
