/*
 * Broadcast receiver that, once the device finishes booting, registers three daily repeating
 * alarms whose broadcasts come back to this same receiver. On every broadcast it receives, whether
 * boot or alarm, it downloads the Lotto, EuroMillions, Thunderball and Life results files.
 * onReceive first stores the application context and the app's files directory in fields. The four
 * download methods read those fields to build a CSV path and pass it to a new DownloadResults
 * instance, so the fields must be set before any download method runs.
 */
package com.bridetec.lottolens;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Calendar;

/**
 * Execute background task
 */

public class BackgroundFetch extends BroadcastReceiver {
    /**
     * Set in onReceive and read by every download method, so calling one of them before onReceive
     * would pass a null context.
     */
    Context context;
    private File internalStorageDir;

    @Override
    public void onReceive(final Context context, Intent intent) {

        // on boot, schedule daily alarms to fetch results
        if ("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())) {

            // Alarms are registered only on boot; alarm broadcasts skip this branch and go
            // straight to the downloads.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

            Calendar updateTime1 = Calendar.getInstance();
            // Calendar.HOUR is the 12-hour field, so HOUR 9 with AM_PM set to PM gives 21:40
            // today, and the next two calendars give 22:45 and 23:30. Seconds and milliseconds
            // keep their current values because only hour, minute and AM/PM are changed.
            updateTime1.set(Calendar.HOUR, 9);
            updateTime1.set(Calendar.MINUTE, 40);
            updateTime1.set(Calendar.AM_PM, Calendar.PM);

            Calendar updateTime2 = Calendar.getInstance();
            updateTime2.set(Calendar.HOUR, 10);
            updateTime2.set(Calendar.MINUTE, 45);
            updateTime2.set(Calendar.AM_PM, Calendar.PM);

            Calendar updateTime3 = Calendar.getInstance();
            updateTime3.set(Calendar.HOUR, 11);
            updateTime3.set(Calendar.MINUTE, 30);
            updateTime3.set(Calendar.AM_PM, Calendar.PM);

            // The distinct request codes 1, 2 and 3 keep the three PendingIntents apart; with the
            // same code and an equal Intent, getBroadcast would return the same PendingIntent, and
            // each alarm would replace the last.
            PendingIntent pend1 = PendingIntent.getBroadcast(context, 1, new Intent(context, BackgroundFetch.class), PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pend2 = PendingIntent.getBroadcast(context, 2, new Intent(context, BackgroundFetch.class), PendingIntent.FLAG_IMMUTABLE);
            PendingIntent pend3 = PendingIntent.getBroadcast(context, 3, new Intent(context, BackgroundFetch.class), PendingIntent.FLAG_IMMUTABLE);

            // RTC_WAKEUP uses wall-clock time and wakes the device, and setInexactRepeating lets
            // the system shift each firing, so the daily times are approximate.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime1.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pend1);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime2.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pend2);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime3.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pend3);
        }

        // Must come before the download calls, which read this field and internalStorageDir.
        this.context = context.getApplicationContext();
        internalStorageDir = context.getFilesDir();

        downloadLottoResults();
        downloadEuroMillionsResults();
        downloadThunderballResults();
        downloadLifeResults();

    }

    // download Lotto results file
    public void downloadLottoResults(){
        // Each download writes to a fixed CSV name in the app's private files directory and uses a
        // fresh DownloadResults per call.
        File resultsFile = new File(internalStorageDir, "LottoResults.csv");
        DownloadResults downloadResults = new DownloadResults();
        downloadResults.downloadlotto(resultsFile, context, true);
    }

    // download EuroMillions results file
    public void downloadEuroMillionsResults(){
        File resultsFile = new File(internalStorageDir, "EuroMillionsResults.csv");
        DownloadResults downloadResults = new DownloadResults();
        downloadResults.downloadEuroMillions(resultsFile, context, true);
    }

    // download Thunderball results file
    public void downloadThunderballResults(){
        File resultsFile = new File(internalStorageDir, "ThunderballResults.csv");
        DownloadResults downloadResults = new DownloadResults();
        downloadResults.downloadThunderball(resultsFile, context, true);
    }

    // download Life results file
    public void downloadLifeResults(){
        File resultsFile = new File(internalStorageDir, "LifeResults.csv");
        DownloadResults downloadResults = new DownloadResults();
        downloadResults.downloadLife(resultsFile, context, true);
    }

}
