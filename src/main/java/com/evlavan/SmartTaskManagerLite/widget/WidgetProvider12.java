/*
 * Samples five device metrics and draws them on a home-screen widget as progress bars with a good,
 * normal or bad label, plus the current time. The metrics are battery fill rate from shared
 * preferences, used memory from /proc/meminfo, a filtered count of running processes against
 * launcher activities, user CPU share from two /proc/stat reads one second apart, and internal
 * storage use. onUpdate must run before updateWidgetViews can draw. It stores the AppWidgetManager
 * and ActivityManager in static fields, loads the task preferences and builds caret-joined prefix
 * and package lists, then schedules a repeating alarm that starts WidgetUpdateService12. onReceive
 * routes the standard widget broadcasts and a CLICK_RELOAD action to these methods.
 */
package com.evlavan.SmartTaskManagerLite.widget;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.fragment.SystemInfoFragment;
import com.evlavan.SmartTaskManagerLite.model.ProcessFilter;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class WidgetProvider12 extends AppWidgetProvider {
	
	/**
	 * Set only by onUpdate. updateWidgetViews pushes its views through it, so a refresh before any
	 * onUpdate throws a NullPointerException, which is caught and printed there.
	 */
	static AppWidgetManager appWidgetManager;
	static ActivityManager activityManager;
	
	SharedPreferences preferences;
	
	/**
	 * Importance threshold as the preference string, default "300". Parsed into
	 * importanceThreshold by onUpdate and again by getTaskUsagePercent.
	 */
	static String taskViewLevel;
	static boolean safeMode;
	
	/**
	 * Each of these strings joins names with '^'. startsWithAnyPrefix splits them again on that
	 * character.
	 */
	private static String vendorPrefixes;
	private static String safeModePrefixes;
	private static String systemPrefixes;
	private static String activePrefixes;
	private static String defaultAppPackages;
	private static String vendorAppPackages;
	private static String safeModeAppPackages;
	private static String activePackages;

	/**
	 * Processes whose importance value is below this are not counted by getTaskUsagePercent.
	 */
	private static int importanceThreshold;
	/**
	 * Overwritten for every process inspected in getTaskUsagePercent and only read right after
	 * each lookup.
	 */
	static PackageInfo packageInfo;
	
	/**
	 * Percent of user CPU time over one second. It is derived from the first five counters of the
	 * aggregate cpu line of /proc/stat: user, nice, system, idle and iowait.
	 */
	private static int getCpuUsagePercent() {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "getCpuInfo()");

		int progress = 0;
		try {
			AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "calculateCpu()");
			int i;
			int times = 1;
			long[] startTimes = new long[10];
			long[] endTimes = new long[10];
			long[] timeDurations = new long[5];
			double[] normalTimes = new double[5];
			
			long milliStart = 0;
			long milliEnd = 0;
			long allTimeDurations = 0;
			
			getCpuStatFromFile(startTimes);
			
			// 시계 기준 1초간 대기
			AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "MatrixTime()");
		
			// Busy-waits until the wall clock has moved 1000 ms, so the caller (and
			// updateWidgetViews) blocks for at least a second.
			for (i = 0; i < times; i++) {
				milliStart = System.currentTimeMillis();
				do {
					milliEnd = System.currentTimeMillis();
				} while ((milliEnd - milliStart) < 1000);
			}
	
			getCpuStatFromFile(endTimes);
			
			// user, nice, system, idle, iowait 값의 duration 계산
			for (i = 0; i < 5; i++) {
				// Counters are cumulative since boot, so only the difference between the two
				// samples covers the wait. Only these five counters make up the denominator.
				timeDurations[i] = endTimes[i] - startTimes[i];
				allTimeDurations += timeDurations[i];
			}
			
			// 정규화
			for (i = 0; i < 5; i++) {
				// Example: deltas user 30, nice 0, system 20, idle 140, iowait 10 sum to 200, and
				// user gives 100*30/200 = 15.0, returned as 15. If every delta is 0, 0/0.0 is NaN,
				// which casts to 0.
				long temp = 100 * timeDurations[i];
				normalTimes[i] = ((double) temp / allTimeDurations);
			}

			//user
			progress = (int) normalTimes[0];

		} catch (Exception e) {
			progress = 0;
			e.printStackTrace();
		}
		
		return progress;
	}
	
	/**
	 * Fills array[0..5] with the first six numbers after the leading "cpu" token of /proc/stat.
	 * Entries the file does not supply are left as they were.
	 */
	private static void getCpuStatFromFile(long[] array) {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "getCpuStatFromFile()");
		int i;

		int k = 0;
		
		try {
			String[] cpuCommand = new String[] { "/system/bin/cat", "/proc/stat" };
			
			Process process = new ProcessBuilder(cpuCommand).start();
			InputStream inputStream = process.getInputStream();
			byte[] buffer = new byte[1024];
			// A single read of up to 1024 bytes. Only the first line's leading tokens are used, so
			// the rest of the buffer does not matter.
			inputStream.read(buffer);
			
			String statTxt = new String(buffer);
			
			// StringTokenizer treats runs of spaces as one separator, so the double space after
			// "cpu" yields no empty token.
			StringTokenizer tokenizer = new StringTokenizer(statTxt, " ");
			int numTokens = tokenizer.countTokens();
			String statData[] = new String[numTokens];
			
			i = 0;
			while(tokenizer.hasMoreTokens()) {
				statData[i] = tokenizer.nextToken();
				// Token 0 is the "cpu" label and is skipped. Tokens 1 to 6 go into array[0] to
				// array[5].
				if(i != 0) {
					array[k] = Long.parseLong(statData[i]);
					k++;
				}
				// Stops after the sixth number, so the newline and the following per-core lines
				// are never parsed.
				if(i == 6) break;
				i++;
			}
			
			inputStream.close();
			process.destroy();
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * True when packageName starts with any '^'-separated entry of prefixes. The caret is escaped
	 * because split takes a regex and a bare '^' is an anchor. An empty entry would match every
	 * name.
	 */
	private static boolean startsWithAnyPrefix(String packageName, String prefixes) {
		boolean result = false;
		
		String[] prefix = prefixes.split("\\^"); // 분할
		
		for (int i = 0; i < prefix.length; i++) {
			if (packageName.startsWith(prefix[i]))
				result = true;
		}
		return result;
	}
	
	/**
	 * Same test as startsWithAnyPrefix. Here it is applied to the exact package lists, so an entry
	 * such as "com.android.mms" also matches any longer name that begins with it.
	 */
	private static boolean matchesAnyPrefix(String packageName, String prefixes) {
		boolean result = false;

		String[] prefix = prefixes.split("\\^");

		for (int i = 0; i < prefix.length; i++) {
			if (packageName.startsWith(prefix[i]))
				result = true;
		}
		return result;
	}
	
	/**
	 * Percent of counted running processes against the number of launcher activities. It starts
	 * from the full process count and subtracts one for each process that fails the filter below.
	 * Threshold and lists are rederived from the static fields on each call, so preference changes
	 * apply only after onUpdate reloads them.
	 */
	private static int getTaskUsagePercent(Context context) {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "getTaskAppInfo()");
		int progress = 0;

		try {
			try {
				importanceThreshold = Integer.parseInt(taskViewLevel);
			} catch (NumberFormatException e) {
				e.printStackTrace();
				// IMPORTANCE_SERVICE is 300, the same as the preference default. This also covers
				// a null taskViewLevel, since parseInt(null) throws NumberFormatException.
				importanceThreshold = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
			}

			if (safeMode) {
				activePrefixes = safeModePrefixes;
				activePackages = safeModeAppPackages;
			} else {
				activePrefixes = systemPrefixes;
				activePackages = defaultAppPackages;
			}
			
			// APPLICATION 개수 구하기
			int runapp = 0;

			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			final PackageManager pm = context.getPackageManager();
			// Every launcher activity is counted, so an app with two launcher entries counts twice
			// in the denominator.
			final List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, 0);
			final int numGroups = resolveInfos.size();
			// activityManager is set in onUpdate. Before that this throws, the outer catch returns
			// 0.
			final List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();

			runapp = procList.size();

			for (int k = 0; k < procList.size(); k++) {
				ActivityManager.RunningAppProcessInfo appProcessInfo = procList.get(k);
				if (appProcessInfo != null) {
					final String processName = appProcessInfo.processName;

					Drawable icon = null;
					try {
						// A process name is looked up as a package name. Names that are not
						// packages throw NameNotFoundException, and a failed icon load leaves icon
						// null; either way the process is discounted below.
						packageInfo = pm.getPackageInfo(processName, 0);
						icon = packageInfo.applicationInfo.loadIcon(pm);
					} catch (PackageManager.NameNotFoundException e) {
					} catch (NullPointerException e) {
					} catch (OutOfMemoryError e) {
					}

					// A process is counted only if all of these hold: it has a name and icon; it
					// has no ':' suffix (indexOf of -1 or 0 passes); ProcessFilter does not filter
					// it; its importance value is at least the threshold; it is not this app. It
					// is also discounted if it starts with a whitelisted prefix, unless it is in
					// the package list. Example in normal mode: "com.android.browser" matches
					// "com.android." but is in the package list, so it counts. "com.android.phone"
					// does not count. Larger importance values mean less important processes, so
					// threshold 300 skips foreground and visible ones.
					if (processName != null && icon != null
							&& processName.indexOf(":") <= 0
							&& !ProcessFilter.isFiltered(processName)
							&& appProcessInfo.importance >= importanceThreshold
							&& !processName
									.equals("com.evlavan.SmartTaskManagerLite")
							&& !(startsWithAnyPrefix(processName,
									activePrefixes) && !matchesAnyPrefix(
									processName, activePackages))) {
						// nothing
					} else {
						runapp = runapp - 1;
					}
				} else {
					// A null list entry is treated like a filtered process.
					runapp = runapp - 1;
				}

			}

			// Example: 40 processes with 15 discounted leaves 25, over 50 launcher activities
			// gives 50. With no launcher activities the division gives infinity, which casts to
			// Integer.MAX_VALUE, or NaN, which casts to 0, when runapp is also 0.
			progress = (int) ((double) runapp / (double) numGroups * 100);
			
			AppLogger.logInfo(
					"WidgetProvider12",
					"SmartBatterSaver",
					"getTaskAppInfo() taskCount, appCount, progress : "
							+ runapp + ":" + numGroups + ":" + progress);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return progress;
	}
	
	/**
	 * Used memory as a percentage of MemTotal, treating free, buffers, cached and swap cached as
	 * free. E.g. 2,000,000 kB total with 500,000 kB free gives 75. If the file cannot be read
	 * all values stay 0 and the NaN cast gives 0.
	 */
	private static int getMemoryUsagePercent() {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver",
				"getMemoryInfo()");
		int progress = 0;
		long[] ramArray;

		try {
			ramArray = readRamInfo();

			long infoTotalRam;
			long infoRealFreeRam;
			long infoRealUsedRam;

			// Slot 0 is MemTotal. Slots 1 to 4 are MemFree, Buffers, Cached and SwapCached, all
			// taken as reclaimable.
			infoTotalRam = ramArray[0];
			infoRealFreeRam = ramArray[1] + ramArray[2] + ramArray[3]
					+ ramArray[4];
			infoRealUsedRam = infoTotalRam - infoRealFreeRam;

			progress = (int) ((double) infoRealUsedRam / (double) infoTotalRam * 100);

			AppLogger
					.logInfo(
							"WidgetProvider12",
							"SmartBatterSaver",
							"getMemoryInfo() infoTotalRam, infoRealUsedRam, progress : "
									+ infoTotalRam + ":" + infoRealUsedRam
									+ ":" + progress);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return progress;
	}
	
	/**
	 * MemTotal, MemFree, Buffers, Cached and SwapCached, found by their labels; each line must look
	 * like "Label:   12345 kB". The value starts after the
	 * last space of the first run of spaces and ends three characters before the line end,
	 * dropping " kB". Values are parsed as int kB, so a larger number throws, which the caller
	 * catches and reports as 0.
	 */
	private static long[] readRamInfo() {
		// /proc/meminfo 의 다섯 값을 바이트 단위로 읽는다.
		
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "getRamInfo()");

		long[] array = new long[5];
		int i = 0;
		int index = 0;
		int len = 0;

		try {
			FileReader fstream = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fstream);

			String aLine;
			while ((aLine = br.readLine()) != null) {
				// i is the 1-based position of the line's first space-separated token in
				// SystemInfoFragment.MEMINFO_KEYS, or 0 when absent. That array's order decides
				// which slot each value lands in.
				i = Arrays.asList(SystemInfoFragment.MEMINFO_KEYS).indexOf(aLine.split(" ")[0]) + 1;
				len = aLine.length() - 1;
				int len2 = aLine.length() - 3;

				// Only the first five keys are stored. Every other line of the file is skipped
				// before any parsing.
				if ((i != 1) && (i != 2) && (i != 3) && (i != 4) && (i != 5)) {
					continue;
				}

				for (int j = 1; j < len; j++) {
					// Finds the last space of the first run of spaces, the character just before
					// the digits. index is not reset between lines.
					if (aLine.charAt(j) == ' ' && aLine.charAt(j + 1) != ' ') {
						index = j;
						break;
					}
				}

				long value = Integer.parseInt(aLine.substring(index + 1, len2));
				// Converts kB to bytes. The caller only uses ratios, so the unit cancels out.
				array[i - 1] = value * 1024;

			}

			br.close();
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		return array;
	}
	
	/**
	 * Returns the fill rate stored under PREFERENCE_BATT_CURRENT_FILLRATE by other code, 0 if it
	 * was never written or reading fails. No battery state is queried here.
	 */
	private static int getBatteryUsagePercent(Context context) {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "getBatteryInfo()");
		int batteryPer = 0;
		try {
			final SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
			if (preference != null) {
				batteryPer = preference.getInt("PREFERENCE_BATT_CURRENT_FILLRATE", 0);
			}
		} catch (Exception e) {
		}

		return batteryPer;
	}
	
	/**
	 * Used share of the filesystem holding Environment.getDataDirectory(), from StatFs block
	 * counts times block size. Example: 4096-byte blocks, 1,000,000 total and 250,000 available
	 * give (4,096,000,000 - 1,024,000,000) / 4,096,000,000 = 75.
	 */
	private static int getStorageUsagePercent() {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "getInternalStorageInfo()");
		
		int progress = 0;
		
		long total = -1;
		long available = -1;
		
		try {
			try {
				AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "getInternalMemorySize()");
				File path = Environment.getDataDirectory();
									
				if (path != null) {
					StatFs stat = new StatFs(path.getPath());
					long blockSize = stat.getBlockSize();
					long totalBlocks = stat.getBlockCount();
					// Multiplied as long, so large volumes do not overflow int.
					total = totalBlocks * blockSize;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				total = 0;
			}
						
			try {
				AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "getInternalMemoryAvailableSize()");
				File path = Environment.getDataDirectory();
													
				if (path != null) {
					StatFs stat = new StatFs(path.getPath());
					long blockSize = stat.getBlockSize();
					long availableBlocks = stat.getAvailableBlocks();
					available = availableBlocks * blockSize;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				available = 0;
			}
												
			// With a null path, total and available both stay -1, giving 0 / -1 = -0.0, which
			// casts to 0.
			progress = (int) ((double) (total - available) / (double) total * 100);
																									
		} catch (Exception e) {
			progress = 0;
			e.printStackTrace();
		}
		return progress;
	}
	
	/**
	 * Rebuilds the whole widget layout and replaces it for every instance of this provider through
	 * the ComponentName, not per widget id. It runs all five samplers in turn on the calling
	 * thread, including the one-second CPU wait.
	 */
	public static void updateWidgetViews(Context context) {
		AppLogger
				.logInfo("WidgetProvider12", "SmartBatterSaver", "xmlViewParser()");

		int progress = 0;

		try {
			// PENDING INTENT 열어주기
			Intent intent = new Intent(context, MainActivity.class);
			intent.putExtra("fromReach", "HOME_WIDGET_12");
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
			// extras, so tapping the layout opens MainActivity tagged "HOME_WIDGET_12".
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);

			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget_layout12);
			ComponentName componentNames = new ComponentName(context,
					WidgetProvider12.class);
			PreferenceManager.getDefaultSharedPreferences(context);

			views.setOnClickPendingIntent(R.id.LinearLayout01, pendingIntent);

			// 1. TIME
			views.setTextViewText(R.id.widget_textview_04, "" + SimpleDateFormat.getTimeInstance(DateFormat.LONG, Locale.getDefault()).format(new Date()));

			// 2. BATTERY
			progress = getBatteryUsagePercent(context);
			views.setProgressBar(R.id.progressBarWidget01, 100, progress, false);
			views.setTextViewText(R.id.textValueWidget01, progress + "%");
			// Battery is the only metric where a high value is labelled good. 71 and above is
			// good, 26 to 70 is normal, and 25 or below is bad.
			if (progress > 70) {
				views.setTextViewText(R.id.textWidget11, context.getString(R.string.view_homescreen_flag_good));
				views.setTextColor(R.id.textWidget11, 0xFF59ACFF);
			} else if (progress > 25) {
				views.setTextViewText(R.id.textWidget11, context.getString(R.string.view_homescreen_flag_normal));
				views.setTextColor(R.id.textWidget11, 0xFFAAAAFF);
			} else {
				views.setTextViewText(R.id.textWidget11, context.getString(R.string.view_homescreen_flag_bad));
				views.setTextColor(R.id.textWidget11, 0xFFFF9B9B);
			}

			// 3. MEMORY
			progress = getMemoryUsagePercent();
			views.setProgressBar(R.id.progressBarWidget02, 100, progress, false);
			views.setTextViewText(R.id.textValueWidget02, progress + "%");
			// For memory and the remaining metrics a high value is bad. Here above 85 is bad, 51
			// to 85 is normal, and 50 or below is good.
			if (progress > 85) {
				views.setTextViewText(R.id.textWidget12, context.getString(R.string.view_homescreen_flag_bad));
				views.setTextColor(R.id.textWidget12, 0xFFFF9B9B);
			} else if (progress > 50) {
				views.setTextViewText(R.id.textWidget12, context.getString(R.string.view_homescreen_flag_normal));
				views.setTextColor(R.id.textWidget12, 0xFFAAAAFF);
			} else {
				views.setTextViewText(R.id.textWidget12, context.getString(R.string.view_homescreen_flag_good));
				views.setTextColor(R.id.textWidget12, 0xFF59ACFF);
			}

			// 4. RUNNING APP
			progress = getTaskUsagePercent(context);
			views.setProgressBar(R.id.progressBarWidget03, 100, progress, false);
			views.setTextViewText(R.id.textValueWidget03, progress + "%");
			// Running-app share is bad above 75, normal from 31 to 75, and good at 30 or below.
			if (progress > 75) {
				views.setTextViewText(R.id.textWidget13, context.getString(R.string.view_homescreen_flag_bad));
				views.setTextColor(R.id.textWidget13, 0xFFFF9B9B);
			} else if (progress > 30) {
				views.setTextViewText(R.id.textWidget13, context.getString(R.string.view_homescreen_flag_normal));
				views.setTextColor(R.id.textWidget13, 0xFFAAAAFF);
			} else {
				views.setTextViewText(R.id.textWidget13, context.getString(R.string.view_homescreen_flag_good));
				views.setTextColor(R.id.textWidget13, 0xFF59ACFF);
			}

			// 5. CPU
			progress = getCpuUsagePercent();
			views.setProgressBar(R.id.progressBarWidget04, 100, progress, false);
			views.setTextViewText(R.id.textValueWidget04, progress + "%");
			// CPU user share is bad above 60, normal from 31 to 60, and good at 30 or below.
			if (progress > 60) {
				views.setTextViewText(R.id.textWidget14, context.getString(R.string.view_homescreen_flag_bad));
				views.setTextColor(R.id.textWidget14, 0xFFFF9B9B);
			} else if (progress > 30) {
				views.setTextViewText(R.id.textWidget14, context.getString(R.string.view_homescreen_flag_normal));
				views.setTextColor(R.id.textWidget14, 0xFFAAAAFF);
			} else {
				views.setTextViewText(R.id.textWidget14, context.getString(R.string.view_homescreen_flag_good));
				views.setTextColor(R.id.textWidget14, 0xFF59ACFF);
			}

			// 6. STORAGE
			progress = getStorageUsagePercent();
			views.setProgressBar(R.id.progressBarWidget05, 100, progress, false);
			views.setTextViewText(R.id.textValueWidget05, progress + "%");
			// Storage is bad above 80, normal from 31 to 80, and good at 30 or below.
			if (progress > 80) {
				views.setTextViewText(R.id.textWidget15, context.getString(R.string.view_homescreen_flag_bad));
				views.setTextColor(R.id.textWidget15, 0xFFFF9B9B);
			} else if (progress > 30) {
				views.setTextViewText(R.id.textWidget15, context.getString(R.string.view_homescreen_flag_normal));
				views.setTextColor(R.id.textWidget15, 0xFFAAAAFF);
			} else {
				views.setTextViewText(R.id.textWidget15, context.getString(R.string.view_homescreen_flag_good));
				views.setTextColor(R.id.textWidget15, 0xFF59ACFF);
			}

			// appWidgetManager 인스턴스를 얻어 화면갱신
			appWidgetManager.updateAppWidget(componentNames, views);

		} catch (NullPointerException e) {
			// Only NullPointerException is caught, which includes a refresh before onUpdate has
			// stored appWidgetManager. Any other exception propagates to the caller.
			e.printStackTrace();
		}
	}
	
	/**
	 * Both onDisabled and onEnabled set MainActivity's component to enabled, so the launcher entry
	 * stays enabled when the first widget instance is added and when the last is removed.
	 */
	@Override
	public void onDisabled(Context context) {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "AppWidgetProvider onDisabled()");
		
		/** Enabling Launch Activity */
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName("com.evlavan.SmartTaskManagerLite", 
				"com.evlavan.SmartTaskManagerLite.MainActivity"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onEnabled(Context context) {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "AppWidgetProvider onEnabled()");
		
		/** Enabling Launch Activity */
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName("com.evlavan.SmartTaskManagerLite", 
				"com.evlavan.SmartTaskManagerLite.MainActivity"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "onReceive()");

		// Standard widget broadcasts are dispatched here directly to the matching callbacks. Only
		// unrecognised actions reach super.onReceive.
		final String action = intent.getAction();
		if (action.equals("CLICK_RELOAD")) {
			AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver", "ACTION_CLICK_RELOAD");
			// The toast appears before the refresh, which then blocks this receiver for at least
			// the one-second CPU sample.
			Toast.makeText(context, "Data Collecting", Toast.LENGTH_SHORT).show();
			updateWidgetViews(context);

		} else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver", "ACTION_APPWIDGET_UPDATE");
			final Bundle extras = intent.getExtras();
			if (extras != null) {
				final int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					// Goes through onUpdate rather than just redrawing, so the preferences, lists
					// and alarm are all reloaded.
					this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
				}
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver", "ACTION_APPWIDGET_DELETED");
			final Bundle extras = intent.getExtras();
			final int mAppWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (mAppWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
				// Only a single id from EXTRA_APPWIDGET_ID is handled. An invalid or missing id is
				// ignored.
				this.onDeleted(context, new int[] { mAppWidgetId });
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
			AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver", "ACTION_APPWIDGET_ENABLED");
			this.onEnabled(context);
		} else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
			AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver", "ACTION_APPWIDGET_DISABLED");
			this.onDisabled(context);
		} else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver", "onUpdate()");

		// A null id array is replaced by all ids currently bound to this provider. If that is
		// still null nothing is initialised and no alarm is set.
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		if (appWidgetIds == null) {
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider12.class));
		}

		if (appWidgetIds == null) {
			AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver", "onUpdate appwidgetIds is null");
		} else {

			// appWidgetManager 인스턴스를 얻는다.
			WidgetProvider12.appWidgetManager = appWidgetManager;

			// Done before the alarm is scheduled, so the ids are registered by the time the first
			// alarm fires.
			WidgetUpdateService12.registerAppWidgetIds(context, appWidgetIds);

			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

			preferences = PreferenceManager.getDefaultSharedPreferences(context);

			taskViewLevel = preferences.getString("PREFERENCE_TASK_VIEW_LEVEL", "300");
			// Safe mode defaults to true, which adds vendor prefixes and vendor package entries to
			// the filter in getTaskUsagePercent.
			safeMode = preferences.getBoolean("PREFERENCE_TASK_SAFE_MODE", true);

			// Initializing the list of package and app prefixes.
			// SYSTEM WHITELIST
			systemPrefixes = "";
			// "system" has no trailing dot, so any process name beginning with those letters is
			// treated as a system prefix.
			systemPrefixes += "system";
			systemPrefixes += ("^" + "android.");
			systemPrefixes += ("^" + "com.android.");
			systemPrefixes += ("^" + "com.broadcom.");
			systemPrefixes += ("^" + "com.svox.pico");
			systemPrefixes += ("^" + "com.google.");

			// 제조사별 WHITELIST
			vendorPrefixes = "";
			vendorPrefixes += "com.htc."; // e.g. com.htc.htclauncher
			vendorPrefixes += ("^" + "com.sec.");
			vendorPrefixes += ("^" + "com.skt.");

			// In safe mode, processes starting with any system or vendor prefix are not counted,
			// apart from those in safeModeAppPackages.
			safeModePrefixes = systemPrefixes + "^" + vendorPrefixes;

			// Initializing the list of packages. These packages are
			// counted even when they match one of the prefixes above.
			// APP WHITELIST
			defaultAppPackages = "";
			defaultAppPackages += "com.android.browser";
			defaultAppPackages += ("^" + "com.android.vending");
			defaultAppPackages += ("^" + "com.android.mms");
			defaultAppPackages += ("^"
					+ "com.google.android.voicesearch.x");
			defaultAppPackages += ("^" + "com.google.android.talk");
			defaultAppPackages += ("^"
					+ "com.google.android.apps.gesturesearch");
			defaultAppPackages += ("^" + "com.android.email");
			defaultAppPackages += ("^" + "com.android.ahnmobilesecurity");

			// 제조사별 APP WHITELIST
			vendorAppPackages = "";
			vendorAppPackages += "com.htc.android.footprints";
			vendorAppPackages += ("^" + "com.htc.newsreader");
			vendorAppPackages += ("^" + "com.htc.calendar");
			vendorAppPackages += ("^" + "com.htc.worldclock");
			vendorAppPackages += ("^" + "com.htc.android.Stock");
			vendorAppPackages += ("^" + "com.sec.android.app.m");
			vendorAppPackages += ("^" + "com.sec.android.app.c");
			vendorAppPackages += ("^" + "com.skt.skaf.A000Z00040");

			safeModeAppPackages = defaultAppPackages + "^"	+ vendorAppPackages;

			// Converting task view level.
			try {
				// Same threshold and list selection that getTaskUsagePercent repeats on every
				// refresh.
				importanceThreshold = Integer.parseInt(taskViewLevel);
			} catch (NumberFormatException e) {
				e.printStackTrace();

				importanceThreshold = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
			}

			if (safeMode) {
				activePrefixes = safeModePrefixes;
				activePackages = safeModeAppPackages;
			} else {
				activePrefixes = systemPrefixes;
				activePackages = defaultAppPackages;
			}

			AppLogger.logInfo("WidgetProvider12", "SmartBatterSaver",
					"StartUpdate()");

			Intent updateIntent = new Intent(context, WidgetUpdateService12.class);
			final PendingIntent pendingIntent = PendingIntent.getService(context, 0, updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			if (pendingIntent == null) {
				AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver","pendingIntent is null");
			} else {
				AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver","pendingIntent is not null");
			}
			Calendar calendar = Calendar.getInstance();
			AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// Interval in milliseconds, default 600000 (ten minutes). A non-numeric stored value
			// makes parseInt throw out of onUpdate before the alarm is set.
			final String preferenceWidgetRefreshTime = PreferenceManager.getDefaultSharedPreferences(context).getString("PREFERENCE_WIDGET_REFRESH_TIME","600000");
			AppLogger.logDebug("WidgetProvider12", "SmartBatterSaver","preferenceWidgetRefreshTime : " + preferenceWidgetRefreshTime);
			final int intervalTime = Integer.parseInt(preferenceWidgetRefreshTime);
			// Starts now and repeats at the interval. Request code 0 with FLAG_UPDATE_CURRENT
			// means later onUpdate calls replace this alarm rather than add another. RTC alarms do
			// not wake the device; one due during sleep is delivered at the next wake.
			alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), intervalTime, pendingIntent);

		}
	}
}
