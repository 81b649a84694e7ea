package com.evlavan.SmartTaskManagerLite.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.util.Calendar;

/**
 * Each broadcast starts AutokillService. That service does its work in
 * onCreate and then stops itself.
 */
public class AutokillAlarmReceiver extends BroadcastReceiver
{

    public AutokillAlarmReceiver()
    {
    }

    /**
     * The task list screens call this on resume: with auto-end on, the alarm first fires 5 seconds
     * from now and then repeats every autokillDelay minutes; "60" gives 3,600,000 ms. With it off,
     * the alarm is cancelled. The same broadcast PendingIntent is used each time, so each resume
     * replaces the earlier schedule rather than adding one.
     */
    public static void schedule(Context context, boolean autokillEnabled, String autokillDelay)
    {
        Intent i = new Intent(context, AutokillAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (autokillEnabled) {
            int delay = Integer.parseInt(autokillDelay);
            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(System.currentTimeMillis());
            currentTime.add(Calendar.SECOND, 5);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime.getTimeInMillis(), delay * 60000L, pi);
        } else {
            alarmManager.cancel(pi);
        }
    }

    public void onReceive(Context context, Intent intent)
    {
        AppLogger.logInfo("AutokillAlarmReceiver", "SmartBatterSaver", "############################### AutokillAlarmReceiver - onReceive");
        Intent serviceIntent = new Intent(context, AutokillService.class);
        context.startService(serviceIntent);
        AppLogger.logInfo("AutokillAlarmReceiver", "SmartBatterSaver", "############################### AutokillService.class call");
    }
}
