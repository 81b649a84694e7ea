/*
 * Holds values fixed once when the class is first loaded: the device SDK level, the
 * external-storage root, an app folder beneath that root, and a start timestamp in epoch
 * milliseconds.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.os.Build;
import android.os.Environment;

public final class AppConstants {
    public static final int SDK_VERSION = Build.VERSION.SDK_INT;
    public static final String EXTERNAL_STORAGE_PATH = Environment.getExternalStorageDirectory()
            .toString();
    public static final String APP_DIRECTORY = EXTERNAL_STORAGE_PATH + "/smartmanager";

    public static final long START_TIME = System.currentTimeMillis();

}
