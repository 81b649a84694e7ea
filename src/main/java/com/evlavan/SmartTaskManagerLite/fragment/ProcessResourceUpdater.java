/*
 * Background thread that makes one pass over a snapshot of the process cache. For each entry it
 * loads the app icon and label, the PSS memory and the process's CPU ticks, writing them straight
 * into the shared entry objects. It sends 202 after each entry. After the pass it sorts the cache
 * and sends 201 with arg1 set to 1. Setting stopRequested ends the pass before the next entry,
 * with no sort and no 201.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Fills each process of the cache with its icon, label, memory and CPU time, repainting the list
 * (202) after each one and refilling it in the default order (201) at the end.
 */
final class ProcessResourceUpdater extends Thread {
	/**
	 * volatile, so a flag set on the UI thread is seen by this thread's loop check.
	 */
	volatile boolean stopRequested = false;
	private final Activity activity;
	private final ProcessCache processCache;
	private final Handler handler;

	ProcessResourceUpdater(Activity activity, ProcessCache processCache, Handler handler) {
		super("Process Resource Updater");
		this.activity = activity;
		this.processCache = processCache;
		this.handler = handler;
	}

	@Override
	public final void run() {
		PackageManager packageManager = activity.getPackageManager();
		ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		ArrayList snapshot = processCache.getSnapshot();
		for (int i = 0; i < snapshot.size(); i++) {
			if (stopRequested) {
				return;
			}
			ProcessEntry entry = (ProcessEntry) snapshot.get(i);
			String packageName = entry.processInfo.pkgList != null && entry.processInfo.pkgList.length > 0
					? entry.processInfo.pkgList[0] : entry.processInfo.processName;
			try {
				ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
				entry.icon = info.loadIcon(packageManager);
				// The label is set only when the package is found. Otherwise customLabel keeps any
				// earlier value or stays null.
				entry.customLabel = String.valueOf(info.loadLabel(packageManager));
			} catch (PackageManager.NameNotFoundException e) {
				entry.icon = packageManager.getDefaultActivityIcon();
			}
			try {
				Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[] { entry.processInfo.pid });
				// getTotalPss is in kilobytes, so multiplying by 1024 gives bytes: 2048 KB becomes
				// 2097152.
				entry.memory = memoryInfo[0].getTotalPss() * 1024L;
			} catch (Exception e) {
				entry.memory = 0;
			}
			entry.memoryText = Formatter.formatFileSize(activity, entry.memory);
			// The old reading is shifted before the new one is taken, so the pair spans one pass
			// of this thread.
			entry.cpuTimePrev = entry.cpuTimeNow;
			entry.cpuTimeNow = readCpuTime(entry.processInfo.pid);
			handler.sendEmptyMessage(202);
		}
		processCache.sort(0, 1);
		handler.obtainMessage(201, 1, 0).sendToTarget();
	}

	/** utime + stime of /proc/<pid>/stat, in clock ticks; 0 when it cannot be read. */
	static long readCpuTime(int pid) {
		try {
			BufferedReader in = new BufferedReader(new FileReader("/proc/" + pid + "/stat"));
			String line = in.readLine();
			in.close();
			// The name in parentheses may hold spaces: count the fields after its closing one.
			String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
			// For example, "123 (my app) S 1 …" becomes "S 1 …" after the ") " is skipped. Index 0
			// is then the state, so utime and stime, fields 14 and 15 of the whole line, are at
			// indexes 11 and 12.
			return Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
		} catch (IOException e) {
			return 0;
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
