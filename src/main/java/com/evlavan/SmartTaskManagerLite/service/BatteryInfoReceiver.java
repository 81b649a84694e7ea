package com.evlavan.SmartTaskManagerLite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.widget.WidgetUpdateService11;
import com.evlavan.SmartTaskManagerLite.widget.WidgetUpdateService12;

import java.text.NumberFormat;

/**
 * Acts only on BATTERY_CHANGED. It stores level, status, temperature text and scale, and refreshes
 * both widget services when level or status changes.
 */
public class BatteryInfoReceiver extends BroadcastReceiver
{

    public BatteryInfoReceiver()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
        AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", "onReceive() >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ");
        try
        {
            String s = intent.getAction();
            AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", (new StringBuilder("onReceive() action : ")).append(s).toString());
            if(s.equals("android.intent.action.BATTERY_CHANGED"))
            {
                SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
                if(sharedpreferences != null)
                {
                    // With -1 as the default, the first broadcast with a non-negative level always
                    // counts as a change.
                    int i = sharedpreferences.getInt("BATWIDG_LEVEL", -1);
                    int j = sharedpreferences.getInt("BATWIDG_CHARGING", -1);
                    int k = intent.getIntExtra("level", 0);
                    // Missing extras read as level 0 and status 1.
                    int i1 = intent.getIntExtra("status", 1);
                    String s1 = "n/a";
                    String s2 = "n/a";
                    try
                    {
                        // Temperature extra is in tenths of a degree Celsius
                        NumberFormat numberformat = NumberFormat.getNumberInstance();
                        // Example: a reading of 315 divides to 31 before formatting, which gives
                        // 31℃ and 31 × 1.8 + 32 = 87.8℉.
                        s1 = (new StringBuilder(String.valueOf(numberformat.format(intent.getIntExtra("temperature", 0) / 10)))).append("\u2103").toString();
                        s2 = (new StringBuilder(String.valueOf(numberformat.format(intent.getIntExtra("temperature", 0) / 10 * 1.8 + 32.0)))).append("\u2109").toString();
                    }
                    catch(Exception exception) { }
                    AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", (new StringBuilder("onReceive() currentLevel : ")).append(k).toString());
                    AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", (new StringBuilder("onReceive() currentStatus : ")).append(i1).toString());
                    AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", (new StringBuilder("onReceive() currentTemperature : ")).append(s1).toString());
                    AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", (new StringBuilder("onReceive() currentTemperatureF : ")).append(s2).toString());
                    // Nothing is written unless level or status changed. A change in temperature
                    // or scale alone neither writes nor refreshes the widgets.
                    if(i != k || j != i1)
                    {
                        android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putInt("BATWIDG_LEVEL", k);
                        editor.putInt("BATWIDG_CHARGING", i1);
                        // Level and status read before this broadcast are kept as the previous
                        // values, but the temperature text stored is the current reading.
                        editor.putInt("KEY_PREV_LEVEL", i);
                        editor.putInt("KEY_PREV_STATUS", j);
                        editor.putString("KEY_PREV_TEMP", s1);
                        editor.putString("KEY_PREV_TEMPF", s2);
                        editor.putInt("KEY_SCALE", intent.getIntExtra("scale", 100));
                        // commit finishes before the widget services are started, so they read the
                        // new values.
                        editor.commit();
                        try
                        {
                            // Each start has its own guard, so if one service fails to start the
                            // other still starts.
                            context.startService(new Intent(context, WidgetUpdateService11.class));
                        }
                        catch(Exception exception2)
                        {
                            exception2.printStackTrace();
                        }
                        try
                        {
                            context.startService(new Intent(context, WidgetUpdateService12.class));
                        }
                        catch(Exception exception1)
                        {
                            exception1.printStackTrace();
                        }
                    }
                }
            }
        }
        catch(Exception exception12)
        {
            // Any failure, including a null action, ends in this one log line, and only then are
            // no values written.
            AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", "BatteryInfo Exception");
        }
    }
}
