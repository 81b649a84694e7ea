/*
 * Does all its work in onCreate and then stops itself. It loads the auto-kill package names from
 * TaskDao into killList. When PREFERENCE_AUTOKILL is on, it restarts matching running processes
 * and, if PREFERENCE_AUTOKILL_MESSAGE is also on, posts a notice. The helpers read fields that
 * onCreate sets, so activityManager and killList must be assigned before loadKillList and
 * killListedProcesses run.
 */
package com.evlavan.SmartTaskManagerLite.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;

import java.util.ArrayList;
import java.util.List;

public class AutokillService extends Service
{

    public AutokillService()
    {
    }

    /**
     * Appends the value in column 2 of every auto-kill row to killList, which must already exist.
     * With no rows, isAfterLast is true at once, so nothing is added. The cursor and database are
     * closed when the loop passes the last row.
     */
    private void loadKillList(){
        AppLogger.logInfo("AutokillService", "SmartBatterSaver", "getAutokillList()");
        database = new TaskDao(this);
        database.open();
        cursor = database.queryAllAutoKillRecords();
        cursor.moveToFirst();
        do {
            if(cursor.isAfterLast()){
                cursor.close();
                database.close();
                return;
            }
            // Duplicate names are kept, so a matching process is restarted once for each copy.
            killList.add(cursor.getString(2));
            cursor.moveToNext();
        } while(true);
    }

    /**
     * Compares every listed name with every running process. Only an exact name match whose
     * importance is above IMPORTANCE_VISIBLE is restarted. killCount counts restarts for the log and
     * starts at 1.
     */
    private void killListedProcesses(){
        AppLogger.logInfo("AutokillService", "SmartBatterSaver", "processAutokillList()");
        String packageNames[] = killList.toArray(new String[killList.size()]);
        List<ActivityManager.RunningAppProcessInfo> list = activityManager.getRunningAppProcesses();
        int killCount = 1;
        for (String packageName : packageNames)
        {
            for(int l = 0; l < list.size(); l++)
            {
                ActivityManager.RunningAppProcessInfo process = list.get(l);
                if(process != null)
                {
                    String processName = process.processName;
                    int importance = process.importance;
                    // Only processes less important than a visible one are killed
                    if(packageName.equals(processName) && importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE)
                    {
                        AppLogger.logInfo("AutokillService", "SmartBatterSaver", "###################### processAutokillList : " + killCount + "-" + packageName);
                        try
                        {
                            // Only a NullPointerException is caught here; any other exception
                            // propagates out of onCreate.
                            activityManager.restartPackage(packageName);
                            AppLogger.logInfo("AutokillService", "SmartBatterSaver", "###################### kill completed : " + killCount + "-" + packageName);
                        }
                        catch(NullPointerException e)
                        {
                            e.printStackTrace();
                        }
                        // Every match is counted, including one whose restart threw.
                        killCount++;
                    }
                }
            }
        }
    }


    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        AppLogger.logInfo("AutokillService", "SmartBatterSaver", "onCreate()");
        super.onCreate();
        // This is set before the helpers run because killListedProcesses reads it.
        activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        autokillEnabled = prefs.getBoolean("PREFERENCE_AUTOKILL", false);
        showMessage = prefs.getBoolean("PREFERENCE_AUTOKILL_MESSAGE", false);
        // A new list is made on each creation, before loadKillList, which only appends to it.
        killList = new ArrayList<String>();
        loadKillList();
        // Nothing is restarted while PREFERENCE_AUTOKILL is off.
        if(autokillEnabled && killList.size() > 0){
            killListedProcesses();
        }
        // This value is both the notification id and the PendingIntent request code.
        notificationId = 10001;
        if(autokillEnabled && showMessage){
            Context context = getBaseContext();
            AppLogger.logInfo("AutokillService", "SmartBatterSaver", "showNotification()");
            String title = getString(R.string.app_name);
            String message = getString(R.string.view_autokill_msg);
            long when = System.currentTimeMillis();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class).putExtra("INTENT_KIND", "TASK");
            // An open MainActivity is finished and made anew with this intent, so it opens on the
            // task list too.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Its own request code, so Android does not hand back the status-bar notice's intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, 0);
            Notification notification = new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_alert).setWhen(when).setContentTitle(title).setContentText(message).setContentIntent(pendingIntent).build();
            // Tapping the notice dismisses it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
        }
        // The service stops itself as soon as the work is done. The result is only logged.
        if(stopService(new Intent(this, AutokillService.class))){
            AppLogger.logInfo("AutokillService", "SmartBatterSaver", "stopService() - OK");
        } else {
            AppLogger.logInfo("AutokillService", "SmartBatterSaver", "stopService() - ?????");
        }
    }

    public void onDestroy(){
        AppLogger.logInfo("AutokillService", "SmartBatterSaver", "onDestroy()");
        super.onDestroy();
    }

    ActivityManager activityManager;
    /**
     * Holds the names from the auto-kill table; it is refilled each time the service is created.
     */
    ArrayList<String> killList;
    SharedPreferences prefs;
    private TaskDao database;
    boolean autokillEnabled;
    boolean showMessage;
    /**
     * Held in a field, but used only inside loadKillList.
     */
    Cursor cursor;
    private int notificationId;
}
