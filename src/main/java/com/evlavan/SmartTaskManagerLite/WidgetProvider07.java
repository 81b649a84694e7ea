/*
 * Fills a home-screen widget with the current time, a filtered count of running processes against
 * launcher activities, free against total RAM, and free internal and external storage. onUpdate
 * builds the static filter state (ignore prefixes, keep entries, minimum importance), stores the
 * AppWidgetManager, hands the widget ids to WidgetUpdateService07 and sets a repeating alarm that
 * starts that service. The static updateWidget reads those fields to render one RemoteViews for
 * every instance of this provider, and it runs onUpdate itself first while ignorePrefixes is still
 * null. onReceive sends a "CLICK_RELOAD" broadcast to updateWidget, and onDisabled cancels the
 * alarm.
 */
package com.evlavan.SmartTaskManagerLite;

import java.util.Arrays;
import com.evlavan.SmartTaskManagerLite.fragment.SystemInfoFragment;
import android.app.ActivityManager;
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

/**
 * <pre>
 * A widget provider showing the time, the running task count, memory and
 * storage figures. Periodic refreshes are scheduled through
 * WidgetUpdateService07.
 * </pre>
 */
public class WidgetProvider07 extends AppWidgetProvider {

	/**
	 * Static so that the static updateWidget can reach the manager that onUpdate received; it
	 * stays null in a process until onUpdate has run there.
	 */
	static AppWidgetManager appWidgetManager;
	SharedPreferences preferences;
	/**
	 * Read from preferences in onUpdate and used only there; taskViewLevel is the text form of
	 * minImportance.
	 */
	String taskViewLevel;
	boolean safeMode;
	/**
	 * Each list below holds entries joined by "^", the separator that startsWithAnyPrefix and
	 * startsWithAnyKeepEntry split on; onUpdate rebuilds all of them on every call.
	 */
	private static String systemPrefixes;
	private static String vendorPrefixes;
	private static String safeModeIgnorePrefixes;
	private static String ignorePrefixes;
	/**
	 * Assigned by countLauncherApps; countRunningTasks uses its own local PackageManager instead.
	 */
	static PackageManager packageManager;	
	private static String keepPackagesBasic;
	private static String keepPackagesVendor;
	private static String keepPackagesAll;
	private static String keepPackages;
	/**
	 * Lowest RunningAppProcessInfo.importance value a process may have and still be counted; a
	 * larger importance value means a less important process, so the default 300
	 * (IMPORTANCE_SERVICE) drops foreground (100) and visible (200) processes.
	 */
	static int minImportance;

	/**
	 * Returns true when text begins with any "^"-separated entry; the loop goes on after a match
	 * without changing the result. Example: "com.google.maps" against
	 * "system^android.^com.google." matches the third entry. prefixes must not be null.
	 */
	private static boolean startsWithAnyPrefix(final String text, final String prefixes) {
	    final String[] prefixList = prefixes.split("\\^");
	    boolean result = false;
        for (int i = 0; i < prefixList.length; i++) {
        	if (text.startsWith(prefixList[i])) {
        	    result = true;
        	}
        }
	    return result;
	}
	/**
	 * Reads MemTotal, MemFree, Buffers, Cached and SwapCached of /proc/meminfo, found by their
	 * labels, into slots 0 to 4, keeping the values in kB as written. A slot that is not read stays 0. If the file cannot be opened, all
	 * five slots are 0.
	 */
	private static float[] readMemInfo() {
		// A line whose first token is at 0-based position k in SystemInfoFragment.MEMINFO_KEYS
		// lands in slot k, and only k from 0 to 4 is stored.
		float[] ramList = {0, 0, 0, 0, 0};
		FileReader fileReader;
		try {
			fileReader = new FileReader("/proc/meminfo");
		    BufferedReader br = new BufferedReader(fileReader);
		    String line;
		    int value = 0;
		    int stringStart = 0;
		    int lineNum = 0;
	        while((line = br.readLine()) != null) {
	            // indexOf gives -1 for a label not in the keys, so lineNum becomes 0 and the test
	            // below skips the line.
	            lineNum = Arrays.asList(SystemInfoFragment.MEMINFO_KEYS).indexOf(line.split(" ")[0]) + 1;
	            int rightBound = line.length() - 1;
	            int kbIdx = line.length() - 3;
	            if (lineNum == 1 || lineNum == 2 || lineNum == 3 || lineNum == 4 || lineNum == 5) {
	                // Finds the first space followed by a non-space, which marks where the number
	                // starts after the padding spaces.
	                for (int i = 1; i < rightBound; i++) 
	                {
	                    if ((line.charAt(i) == ' ') && (line.charAt(i+1) != ' ')) 
	                    {
	                        stringStart = i;
	                        break;
	                    }
	                }
	                // Cuts from just after that space up to length-3, which drops the trailing "
	                // kB". Example: "MemFree:     204800 kB" yields "204800".
	                value = Integer.parseInt(line.substring(stringStart + 1, kbIdx));
	                AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "mRam(" + lineNum + ") :" + value);
	                ramList[lineNum - 1] = value;	
	            }
	        }
	        br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ramList;		

	}
	/**
	 * Count launcher apps.
	 * 
	 * @param context the context
	 * @return the int
	 */
	private static int countLauncherApps(final Context context) {
	    // Counts activities that resolve MAIN with CATEGORY_LAUNCHER, so a package with two
	    // launcher entries adds two; an exception before the count is taken leaves 0.
	    int count = 0;
	    try {
		    Intent intent = new Intent(Intent.ACTION_MAIN, null);
		    intent.addCategory(Intent.CATEGORY_LAUNCHER);
		    packageManager = context.getPackageManager();
		    List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 0);
		    count = activityList.size();
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		return count;
	}	
	/* Checks if external storage is mounted */
	private static boolean isExternalStorageMounted() {
	    // Only the fully mounted state counts; a read-only mount gives false.
	    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}	
	/**
	 * Same test as startsWithAnyPrefix, applied to keep entries; matching is by prefix, so an
	 * entry "com.android.email" also keeps any longer name that begins with it.
	 */
	private static boolean startsWithAnyKeepEntry(final String text, final String prefixes) {
	    final String[] prefixList = prefixes.split("\\^");
	    boolean result = false;
        for (int i = 0; i < prefixList.length; i++) {
        	if (text.startsWith(prefixList[i])) {
        	    result = true;
        	}
        }
	    return result;
	}
	/**
	 * Counts the processes the widget should show. It starts from the total and subtracts one for
	 * every process the filter below rejects. It depends on ignorePrefixes,
	 * keepPackages and minImportance, which only onUpdate sets; before that the
	 * prefix fields are null.
	 */
	private static int countRunningTasks(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        // The count starts at the full list size and is lowered once for each non-null process
        // that fails the filter.
        int count = runningAppProcesses.size();	        
    	ActivityManager.RunningAppProcessInfo appProcess;
    	ApplicationInfo appInfo;
    	Drawable appIcon;
        AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "taskCount : " + count);
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo;
        // Read from the database once per call, in the form "^name1^name2"; a table with no rows
        // lists no names.
        String ignorePackNameList = loadIgnoredPackageList(context);
        for (int i = 0; i < runningAppProcesses.size(); i++) {
        	appProcess = runningAppProcesses.get(i);
        	if (appProcess != null) {
        		String strPackage = appProcess.processName;
	            AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "******************** strPackage :" + strPackage);
        		appIcon = null;
                try {
                	// The process name is used as a package name, so names that are not packages,
                	// such as "system" or "pkg:remote", throw NameNotFoundException and leave
                	// appIcon null, which rejects the process; an OutOfMemoryError from loadIcon
                	// has the same result.
                	packageInfo = packageManager.getPackageInfo(strPackage, 0);	                	
                    appInfo = packageInfo.applicationInfo;
            		appIcon = appInfo.loadIcon(packageManager);
    			} catch (PackageManager.NameNotFoundException e) {
    				e.printStackTrace();
    			} catch (NullPointerException e) {
    				e.printStackTrace();
    			} catch (OutOfMemoryError e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
                //	count out system, ignored and low-importance applications and non-main processes.
	            if (strPackage != null && appIcon != null && strPackage.indexOf(":") <= 0 && !(ignorePackNameList + "^").contains("^" + strPackage + "^")
	            		&& appProcess.importance >= minImportance && !strPackage.equals("com.evlavan.SmartTaskManagerLite") 
	            		&& (!startsWithAnyPrefix(strPackage, ignorePrefixes) || startsWithAnyKeepEntry(strPackage, keepPackages))) {
	            } else {
	            	// A process is kept only if all of these hold: it has a name and a loadable
	            	// icon; it has no ":" after its first character, so "pkg:remote" sub-processes
	            	// drop; it is not found in the database list; its importance value is at least
	            	// minImportance; it is not this app; and it either matches no ignore
	            	// prefix or matches a keep entry. The database list sets each whole name
	            	// between "^" marks, so only the same name counts as listed.
	            	count = count - 1;
	            	continue;
	            }
				String packageName = appProcess.processName;
            	try {
                	packageManager.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
    				e.printStackTrace();
    			} catch (NullPointerException e) {
    				e.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}//	if (appProcess != null) {
        }//	for (int i = 0; i < runningAppProcesses.size(); i++) {
		return count;

	}
	/**
	 * Get the external storage directory.
	 * 
	 * @return the directory, or null if external storage is not mounted
	 */
	private static File getExternalStorageDir() {
		File file = null;
		if (isExternalStorageMounted()) {
		    file = Environment.getExternalStorageDirectory();
		}
		return file;
	}
	/**
	 * <pre>
	 * Refreshes the widget with the time, task count, memory and storage figures.
	 * </pre>
	 */
	public static void updateWidget(final Context context) {
		AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "updateWidget()");
	    // appWidgetManager and the prefix lists are set only in onUpdate, so a new process that
	    // has lost them runs onUpdate first.
	    try {
			if (ignorePrefixes == null) {
				// Null ids make onUpdate look up every id of this provider; the call rebuilds the
				// static fields and also reschedules the alarm.
				new WidgetProvider07().onUpdate(context, AppWidgetManager.getInstance(context), null);
			}
			// Each of the eight text views opens TaskList with "fromReach" set to "WIDGET";
			// request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent across
			// refreshes and updates its extras.
			Intent intentTaskList = new Intent();
			intentTaskList.putExtra("fromReach", "WIDGET");
			intentTaskList.addCategory(Intent.CATEGORY_BROWSABLE);
			intentTaskList.setComponent(new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"));
			PendingIntent pendingIntentTaskList = PendingIntent.getActivity(
					context, 0, intentTaskList, PendingIntent.FLAG_UPDATE_CURRENT);	    		    
			RemoteViews updateViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout07);
			ComponentName thisWidget = new ComponentName(context, WidgetProvider07.class);
			SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    		// Views 03, 05, 07 and 09 take color2 (default white); views 04, 06, 08 and 10, which
    		// receive the time, counts, RAM and storage text below, take color3 (default green).
    		int widgetColor2 = sharedPreferences.getInt("PREFERENCE_WIDGET_COLOR2", Color.WHITE);
    		int widgetColor3 = sharedPreferences.getInt("PREFERENCE_WIDGET_COLOR3", Color.GREEN);
            AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "color2 : " + widgetColor2);
            AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "color3 : " + widgetColor3);
    		updateViews.setTextColor(R.id.widget_textview_03, widgetColor2);
    		updateViews.setTextColor(R.id.widget_textview_05, widgetColor2);
    		updateViews.setTextColor(R.id.widget_textview_07, widgetColor2);
    		updateViews.setTextColor(R.id.widget_textview_09, widgetColor2);
    		updateViews.setTextColor(R.id.widget_textview_04, widgetColor3);
    		updateViews.setTextColor(R.id.widget_textview_06, widgetColor3);
    		updateViews.setTextColor(R.id.widget_textview_08, widgetColor3);
    		updateViews.setTextColor(R.id.widget_textview_10, widgetColor3);
			updateViews.setOnClickPendingIntent(R.id.widget_textview_03, pendingIntentTaskList);
			updateViews.setOnClickPendingIntent(R.id.widget_textview_04, pendingIntentTaskList);
			updateViews.setOnClickPendingIntent(R.id.widget_textview_05, pendingIntentTaskList);
			updateViews.setOnClickPendingIntent(R.id.widget_textview_06, pendingIntentTaskList);
			updateViews.setOnClickPendingIntent(R.id.widget_textview_07, pendingIntentTaskList);
			updateViews.setOnClickPendingIntent(R.id.widget_textview_08, pendingIntentTaskList);
			updateViews.setOnClickPendingIntent(R.id.widget_textview_09, pendingIntentTaskList);
			updateViews.setOnClickPendingIntent(R.id.widget_textview_10, pendingIntentTaskList);
			//	memTotal, memFree, buffers, cached, swapCached
    		float[] ramList = readMemInfo();    		
    		float memTotal = ramList[0];
    		float memFree = ramList[1];
    		float buffers = ramList[2];
    		float cached = ramList[3];
    		float swapCached = ramList[4];
            // Time only, in the MEDIUM style of the default locale.
            String dateStyleLong = SimpleDateFormat.getTimeInstance(SimpleDateFormat.MEDIUM, Locale.getDefault()).format(new Date());
            updateViews.setTextViewText(R.id.widget_textview_04, "" + dateStyleLong);
            int runningTaskCount = countRunningTasks(context);
            int installedAppCount = countLauncherApps(context);
            // Shown as counted processes over launcher activities, for example "12EA/85EA".
            updateViews.setTextViewText(R.id.widget_textview_06, runningTaskCount + "EA/" + installedAppCount + "EA");
            // Buffers, page cache and swap cache count as free along with MemFree, all in kB, and
            // dividing by 1024 gives MB. Example: 102400 + 20480 + 204800 + 0 = 327680 kB gives
            // 320.0.
            double freeRam = (memFree + buffers + cached + swapCached) / 1024.0f;
            double freeRamMb = 0;
            double totalRamMb = 0;
            try {
            	// Locale.US makes the format write a "." decimal point, which parseDouble accepts
            	// whatever the device locale; the round trip rounds to one decimal, so 320.04
            	// becomes 320.0 and the text reads like "320.0M/1024.0M".
            	freeRamMb = Double.parseDouble(String.format(Locale.US, "%.1f", freeRam));
            	totalRamMb = Double.parseDouble(String.format(Locale.US, "%.1f", memTotal/1024.0f));
            } catch (NumberFormatException e) {
    			e.printStackTrace();
    			freeRamMb = 0;
    			totalRamMb = 0;
            }
            updateViews.setTextViewText(R.id.widget_textview_08, freeRamMb + "M/" + totalRamMb + "M");

    		long blockSize = 0;
            long availableBlocks = 0;
            long dataTotal = -1;
            // -1 marks a size not measured; dividing -1 by 1024 twice in long arithmetic gives 0,
            // so an unmeasured volume shows 0M.
            long dataFree = -1;
            long dataFreeMb = 0;
            long sdTotal = -1;
            long sdFree = -1;
            long sdFreeMb = 0;
            try {
            	File dataDir = Environment.getDataDirectory();
        		if (dataDir != null) {
        			StatFs data = new StatFs(dataDir.getPath());
        			blockSize = data.getBlockSize();
        			dataTotal = data.getBlockCount() * blockSize;
        		}
            } catch (NumberFormatException e) {
    			e.printStackTrace();
            }
            try {
        		File dataDir = Environment.getDataDirectory();
        		if (dataDir != null) {
        			StatFs data = new StatFs(dataDir.getPath());
        			blockSize = data.getBlockSize();
        			availableBlocks = data.getAvailableBlocks();
        			// blockSize is a long, so the product is computed in long and does not wrap
        			// above 2^31 bytes. Example: 4096 × 262144 = 1073741824 bytes, which is 1024
        			// after the two divisions below.
        			dataFree = blockSize * availableBlocks;
        		}
        		dataFreeMb = dataFree / 1024L / 1024L;
            } catch (NumberFormatException e) {
    			e.printStackTrace();
    			dataFreeMb = 0L;
            }
            try {
            	// When external storage is not mounted, sdFree stays -1 and the figure shown
            	// is 0.
            	if(isExternalStorageMounted()) {
            		File sdDir = getExternalStorageDir();
            		if(sdDir != null) {
            			StatFs sd = new StatFs(sdDir.getPath());
            			blockSize = sd.getBlockSize();
            			sdTotal = sd.getBlockCount() * blockSize;
            		}
            	}	
            } catch (NumberFormatException e) {
    			e.printStackTrace();
            }	
            try {
            	if(isExternalStorageMounted()) {
            		File sdDir = getExternalStorageDir();
            		if(sdDir != null) {
                		StatFs sd = new StatFs(sdDir.getPath());
                		blockSize = sd.getBlockSize();
                		availableBlocks = sd.getAvailableBlocks();
                		sdFree = blockSize * availableBlocks;
            		}            		
            	}	
            	sdFreeMb = sdFree / 1024L / 1024L;
            } catch (NumberFormatException e) {
    			e.printStackTrace();
            	sdFreeMb = 0L;
            }	
            
        	// get appropriate style for the default locale
        	NumberFormat numberformat = NumberFormat.getNumberInstance();
            // The default locale's grouping applies, so 12345 prints as "12,345" in an English
            // locale; the text is internal free, then external free, e.g. "12,345M/30,000M".
            updateViews.setTextViewText(R.id.widget_textview_10, "" + numberformat.format(dataFreeMb) + "M/" + numberformat.format(sdFreeMb) + "M");
			// Updating by ComponentName pushes the same views to every instance of this provider.
			appWidgetManager.updateAppWidget(thisWidget, updateViews);
	    }catch(NullPointerException e){
	    	e.printStackTrace();
		}
	}

	/**
	 * load Ignored Package List
	 *
	 * @param context the context
	 */
    private static String loadIgnoredPackageList(final Context context) {
        // Each row adds "^" plus its column at index 2, giving "^a.b^c.d"; countRunningTasks
        // appends the closing "^". If an exception occurs, the names read before it are returned.
        String ignorePackNameList = "";
		try {
			//	read the ignored packages from the database
			TaskDao idb = new TaskDao(context);
			idb.open();
			Cursor c = idb.queryAllTaskRecords();
			c.moveToFirst();
	        while (!c.isAfterLast()) {
	        	String ignorePackName = c.getString(2);
	        	ignorePackNameList += "^" + ignorePackName;
	            AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "ignorePackNameList : " + ignorePackNameList);
	          	c.moveToNext();
	        }
	        c.close();
			idb.close();
		}catch(SQLException e){
			e.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}		
        
		return ignorePackNameList;
    
    }
	@Override
	public void onDisabled(final Context context) {
	    AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "AppWidgetProvider onDisabled");
		// Enables TaskList without killing the app's process (DONT_KILL_APP), then cancels the
		// alarm with a PendingIntent built as in onUpdate (same service, request code 0), which
		// AlarmManager matches to the scheduled one.
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"),
				    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
		// The last widget is gone, so the update alarm that onUpdate set stops too.
		((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(PendingIntent.getService(context, 0, new Intent(context, WidgetUpdateService07.class), PendingIntent.FLAG_UPDATE_CURRENT));
	}

	@Override
	public void onEnabled(final Context context) {
	    AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "AppWidgetProvider onEnabled");
		PackageManager pm = context.getPackageManager();
		// Sets the same enabled state that onDisabled sets.
		pm.setComponentEnabledSetting(new ComponentName("com.evlavan.SmartTaskManagerLite", "com.evlavan.SmartTaskManagerLite.TaskList"),
		    PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
	    AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "onReceive()");
		String action = intent.getAction();
		// "CLICK_RELOAD" is an app-defined action: it shows a toast and refreshes at once through
		// updateWidget, leaving the alarm as it is unless updateWidget has to run onUpdate first.
		if (action.equals("CLICK_RELOAD")) {
			AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "ACTION_CLICK_RELOAD");
			Toast.makeText(context, "Data Collecting", Toast.LENGTH_SHORT).show();
			updateWidget(context);
		} else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
			AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "ACTION_APPWIDGET_UPDATE");
			Bundle extras = intent.getExtras();
			// An update broadcast with no ids, or an empty id array, is dropped here and is not
			// passed to super.
			if (extras != null) {
				int[] appWidgetIds = extras.getIntArray(AppWidgetManager.EXTRA_APPWIDGET_IDS);
				if (appWidgetIds != null && appWidgetIds.length > 0) {
					onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIds);
				}
			}
		} else if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(action)) {
			AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "ACTION_APPWIDGET_DELETED");
    		Bundle extras = intent.getExtras();
    		// Only a single id is read; this class does not override onDeleted, so
    		// AppWidgetProvider's empty default runs.
    		int appId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    		if (appId != AppWidgetManager.INVALID_APPWIDGET_ID) {
    			this.onDeleted(context, new int[] {appId});
    		}
    	} else if (AppWidgetManager.ACTION_APPWIDGET_ENABLED.equals(action)) {
		    AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "ACTION_APPWIDGET_ENABLED");
			this.onEnabled(context);
    	} else if (AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(action)) {
    		AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "ACTION_APPWIDGET_DISABLED");
			this.onDisabled(context);
    	} else {
    	    super.onReceive(context, intent);
    	}
    }
		
	@Override	
	public void onUpdate(final Context context, final AppWidgetManager appWidgetManager, 
			final int[] appWidgetIds) {
	    AppLogger.logDebug("WidgetProvider07", "SmartTaskManagerLite", "onUpdate()");
	    super.onUpdate(context, appWidgetManager, appWidgetIds);
		int[] ids;
		// Null ids come from updateWidget, in which case the provider's current ids are looked up.
		if (appWidgetIds == null) {
			ids = appWidgetManager.getAppWidgetIds(new ComponentName(context,
					WidgetProvider07.class));
		} else {
			ids = appWidgetIds;
		}
		if (ids == null) {
			AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "onUpdate appwidgetIds is null");
			return;
		}
	    // Set before the lists are built; updateWidget reads it on every later refresh.
	    WidgetProvider07.appWidgetManager = appWidgetManager;
		//	Send the Widget Ids and the context to the
		//	serviceobject for the initialiser.
		WidgetUpdateService07.setContextAndIds(context, ids);
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// taskViewLevel defaults to "300" and is parsed into minImportance below; safe mode is on
		// unless the preference is false.
		taskViewLevel = preferences.getString("PREFERENCE_TASK_VIEW_LEVEL", "300");
		safeMode = preferences.getBoolean("PREFERENCE_TASK_SAFE_MODE", true);
		//	System Applications
		systemPrefixes  = "";
		// Entries are prefixes, not whole names: "android." matches any name that begins with it,
		// and "system" matches any name that begins with those letters.
		systemPrefixes += "system";
		systemPrefixes += "^android.";
		systemPrefixes += "^com.android.";
		systemPrefixes += "^com.broadcom.";
		systemPrefixes += "^com.svox.pico";
		systemPrefixes += "^com.google.";
				
		//	Vendors and carriers
		vendorPrefixes  = "";
		vendorPrefixes += "com.htc.";
		vendorPrefixes += "^com.sec.";
		vendorPrefixes += "^com.skt.";
				
		//	Combine
		safeModeIgnorePrefixes = systemPrefixes + "^" + vendorPrefixes;
		keepPackagesBasic = "";
		keepPackagesBasic += "com.android.browser";
		keepPackagesBasic += "^com.android.vending";
		keepPackagesBasic += "^com.android.mms";
		keepPackagesBasic += "^com.google.android.voicesearch.x";
		keepPackagesBasic += "^com.google.android.talk";
		keepPackagesBasic += "^com.google.android.apps.gesturesearch";
		keepPackagesBasic += "^com.android.email";
		//	AhnLab Mobile Security
		keepPackagesBasic += "^com.android.ahnmobilesecurity";


		keepPackagesVendor  = "";
		keepPackagesVendor += "com.htc.android.footprints";
		keepPackagesVendor += "^com.htc.newsreader";
		keepPackagesVendor += "^com.htc.calendar";
		keepPackagesVendor += "^com.htc.worldclock";
		keepPackagesVendor += "^com.htc.android.Stock";
		keepPackagesVendor += "^com.sec.android.app.m";
		keepPackagesVendor += "^com.sec.android.app.c";
		keepPackagesVendor += "^com.skt.skaf.A000Z00040";
		// Each join puts one "^" between the two lists, so the last entry of one and the first of
		// the other stay separate.
		keepPackagesAll = keepPackagesBasic + "^" + keepPackagesVendor;
   		try {
   			// A non-numeric level falls back to IMPORTANCE_SERVICE, the same value as the default
   			// "300".
   			minImportance = Integer.parseInt(taskViewLevel);
   	    } catch (NumberFormatException e) {
   			e.printStackTrace();
   			minImportance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
   	    }
   		// With safe mode off, the vendor prefixes and the vendor keep packages are left out.
   		if (!safeMode) {
   			ignorePrefixes = systemPrefixes;
   			keepPackages = keepPackagesBasic;
		} else {
		    ignorePrefixes = safeModeIgnorePrefixes;
		    keepPackages = keepPackagesAll;
		}

		AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "StartUpdate()");
		// Same service, request code 0 and flag as the cancel in onDisabled, so both refer to one
		// PendingIntent.
		Intent updateIntent = new Intent(context, WidgetUpdateService07.class);
		PendingIntent pendingIntent = PendingIntent.getService(context, 0,
				updateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		if (pendingIntent == null) {
			AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "pendingIntent is null");
		} else {
			AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "pendingIntent is not null");			
		}
		Calendar cal = Calendar.getInstance();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Interval in milliseconds; the default "600000" is 10 minutes.
		String preferenceWidgetRefreshTime = sharedPreferences.getString("PREFERENCE_WIDGET_REFRESH_TIME", "600000");
		AppLogger.logInfo("WidgetProvider07", "SmartTaskManagerLite", "preferenceWidgetRefreshTime : " + preferenceWidgetRefreshTime);
		int preferenceWidgetRefreshTimeInt = Integer.parseInt(preferenceWidgetRefreshTime);
		// setRepeating with an equal PendingIntent replaces the earlier alarm, so each onUpdate
		// restarts one schedule from now rather than adding another; RTC alarms do not wake a
		// sleeping device and fire when it next wakes.
		am.setRepeating(AlarmManager.RTC, cal.getTimeInMillis(), preferenceWidgetRefreshTimeInt, pendingIntent);
	}

}
