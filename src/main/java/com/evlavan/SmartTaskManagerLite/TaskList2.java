/*
 * Lists the running application processes, lets the user kill them, and adds packages to an ignore
 * list or an autokill list kept through TaskDao. onResume does most of the work. It reads both
 * lists and the preferences, filters the processes from ActivityManager, fills the parallel
 * per-row arrays and builds the adapter, so every action that changes state calls onResume again
 * to rebuild the view. Shake, one-touch and startup kills walk killList, while the Kill Selected
 * button and row taps kill single packages. The static flags startupKillPending and
 * oneTouchKillPending decide whether onResume starts the automatic kills, and each is set to N
 * before its kill's own onResume call, so it runs once.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Debug;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.CustomButton;
import com.evlavan.SmartTaskManagerLite.util.AppConstants;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;
import com.evlavan.SmartTaskManagerLite.activity.AppSettings;
import com.evlavan.SmartTaskManagerLite.fragment.SystemInfoFragment;
import com.evlavan.SmartTaskManagerLite.service.AutokillAlarmReceiver;

/**
 * taskList main class
 */
public class TaskList2 extends ListActivity implements SensorEventListener, View.OnClickListener, Checkable {

	/**
	 * The activity's list view, fetched again at the end of each onResume; onClick walks its
	 * laid-out children to tick or untick the row check boxes.
	 */
	ListView listView;
	ListView contentListView;
	LayoutAnimationController listAnimation;
	/**
	 * Starts at the number of running processes reported and drops by one for each non-null
	 * process that is filtered out or has no loadable icon; shake kill acts only while it is above
	 * zero.
	 */
	int taskCount;
	/**
	 * Looked up by R.id.appCheck in the activity layout on each resume; isChecked, setChecked and
	 * toggle go through it, returning false or doing nothing when the lookup found none.
	 */
	private CheckBox checkBox;
	ActivityManager activityManager;
	PackageManager packageManager;
	PackageInfo appPackageInfo;
	PackageInfo packageInfo;
	private final String memInfoPath = "/proc/meminfo";
	/**
	 * Parallel arrays sized to the running-process count on each resume; index i describes the
	 * i-th row, since rows and array entries are both written at processCount. Slots past the last
	 * row stay null or zero.
	 */
	String[] packageNames;
	String[] appNames;
	String[] appVersions;
	Drawable[] appIcons;
	String[] autokillMarks;
	String[] processStatuses;
	Double[] memoryMb;
	String[] packageLabels;
	int[] pids;
	int[] importances;
	/**
	 * Packages for the batch kills (shake, one-touch, startup); rebuilt on each resume and filled
	 * only for rows whose package info lookup succeeded.
	 */
	ArrayList<String> killList;
	Cursor cursor;
	TaskRowAdapter taskAdapter;
	/**
	 * Row positions read by Kill Selected and by the two add-to-list menu items; each value
	 * indexes packageNames, so it must be a position of the current list.
	 */
	ArrayList<Integer> selectedPositions;
	double memoryUsage;
	// flag
	public static String startupKillPending = "Y";
	/**
	 * Like startupKillPending, a Y/N string flag; onCreate sets it to Y when the launching intent
	 * carries a fromReach extra, and onResume then runs oneTouchKill only if the widget action
	 * preference is K.
	 */
	public static String oneTouchKillPending = "N";
	/**
	 * Opened and closed twice per resume, once for each list query; onStop and onDestroy close it
	 * again in case a resume left it open.
	 */
	private TaskDao listDb;
	/**
	 * Recreated by each add-to-list action, which opens it, writes and closes it; the same object
	 * serves both the ignore-list and the autokill-list calls.
	 */
	TaskDao autokillDb;
	// sensor
	private SensorManager sensorManager;
	private Sensor accelerometer;
	/**
	 * Time in ms of the last accelerometer sample used; onSensorChanged ignores samples that
	 * arrive within 100 ms of it.
	 */
	private long lastShakeTime;
	private float shakeAcceleration;
	/**
	 * Axis values of the previous used sample; the shake measure compares their sum with the
	 * current sum.
	 */
	private float prevX;
	private float prevY;
	private float prevZ;
	private float accelX;
	private float accelY;
	private float accelZ;
	/**
	 * Started in onCreate with taskHandler and told to stop in onDestroy through its stopped
	 * field.
	 */
	private RefreshThread refreshThread;
	private boolean shakeArmed = false;
	// preference
	boolean toastEnabled;
	/**
	 * Minimum process importance as text, default 300; onResume parses it into minImportance.
	 */
	String taskViewLevel;
	boolean shakeKillEnabled;
	/**
	 * Shake measure that onSensorChanged must exceed, parsed from a string preference, default
	 * 1500.
	 */
	int shakeThreshold;
	boolean safeMode;
	/**
	 * Delay in ms before the startup kill runnable runs, default 5000.
	 */
	long startupKillDelay;
	boolean startupKillEnabled;
	boolean startupKillMessage;
	String backgroundTheme;
	String fontSizeOutput;
	String typeface;
	boolean boldText;
	boolean killAtmEnabled;
	/**
	 * Only K lets a pending one-touch kill run in onResume.
	 */
	String widgetAction;
	/**
	 * Chooses what a row tap does in onListItemClick: 0 opens the task menu, 1 kills, 2 launches,
	 * 3 opens app details; any other value does nothing.
	 */
	String taskClickAction;
	boolean notificationEnabled;
	boolean autokillEnabled;
	String autokillDelay;
	String buttonTheme;
	/**
	 * One of NA, ND, SA, SD; onCreateDialog maps it to the preselected item 0 to 3.
	 */
	String appSortOrder;
	LinearLayout mainLayout;
	/**
	 * Processes whose importance value is below this are hidden. Android gives lower values to
	 * more important processes, so the default 300 (IMPORTANCE_SERVICE) shows service, background
	 * and empty processes.
	 */
	int minImportance;
	/**
	 * Prefix lists hold package-name prefixes joined by ^. activePrefixes names packages to hide
	 * and keepPrefixes names exceptions that stay visible; onResume picks the wider pair in safe
	 * mode.
	 */
	String activePrefixes;
	String systemPrefixes;
	String vendorPrefixes;
	/**
	 * systemPrefixes plus vendorPrefixes, the hide list in safe mode.
	 */
	String systemAndVendorPrefixes;
	String keepPrefixes;
	SharedPreferences preferences;
	String appPrefixes;
	String vendorAppPrefixes;
	/**
	 * appPrefixes plus vendorAppPrefixes, the keep list in safe mode.
	 */
	String combinedAppPrefixes;
	/**
	 * Appended to the title so the user sees which view mode is active.
	 */
	String viewModeLabel;
	CustomButton selectAllButton, unselectAllButton, killSelectedButton;
	/**
	 * Items of the per-task dialog opened when the tap action is 0; built once in onCreate from
	 * R.array.taskCommands.
	 */
	ArrayAdapter menuAdapter;
	/**
	 * Attached to the list view again on every resume.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new ItemLongClickListener(this);

	// kills every listed task after the startup delay
	static void startupKill(TaskList2 list) {
		// Cleared first, in both branches, so neither the resume below nor later ones schedule
		// another startup kill.
		startupKillPending = "N";
		// Kills run only in safe mode; otherwise the user gets the safe-mode message and nothing
		// is killed. Within this class nothing sets the static flag back to Y, so the startup kill
		// happens at most once per process.
		if (list.safeMode) {
			// killList is copied to an array before the loop; the onResume below then rebuilds it
			// from the processes running afterwards.
			String[] killPackages = list.killList.toArray(new String[list.killList.size()]);
			for (String packName : killPackages) {
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "###################### startupKill : " + packName);
				list.activityManager.restartPackage(packName);
			}
			// The message shows if either general toasts or the startup kill message preference is
			// on.
			if (list.toastEnabled || list.startupKillMessage) Toast.makeText(list, R.string.toast_startup_kill_message, Toast.LENGTH_LONG).show();
			list.onResume();
		}
		else if (list.toastEnabled) {
			Toast.makeText(list, R.string.toast_safemode_kill_message, Toast.LENGTH_LONG).show();
		}
	}

	// adds the package at the given position to the ignore list unless it is already there
	static void addToIgnoreList(TaskList2 list, int position) {
		// position indexes the parallel arrays filled by onResume, so it must refer to a row of
		// the current list.
		String packName = list.packageNames[position];
		list.autokillDb = new TaskDao(list);
		list.autokillDb.open();
		// A non-empty cursor means the package is already on the ignore list; only then is the
		// insert skipped.
		list.cursor = list.autokillDb.queryTaskByPackage(packName);
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "mCursor : " + list.cursor);
		if (list.cursor != null && list.cursor.getCount() > 0) {
			if (list.toastEnabled) Toast.makeText(list.getBaseContext(), R.string.toast_duplicate_date, Toast.LENGTH_LONG).show();
		}
		else {
			try {
				// Every insert in this class passes "2" as the first argument.
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "INSERT RETURN VALUE IS : " + list.autokillDb.insertTaskRecord("2", packName));
			}
			catch (SQLException e) {
				AppLogger.logError("TaskList", "SmartTaskManagerLite", "SQLException" + e.getMessage());
			}
			finally {
				// Closed in finally, so the database is released even when the insert throws.
				list.autokillDb.close();
				if (list.toastEnabled) Toast.makeText(list.getBaseContext(), R.string.toast_save_complete, Toast.LENGTH_LONG).show();
			}
		}
		// These closes run after both branches; the database close covers the duplicate branch,
		// which has no finally.
		if (list.cursor != null) list.cursor.close();
		if (list.autokillDb != null) list.autokillDb.close();
	}

	/**
	 * Only message code 502 has an effect: it makes the current adapter redraw its rows without
	 * rebuilding the arrays. Other codes are only logged.
	 */
	static void handleMessage(TaskList2 list, Message message) {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "handleMessage() : message.what = " + message.what);
		switch (message.what) {
			case 502:
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "notifyIconChanged()");
				if (list.getListAdapter() != null) ((BaseAdapter) list.getListAdapter()).notifyDataSetChanged();
				break;
			default:
				break;
		}
	}

	// adds the package at the given position to the autokill list unless it is already there
	static void addToAutokillList(TaskList2 list, int position) {
		String packName = list.packageNames[position];
		list.autokillDb = new TaskDao(list);
		list.autokillDb.open();
		// The formatted time only goes to the debug log.
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "NOW TIME:" + sdf.format(date));
		// A count above zero means the package is already on the autokill list, so nothing is
		// inserted.
		Long countAutoKillList = list.autokillDb.countAutoKillPackage(packName);
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "countAutoKillList : " + countAutoKillList);
		if (countAutoKillList > 0) {
			if (list.toastEnabled) Toast.makeText(list.getBaseContext(), R.string.toast_duplicate_date, Toast.LENGTH_LONG).show();
		}
		else {
			try {
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "INSERT RETURN VALUE IS : " + list.autokillDb.insertAutoKillRecord("2", packName));
			}
			catch (SQLException e) {
				AppLogger.logError("TaskList", "SmartTaskManagerLite", "SQLException" + e.getMessage());
			}
			finally {
				list.autokillDb.close();
				if (list.toastEnabled) Toast.makeText(list.getBaseContext(), R.string.toast_save_complete, Toast.LENGTH_LONG).show();
			}
		}
		// Closes the database for the duplicate branch, which has no finally.
		if (list.autokillDb != null) list.autokillDb.close();
	}

	// check support
	protected static boolean isSupported() {
		// Always true, so callers treat the feature as available on every device.
		return true;
	}

	/**
	 * Splits the ^-joined list (the caret is escaped because split takes a regex) and returns true
	 * if the name starts with any entry; for example com.android.email matches com.android. An
	 * empty entry matches every name.
	 */
	private static boolean startsWithAnyPrefix(String packName, String prefixes) {
		String[] prefixesArray = prefixes.split("\\^");
		boolean result = false;
		for (int i = 0; i < prefixesArray.length; i++) {
			if (packName.startsWith(prefixesArray[i])) result = true;
		}
		return result;
	}

	/**
	 * Adds every selected package to the autokill list through one open TaskDao, skipping packages
	 * already counted there; a failed insert is logged and the loop moves on to the next position.
	 */
	private void insertSelectedList() {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "################################ insertSelectedList START");
		long countAutoKillList;
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "NOW TIME:" + sdf.format(date));
		autokillDb = new TaskDao(this);
		autokillDb.open();
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "listItem.size() : " + selectedPositions.size());
		for (int index = 0; index < selectedPositions.size(); index++) {
			int itemPosition = selectedPositions.get(index);
			String packName = packageNames[itemPosition];
			countAutoKillList = autokillDb.countAutoKillPackage(packName);
			AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "countAutoKillList : " + countAutoKillList);
			if (countAutoKillList > 0) {
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "package duplicated! : " + packName);
			}
			else {
				// package not exist. save it
				try {
					long result = autokillDb.insertAutoKillRecord("2", packName);
					AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "INSERT RETURN VALUE IS : " + result);
				}
				catch (SQLException e) {
					AppLogger.logError("TaskList", "SmartTaskManagerLite", "SQLException" + e.getMessage());
				}
			}
		}
		if (autokillDb != null) autokillDb.close();
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "################################ insertSelectedList END");
	}

	/**
	 * Same test as startsWithAnyPrefix, applied to the keep lists: com.android.browser starts with
	 * a hide prefix but matches an appPrefixes entry, so it stays visible.
	 */
	private static boolean startsWithAnyListedPrefix(String packName, String prefixes) {
		String[] prefixesArray = prefixes.split("\\^");
		boolean result = false;
		for (int i = 0; i < prefixesArray.length; i++) {
			if (packName.startsWith(prefixesArray[i])) result = true;
		}
		return result;
	}

	/**
	 * Reads MemTotal, MemFree, Buffers, Cached and SwapCached of /proc/meminfo, found by their
	 * labels, as kB values into slots 0 to 4. Each value is
	 * taken between the first space followed by a non-space and the last three characters; for
	 * example, "MemFree:   204800 kB" yields 204800. If the file cannot be opened, all slots stay
	 * 0.
	 */
	private static float[] readMemInfo() {
		float[] memInfoData = new float[5];
		try {
			FileReader fInMemInfo = new FileReader("/proc/meminfo");
			BufferedReader bInMemInfo = new BufferedReader(fInMemInfo);
			String strLineBuf;
			int lineNum = 0;
			int spIdx = 0;
			while ((strLineBuf = bInMemInfo.readLine()) != null) {
				// rightBound stops the space search one character short of the end, so charAt(i +
				// 1) stays in range; kbIdx cuts off the trailing " kB".
				int rightBound = strLineBuf.length() - 1;
				int kbIdx = strLineBuf.length() - 3;
				// split(" ")[0] is the label with its colon, such as "MemFree:". indexOf returns
				// -1 for a label not in the key list, which becomes 0 and is skipped.
				lineNum = Arrays.asList(SystemInfoFragment.MEMINFO_KEYS).indexOf(strLineBuf.split(" ")[0]) + 1;
				// only the five labelled lines are parsed
				if ((lineNum == 1) || (lineNum == 2) || (lineNum == 3) || (lineNum == 4) || (lineNum == 5)) {
					// find the first space followed by a non-space character, searching from the left
					for (int i = 1; i < rightBound; i++) {
						if ((strLineBuf.charAt(i) == ' ') && (strLineBuf.charAt(i + 1) != ' ')) {
							spIdx = i;
							break;
						}
					}
					String valBuf = strLineBuf.substring(spIdx + 1, kbIdx);
					// The kB value is stored as a float; onResume sums slots 1 to 4.
					memInfoData[lineNum - 1] = Integer.parseInt(valBuf);
					}
			}
			bInMemInfo.close();
		}
		catch (FileNotFoundException fe) {
			fe.printStackTrace();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return memInfoData;
	}

	/**
	 * Kills every package in killList when safe mode is on, then rebuilds the list; otherwise it
	 * only shows the safe-mode message.
	 */
	private void oneTouchKill() {
		if (safeMode) {
			String[] killPackages = killList.toArray(new String[killList.size()]);
			for (String packName : killPackages) {
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "###################### oneTouchKill : " + packName);
				activityManager.restartPackage(packName);
			}
			if (toastEnabled) Toast.makeText(this, R.string.toast_onetouch_kill_message, Toast.LENGTH_LONG).show();
			// Cleared before onResume, which calls this method while the flag is Y, so the nested
			// resume does not kill again.
			oneTouchKillPending = "N";
			onResume();
		}
		else {
			if (toastEnabled) Toast.makeText(this, R.string.toast_safemode_kill_message, Toast.LENGTH_LONG).show();
			oneTouchKillPending = "N";
		}
	}

	/**
	 * Starts only the first intent; any failure, including a missing activity, shows a short toast
	 * instead of propagating.
	 */
	public final void startActivitySafely(Intent... intents) {
		try {
			startActivity(intents[0]);
		}
		catch (ActivityNotFoundException e) {
			Toast.makeText(getApplicationContext(), "Not found Activity!", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) {
			Toast.makeText(getApplicationContext(), "Not found Activity!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Tries the intents in order and stops at the first that starts. Returns false if all fail or
	 * none are given, printing only the last failure's stack trace.
	 */
	public final boolean startAnyActivity(Intent... intents) {
		boolean isSuccess = false;
		int i = 0;
		int length = intents.length;
		while (i < length) {
			try {
				startActivity(intents[i]);
				isSuccess = true;
				break;
			}
			catch (Exception e) {
				if (i + 1 == length) e.printStackTrace();
			}
			i++;
		}
		return isSuccess;
	}

	public boolean isChecked() {
		return (checkBox != null) ? checkBox.isChecked() : false;
	}

	/**
	 * Accuracy changes play no part in the shake test.
	 */
	public void onAccuracyChanged(Sensor arg0, int arg1) {
	}

	/**
	 * Handles the three bottom buttons by view id; the check-box loops reach only the row views
	 * the ListView has laid out.
	 */
	public void onClick(View clickButton) {
		switch (clickButton.getId()) {
			case R.id.buttonSelectAll:
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "buttonSelectAll getCount :" + listView.getCount());
				for (int i = 0; i < listView.getCount(); i++) {
					try {
						// getChildAt returns null for indexes past the laid-out rows, and the
						// resulting NullPointerException is caught so the loop goes on.
						CheckBox c = (CheckBox) listView.getChildAt(i).findViewById(R.id.appCheck);
						AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "here :" + i);
						c.setChecked(true);
					}
					catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				// Select All then asks the adapter to redraw; Unselect All does not.
				taskAdapter.notifyDataSetChanged();
				if (toastEnabled) Toast.makeText(getBaseContext(), R.string.toast_select_all, Toast.LENGTH_LONG).show();
				break;
			case R.id.buttonUnselectAll:
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "buttonUnselectAll getCount :" + listView.getCount());
				for (int i = 0; i < listView.getCount(); i++) {
					try {
						CheckBox c = (CheckBox) listView.getChildAt(i).findViewById(R.id.appCheck);
						AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "here :" + i);
						c.setChecked(false);
					}
					catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				if (toastEnabled) Toast.makeText(getBaseContext(), R.string.toast_unselect_all, Toast.LENGTH_LONG).show();
				break;
			case R.id.buttonKillSelected:
				AppLogger.logDebug("TaskList", "TaskList", "listItem.size() : " + selectedPositions.size());
				for (int index = 0; index < selectedPositions.size(); index++) {
					int itemPosition = selectedPositions.get(index);
					AppLogger.logDebug("TaskList", "TaskList", "itemPosition : " + itemPosition);
					AppLogger.logDebug("TaskList", "TaskList", "packageNames[" + itemPosition + "] : " + packageNames[itemPosition]);
					try {
						// Each selected position's package is killed; onResume afterwards rebuilds
						// the list from the processes then running.
						activityManager.restartPackage(packageNames[itemPosition]);
					}
					catch (NullPointerException e) {
						e.printStackTrace();
					}
				}
				if (toastEnabled) Toast.makeText(getBaseContext(), R.string.toast_kill_selected_task, Toast.LENGTH_LONG).show();
				onResume();
				break;
		}
	}

	/**
	 * Either answers a create-shortcut request and finishes, or sets up the window, refresh
	 * thread, animation, sensor and prefix lists that onResume relies on.
	 */
	public void onCreate(Bundle savedInstanceState) {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "onCreate");
		super.onCreate(savedInstanceState);
		iconChangeHandler = new IconChangeHandler(this);
		// For a shortcut request, the result intent points back at this class with the app name
		// and icon, and the activity finishes without building any view.
		if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
			final Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
			shortcutIntent.setClassName(this, getClass().getName());
			shortcutIntent.putExtra("com.evlavan.SmartTaskManagerLite", this.getString(R.string.app_name));
			final Intent intent = new Intent();
			intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
			intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, this.getString(R.string.app_name));
			final Intent.ShortcutIconResource shortcutIconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon128);
			intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIconResource);
			this.setResult(RESULT_OK, intent);
			finish();
		}
		else {
			// Window features must be requested before setContentView, as Android requires.
			requestWindowFeature(Window.FEATURE_LEFT_ICON);
			requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
			setContentView(R.layout.task_list);
			setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon128);
			// taskHandler is a field initializer, so it already exists here even though it is
			// declared further down.
			refreshThread = new RefreshThread(taskHandler);
			refreshThread.start();
			// list Animation
			AnimationSet set = new AnimationSet(true);
			Animation animation = new AlphaAnimation(0.0f, 1.0f);
			animation.setDuration(50);
			set.addAnimation(animation);
			animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
					0.0f);
			animation.setDuration(50);
			set.addAnimation(animation);
			listAnimation = new LayoutAnimationController(set, 0.8f);
			preferences = PreferenceManager.getDefaultSharedPreferences(this);
			mainLayout = (LinearLayout) this.findViewById(R.id.main_layout);
			contentListView = (ListView) findViewById(android.R.id.list);
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			shakeArmed = true;
			menuAdapter = new ArrayAdapter(this, R.layout.style_menu_dialog, getResources().getStringArray(R.array.taskCommands));
			// Entries are joined with ^ to match the split in startsWithAnyPrefix, so no entry may
			// itself contain ^.
			systemPrefixes = "";
			systemPrefixes += "system";
			systemPrefixes += "^" + "android.";
			systemPrefixes += "^" + "com.android.";
			systemPrefixes += "^" + "com.broadcom.";
			systemPrefixes += "^" + "com.svox.pico";
			systemPrefixes += "^" + "com.google.";
			vendorPrefixes = "";
			vendorPrefixes += "com.htc.";
			vendorPrefixes += "^" + "com.sec.";
			vendorPrefixes += "^" + "com.skt.";
			systemAndVendorPrefixes = systemPrefixes + "^" + vendorPrefixes;
			appPrefixes = "";
			appPrefixes += "com.android.browser";
			appPrefixes += "^" + "com.android.vending";
			appPrefixes += "^" + "com.android.mms";
			appPrefixes += "^" + "com.google.android.voicesearch.x";
			appPrefixes += "^" + "com.google.android.talk";
			appPrefixes += "^" + "com.google.android.apps.gesturesearch";
			appPrefixes += "^" + "com.android.email";
			appPrefixes += "^" + "com.android.ahnmobilesecurity";
			vendorAppPrefixes = "";
			vendorAppPrefixes += "com.htc.android.footprints";
			vendorAppPrefixes += "^" + "com.htc.newsreader";
			vendorAppPrefixes += "^" + "com.htc.calendar";
			vendorAppPrefixes += "^" + "com.htc.worldclock";
			vendorAppPrefixes += "^" + "com.htc.android.Stock";
			vendorAppPrefixes += "^" + "com.sec.android.app.m";
			vendorAppPrefixes += "^" + "com.sec.android.app.c";
			vendorAppPrefixes += "^" + "com.skt.skaf.A000Z00040";
			combinedAppPrefixes = appPrefixes + "^" + vendorAppPrefixes;
			// A fromReach extra marks a one-touch launch; any other start sets the static flag to
			// N, so a value left by an earlier launch is not reused.
			if (getIntent().getStringExtra("fromReach") != null) {
				oneTouchKillPending = "Y";
			}
			else {
				oneTouchKillPending = "N";
			}
		}
	}

	/**
	 * Dialog 1 is the sort chooser and dialog 2 a reload progress dialog whose work runs on
	 * ReloadThread.
	 */
	protected Dialog onCreateDialog(int id) {
		ProgressDialog loadingDialog;
		// Maps appSortOrder to the preselected choice: NA 0, ND 1, SA 2, SD 3, anything else 0.
		// appSortOrder is read in onResume, so a resume must have run first.
		int appSortFlag2 = 0;
		if (!appSortOrder.equals("NA")) {
			if (appSortOrder.equals("ND")) {
				appSortFlag2 = 1;
			}
			if (appSortOrder.equals("SA")) {
				appSortFlag2 = 2;
			}
			if (appSortOrder.equals("SD")) {
				appSortFlag2 = 3;
			}
		}
		switch (id) {
			case 1:
				AlertDialog dialog = new AlertDialog.Builder(this).setTitle("Choice Sort").setSingleChoiceItems(R.array.preference_app_sort_view, appSortFlag2, new SortChoiceListener(this))
						.setPositiveButton(R.string.button_ok, new SortOkListener(this)).setNegativeButton(R.string.button_close, new SortCloseListener(this)).create();
				return dialog;
			case 2:
				loadingDialog = new ProgressDialog(this);
				loadingDialog.setMessage("Reloading...\nPlease wait.");
				// reload on a separate thread
				new ReloadThread(this, taskHandler).start();
				return loadingDialog;
			default:
				return null;
		}
	}

	/**
	 * Created with the activity and handed to RefreshThread and ReloadThread.
	 */
	final Handler taskHandler = new TaskHandler(this);
	private Handler iconChangeHandler;

	/**
	 * Item ids here are the cases of onMenuItemSelected; the order argument, not the id, sets
	 * where each item appears.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 2, 1, R.string.menu_ignore_add).setIcon(R.drawable.ic_menu_btn_add);
		menu.add(1, 3, 2, R.string.menu_ignore_list).setIcon(R.drawable.ic_menu_find_holo_dark);
		menu.add(0, 1, 3, R.string.menu_refresh).setIcon(R.drawable.ic_menu_refresh);
		menu.add(2, 5, 5, R.string.menu_autokill_add).setIcon(R.drawable.ic_menu_btn_add);
		menu.add(2, 6, 6, R.string.menu_autokill_list).setIcon(R.drawable.ic_menu_find_holo_dark);
		menu.add(1, 4, 8, R.string.menu_kill_all_task).setIcon(R.drawable.ic_menu_delete);
		menu.add(2, 7, 9, R.string.menu_settings).setIcon(R.drawable.ic_menu_manage);
		menu.add(2, 8, 10, R.string.menu_information).setIcon(R.drawable.ic_menu_info_details);
		// Items 8 and 9 share an order. In onMenuItemSelected, 8 opens Information and 9 opens
		// ProcessList.
		menu.add(2, 9, 10, R.string.menu_process_list).setIcon(R.drawable.ic_menu_info_details);
		return true;
	}

	/**
	 * Releases what onCreate and onResume opened and sets stopped on the refresh thread; dropping
	 * the reference lets a later call skip that step.
	 */
	protected void onDestroy() {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "onDestroy");
		super.onDestroy();
		if (listDb != null) listDb.close();
		if (autokillDb != null) autokillDb.close();
		if (sensorManager != null) sensorManager.unregisterListener(this);
		setProgressBarIndeterminateVisibility(false);
		if (refreshThread != null) {
			refreshThread.stopped = true;
			refreshThread = null;
		}
	}

	/**
	 * position indexes the parallel arrays from the last onResume. Any NullPointerException or
	 * other exception from the chosen action ends in a "Not found Application" toast.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		try {
			AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "position:" + position + ",id:" + id + ",preferenceTaskClickAction:" + taskClickAction);
			String packageName = packageNames[position];
			final String appName = appNames[position];
			AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "packageName:" + packageName + ",appName:" + appName);
			if (taskClickAction.equals("0")) {
				Drawable packageIcon;
				try {
					packageIcon = appIcons[position];
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
					packageIcon = null;
				}
				// The icon is given 30 by 30 pixel bounds for the dialog title.
				if (packageIcon != null) packageIcon.setBounds(0, 0, 30, 30);
				// The placeholder row shown for an empty list has no package, so tapping it opens
				// no dialog.
				if (packageName != null) {
					new AlertDialog.Builder(this).setTitle(appName + "").setIcon(packageIcon).setAdapter(menuAdapter, new TaskMenuClickListener(this, packageName, position, appName))
							.setNegativeButton(R.string.button_close, null).show();
				}
			}
			else if (taskClickAction.equals("1")) {
				// Action 1 kills without confirmation and rebuilds the list.
				activityManager.restartPackage(packageName);
				if (toastEnabled) Toast.makeText(getApplicationContext(), getString(R.string.toast_kill_selected_task), Toast.LENGTH_LONG).show();
				onResume();
			}
			else if (taskClickAction.equals("2")) {
				// Action 2 resolves the package's launcher activity and starts it in a new task; a
				// package without one is only logged.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				intent.setPackage(packageName);
				ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, 0);
				if (resolveInfo != null) {
					try {
						AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "resolveInfo:" + resolveInfo.toString());
						intent = new Intent(Intent.ACTION_MAIN);
						intent.setClassName(packageName, resolveInfo.activityInfo.name);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivitySafely(intent);
					}
					catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				}
				else {
					AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "resolveInfo is null");
				}
			}
			else if (taskClickAction.equals("3")) {
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "AppConstants.SDK_VERSION:" + AppConstants.SDK_VERSION);
				// Action 3 tries two app-details intents in order: the older settings class with
				// package extras first, then the details-settings action with a package: URI.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
				intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
				intent.putExtra("pkg", packageName);
				String packageURI = "package:" + packageName;
				Intent intent2 = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse(packageURI));
				intent2.setClassName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
				if (!startAnyActivity(intent, intent2)) {
					Toast.makeText(getApplicationContext(), "Not found Activity!", Toast.LENGTH_SHORT).show();
				}
			}
		}
		catch (NullPointerException e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Not found Application", Toast.LENGTH_LONG).show();
		}
		catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "Not found Application", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Menu actions that change a list or kill tasks call onResume to rebuild the rows; the others
	 * start another activity or open a dialog.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
			case 1:
				if (toastEnabled) Toast.makeText(this, getString(R.string.toast_refresh), Toast.LENGTH_LONG).show();
				onResume();
				break;
			case 2: {
				// Item 2 adds the selected packages to the ignore list through one open TaskDao.
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "################################ insertSelectedList START");
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "NOW TIME:" + sdf.format(date));
				autokillDb = new TaskDao(this);
				autokillDb.open();
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "listItem.size() : " + selectedPositions.size());
				for (int index = 0; index < selectedPositions.size(); index++) {
					int itemPosition = selectedPositions.get(index);
					String packName = packageNames[itemPosition];
					try {
						// As in addToIgnoreList, a package already on the list is not inserted again.
						Cursor found = autokillDb.queryTaskByPackage(packName);
						if (found.getCount() == 0) {
							long result = autokillDb.insertTaskRecord("2", packName);
							AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "INSERT RETURN VALUE IS : " + result);
						}
						found.close();
					}
					catch (SQLException e) {
						AppLogger.logError("TaskList", "SmartTaskManagerLite", "SQLException" + e.getMessage());
					}
				}
				if (autokillDb != null) autokillDb.close();
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "################################ insertSelectedList END");
				if (toastEnabled) Toast.makeText(this, R.string.toast_save_complete, Toast.LENGTH_LONG).show();
				onResume();
				break;
			}
			case 3:
				startActivitySafely(new Intent(this, TaskIgnoreList.class));
				break;
			case 4: {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// Item 4 only asks for confirmation; the kill itself is left to
				// KillAllYesListener.
				builder.setMessage(R.string.dialog_kill_all_detail).setCancelable(false).setPositiveButton("Yes", new KillAllYesListener(this)).setNegativeButton("No", new DeleteAllCancelListener(this));
				AlertDialog dialog = builder.create();
				dialog.setTitle(R.string.dialog_delete_title);
				dialog.setIcon(android.R.drawable.ic_dialog_alert);
				dialog.show();
				break;
			}
			case 5:
				// Item 5 adds the selected packages to the autokill list.
				insertSelectedList();
				if (toastEnabled) Toast.makeText(this, R.string.toast_save_complete, Toast.LENGTH_LONG).show();
				onResume();
				break;
			case 6:
				startActivitySafely(new Intent(this, TaskAutokillList.class));
				break;
			case 7:
				startActivitySafely(new Intent(this, AppSettings.class));
				break;
			case 8:
				startActivitySafely(new Intent(this, Information.class));
				break;
			case 9:
				startActivitySafely(new Intent(this, ProcessList.class));
				break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/**
	 * Hides the title-bar progress spinner that onResume shows.
	 */
	protected void onPause() {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "onPause");
		super.onPause();
		setProgressBarIndeterminateVisibility(false);
	}

	protected void onRestart() {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "onRestart");
		super.onRestart();
	}

	/**
	 * Rebuilds the whole screen state on each call: lists from TaskDao, preferences, background,
	 * buttons, the filtered process rows and the status line, then runs any pending one-touch or
	 * startup kill. Other methods call it directly to refresh after a change.
	 */
	protected void onResume() {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "onResume");
		super.onResume();
		setProgressBarIndeterminateVisibility(true);
		// ignored packages from db
		String ignorePackNameList = "";
		try {
			listDb = new TaskDao(this);
			listDb.open();
			cursor = listDb.queryAllTaskRecords();
			// Each record adds ^ plus the package name from column 2, giving for example ^a.b^c.d;
			// an empty result leaves the string empty.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String packageName = cursor.getString(2);
				ignorePackNameList += "^" + packageName;
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "ignorePackNameList : " + ignorePackNameList);
				cursor.moveToNext();
			}
			cursor.close();
			listDb.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// autokill packages from db
		String autokillPackNameList = "";
		try {
			listDb = new TaskDao(this);
			listDb.open();
			cursor = listDb.queryAllAutoKillRecords();
			cursor.moveToFirst();
			// Built the same way as the ignore string, from the autokill records.
			while (!cursor.isAfterLast()) {
				String packageName = cursor.getString(2);
				autokillPackNameList += "^" + packageName;
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "autokillPackNameList : " + autokillPackNameList);
				cursor.moveToNext();
			}
			cursor.close();
			listDb.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		toastEnabled = preferences.getBoolean("PREFERENCE_TOAST", true);
		taskViewLevel = preferences.getString("PREFERENCE_TASK_VIEW_LEVEL", "300");
		shakeKillEnabled = preferences.getBoolean("PREFERENCE_SHAKEKILL", false);
		shakeThreshold = Integer.parseInt(preferences.getString("PREFERENCE_SHAKEKILL_VALUE", "1500"));
		safeMode = preferences.getBoolean("PREFERENCE_TASK_SAFE_MODE", true);
		startupKillEnabled = preferences.getBoolean("PREFERENCE_STARTUPKILL", false);
		startupKillMessage = preferences.getBoolean("PREFERENCE_STARTUPKILL_MESSAGE", false);
		startupKillDelay = Long.parseLong(preferences.getString("PREFERENCE_STARTUPKILL_DELAY", "5000"));
		backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A");
		killAtmEnabled = preferences.getBoolean("PREFERENCE_KILL_ATM", false);
		fontSizeOutput = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "15");
		typeface = preferences.getString("PREFERENCE_TYPEFACE", "default");
		boldText = preferences.getBoolean("PREFERENCE_TEXTSTYLE", false);
		widgetAction = preferences.getString("PREFERENCE_WIDGET_ACTION", "L");
		taskClickAction = preferences.getString("PREFERENCE_TASK_CLICK_ACTION", "0");
		notificationEnabled = preferences.getBoolean("PREFERENCE_NOTIFICATION", true);
		autokillEnabled = preferences.getBoolean("PREFERENCE_AUTOKILL", false);
		autokillDelay = preferences.getString("PREFERENCE_AUTOKILL_DELAY", "60");
		buttonTheme = preferences.getString("PREFERENCE_BUTTON_THEME", "C");
		appSortOrder = preferences.getString("PREFERENCE_APP_SORT", "NA");
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "preferenceTaskSort : " + appSortOrder);
		int statusbarFlag = Integer.parseInt(preferences.getString("PREFERENCE_APPEARANCE", "0"));
		int statusbarAppearance = Integer.parseInt(preferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2"));
		boolean inverseViewColor = preferences.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR", false);
		// Sent on every resume, carrying the two integer preferences and the inverse flag under
		// the keys status, appearence and inversed.
		Intent intent = new Intent("com.evlavan.SmartTaskManagerLite.UPDATE_STATUSBAR_INTEGRATION");
		intent.putExtra("status", statusbarAppearance);
		intent.putExtra("appearence", statusbarFlag);
		intent.putExtra("inversed", inverseViewColor);
		sendBroadcast(intent);
		// Called on every resume with the current autokill switch and its delay as a string,
		// default 60.
		AutokillAlarmReceiver.schedule(getBaseContext(), autokillEnabled, autokillDelay);
		// Themes A to F pick a background drawable, G is transparent and H white; any other value
		// falls back to the A drawable.
		if (backgroundTheme.equals("A")) {
			mainLayout.setBackgroundResource(R.drawable.b01);
		}
		else if (backgroundTheme.equals("B")) {
			mainLayout.setBackgroundResource(R.drawable.b02);
		}
		else if (backgroundTheme.equals("C")) {
			mainLayout.setBackgroundResource(R.drawable.b03);
		}
		else if (backgroundTheme.equals("D")) {
			mainLayout.setBackgroundResource(R.drawable.b04);
		}
		else if (backgroundTheme.equals("E")) {
			mainLayout.setBackgroundResource(R.drawable.b05);
		}
		else if (backgroundTheme.equals("F")) {
			mainLayout.setBackgroundResource(R.drawable.b06);
		}
		else if (backgroundTheme.equals("G")) {
			mainLayout.setBackgroundColor(Color.TRANSPARENT);
		}
		else if (backgroundTheme.equals("H")) {
			mainLayout.setBackgroundColor(Color.WHITE);
		}
		else {
			mainLayout.setBackgroundResource(R.drawable.b01);
		}
		try {
			minImportance = Integer.parseInt(taskViewLevel);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			minImportance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
		}
		// Safe mode hides both system and vendor prefixes but keeps the listed apps of both;
		// otherwise only system prefixes are hidden and only appPrefixes are kept.
		if (safeMode) {
			activePrefixes = systemAndVendorPrefixes;
			keepPrefixes = combinedAppPrefixes;
			viewModeLabel = getString(R.string.view_task_mode1);
		}
		else {
			activePrefixes = systemPrefixes;
			keepPrefixes = appPrefixes;
			viewModeLabel = getString(R.string.view_task_mode2);
		}
		setTitle(getString(R.string.manifest_tasks) + " " + viewModeLabel);
		// Button Assign
		selectAllButton = (CustomButton) findViewById(R.id.buttonSelectAll);
		unselectAllButton = (CustomButton) findViewById(R.id.buttonUnselectAll);
		killSelectedButton = (CustomButton) findViewById(R.id.buttonKillSelected);
		// Attach Button Listener
		selectAllButton.setOnClickListener(this);
		unselectAllButton.setOnClickListener(this);
		killSelectedButton.setOnClickListener(this);
		// set Button Theme
		if (buttonTheme.equals("A")) {
			selectAllButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_disabled);
			unselectAllButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_disabled);
			killSelectedButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_disabled);
		}
		else if (buttonTheme.equals("B")) {
			selectAllButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_focused);
			unselectAllButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_focused);
			killSelectedButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_focused);
		}
		else if (buttonTheme.equals("C")) {
			selectAllButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
			unselectAllButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
			killSelectedButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
		}
		getListView().setOnItemLongClickListener(longClickListener);
		checkBox = (CheckBox) this.findViewById(R.id.appCheck);
		packageManager = getPackageManager();
		ArrayList<TaskRow> rows = new ArrayList<TaskRow>();
		killList = new ArrayList<String>();
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
		// Every array gets the full process count, though only the first processCount slots are
		// filled.
		packageNames = new String[runningProcesses.size()];
		appNames = new String[runningProcesses.size()];
		appVersions = new String[runningProcesses.size()];
		appIcons = new Drawable[runningProcesses.size()];
		autokillMarks = new String[runningProcesses.size()];
		processStatuses = new String[runningProcesses.size()];
		memoryMb = new Double[runningProcesses.size()];
		packageLabels = new String[runningProcesses.size()];
		pids = new int[runningProcesses.size()];
		importances = new int[runningProcesses.size()];
		int processCount = 0;
		taskCount = runningProcesses.size();
		for (int i = 0; i < runningProcesses.size(); i++) {
			ActivityManager.RunningAppProcessInfo processInfo = runningProcesses.get(i);
			if (processInfo != null) {
				String strPackage = processInfo.processName;
				AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "******************** strPackage :" + strPackage);
				Drawable packageIcon;
				try {
					// The icon lookup also works as a check: a process with no package info, no
					// icon or too little memory to load it is not shown and lowers taskCount.
					packageInfo = packageManager.getPackageInfo(strPackage, 0);
					packageIcon = packageInfo.applicationInfo.loadIcon(packageManager);
				}
				catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
					packageIcon = null;
				}
				catch (NullPointerException e) {
					e.printStackTrace();
					packageIcon = null;
				}
				catch (OutOfMemoryError e) {
					e.printStackTrace();
					packageIcon = null;
				}
				if (strPackage != null && packageIcon != null) {
					int importance = processInfo.importance;
					// A process is shown only if its name has no ':' after the first character (so
					// a sub-process such as name:remote is skipped), it is not exactly on the
					// ignore list, its importance is at least minImportance, it is not this app,
					// and it either avoids every hide prefix or matches a keep prefix. The added ^
					// makes contains match whole names: ^a.b^c.d^ contains ^c.d^ but not ^c^.
					if (strPackage.indexOf(":") <= 0 && !(ignorePackNameList + "^").contains("^" + strPackage + "^") && importance >= minImportance && !strPackage.equals("com.evlavan.SmartTaskManagerLite")
							&& ((!startsWithAnyPrefix(strPackage, activePrefixes)) || startsWithAnyListedPrefix(strPackage, keepPrefixes))) {
						// processCount advances only for shown rows, so slot processCount lines up
						// with the row added below.
						packageNames[processCount] = processInfo.processName;
						pids[processCount] = processInfo.pid;
						try {
							appPackageInfo = packageManager.getPackageInfo(packageNames[processCount], 0);
							appNames[processCount] = appPackageInfo.applicationInfo.loadLabel(packageManager) + "";
							appVersions[processCount] = appPackageInfo.versionName + "";
							appIcons[processCount] = appPackageInfo.applicationInfo.loadIcon(packageManager);
							// Marks rows whose package is exactly on the autokill list.
							if ((autokillPackNameList + "^").contains("^" + strPackage + "^")) {
								autokillMarks[processCount] = getString(R.string.view_autokill_items);
							}
							else {
								autokillMarks[processCount] = "";
							}
							importances[processCount] = processInfo.importance;
							// Maps the importance constant to a status label; any other value gets
							// an empty label.
							String appStatus = importances[processCount] == ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY ? getString(R.string.view_status) + " " + "Empty"
									: importances[processCount] == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND ? getString(R.string.view_status) + " " + "Background"
											: importances[processCount] == ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE ? getString(R.string.view_status) + " " + "Service"
													: importances[processCount] == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE ? getString(R.string.view_status) + " " + "Visible"
															: importances[processCount] == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? getString(R.string.view_status) + " "
																	+ "Foreground" : "";
							processStatuses[processCount] = appStatus;
							// This local pids array shadows the field and holds just this process.
							int pids[] = { processInfo.pid };
							Debug.MemoryInfo[] meminfo = activityManager.getProcessMemoryInfo(pids);
							// A pid of -1 leaves this row's memoryMb at null.
							if (meminfo != null && processInfo.pid != -1) {
								try {
									// Private dirty memory arrives in kB. Dividing by 1024 and
									// formatting to two decimals gives MB; for example, 15360 kB
									// gives 15.00. Locale.US keeps '.' as the decimal point so
									// parseDouble accepts it in any device locale.
									double memory = meminfo[0].getTotalPrivateDirty();
									memory = memory / 1024;
									String memoryText = String.format(Locale.US, "%.2f", memory);
									memoryMb[processCount] = Double.parseDouble(memoryText);
								}
								catch (NullPointerException e) {
									e.printStackTrace();
									memoryMb[processCount] = 0.0;
								}
								catch (NumberFormatException e) {
									e.printStackTrace();
									memoryMb[processCount] = 0.0;
								}
							}
							// Only rows that got this far without an exception become batch-kill
							// candidates.
							killList.add(packageNames[processCount]);
						}
						catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}
						catch (NullPointerException e) {
							e.printStackTrace();
						}
						// The row is added even if the lookup above threw, in which case some of
						// its array slots stay null.
						rows.add(new TaskRow(this, packageNames[processCount], "", processStatuses[processCount], "", "", ""));
						processCount++;
					}
					else {
						taskCount--;
					}
				}
				else {
					taskCount--;
				}
			}
		}
		float[] freeMemory = readMemInfo();
		String memVal;
		// Slots 1 to 4 are summed and converted from kB to MB: 204800 + 51200 + 102400 + 0 kB is
		// 358400 / 1024 = 350, shown as 350, and 1536000 kB gives 1,500.
		double freeMemoryMb = (freeMemory[1] + freeMemory[2] + freeMemory[3] + freeMemory[4]) / 1024;
		try {
			DecimalFormat decimal = new DecimalFormat("###,###");
			memVal = decimal.format(freeMemoryMb);
		}
		catch (NumberFormatException e) {
			e.printStackTrace();
			memoryUsage = 0.0;
			memVal = "";
		}
		// battery level
		String batteryVal;
		try {
			// registerReceiver with a null receiver returns the last sticky battery intent without
			// registering anything; a missing level shows as -1%.
			Intent batteryIntent = this.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			int level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			batteryVal = level + "%";
		}
		catch (Exception e) {
			e.printStackTrace();
			batteryVal = "";
		}
		TextView textStatus = (TextView) this.findViewById(R.id.task_count);
		textStatus.setText(getString(R.string.view_tasks_1) + " " + taskCount + ", " + getString(R.string.view_tasks_2) + " " + memVal + "M, " + getString(R.string.view_tasks_3) + " "
				+ batteryVal);
		if (rows.size() > 0) {
			taskAdapter = new TaskRowAdapter(this, rows);
			setListAdapter(taskAdapter);
		}
		else {
			// An empty result still gets one placeholder row with empty fields, so position 0 then
			// has no package.
			rows.add(new TaskRow(this, "", "", "", "", "", ""));
			taskAdapter = new TaskRowAdapter(this, rows);
			setListAdapter(taskAdapter);
		}
		listView = getListView();
		listView.setLayoutAnimation(listAnimation);
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "oneTouchKillFlag 2 : " + oneTouchKillPending);
		// Runs after the rows and killList are rebuilt, so the kill uses the current list.
		if (widgetAction.equals("K") && oneTouchKillPending.equals("Y")) {
			oneTouchKill();
			Toast.makeText(getBaseContext(), "One Touch Kill Process", Toast.LENGTH_LONG).show();
		}
		// Posts the kill to run after startupKillDelay ms on the main thread; the flag stays Y
		// until startupKill clears it.
		if (startupKillEnabled && startupKillPending.equals("Y")) {
			Handler handler = new Handler();
			handler.postDelayed(new StartupKillRunnable(this), startupKillDelay);
		}
		setProgressBarIndeterminateVisibility(false);
	}

	/**
	 * Estimates shake strength from the change in the sum of the three axes between samples at
	 * least 100 ms apart, per ms: a sum change of 3 over 150 ms gives 3 / 150 * 10000 = 200, so
	 * the default threshold of 1500 needs a change above 22.5 in that time.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// Start shaking feature
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long curTime = System.currentTimeMillis();
			long diffTime = (curTime - lastShakeTime);
			if (diffTime > 100) {
				lastShakeTime = curTime;
				accelX = event.values[SensorManager.DATA_X];
				accelY = event.values[SensorManager.DATA_Y];
				accelZ = event.values[SensorManager.DATA_Z];
				shakeAcceleration = Math.abs(accelX + accelY + accelZ - prevX - prevY - prevZ) / diffTime * 10000;
				// Kills only when shake kill is on and the last resume found at least one task; it
				// then kills every package in killList and rebuilds the list.
				if (shakeKillEnabled && shakeAcceleration > shakeThreshold && taskCount > 0) {
					AppLogger.logInfo("TaskList", "SmartTaskManagerLite", "============= Shaked! =============");
					Toast.makeText(getBaseContext(), getString(R.string.toast_shake_kill) + shakeThreshold, Toast.LENGTH_LONG).show();
					String[] killPackages = killList.toArray(new String[killList.size()]);
					for (String listPack : killPackages) {
						AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "###################### buttonKillAll : " + listPack);
						activityManager.restartPackage(listPack);
					}
					if (toastEnabled) Toast.makeText(this, R.string.toast_kill_selected_task, Toast.LENGTH_LONG).show();
					shakeArmed = false;
					onResume();
				}
				// The previous values are updated only for samples that passed the 100 ms gate,
				// matching lastShakeTime.
				prevX = event.values[0];
				prevY = event.values[1];
				prevZ = event.values[2];
			}
		}
	}

	/**
	 * Registers the accelerometer at game rate on each start; onStop unregisters it, so shake kill
	 * works only while the activity is visible.
	 */
	protected void onStart() {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "onStart");
		super.onStart();
		if (accelerometer != null) sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
	}

	/**
	 * Closes any TaskDao a resume or add action left open and stops sensor updates.
	 */
	protected void onStop() {
		AppLogger.logDebug("TaskList", "SmartTaskManagerLite", "onStop");
		super.onStop();
		if (listDb != null) listDb.close();
		if (autokillDb != null) autokillDb.close();
		if (sensorManager != null) sensorManager.unregisterListener(this);
		setProgressBarIndeterminateVisibility(false);
	}

	public void setChecked(boolean checked) {
		if (checkBox != null) checkBox.setChecked(checked);
	}

	public void toggle() {
		if (checkBox != null) checkBox.toggle();
	}
}
