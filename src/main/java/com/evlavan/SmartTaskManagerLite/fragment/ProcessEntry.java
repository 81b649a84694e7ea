/*
 * One process row: the system process info, an optional label, an icon, memory figures and two CPU
 * time samples whose difference gives recent use.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.ActivityManager;
import android.graphics.drawable.Drawable;

final class ProcessEntry {

    ActivityManager.RunningAppProcessInfo 	processInfo;
    String customLabel;

    Drawable 					icon;

    long memory;
    long cpuTimeNow;
    long cpuTimePrev;

    String memoryText;
    boolean ignored;

    @Override
    public final boolean equals(Object obj) {
	if (!(obj instanceof ProcessEntry)) {
	    return false;
	} else {
	    // Two entries are equal when their pids match, whatever their labels or figures.
	    return (processInfo.pid == ((ProcessEntry) obj).processInfo.pid);
	}
    }
}
