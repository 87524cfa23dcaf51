package com.bridetec.lottolens;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Receives both the boot broadcast and its own daily alarm. Each time, it reminds about games
 * bought on the same weekday last week but not yet today.
 */
public class TicketReminders extends BroadcastReceiver {

    /**
     * Application context saved by onReceive. gamePlayed and sendPushNotification read it, so it
     * must be set before either of them runs.
     */
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        //set repeating task
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            // Alarms do not survive a reboot, so the daily alarm is registered when the boot
            // broadcast arrives. The alarm's own intent carries no action, so its firings skip
            // this block and only run the reminder check.
            final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // The request code and target are the same every time, so a later registration
            // replaces the earlier alarm instead of adding a second one.
            final PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, TicketReminders.class), PendingIntent.FLAG_MUTABLE);
            Calendar updateTime = Calendar.getInstance();
            // HOUR together with AM_PM set to PM gives 15:00 local time on the current day;
            // seconds are left as they were. With inexact repeating, the system may shift each
            // firing.
            updateTime.set(Calendar.HOUR, 3);
            updateTime.set(Calendar.MINUTE, 0);
            updateTime.set(Calendar.AM_PM, Calendar.PM);
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, updateTime.getTimeInMillis(),
                    AlarmManager.INTERVAL_DAY, alarmIntent);
        }
        //set context
        this.context = context.getApplicationContext();
        //ticket reminders will be sent on days of the week of draws
        if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("TicketReminders", false)) {
            // The preference defaults to false, so nothing is checked or sent until the user turns
            // it on. The boot broadcast also reaches this check.
            determineRemindersToSend();
        }
    }

    //determine which ticket reminders to send according to the day
    public void determineRemindersToSend(){
        //get current date
        Calendar cal = Calendar.getInstance();
        // Midnight local time today. gamePlayed matches on exact milliseconds, so this must equal
        // the value stored for a purchase day.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        Date date = cal.getTime();
        //get day of week
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        // The branches below compare against English day names, so the day is named in English
        // whatever the phone's language.
        String day = simpleDateformat.format(new Date());

        //get date last week
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);
        // Same weekday one week back, still at midnight. For example, Wednesday the 10th becomes
        // Wednesday the 3rd, and add rolls over month and year ends.
        cal2.add(Calendar.DAY_OF_YEAR, -7);
        Date dateLastWeek = cal2.getTime();

        //monday, send set for life
        if(day.equals("Monday")){
            //if got bought today don't send reminder
            if(!gamePlayed("Life", date)) {
                //if bought last week remind again this week
                if (gamePlayed("Life", dateLastWeek)) {
                    // A game recorded on the same weekday last week and not yet today gets a
                    // reminder. A game never recorded, or recorded only on other days, gets none.
                    sendPushNotification("Life");
                }
            }
        }
        //tuesday, send euromillions
        else if(day.equals("Tuesday")){
            //if got bought today don't send reminder
            if(!gamePlayed("EuroMillions", date)) {
                //if bought last week remind again this week
                if (gamePlayed("EuroMillions", dateLastWeek)) {
                    // Each game is checked on its own, so one day can send several reminders.
                    sendPushNotification("EuroMillions");
                }
            }
            //if got bought today don't send reminder
            if(!gamePlayed("EuroMillionsHotPicks", date)) {
                //if bought last week remind again this week
                if (gamePlayed("EuroMillionsHotPicks", dateLastWeek)) {
                    sendPushNotification("EuroMillionsHotPicks");
                }
            }
            //if got bought today don't send reminder
            if(!gamePlayed("Thunderball", date)) {
                //if bought last week remind again this week
                if (gamePlayed("Thunderball", dateLastWeek)) {
                    // Thunderball is checked on Tuesday, Wednesday, Friday and Saturday.
                    sendPushNotification("Thunderball");
                }
            }
        }
        //wednesday, send lotto
        else if(day.equals("Wednesday")){
            //if got bought today don't send reminder
            if(!gamePlayed("Lotto", date)) {
                //if bought last week remind again this week
                if (gamePlayed("Lotto", dateLastWeek)) {
                    sendPushNotification("Lotto");
                }
            }
            //if got bought today don't send reminder
            if(!gamePlayed("HotPicks", date)) {
                //if bought last week remind again this week
                if (gamePlayed("HotPicks", dateLastWeek)) {
                    sendPushNotification("HotPicks");
                }
            }
            //if got bought today don't send reminder
            if(!gamePlayed("Thunderball", date)) {
                //if bought last week remind again this week
                if (gamePlayed("Thunderball", dateLastWeek)) {
                    sendPushNotification("Thunderball");
                }
            }
        }
        //thursday, send set for life
        else if(day.equals("Thursday")){
            //if got bought today don't send reminder
            if(!gamePlayed("Life", date)) {
                //if bought last week remind again this week
                if (gamePlayed("Life", dateLastWeek)) {
                    sendPushNotification("Life");
                }
            }
        }
        //friday, send euromillions
        else if(day.equals("Friday")){
            //if got bought today don't send reminder
            if(!gamePlayed("EuroMillions", date)) {
                //if bought last week remind again this week
                if (gamePlayed("EuroMillions", dateLastWeek)) {
                    sendPushNotification("EuroMillions");
                }
            }
            //if got bought today don't send reminder
            if(!gamePlayed("EuroMillionsHotPicks", date)) {
                //if bought last week remind again this week
                if (gamePlayed("EuroMillionsHotPicks", dateLastWeek)) {
                    sendPushNotification("EuroMillionsHotPicks");
                }
            }
            //if got bought today don't send reminder
            if(!gamePlayed("Thunderball", date)) {
                //if bought last week remind again this week
                if (gamePlayed("Thunderball", dateLastWeek)) {
                    sendPushNotification("Thunderball");
                }
            }
        }
        //saturday, send lotto
        else if(day.equals("Saturday")){
            //if got bought today don't send reminder
            if(!gamePlayed("Lotto", date)) {
                //if bought last week remind again this week
                if (gamePlayed("Lotto", dateLastWeek)) {
                    sendPushNotification("Lotto");
                }
            }
            //if got bought today don't send reminder
            if(!gamePlayed("HotPicks", date)) {
                //if bought last week remind again this week
                if (gamePlayed("HotPicks", dateLastWeek)) {
                    sendPushNotification("HotPicks");
                }
            }
            //if got bought today don't send reminder
            if(!gamePlayed("Thunderball", date)) {
                //if bought last week remind again this week
                if (gamePlayed("Thunderball", dateLastWeek)) {
                    sendPushNotification("Thunderball");
                }
            }
        }
    }

    //determine whether a game was played on the given day
    public Boolean gamePlayed(String game, Date date){
        // True only when a row for this game has a date equal to these exact milliseconds. A
        // purchase stored at any other time of that day does not match.
        DatabaseHelper dh = DatabaseHelper.getInstance(context);
        try {
            // The game name is escaped and quoted; the date is compared as a plain millisecond
            // number.
            String s = "SELECT * FROM Games WHERE game = " + DatabaseUtils.sqlEscapeString(game) + " AND date = " + date.getTime();
            Cursor cur = dh.query(dh.getReadableDatabase(), s);
            if (cur != null) {
                if (cur.getCount() > 0) {
                    cur.close();
                    return true;
                } else {
                    cur.close();
                    return false;
                }
            } else {
                // A null cursor reads as not played. Today's check then allows a reminder, but
                // last week's check withholds it, so nothing is sent.
                return false;
            }
        } catch (SQLiteException e) {
            //catch any exceptions, probably table doesnt exist yet
            System.out.println(e);
            // A failed query is treated the same as not played.
            return false;
        }
    }

    //send a notification at the given game for a ticket reminder
    public void sendPushNotification(String game){
        // Lucky numbers are added for every game except the two HotPicks variants. An unknown name
        // gets the generic line without numbers.
        String content = "";
        //create notification message depending on game
        if(game.equals("Lotto")){
            content = "Don't forget to purchase your Lotto ticket today. Here are some lucky numbers: " + generateNumbers("Lotto") + ". Remember to scan your ticket as soon as you buy it and I'll let you know if you win!";
        }
        else if(game.equals("HotPicks")){
            content = "Don't forget to purchase your Lotto HotPicks ticket today. Remember to scan your ticket as soon as you buy it and I'll let you know if you win!";
        }
        else if(game.equals("EuroMillions")){
            content = "Don't forget to purchase your EuroMillions ticket today. Here are some lucky numbers: " + generateNumbers("EuroMillions") + ". Remember to scan your ticket as soon as you buy it and I'll let you know if you win!";
        }
        else if(game.equals("EuroMillionsHotPicks")){
            content = "Don't forget to purchase your EuroMillions HotPicks ticket today. Remember to scan your ticket as soon as you buy it and I'll let you know if you win!";
        }
        else if(game.equals("Thunderball")){
            content = "Don't forget to purchase your Thunderball ticket today. Here are some lucky numbers: " + generateNumbers("Thunderball") + ". Remember to scan your ticket as soon as you buy it and I'll let you know if you win!";
        }
        else if(game.equals("Life")){
            content = "Don't forget to purchase your Set For Life ticket today. Here are some lucky numbers: " + generateNumbers("Life") + ". Remember to scan your ticket as soon as you buy it and I'll let you know if you win!";
        }
        else{
            content = "Don't forget to purchase your lottery ticket today";
        }
        System.out.print("Ticket Reminder: " + content);
        //build notification
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotifyMgr == null) {
            mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        }
        NotificationCompat.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String NOTIFICATION_CHANNEL_ID = "Ticket_Reminder";
            // The channel is created only on first use. Android keeps an existing channel's
            // importance and vibration, so changing these values does not affect devices that
            // already have it.
            NotificationChannel notificationChannel = mNotifyMgr.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (notificationChannel == null) {
                int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Ticket Reminder", importance);
                notificationChannel.enableVibration(true);
                notificationChannel.setVibrationPattern(new long[]{ 100, 200, 300, 400, 500, 400, 300, 200, 400 });
                mNotifyMgr.createNotificationChannel(notificationChannel);
            }
            builder = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID);
            Intent activityIntent = new Intent(context, GameListActivity.class);
            // Tapping reuses a GameListActivity already on top, and clears any activities above an
            // existing one instead of stacking a new copy.
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context,0, activityIntent, PendingIntent.FLAG_MUTABLE);
            builder.setContentTitle("Ticket Reminder")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
        }
        else{
            // Below Android O there are no channels, so the compat builder does not use this ID
            // there.
            builder = new NotificationCompat.Builder(context, "Ticket_Reminder");
            Intent activityIntent = new Intent(context, GameListActivity.class);
            activityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            PendingIntent contentIntent = PendingIntent.getActivity(context,0, activityIntent, PendingIntent.FLAG_MUTABLE);
            builder.setContentTitle("Ticket Reminder")
                    .setSmallIcon(R.drawable.notification_icon)
                    .setContentText(content)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);
        }

        // Every reminder uses ID 20, tagged with its game. When several games are due on the same
        // day, each keeps its own notification.
        mNotifyMgr.notify(game, 20, builder.build());
    }

    //generate random numbers for the reminders to give users feedback of next potential numbers to purchase
    public String generateNumbers(String game){
        if(game.equals("Lotto")){
            List<Integer> balls = new ArrayList<Integer>();
            Random ball = new Random();
            while(true){
                // nextInt(59) gives 0–58, so adding 1 makes 1–59. Repeats are redrawn until six
                // distinct numbers remain, which always ends because six is below the range size.
                int selectedBall = ball.nextInt(59)+1;
                if(!balls.contains(selectedBall)){
                    balls.add(selectedBall);
                }
                if(balls.size() == 6){
                    break;
                }
            }

            Collections.sort(balls);

            // Example output: 3, 11, 24, 37, 42 and 58.
            return balls.get(0)+ ", " + balls.get(1)+ ", " + balls.get(2)+ ", " + balls.get(3)+ ", " + balls.get(4) + " and " + balls.get(5) ;
        }
        else if(game.equals("EuroMillions")){
            List<Integer> balls = new ArrayList<Integer>();
            Random ball = new Random();
            while(true){
                // Five distinct numbers from 1–50, then two distinct stars from 1–12 drawn
                // separately and sorted on their own.
                int selectedBall = ball.nextInt(50)+1;
                if(!balls.contains(selectedBall)){
                    balls.add(selectedBall);
                }
                if(balls.size() == 5){
                    break;
                }
            }

            Collections.sort(balls);

            List<Integer> stars = new ArrayList<Integer>();
            Random star = new Random();
            while(true){
                int selectedStar = star.nextInt(12)+1;
                if(!stars.contains(selectedStar)){
                    stars.add(selectedStar);
                }
                if(stars.size() == 2){
                    break;
                }
            }

            Collections.sort(stars);

            // Example output: 4, 9, 21, 33, 47 and Stars 2 and 11.
            return balls.get(0)+ ", " + balls.get(1)+ ", " + balls.get(2)+ ", " + balls.get(3)+ ", " + balls.get(4) + " and Stars " + stars.get(0) + " and " + stars.get(1) ;
        }
        else if(game.equals("Thunderball")){
            List<Integer> balls = new ArrayList<Integer>();
            Random ball = new Random();
            while(true){
                int selectedBall = ball.nextInt(39)+1;
                if(!balls.contains(selectedBall)){
                    balls.add(selectedBall);
                }
                if(balls.size() == 5){
                    break;
                }
            }

            Collections.sort(balls);

            // A single draw from 1–14, independent of the five main numbers from 1–39, so it may
            // repeat one of them.
            int selectedThunderball = ball.nextInt(14)+1;
            return balls.get(0)+ ", " + balls.get(1)+ ", " + balls.get(2)+ ", " + balls.get(3)+ ", " + balls.get(4) + " and Thunderball " + selectedThunderball;
        }
        else if(game.equals("Life")){
            List<Integer> balls = new ArrayList<Integer>();
            Random ball = new Random();
            while(true){
                int selectedBall = ball.nextInt(47)+1;
                if(!balls.contains(selectedBall)){
                    balls.add(selectedBall);
                }
                if(balls.size() == 5){
                    break;
                }
            }

            Collections.sort(balls);

            // A single draw from 1–10, independent of the five main numbers from 1–47.
            int selectedLife = ball.nextInt(10)+1;
            return balls.get(0)+ ", " + balls.get(1)+ ", " + balls.get(2)+ ", " + balls.get(3)+ ", " + balls.get(4) + " and Life ball " + selectedLife;
        }
        return "";
    }
}
