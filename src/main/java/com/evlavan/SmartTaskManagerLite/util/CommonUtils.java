/*
 * Static helpers that build a charging-source label and launch activities with fallbacks.
 * startActivityOrMarket tries one fixed component and falls back to a market details view.
 * startActivitySafely tries the given intents in order and stops at the first one that starts.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public final class CommonUtils {

    public static String getChargeMethod(boolean usbCharge, boolean acCharge) {
        AppLogger.logInfo("CommonUtils", "SmartBatterSaver",
                "getChargeMethod() usbCharge, acCharge - " + usbCharge + ":" + acCharge);
        // AC takes precedence, so with both flags true the result is " (AC)". With only usbCharge
        // it is " (Usb)", and with neither it is an empty string.
        if (acCharge) {
            return " (AC)";
        } else {
            if (usbCharge) {
                return " (Usb)";
            }
        }
        return "";
    }

    /**
     * Start Activity or Android Market.
     * 
     * @param context
     */
    public static void startActivityOrMarket(Context context) {
        Intent smartUninstallerActivity = new Intent();
        String pkgName = "com.evlavan.SmartUninstaller";
        String clsName = "com.evlavan.SmartUninstaller.AppBaseActivity";
        smartUninstallerActivity.setClassName(pkgName, clsName);

        Uri uri = Uri.parse("market://details?id=com.evlavan.SmartUninstaller");
        Intent[] intents = new Intent[] { smartUninstallerActivity,
                new Intent(Intent.ACTION_VIEW, uri) };

        AppLogger.logInfo("CommonUtils", "SmartBatterSaver",
                "CommonUtils > startActivityOrMarket()");
        // Any exception from the first launch, not only a missing activity, falls back to the
        // market intent. If that second launch also fails, the exception reaches the caller.
        try {
            context.startActivity(intents[0]);
        } catch (ActivityNotFoundException e) {
            context.startActivity(intents[1]);
        } catch (Exception e) {

            context.startActivity(intents[1]);
        }

    }

    /**
     * Start Specified Activity .
     * 
     * @param context
     * @param intents
     *            : target activities
     * @return true if one of them has been started, otherwise false.
     */
    public static boolean startActivitySafely(Context context, Intent... intents) {

        AppLogger.logInfo("CommonUtils", "SmartBatterSaver",
                "CommonUtils > startActivitySafely()");
        boolean isStartedActivity = false;

        int intentCount = intents.length;
        // Example: with three intents where the first throws and the second starts, the loop stops
        // after two tries and returns true. Only a failure on the last intent prints the trace and
        // shows the toast. With zero intents it returns false and shows no toast.
        for (int i = 0; i < intentCount; i++) {
            try {
                context.startActivity(intents[i]);
                isStartedActivity = true;
                break;
            } catch (Exception e) {
                if (i + 1 == intentCount) {
                    e.printStackTrace();
                    Toast.makeText(context, "Not found Activity!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return isStartedActivity;
    }

}
