/*
 * Drives a home-screen widget that shows the time, a filtered count of running processes against
 * the number of launcher activities, free and total RAM, and free internal and external storage.
 * onUpdate reads the task-level and safe-mode preferences, builds '^'-separated prefix and keep
 * lists in static fields, passes the ids to WidgetUpdateService05 and schedules a repeating alarm
 * that starts that service. refreshWidget is public and also runs on a CLICK_RELOAD broadcast. It
 * reads the static fields through countRunningTasks, so onUpdate must have run in the current
 * process; refreshWidget reruns it when they are empty. onDisabled cancels the alarm.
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

public class WidgetProvider05 extends AppWidgetProvider
{
	/**
	 * Written by countLauncherApps each time it runs.
	 */
	static PackageManager packageManager;

	/**
	 * Stored by onUpdate so the static refreshWidget can push views; null until onUpdate has run
	 * in this process.
	 */
	private static AppWidgetManager appWidgetManager;

	SharedPreferences preferences;
	
	String taskViewLevel;
	boolean safeMode;
	
	/**
	 * Processes whose importance value is below this are left out of the task count. Set by
	 * onUpdate; it falls back to IMPORTANCE_SERVICE when the preference is not a number.
	 */
	static int minImportance;
	
	/**
	 * Each of these strings holds entries joined by '^', which startsWithAnyPrefix and
	 * startsWithAnyKeepEntry split apart again.
	 */
	private static String systemPrefixes;
	private static String vendorPrefixes;
	private static String safeModeIgnorePrefixes;
	
	private static String keepPackagesBasic;
	private static String keepPackagesVendor;
	private static String keepPackagesAll;
	
	/**
	 * The two lists countRunningTasks actually uses, chosen by onUpdate according to safe mode:
	 * prefixes to leave out, and keep entries that override those prefixes.
	 */
	private static String ignorePrefixes;
	private static String keepPackages;
	
	@Override
	public void onDisabled(Context context) 
	{
		AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "AppWidgetProvider onDisabled");
		
		PackageManager pm = context.getPackageManager();
        // Keeps the TaskList activity component enabled; DONT_KILL_APP asks the package manager
        // not to stop the app's process because of the change.
        pm.setComponentEnabledSetting( new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // The last widget is gone, so the update alarm that onUpdate set stops too.
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(context, 0, new Intent(context, WidgetUpdateService05.class), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	@Override
	public void onEnabled(Context context) 
	{
		AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "AppWidgetProvider onEnabled");
		PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting( new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"), PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(Context context, Intent intent) 
	{
		AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "onReceive()");
		
		String action = intent.getAction();
		// A CLICK_RELOAD broadcast redraws the widget at once, without waiting for the next alarm.
		if(action.equals("CLICK_RELOAD"))
		{
			AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "ACTION_CLICK_RELOAD");
			
			Toast.makeText(context, "Data Collecting", Toast.LENGTH_SHORT).show();
			refreshWidget(context);
		}
		else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) 
		{
			AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "ACTION_APPWIDGET_UPDATE");
			
			Bundle extras = intent.getExtras();
			if(extras != null) 
			{
				int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				// A broadcast with no ids, or with an empty array, is dropped here and never
				// reaches onUpdate.
				if(appWidgetIds != null && appWidgetIds.length > 0) 
				{
					this.onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
				}
			}
		} 
		else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) 
		{
			AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "ACTION_APPWIDGET_DELETED");
			
			// Only a delete that carries a single valid id is forwarded; otherwise nothing
			// happens.
			final int appWidgetId = intent.getExtras().getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) 
			{
				this.onDeleted(context, new int[] { appWidgetId });
			}
		} 
		else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) 
		{
			AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "ACTION_APPWIDGET_ENABLED");
			this.onEnabled(context);
		} 
		else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) 
		{
			AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "ACTION_APPWIDGET_DISABLED");
			this.onDisabled(context);
		} 
		else 
		{
			// Only actions not handled above reach the base class, so the standard widget actions
			// are not dispatched twice.
			super.onReceive(context, intent);
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) 
	{
		AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "onUpdate()");
		
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		
		// refreshWidget passes null; the ids are then looked up for every widget of this provider.
		if(appWidgetIds == null)
		{
			appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider05.class));
		}
		
		if(appWidgetIds == null)
		{
			AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "onUpdate appwidgetIds is null");
			
			return;
		}
		WidgetProvider05.appWidgetManager = appWidgetManager;
		WidgetUpdateService05.setContextAndIds(context, appWidgetIds);
		
		//preference list view
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		taskViewLevel = preferences.getString("PREFERENCE_TASK_VIEW_LEVEL", "300");
		safeMode = preferences.getBoolean("PREFERENCE_TASK_SAFE_MODE", true);
				
		//system process prefixes
		systemPrefixes = "";
		systemPrefixes += "system";
		systemPrefixes += "^" + "android.";
		systemPrefixes += "^" + "com.android.";
		systemPrefixes += "^" + "com.broadcom.";
		systemPrefixes += "^" + "com.svox.pico";
		systemPrefixes += "^" + "com.google.";
		
		//vendor processes
		vendorPrefixes = "";
		vendorPrefixes += "com.htc.";
		vendorPrefixes += "^" + "com.sec.";
		vendorPrefixes += "^" + "com.skt.";
		
		//safe mode ignore prefixes
		safeModeIgnorePrefixes = systemPrefixes + "^" + vendorPrefixes;
		
		//keep package list (basic and vendor specific)
		keepPackagesBasic = "";
		keepPackagesBasic += "com.android.browser";
		keepPackagesBasic += "^" + "com.android.vending";
		keepPackagesBasic += "^" + "com.android.mms";
		keepPackagesBasic += "^" + "com.google.android.voicesearch.x";
		keepPackagesBasic += "^" + "com.google.android.talk";
		keepPackagesBasic += "^" + "com.google.android.apps.gesturesearch";
		keepPackagesBasic += "^" + "com.android.email";
		keepPackagesBasic += "^" + "com.android.ahnmobilesecurity";

		keepPackagesVendor = "";
		keepPackagesVendor += "com.htc.android.footprints";
		keepPackagesVendor += "^" + "com.htc.newsreader";
		keepPackagesVendor += "^" + "com.htc.calendar";
		keepPackagesVendor += "^" + "com.htc.worldclock";
		keepPackagesVendor += "^" + "com.htc.android.Stock";
		keepPackagesVendor += "^" + "com.sec.android.app.m";
		keepPackagesVendor += "^" + "com.sec.android.app.c";
		keepPackagesVendor += "^" + "com.skt.skaf.A000Z00040";
				
		keepPackagesAll = keepPackagesBasic + "^" + keepPackagesVendor;
		
		try
		{
			// Example: the default "300" gives minImportance 300, so processes with importance 100
			// or 200 are dropped from the count, while those at 300, 400 or 500 stay.
			minImportance = Integer.parseInt(taskViewLevel);
		}
		catch(NumberFormatException nfe)
		{
			nfe.printStackTrace();
			
			minImportance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		}
		
		// Safe mode widens both lists: vendor prefixes are ignored along with system ones, and
		// vendor keep entries can bring such packages back. Example: com.htc.calendar is ignored
		// by its prefix but kept by its entry; with safe mode off it is counted, because com.htc.
		// is not a system prefix.
		if(safeMode) 
		{
			ignorePrefixes = safeModeIgnorePrefixes;
			keepPackages = keepPackagesAll;
		} 
		else 
		{
			ignorePrefixes = systemPrefixes;
			keepPackages = keepPackagesBasic;
		}
		
		AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "StartUpdate()");
		
		Intent intent = new Intent(context, WidgetUpdateService05.class);
		// onDisabled builds a PendingIntent with the same request code 0 and the same service
		// intent, and that match lets its cancel stop this alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		if(pendingIntent == null)
			AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "pendingIntent is null");
		else
			AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "pendingIntent is not null");

		Calendar calendar = Calendar.getInstance();
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);			
		
		//refresh time
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		// Interval in milliseconds; the default 600000 is ten minutes. This parse has no fallback,
		// so a non-numeric value throws NumberFormatException before the alarm is set.
		String preferenceWidgetRefreshTime = preference.getString("PREFERENCE_WIDGET_REFRESH_TIME", "600000");
	
		AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "preferenceWidgetRefreshTime : " + preferenceWidgetRefreshTime);
		
		int refreshTime = Integer.parseInt(preferenceWidgetRefreshTime);

		// RTC fires the first run now and then every refreshTime ms, and it does not wake a
		// sleeping device. Setting it again with an equal PendingIntent replaces the earlier alarm
		// instead of adding a second one.
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), refreshTime, pendingIntent);
	}
	
	// reads the values (in kB) of MemTotal, MemFree, Buffers, Cached and SwapCached of /proc/meminfo
	private static float[] readMemInfo()
	{
		float[] ram = new float[5];
		
		try 
		{
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader bufferedReader = new BufferedReader(fileReader);
			String line = null;
			int i = 0;
			int firstPos = 0;
			int lastPos = 0;
			
			while(true) 
			{
				line = bufferedReader.readLine();
				if(line == null)
				{
					bufferedReader.close();
					break;
				}
				// i is the position of the line's first space-separated token in
				// SystemInfoFragment.MEMINFO_KEYS, plus one. An unlisted key gives 0 and is
				// skipped, and ram[i - 1] follows the order of the keys.
				i = Arrays.asList(SystemInfoFragment.MEMINFO_KEYS).indexOf(line.split(" ")[0]) + 1;
				lastPos = line.length() -1;
				// endPos drops the trailing " kB". Example: for "MemFree:     524595 kB" the loop
				// below stops at the last space before the digits, and the substring is "524595".
				int endPos = line.length() -3;
				
				// Only the five labelled lines are stored. Missing lines or a failed read leave zeros
				// in ram.
				if(i == 1 || i == 2 || i == 3 || i == 4 || i == 5)
				{
					for(int j=1; j<lastPos; j++)
					{
						if(line.charAt(j) == ' ' && line.charAt(j+1) != ' ')
						{
							firstPos = j;
							break;
						}
					}
					long value = Integer.parseInt(line.substring(firstPos+1, endPos));
					AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "mRam(" + i + ") :" + value);
					
					ram[i - 1] = value;
				}
			}
		} 
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		
		return ram;
	}
	
	private static boolean isExternalStorageMounted()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	private static File getExternalStorageDirIfMounted()
	{
        if( isExternalStorageMounted() )
        {
            return Environment.getExternalStorageDirectory();
        }
        else
        {
            return null;
        }
    }
	
	/**
	 * Returns true if testString starts with any '^'-separated entry. split takes a regex, so '^'
	 * is escaped. An empty prefixes string splits into one empty entry, and every string starts
	 * with that.
	 */
	private static boolean startsWithAnyPrefix(final String testString, final String prefixes)
	{
	    boolean matchesPrefix = false;
	        
        String [] prefixList = prefixes.split("\\^");
            
        for(int i=0; i<prefixList.length; ++i)
        {
        	if(testString.startsWith(prefixList[i]))
        	{
            	matchesPrefix = true;
            }
        }
        
        return matchesPrefix;
	}
	
	/**
	 * Same test as startsWithAnyPrefix, applied to keep entries. Entries match as prefixes, so
	 * com.google.android.talk also matches any longer name that begins with it.
	 */
	private static boolean startsWithAnyKeepEntry(final String keepString, final String keepEntries)
	{
	    boolean matchesKeepEntry = false;
	    
        String [] keepEntryList = keepEntries.split("\\^");
        
        for(int i=0; i<keepEntryList.length; ++i)
        {
        	if(keepString.startsWith(keepEntryList[i]))
        	{
        	    matchesKeepEntry = true;
            }
        }
   
	    
	    return matchesKeepEntry;
	}
	
	public static void refreshWidget(Context context)
	{
		AppLogger.logInfo("WidgetProvider05", "SmartTaskManagerLite", "refreshWidget()");
		
		try 
		{
			// A new process has lost what onUpdate keeps in the static fields, so onUpdate loads
			// it again first.
			if(ignorePrefixes == null)
			{
				new WidgetProvider05().onUpdate(context, AppWidgetManager.getInstance(context), null);
			}
			Intent active = new Intent();
	        active.putExtra("fromReach", "WIDGET");
	        
	        active.addCategory(Intent.CATEGORY_BROWSABLE);
	        active.setComponent(new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"));
	        
	        // FLAG_UPDATE_CURRENT reuses one PendingIntent for request code 0 and refreshes its
	        // fromReach extra. All eight text views open TaskList through it.
	        PendingIntent widgetPending = PendingIntent.getActivity(context, 0, active, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        RemoteViews updateViews =new RemoteViews(context.getPackageName(), R.layout.widget_layout05);

	        ComponentName thisWidget = new ComponentName(context, WidgetProvider05.class);

	        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	        // color2, white by default, colours views 03, 05, 07 and 09, which get a colour only.
	        // color3, green by default and written by WidgetColorDialog3, colours views 04, 06, 08
	        // and 10, which carry the values set below.
	        int preferenceColor2 = prefs.getInt("PREFERENCE_WIDGET_COLOR2", Color.WHITE);
	        int preferenceColor3 = prefs.getInt("PREFERENCE_WIDGET_COLOR3", Color.GREEN);
	        
	        AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "color2 : " + preferenceColor2);
	        AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "color3 : " + preferenceColor3);
	        
		    updateViews.setTextColor(R.id.widget_textview_03, preferenceColor2);
		    updateViews.setTextColor(R.id.widget_textview_05, preferenceColor2);
		    updateViews.setTextColor(R.id.widget_textview_07, preferenceColor2);
		    updateViews.setTextColor(R.id.widget_textview_09, preferenceColor2);
		    
		    updateViews.setTextColor(R.id.widget_textview_04, preferenceColor3);
		    updateViews.setTextColor(R.id.widget_textview_06, preferenceColor3);
		    updateViews.setTextColor(R.id.widget_textview_08, preferenceColor3);
		    updateViews.setTextColor(R.id.widget_textview_10, preferenceColor3);

		    
		    updateViews.setOnClickPendingIntent(R.id.widget_textview_03, widgetPending);  
		    updateViews.setOnClickPendingIntent(R.id.widget_textview_04, widgetPending); 
		    updateViews.setOnClickPendingIntent(R.id.widget_textview_05, widgetPending); 
		    updateViews.setOnClickPendingIntent(R.id.widget_textview_06, widgetPending); 
		    updateViews.setOnClickPendingIntent(R.id.widget_textview_07, widgetPending); 
		    updateViews.setOnClickPendingIntent(R.id.widget_textview_08, widgetPending); 
		    updateViews.setOnClickPendingIntent(R.id.widget_textview_09, widgetPending); 
		    updateViews.setOnClickPendingIntent(R.id.widget_textview_10, widgetPending); 

		    
		    // Values are in kB and stay 0 when /proc/meminfo cannot be read.
		    float[] readRam = readMemInfo();
		    		    
		    float memTotal = readRam[0];
		    float memFree = readRam[1];
		    float buffers = readRam[2];
		    float cached = readRam[3];
		    float swapCached = readRam[4];
		    
	        //update views
	        updateViews.setTextViewText(R.id.widget_textview_04, ""+ SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM, Locale.getDefault()).format(new Date()));	        
	       
	        // Example: 12 counted processes and 85 launcher activities are shown as "12EA/85EA".
	        int taskCount = countRunningTasks(context);
	        int appCount = countLauncherApps(context);
	        
	        updateViews.setTextViewText(R.id.widget_textview_06, "" + taskCount + "EA/"+appCount+"EA");	
	        
	        // Sum of MemFree, Buffers, Cached and SwapCached, in kB.
	        float freeRam = memFree + buffers + cached + swapCached;
		
	        double freeRamMb = (freeRam) / 1024.0f;
	        double totalRamMb = 0.0;
		
			try
			{
				// Rounds to one decimal by formatting and parsing back; Locale.US keeps a '.'
				// decimal point that parseDouble accepts. Example: 524595 kB free gives 512.3, and
				// a MemTotal of 2048000 kB gives 2000.0, shown as "512.3M/2000.0M".
				freeRamMb = Double.parseDouble(String.format(Locale.US, "%.1f", freeRamMb));
				totalRamMb = Double.parseDouble(String.format(Locale.US, "%.1f", (memTotal / 1024.0f)));
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
			freeRamMb = 0.0;
			totalRamMb = 0.0;
		}
		
		updateViews.setTextViewText(R.id.widget_textview_08, ""+ freeRamMb + "M" + "/" +totalRamMb + "M");
		
		long dataFree = 0;
			
		try
		{ 
			File data = Environment.getDataDirectory();
			if(data != null)
			{
				StatFs statFs = new StatFs(data.getPath());
				int blockSize = statFs.getBlockSize();
				int blockCount = statFs.getAvailableBlocks(); 
		    
				// The cast to long comes before the multiply, so large volumes do not overflow
				// int: 4096-byte blocks times 1,000,000 free blocks is 4,096,000,000 bytes, beyond
				// Integer.MAX_VALUE.
				dataFree = (long) blockSize * blockCount;
			}
		}
		catch(NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		
		// Bytes to whole MB, rounded down: 1,073,741,824 bytes gives 1024.
		dataFree = dataFree/1024/1024;
		
		long extFree = 0;
	    
		try
		{ 
			// When external storage is not mounted, extFree stays 0 and is shown as 0M.
			if(isExternalStorageMounted()) 
			{
				File external = getExternalStorageDirIfMounted();
				if(external != null)
				{
					StatFs statFs = new StatFs(external.getPath());
					int blockSize = statFs.getBlockSize();
					int blockCount = statFs.getAvailableBlocks(); 
			    
					extFree = (long) blockSize * blockCount;
				}
		    }
		}
		catch(NumberFormatException nfe)
		{
			nfe.printStackTrace();
		}
		
		extFree = extFree/1024/1024;
	    
		// Formats in the default locale, so 1024 can appear with a grouping separator, as "1,024".
		NumberFormat nf = NumberFormat.getNumberInstance(); 
	    
		updateViews.setTextViewText(R.id.widget_textview_10, ""+ nf.format(dataFree) + "M" + "/" +nf.format(extFree) + "M");

		// Replaces the views of every widget of this provider in one call.
		appWidgetManager.updateAppWidget(thisWidget, updateViews);
	    
	    } 
		catch (NullPointerException npe) 
		{
	    	npe.printStackTrace();
		}
	}

	/**
	 * Counts activities that answer MAIN with the LAUNCHER category, so a package with two such
	 * activities adds two. Any exception gives 0.
	 */
	private static int countLauncherApps(Context context)
	{
		int appCount = 0;
		
		try
		{
			Intent intent = new Intent(Intent.ACTION_MAIN, null);
	        intent.addCategory(Intent.CATEGORY_LAUNCHER);
	        
	        packageManager = context.getPackageManager();
	        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);
	        appCount = list.size();
	    }
	    catch (Exception e) 
	    {
	    	e.printStackTrace();
	    }
		
		return appCount;
	}
	
	/**
	 * Starts from the number of running processes and subtracts one for each process a filter
	 * leaves out, so the result counts what remains. Reads minImportance, ignorePrefixes and
	 * keepPackages, which onUpdate sets.
	 */
	private static int countRunningTasks(Context context)
	{
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> taskList = am.getRunningAppProcesses();
		int taskCount = taskList.size();
		AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "taskCount : " + taskCount);
		PackageManager pm = context.getPackageManager();

		String ignorePackNameList = loadIgnoredPackageNames(context);

		for (int i = 0; i < taskList.size(); i++) 
		{
			RunningAppProcessInfo info = taskList.get(i);
			if(info != null)
			{
				String strPackage = info.processName;

				AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "******************** strPackage :" + strPackage);
				// icon stays null when the process name does not resolve to an installed package,
				// and the test below then excludes that process. An OutOfMemoryError while loading
				// the icon is caught as well.
				Drawable icon = null;
				try
				{
					PackageInfo pkgInfo = pm.getPackageInfo(strPackage, 0);
					ApplicationInfo appInfo = pkgInfo.applicationInfo;
					icon = appInfo.loadIcon(pm);
				} 
				catch (NameNotFoundException e)
				{
					e.printStackTrace();
				} 
				catch (NullPointerException e)
				{
					e.printStackTrace();
				} 
				catch (OutOfMemoryError e)
				{
					e.printStackTrace();
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				// Excluded here are processes with no name, with no icon (the name did not resolve
				// to an installed package), sub-processes such as "com.x:remote", ignore-list
				// hits, processes whose importance value is below minImportance, and this app. The
				// ignore-list test matches whole names, each set between '^' marks.
				if(strPackage == null || icon == null || strPackage.indexOf(":") > 0 || (ignorePackNameList + "^").contains("^" + strPackage + "^") || info.importance < minImportance || strPackage.equals("com.evlavan.SmartTaskManagerLite"))
				{
					taskCount--;
				}
				else
				{	
					// A process that got past the test above is counted unless it starts with an
					// ignore prefix and matches no keep entry. Example in safe mode:
					// com.android.browser starts with com.android. but is a keep entry, so it is
					// counted; com.android.phone is not counted.
					if((!startsWithAnyPrefix(strPackage, ignorePrefixes)) || startsWithAnyKeepEntry(strPackage, keepPackages))
					{
						String packageName = info.processName;
						
						try 
						{
							pm.getPackageInfo(packageName, 0);
						} 
						catch (NameNotFoundException e) 
						{
							e.printStackTrace();
						}
						catch (NullPointerException e) 
						{
							e.printStackTrace();
						} 
						catch (Exception e)
						{
							e.printStackTrace();
						}	
					}
					else 
					{
						taskCount--;
					}
				}
			}
		}
		return taskCount;
	}
	
	/**
	 * Collects "^name" from the third column of each row, giving "" or, for example,
	 * "^com.a^com.b". countRunningTasks appends a final '^' so each name is bounded on both sides.
	 * On an exception, the names read so far are returned.
	 */
	private static String loadIgnoredPackageNames(Context context)
	{
		String ignorePackNameList = "";
		
		try 
		{
			TaskDao taskDao = new TaskDao(context);
			
			taskDao.open();
			Cursor cursor = taskDao.queryAllTaskRecords();
			// On an empty cursor moveToFirst leaves the position after the last row, so the loop
			// body never runs.
			cursor.moveToFirst();
			while( !cursor.isAfterLast() ) 
			{
				String packName = cursor.getString(2);
				ignorePackNameList += "^" + packName;
				AppLogger.logDebug("WidgetProvider05", "SmartTaskManagerLite", "ignorePackNameList : " + ignorePackNameList);
				cursor.moveToNext();
			}
			cursor.close();
			taskDao.close();
		} 
		catch (SQLException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		return ignorePackNameList;
	}
}
