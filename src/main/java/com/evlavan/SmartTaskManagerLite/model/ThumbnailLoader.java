/*
 * Background thread that walks a list of AppEntry rows. For each entry it loads the icon and label
 * from PackageManager, measures the private dirty memory of the running process with the same
 * name, starts an async package size query, and posts message 502 with the entry. The handler
 * passed in also becomes the static uiHandler that PackageSizeObserver posts to, so an entry whose
 * size query runs is posted a second time when its sizes arrive. Setting cancelled stops the loop
 * before the next entry, and items is set to null when the run ends either way.
 */
package com.evlavan.SmartTaskManagerLite.model;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.fragment.TaskListFragment;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ThumbnailLoader extends Thread {
	Context 			context;
	PackageManager 			packageManager;
	ArrayList<AppEntry> 	items;
	Handler 				handler;
	ActivityManager		activityManager;
	PackageInfo			packageInfo;

	public ThumbnailLoader(ArrayList<AppEntry> items,
			Handler handler, Context context) {
		super("Thumbnail Loader");
		this.items = items;
		this.handler = handler;
		this.context = context;
		
		// Static and shared: the handler of the most recently built loader receives every size
		// callback.
		uiHandler = handler;
		
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = context.getPackageManager();
	}

	/**
	 * Scans the running processes for an exact name match and returns the first match's pid, or 0
	 * when none matches.
	 */
	private int findPid(String processName) {

		int pid = 0;
		List<RunningAppProcessInfo> appProcList = activityManager.getRunningAppProcesses();
		Iterator<RunningAppProcessInfo> iterator = appProcList.iterator();
		while (iterator.hasNext()) {
			RunningAppProcessInfo runningAppProcessInfo = iterator.next();
			if (runningAppProcessInfo.processName.equals(processName)) {
				pid = runningAppProcessInfo.pid;
				break;
			}
		}
		return pid;
	}

	/**
	 * Checked only at the start of each entry, so a cancel takes effect after the current entry
	 * has been posted.
	 */
	boolean 		cancelled;

	@Override
	public final void run() {

		AppLogger.logInfo("TaskListLoader", "SmartBatterSaver", "run()");
		
		int size = items.size();
		AppLogger.logAlert("TaskListLoader", "SmartBatterSaver", "Scanning for thumbnails (files=" + size + ")");

        BitmapFactory.Options thumbnailOptions = new BitmapFactory.Options();
        thumbnailOptions.inSampleSize = 13;

		for (int i = 0; i < size; i++) {

			// Stop if loading has been cancelled
			if (cancelled) {
				AppLogger.logAlert("TaskListLoader", "SmartBatterSaver", "Thumbnail loader canceled");
				items = null;
				return;
			}

			AppEntry appEntry = items.get(i);

			String appPackage = appEntry.getPackageName();
			AppLogger.logInfo("TaskListLoader", "SmartBatterSaver", "appPackage : " + appPackage);

			// icon
			Drawable drawable = null;
			// Any lookup failure, including an unknown package, falls back to the bundled icon and
			// leaves no earlier entry's package info behind for the label.
			packageInfo = null;
			try {
				packageInfo = packageManager.getPackageInfo(appPackage, 0);
				drawable = packageInfo.applicationInfo.loadIcon(packageManager);

			} catch (Exception e) {
				drawable = context.getResources().getDrawable(R.drawable.icon128);
			}
			
			appEntry.setIcon(drawable);


			// label
			try
			{
				// After a failed lookup packageInfo is null, so this throws and the catch keeps
				// the label given at construction.
				CharSequence label = packageInfo.applicationInfo.loadLabel(packageManager);
				String labelText = String.valueOf(label);
				// A non-empty flag adds the suffix; for example, "Notes" becomes "Notes
				// (*auto-end)".
				labelText += appEntry.getFlag().equals("") ? ""	: "   (*auto-end)";
				appEntry.setLabel(labelText);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}	

			// memory
			try {
				// A pid of 0 means no running process has this package's name, and the memory then
				// stays at 0.0.
				int pid = findPid(appPackage);

				double total = 0.00D;

            	int[] pids = new int[] { pid };
	            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(pids);
			
	            if ((memoryInfoArray != null) && (pid > 0)) {
					try {
					// Kilobytes divided by 1024 give megabytes, rounded to two decimals by
					// formatting and parsing back; for example, 15360 KB gives 15.0. The US locale
					// keeps a dot as the decimal separator so that parseDouble accepts the string.
					total = Double.parseDouble(String.format(Locale.US, "%.2f",
							Double.valueOf(memoryInfoArray[0].getTotalPrivateDirty() / 1024.0D)));
					} catch (NullPointerException e) {
					    e.printStackTrace();
					} catch (NumberFormatException e) {
					    e.printStackTrace();
					} catch (Exception e) {
					    e.printStackTrace();
					}
				}
				appEntry.setMemory(String.valueOf(total) + "MB");
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			// data size
			// cache size
			new PackageSizeObserver(context, appEntry).requestSize(appPackage, context.getPackageManager());

			// Posts the entry now with its icon, label and memory, before the data and cache sizes
			// are known.
			Message message = handler.obtainMessage(502);
			message.obj = appEntry;
			message.sendToTarget();
		}

		AppLogger.logAlert("TaskListLoader", "SmartBatterSaver", "Done scanning for thumbnails");
		items = null;
	}

	private static int thumbnailWidth = 32;
	private static int thumbnailHeight = 32;
	static Handler uiHandler;
	/**
	 * Looked up once when the class loads, for getPackageSizeInfo(String, IPackageStatsObserver);
	 * if the lookup fails it stays null and requestSize does nothing.
	 */
	static Method sizeInfoMethod;

	static {
		try {
			Class<?>[] parameterTypes = new Class[2];
			parameterTypes[0] = String.class;
			parameterTypes[1] = IPackageStatsObserver.class;
			sizeInfoMethod = PackageManager.class.getMethod(
					"getPackageSizeInfo", parameterTypes);
		} catch (Exception e) {
			Log.e(TaskListFragment.class
					.getName(), e.getLocalizedMessage(),e);
		}
	}

}
