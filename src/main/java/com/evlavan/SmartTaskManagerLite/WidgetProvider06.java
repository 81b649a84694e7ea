/*
 * Home-screen widget that shows the current time, a filtered count of running processes against
 * launcher activities, free against total RAM from /proc/meminfo, and free internal storage
 * against free external storage in megabytes. onUpdate reads preferences into static filter
 * fields, stores the AppWidgetManager, hands the context and widget ids to WidgetUpdateService06,
 * and sets a repeating alarm that starts that service. updateWidgetViews builds the RemoteViews
 * from those statics and pushes them to every instance of this provider at once. If ignorePrefixes
 * is still null, it first runs onUpdate. onReceive sends a CLICK_RELOAD action straight to
 * updateWidgetViews and routes the standard widget broadcasts to the matching callbacks.
 */
package com.evlavan.SmartTaskManagerLite;

import java.util.Arrays;
import com.evlavan.SmartTaskManagerLite.fragment.SystemInfoFragment;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;

public class WidgetProvider06 extends AppWidgetProvider {
	/**
	 * Per-instance copies of the preferences, viewLevel and safeMode; each onUpdate call refills
	 * them, and only onUpdate reads them, to derive the static filters below.
	 */
	SharedPreferences prefs;

	String viewLevel;
	boolean safeMode;

	/**
	 * Set only in onUpdate, and only when widget ids were found. While it is null,
	 * updateWidgetViews fails at updateAppWidget and the widget is not redrawn.
	 */
	private static AppWidgetManager widgetManager;
	static PackageManager packageManager;

	/**
	 * Each list holds entries joined by '^'. onUpdate rebuilds all of them; the process filter
	 * reads only ignorePrefixes and keepPackages, and safe mode decides which sets they hold.
	 */
	private static String systemPrefixes;
	private static String safeModeIgnorePrefixes;
	private static String ignorePrefixes;
	private static String vendorPrefixes;
	private static String keepPackagesBasic;
	private static String keepPackagesAll;
	private static String keepPackagesVendor;
	private static String keepPackages;
	/**
	 * A process whose importance value is below this is left out of the task count. It comes from
	 * PREFERENCE_TASK_VIEW_LEVEL, default "300".
	 */
	static int minImportance;

	/**
	 * Static and driven by widgetManager, ignorePrefixes and keepPackages, which only onUpdate
	 * assigns. A new process that has lost them runs onUpdate first.
	 */
	public static void updateWidgetViews(Context widgetContext) {
		AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "updateWidgetViews()");		
		try {
			// ignorePrefixes is null until onUpdate has run in this process. Null ids make
			// onUpdate look up every id of this provider; that call also re-arms the refresh
			// alarm.
			if (ignorePrefixes == null) {
				new WidgetProvider06().onUpdate(widgetContext, AppWidgetManager.getInstance(widgetContext), null);
			}
			Intent intent = new Intent();
			intent.putExtra("fromReach", "WIDGET");
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"));
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras on each rebuild.
			PendingIntent pendingIntent = PendingIntent.getActivity(widgetContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			
			RemoteViews remoteViews = new RemoteViews(widgetContext.getPackageName(), R.layout.widget_layout06);
			ComponentName componentName = new ComponentName(widgetContext, WidgetProvider06.class);

			int color2;
			int color3;

			SharedPreferences sharedPrp = PreferenceManager.getDefaultSharedPreferences(widgetContext);
			// color2 goes to the odd-numbered views, which get no text here, and color3 to the
			// even-numbered views, which receive the values set below.
			color2 = sharedPrp.getInt("PREFERENCE_WIDGET_COLOR2", Color.WHITE);
			color3 = sharedPrp.getInt("PREFERENCE_WIDGET_COLOR3", Color.GREEN);
			AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "color2 : "+color2);
			AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "color3 : "+color3);

			remoteViews.setTextColor(R.id.widget_textview_03, color2);
			remoteViews.setTextColor(R.id.widget_textview_05, color2);
			remoteViews.setTextColor(R.id.widget_textview_07, color2);
			remoteViews.setTextColor(R.id.widget_textview_09, color2);
			
			remoteViews.setTextColor(R.id.widget_textview_04, color3);
			remoteViews.setTextColor(R.id.widget_textview_06, color3);
			remoteViews.setTextColor(R.id.widget_textview_08, color3);
			remoteViews.setTextColor(R.id.widget_textview_10, color3);

			// All eight text views open the same TaskList intent, so a tap anywhere on the widget
			// behaves the same.
			remoteViews.setOnClickPendingIntent(R.id.widget_textview_03, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widget_textview_04, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widget_textview_05, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widget_textview_06, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widget_textview_07, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widget_textview_08, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widget_textview_09, pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.widget_textview_10, pendingIntent);

			java.text.DateFormat df = SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM, java.util.Locale.getDefault());
			// Values are in kB. Slots follow the first five entries of
			// SystemInfoFragment.MEMINFO_KEYS, and a slot whose line is absent stays 0.
			float[] mem = readMemInfo();			
			float totalRam 	= mem[0];
			float free		= mem[1];
			float buffers 	= mem[2];
			float cached	= mem[3];
			float swapCached		= mem[4];

			remoteViews.setTextViewText(R.id.widget_textview_04,df.format(new Date())+"");

			int taskCount = countRunningTasks(widgetContext);
			int launcherCount = countLauncherApps(widgetContext);

			remoteViews.setTextViewText(R.id.widget_textview_06, taskCount+"EA/"+launcherCount+"EA");

			double freeRamMb=0;
			double totalRamMb=0;
			// Buffers, cached and swap-cached memory count as free; /1024 turns kB into MB, e.g.
			// (100000+20000+300000+0)/1024 = 410.15625, shown as 410.2 after the rounding below.
			freeRamMb = ((free+buffers+cached+swapCached)/1024);
			// Locale.US keeps '.' as the decimal mark, so parseDouble accepts the text in any
			// device locale.
			try {
				freeRamMb = Double.parseDouble(String.format(Locale.US, "%.1f", freeRamMb));
				totalRamMb = Double.parseDouble(String.format(Locale.US, "%.1f", totalRam/1024));				
			} catch (NumberFormatException e) {
				e.printStackTrace();
				freeRamMb = 0;
				totalRamMb = 0;
			}
			// Renders as e.g. "410.2M/1843.5M"; after a parse failure both numbers show as 0.0.
			remoteViews.setTextViewText(R.id.widget_textview_08, (freeRamMb)+"M/"+totalRamMb+"M");

			long dataTotalMemory = 0L;
			// The free values start at -1, which the later /1024/1024 truncates to 0. A missing
			// data directory or unmounted external storage therefore shows 0M.
			long dataFreeMemory = -1L;
			long sdTotalMemory = 0L;
			long sdFreeMemory = -1L;

			try {
				File dataDir = Environment.getDataDirectory();

				if (dataDir != null) {
					StatFs statFs = new StatFs(dataDir.getPath());
					dataTotalMemory = statFs.getBlockSize()
							* statFs.getBlockCount();
				}
			} catch (NumberFormatException e) {

				e.printStackTrace();
			}
			try {
				File dataDir = Environment.getDataDirectory();

				if (dataDir != null) {
					StatFs statFs = new StatFs(dataDir.getPath());
					// Casting to long makes the product a long, e.g. 4096-byte blocks × 1,000,000
					// available = 4,096,000,000 bytes, which becomes 3906 MB below.
					dataFreeMemory = (long) statFs.getBlockSize()
							* statFs.getAvailableBlocks();
				}
				// Two integer divisions turn bytes into whole megabytes, truncating any remainder.
				dataTotalMemory=dataTotalMemory/1024/1024;
				dataFreeMemory=dataFreeMemory/1024/1024;

			} catch (NumberFormatException e) {

				e.printStackTrace();
				dataFreeMemory = 0L;
			}
			try {
				// getExternalStorageDirIfMounted checks the mount state again and returns null if
				// it changed in between.
				if (isExternalStorageMounted()) {
					File sdDir = getExternalStorageDirIfMounted();

					if (sdDir != null) {
						StatFs statFs = new StatFs(sdDir.getPath());
						sdTotalMemory = statFs.getBlockSize()
								* statFs.getBlockCount();
					}
				}
			} catch (NumberFormatException e) {

				e.printStackTrace();
			}

			try {
				if (isExternalStorageMounted()) {
					File sdDir = getExternalStorageDirIfMounted();

					if (sdDir != null) {
						StatFs statFs = new StatFs(sdDir.getPath());
						sdFreeMemory = (long) statFs.getBlockSize()
								* statFs.getAvailableBlocks();
					}
				}
				sdTotalMemory=sdTotalMemory/1024/1024;
				sdFreeMemory=sdFreeMemory/1024/1024;

			} catch (NumberFormatException e) {

				e.printStackTrace();
				sdFreeMemory = 0L;
			}
			// NumberFormat uses the default locale, so grouping separators may appear, e.g. 3906
			// as "3,906" in a US locale.
			NumberFormat nf = NumberFormat.getNumberInstance();

			remoteViews.setTextViewText(R.id.widget_textview_10, nf.format(dataFreeMemory) +"M/"
					+nf.format(sdFreeMemory) +"M");

			// Updating by ComponentName pushes the same views to every placed instance, whatever
			// ids onUpdate received. Only a NullPointerException raised in this method is caught
			// and logged.
			widgetManager.updateAppWidget(componentName, remoteViews);
		} catch(NullPointerException e) {
			e.printStackTrace();
		}

	}

	/**
	 * The separator is escaped because split takes a regex. Every entry is checked without an
	 * early exit, and an empty entry matches any name. Example: "com.google.android.gm" matches
	 * the "com.google." entry of systemPrefixes.
	 */
	private static boolean startsWithAnyPrefix(String pkgName, String prefixes) {
		String[] pArray = prefixes.split("\\^");
		boolean returnValue = false;
		for (int i = 0; i < pArray.length; i++) {
			if (pkgName.startsWith(pArray[i])) {
				returnValue = true;
			}
		}
		return returnValue;
	}	
	/**
	 * Keep entries are matched as prefixes as well, so "com.sec.android.app.c" keeps
	 * "com.sec.android.app.camera" too.
	 */
	private static boolean startsWithAnyKeepEntry(String pkgName, String prefixes) {
		String[] pArray = prefixes.split("\\^");
		boolean returnValue = false;
		for (int i = 0; i < pArray.length; i++) {
			if (pkgName.startsWith(pArray[i])) {
				returnValue = true;
			}
		}
		return returnValue;
	}
	/**
	 * Counts activities that resolve MAIN plus LAUNCHER, so an app with two launcher icons counts
	 * twice; any exception leaves the count at 0. Also replaces the static packageManager.
	 */
	private static int countLauncherApps(Context context) {
		int count = 0;
		try {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
			mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			packageManager = context.getPackageManager();
			List<ResolveInfo> packagesInfos = packageManager.queryIntentActivities(mainIntent, 0);
			count = packagesInfos.size();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}
	/**
	 * Counts down from the size of the process list. The else branch below only looks the package
	 * up again and does not change the count.
	 */
	private static int countRunningTasks(Context context) {
		ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> progInfos = manager.getRunningAppProcesses();
		int taskCount = progInfos.size();		
		AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "taskCount : " + taskCount);
		PackageManager pkgMan = context.getPackageManager();
		// The list has the form "^a^b"; the check below appends '^' so each entry is wrapped on
		// both sides. "^b^" then matches exactly, and "com.foo" does not match an entry
		// "com.foobar".
		String ignorePackNameList = loadIgnorePackageList(context);
		for(int i = 0; i < progInfos.size(); i++) {
			RunningAppProcessInfo myAppProcessInfo = progInfos.get(i);
			if(myAppProcessInfo != null) {
				String strPackage = myAppProcessInfo.processName;
				AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "******************** strPackage :" + strPackage);
				Drawable appIcon = null;
				// The process name is looked up as a package. Any failure, including running out
				// of memory while loading the icon, leaves appIcon null, and the process is then
				// excluded.
				try {
					PackageInfo packageInfo = pkgMan.getPackageInfo(strPackage, 0);
					ApplicationInfo appInfo = packageInfo.applicationInfo;
					appIcon = appInfo.loadIcon(pkgMan);
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				String processName = "";
				// taskCount starts at the total process count and loses one for each excluded
				// process. A process is excluded if any of these hold: it has no name or no
				// loadable icon; it has a ":" after the first character (a sub-process); it
				// appears in the ignore list; its importance is below minImportance; it is this
				// app; or it matches an ignore prefix without being in keepPackages.
				if(strPackage == null || appIcon == null || strPackage.indexOf(":") > 0 ||
						(ignorePackNameList + "^").contains("^" + strPackage + "^") || 
						myAppProcessInfo.importance < minImportance ||
						strPackage.equals("com.evlavan.SmartTaskManagerLite") ||
						(startsWithAnyPrefix(strPackage,ignorePrefixes) && !startsWithAnyKeepEntry(strPackage, keepPackages))) {
					taskCount--;
				} else {
					try {
						processName = myAppProcessInfo.processName;
						pkgMan.getPackageInfo(processName, 0);
					} catch (NameNotFoundException e) {
						e.printStackTrace();
					} catch (NullPointerException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return taskCount;
	}
	/**
	 * Parses lines such as "MemTotal:    2048000 kB". The inner loop finds the last space before
	 * the number, and n drops the trailing " kB".
	 */
	private static float[] readMemInfo() {
		float[] ram = new float[5];
		try {
			int i = 0;
			int spaceIndex = 0;

			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String s;
			while ((s = bufferedReader.readLine()) != null) {
				// i is the 1-based position of the line's first token in MEMINFO_KEYS, or 0 when
				// the token is not listed.
				i = Arrays.asList(SystemInfoFragment.MEMINFO_KEYS).indexOf(s.split(" ")[0]) + 1;

				int k = s.length() - 1;
				int n = s.length() - 3;
				// only MemTotal, MemFree, Buffers, Cached and SwapCached are read
				if(i==1 || i==2 || i==3 || i==4 || i==5){
					for (int j = 1; j < k; j++)
						if ((s.charAt(j) == ' ') && (s.charAt(j + 1) != ' ')) {
							spaceIndex = j;
							break;
						}
					long mRam = Integer.parseInt(s.substring(spaceIndex + 1, n));
					AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "mRam("+i+") :"+mRam);
					ram[i - 1] = mRam;
				}
			}
			bufferedReader.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ram;
	}
	/**
	 * Returns null when external storage is not mounted.
	 */
	private static File getExternalStorageDirIfMounted()
	{
		if (isExternalStorageMounted()) {
			return Environment.getExternalStorageDirectory();
		}
		return null;
	}
	private static boolean isExternalStorageMounted()
	{
		// Only MEDIA_MOUNTED counts, so storage mounted read-only is treated as not mounted.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	/**
	 * Builds "^p1^p2..." from column index 2 of every TaskDao record. An empty table or a caught
	 * error yields "", or the entries read before the error.
	 */
	private static String loadIgnorePackageList(Context context) {
		String ignorePackNameList ="";
		TaskDao ignoreListDatabase;
		Cursor c;
		String packName;
		try {
			ignoreListDatabase = new TaskDao(context);
			ignoreListDatabase.open();
			c = ignoreListDatabase.queryAllTaskRecords();
			c.moveToFirst();
			while (!c.isAfterLast()) {
				packName = c.getString(2);
				ignorePackNameList = ignorePackNameList + "^" + packName;
				AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "ignorePackNameList : " +ignorePackNameList);
				c.moveToNext();
			}
			c.close();
			ignoreListDatabase.close();
		} catch(SQLException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ignorePackNameList;
	}

	@Override
	public void onDisabled(Context context) {
		AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "AppWidgetProvider onDisabled");
		// Gives TaskList the same enabled state that onEnabled sets, without killing the running
		// app.
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
		// The last widget is gone, so the update alarm that onUpdate set stops too.
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(context, 0, new Intent(context, WidgetUpdateService06.class), PendingIntent.FLAG_UPDATE_CURRENT));
	}
	@Override
	public void onEnabled(Context context) {
		AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "AppWidgetProvider onEnabled");
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}
	/**
	 * The actions handled here skip super.onReceive, so these branches do the base class's
	 * dispatch themselves; CLICK_RELOAD rebuilds the views directly, without going through
	 * onUpdate.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "onReceive()");
		String 	action 	= intent.getAction();
		if(action.equals("CLICK_RELOAD")){
			AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "ACTION_CLICK_RELOAD");
			Toast.makeText(context, "Data Collecting", Toast.LENGTH_SHORT).show();
			updateWidgetViews(context);
		}else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {		
			AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "ACTION_APPWIDGET_UPDATE");
			Bundle extras = intent.getExtras();
			if (extras != null) {
				int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				// An update broadcast with no ids or an empty id array is ignored.
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
				}
			}
		}else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "ACTION_APPWIDGET_DELETED");
			final Bundle extras = intent.getExtras();
			// A delete broadcast without an id falls back to INVALID_APPWIDGET_ID and is ignored.
			final int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId!=AppWidgetManager.INVALID_APPWIDGET_ID) {
				this.onDeleted(context, new int[] { appWidgetId });
			}
		}else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
			AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "ACTION_APPWIDGET_ENABLED");
			this.onEnabled(context);
		}else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
			AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "ACTION_APPWIDGET_DISABLED");
			this.onDisabled(context);
		}else {
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		AppLogger.logDebug("WidgetProvider06", "SmartTaskManagerLite", "onUpdate()");
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// A null array comes from updateWidgetViews; all ids of this provider are looked up
		// instead.
		if(appWidgetIds==null){
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider06.class));
		}
		if (appWidgetIds==null){
			AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "onUpdate appwidgetIds is null");
		}else{
			WidgetProvider06.widgetManager = appWidgetManager;
			// Passes the context and ids to the service that the alarm below starts.
			WidgetUpdateService06.setContextAndIds(context, appWidgetIds);

			prefs = PreferenceManager.getDefaultSharedPreferences(context);
			viewLevel 	= prefs.getString("PREFERENCE_TASK_VIEW_LEVEL", "300");
			safeMode	= prefs.getBoolean("PREFERENCE_TASK_SAFE_MODE", true);

			//Prefix & OEM Prefix
			systemPrefixes = "";
			systemPrefixes	= systemPrefixes + "system";
			systemPrefixes	= systemPrefixes + "^android.";
			systemPrefixes	= systemPrefixes + "^com.android.";
			systemPrefixes	= systemPrefixes + "^com.broadcom.";
			systemPrefixes	= systemPrefixes + "^com.svox.pico";
			systemPrefixes	= systemPrefixes + "^com.google.";

			vendorPrefixes = "";
			vendorPrefixes	= vendorPrefixes + "com.htc.";
			vendorPrefixes	= vendorPrefixes + "^com.sec.";
			vendorPrefixes	= vendorPrefixes + "^com.skt.";

			// The safe-mode set combines the system and vendor prefixes into one '^' list.
			safeModeIgnorePrefixes = systemPrefixes + "^" + vendorPrefixes;

			//Package
			keepPackagesBasic = "";
			keepPackagesBasic	= keepPackagesBasic + "com.android.browser";
			keepPackagesBasic	= keepPackagesBasic + "^com.android.vending";
			keepPackagesBasic	= keepPackagesBasic + "^com.android.mms";
			keepPackagesBasic	= keepPackagesBasic + "^com.google.android.voicesearch.x";
			keepPackagesBasic	= keepPackagesBasic + "^com.google.android.talk";
			keepPackagesBasic	= keepPackagesBasic + "^com.google.android.apps.gesturesearch";
			keepPackagesBasic	= keepPackagesBasic + "^com.android.email";
			keepPackagesBasic	= keepPackagesBasic + "^com.android.ahnmobilesecurity";

			keepPackagesVendor = "";
			keepPackagesVendor	= keepPackagesVendor + "com.htc.android.footprints";
			keepPackagesVendor	= keepPackagesVendor + "^com.htc.newsreader";
			keepPackagesVendor	= keepPackagesVendor + "^com.htc.calendar";
			keepPackagesVendor	= keepPackagesVendor + "^com.htc.worldclock";
			keepPackagesVendor	= keepPackagesVendor + "^com.htc.android.Stock";
			keepPackagesVendor	= keepPackagesVendor + "^com.sec.android.app.m";
			keepPackagesVendor	= keepPackagesVendor + "^com.sec.android.app.c";
			keepPackagesVendor	= keepPackagesVendor + "^com.skt.skaf.A000Z00040";

			keepPackagesAll = keepPackagesBasic + "^" + keepPackagesVendor;

			try {
				// With the default "300", a process reporting importance 100 or 200 is dropped and
				// 300 or above is kept. A non-numeric value falls back to IMPORTANCE_SERVICE,
				// which is also 300.
				minImportance = Integer.parseInt(viewLevel);
			} catch (NumberFormatException e) {

				e.printStackTrace();
				minImportance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
			}

			// Safe mode, on by default, also ignores vendor prefixes but keeps the vendor
			// keep-list. For example, "com.htc.calendar" matches "com.htc." yet is still counted
			// because it is in the keep-list. With safe mode off, it matches no ignore prefix at
			// all.
			if(safeMode){
				ignorePrefixes 	= safeModeIgnorePrefixes;
				keepPackages	= keepPackagesAll;
			} else {
				ignorePrefixes 	= systemPrefixes;
				keepPackages 	= keepPackagesBasic;
			}

			AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "StartUpdate()");
			// The same request code and intent yield the same PendingIntent each time.
			// setRepeating therefore replaces the previous alarm instead of adding one, and
			// onDisabled can cancel it.
			PendingIntent pendingIntent 	= PendingIntent.getService(context, 0, new Intent(context,WidgetUpdateService06.class), PendingIntent.FLAG_UPDATE_CURRENT);
			if(pendingIntent==null){
				AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "pendingIntent is null");
			}else{
				AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "pendingIntent is not null");
			}
			Calendar time = Calendar.getInstance();
			AlarmManager alarmManager 		= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// The interval is in milliseconds; the default 600000 is 10 minutes.
			final String preferenceWidgetRefreshTime = PreferenceManager.getDefaultSharedPreferences(context).getString("PREFERENCE_WIDGET_REFRESH_TIME","600000");
			AppLogger.logInfo("WidgetProvider06", "SmartTaskManagerLite", "preferenceWidgetRefreshTime : "+preferenceWidgetRefreshTime+"");
			int preferenceWidgetRefreshTimeInt = Integer.parseInt(preferenceWidgetRefreshTime);
			// The first trigger is the current time, so the service starts at once. RTC does not
			// wake the device; an alarm that falls due during sleep is delivered at the next wake.
			alarmManager.setRepeating(AlarmManager.RTC, time.getTimeInMillis(), preferenceWidgetRefreshTimeInt, pendingIntent);
		}
	}
}
