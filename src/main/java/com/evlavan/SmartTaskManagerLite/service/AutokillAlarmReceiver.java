package com.evlavan.SmartTaskManagerLite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Each broadcast starts AutokillService. That service does its work in
 * onCreate and then stops itself.
 */
public class AutokillAlarmReceiver extends BroadcastReceiver
{

    public AutokillAlarmReceiver()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
        AppLogger.logInfo("AutokillAlarmReceiver", "SmartBatterSaver", "############################### AutokillAlarmReceiver - onReceive");
        Intent intent1 = new Intent(context, AutokillService.class);
        context.startService(intent1);
        AppLogger.logInfo("AutokillAlarmReceiver", "SmartBatterSaver", "############################### AutokillService.class call");
    }
}
