/*
 * Handles ACTION_BATTERY_CHANGED. It compares the reported level and status with the last values
 * stored in the default preferences. Only when either differs does it store the new pair, the
 * previous pair, the temperature strings and the scale, and then start both widget update
 * services. Any exception ends up in one fixed log message.
 */
package com.evlavan.SmartTaskManagerLite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.widget.WidgetUpdateService11;
import com.evlavan.SmartTaskManagerLite.widget.WidgetUpdateService12;

import java.text.NumberFormat;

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
            // With a null action, action.equals throws and the outer catch handles it.
            String action = intent.getAction();
            AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", "onReceive() action : " + action);
            if(action.equals(Intent.ACTION_BATTERY_CHANGED))
            {
                SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                if(preferences != null)
                {
                    // A stored value of -1 means nothing has been saved yet, so the first
                    // broadcast with a level of 0 or more counts as a change.
                    int prevLevel = preferences.getInt("BATWIDG_LEVEL", -1);
                    int prevStatus = preferences.getInt("BATWIDG_CHARGING", -1);
                    // Missing extras give level 0 and status 1, which is
                    // BatteryManager.BATTERY_STATUS_UNKNOWN.
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 1);
                    String temperature = "n/a";
                    String temperatureF = "n/a";
                    // If formatting fails, both strings stay "n/a".
                    try
                    {
                        // Temperature extra is in tenths of a degree Celsius
                        NumberFormat numberFormat = NumberFormat.getNumberInstance();
                        // Integer division drops the fraction before formatting: 287 becomes 28,
                        // and Fahrenheit is then 28 * 1.8 + 32 = 82.4, not the 83.66 that 28.7
                        // would give.
                        temperature = numberFormat.format(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10) + "\u2103";
                        temperatureF = numberFormat.format(intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10 * 1.8 + 32.0) + "\u2109";
                    }
                    catch(Exception e) { }
                    AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", "onReceive() currentLevel : " + level);
                    AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", "onReceive() currentStatus : " + status);
                    AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", "onReceive() currentTemperature : " + temperature);
                    AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", "onReceive() currentTemperatureF : " + temperatureF);
                    // A change in temperature or scale alone triggers no write and no widget
                    // update.
                    if(prevLevel != level || prevStatus != status)
                    {
                        android.content.SharedPreferences.Editor editor = preferences.edit();
                        editor.putInt("BATWIDG_LEVEL", level);
                        editor.putInt("BATWIDG_CHARGING", status);
                        // The previous pair is stored as it was read, so after the first change
                        // both values are -1.
                        editor.putInt("KEY_PREV_LEVEL", prevLevel);
                        editor.putInt("KEY_PREV_STATUS", prevStatus);
                        editor.putString("KEY_PREV_TEMP", temperature);
                        editor.putString("KEY_PREV_TEMPF", temperatureF);
                        // Scale defaults to 100 when the extra is missing.
                        editor.putInt("KEY_SCALE", intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
                        // commit writes synchronously, so the values are saved before the services
                        // are started.
                        editor.commit();
                        try
                        {
                            // Each start is wrapped on its own, so a failure to start one service
                            // does not stop the other.
                            context.startService(new Intent(context, WidgetUpdateService11.class));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                        try
                        {
                            context.startService(new Intent(context, WidgetUpdateService12.class));
                        }
                        catch(Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {
            // Only this fixed text is logged; the exception itself is not.
            AppLogger.logInfo("BatteryInfoReceiver", "SmartBatterSaver", "BatteryInfo Exception");
        }
    }
}
