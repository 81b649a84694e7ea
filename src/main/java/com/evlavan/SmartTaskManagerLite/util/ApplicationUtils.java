/*
 * Tells whether a service with the given fully qualified class name is among the running services
 * reported by ActivityManager, and logs the name when it finds a match.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public final class ApplicationUtils {

    public static boolean isServiceRunning(Context context, String className) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = am
                .getRunningServices(Integer.MAX_VALUE);

        boolean isService = false;
        // Compares class names exactly and returns at the first match. An empty list, or no match,
        // yields false.
        for (ActivityManager.RunningServiceInfo info : serviceList) {
            if (className.equals(info.service.getClassName())) {
                isService = true;
                AppLogger.logInfo("ApplicationUtils", "SmartBatterSaver",
                        "DEVA SVC CHECK - isServiceRunningCheck() : " + className);
                return isService;
            }
        }
        return isService;
    }
    
}
