/*
 * Hosts the running-task list. onAttach keeps the context and onCreateView binds the gauges and
 * footer. onActivityCreated creates the managers, handlers, listeners, row animation, package
 * prefix lists and ad banner. Each onResume re-reads settings, reschedules the auto-end alarm and
 * rebuilds the list, and loader messages come back through handleTaskMessage. Long-press actions
 * save a row's package to the exception or auto-end table through saveOnce, which skips
 * duplicates, always closes the DAO and reports by toast. The static helpers match names against
 * '^'-joined lists, name importance levels and convert memory figures.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.AppEntry;
import com.evlavan.SmartTaskManagerLite.model.ThumbnailLoader;
import com.evlavan.SmartTaskManagerLite.service.AutokillAlarmReceiver;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.CommonUtils;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import net.daum.adam.publisher.AdView;

import java.util.ArrayList;

/**
 * The task list: running apps (TaskListHandler builds the rows on message 100), the battery and
 * task gauges, a check per row, and the action dialog on a long press.
 */
public final class TaskListFragment extends ListFragment {

	/**
	 * Set in onAttach; the DAO, toast and activity-start helpers all depend on it.
	 */
	Context context = null;
	SharedPreferences preferences;
	ActivityManager activityManager;
	PackageManager packageManager;
	PackageInfo packageInfo;
	TaskDao spareDbHelper;
	Cursor cursor;

	ArrayList<AppEntry> listItems = new ArrayList<AppEntry>();
	ArrayList<String> selectedTasks = new ArrayList<String>();
	String taskViewLevel;
	int minImportance;
	boolean safeModeEnabled;
	boolean toastEnabled;
	String fontSizeOutput;
	String backgroundTheme;
	String taskClickAction;

	// '^'-joined prefix lists, as the older task list and the status widget build them.
	String systemPrefixes;
	/**
	 * safeModeIgnorePrefixes is systemPrefixes plus three more entries, so "com.htc.x" matches it
	 * but not systemPrefixes.
	 */
	String safeModeIgnorePrefixes;
	String keepPackagesBasic;
	/**
	 * keepPackagesAll extends keepPackagesBasic the same way. Both lists are matched by prefix,
	 * not by equality.
	 */
	String keepPackagesAll;
	String ignorePrefixes;
	String keepPackages;
	String modeText;

	/**
	 * Parallel arrays indexed by list position. saveTaskRecord and saveAutoKillEntry read
	 * taskPackageNames[position], so these arrays must stay in step with the rows shown.
	 */
	String[] taskPackageNames;
	String[] taskDescriptions;
	String[] taskNames;
	String[] taskLabels;
	String[] taskAppNames;
	String[] taskStatuses;
	Drawable[] taskIcons;
	Double[] memoryValues;
	int[] taskIds;
	int[] taskImportances;
	int taskCount;
	int cachedValue;

	ProgressBar batteryProgress;
	ProgressBar taskProgress;
	TextView batteryValueView;
	TextView taskValueView;
	private LinearLayout footer;
	private TextView modeView;
	private TextView selectionView;

	TaskListAdapter adapter;
	ArrayAdapter<String> commandAdapter;
	ThumbnailLoader taskData;
	android.widget.ListView taskListView;
	TaskListItemClickListener itemClickListener;
	LayoutAnimationController layoutAnimation;
	TaskListHandler messageHandler;
	IconChangeHandler refreshHandler;

	LinearLayout adWrapper;
	private AdView daumAdView = null;
	private com.google.android.gms.ads.AdView admobAdView = null;
	private MobileAdView mobileAdView = null;

	@Override
	public void onAttach(Activity activity) {
		AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "onAttach()");
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		View view = inflater.inflate(R.layout.fragment_task_list, container, false);
		batteryProgress = (ProgressBar) view.findViewById(R.id.batteryProgress);
		taskProgress = (ProgressBar) view.findViewById(R.id.taskProgress);
		batteryValueView = (TextView) view.findViewById(R.id.batteryValue);
		taskValueView = (TextView) view.findViewById(R.id.taskValue);
		footer = (LinearLayout) view.findViewById(R.id.footer);
		modeView = (TextView) view.findViewById(R.id.taskMode);
		selectionView = (TextView) view.findViewById(R.id.taskSelection);
		adWrapper = (LinearLayout) view.findViewById(R.id.adWholeLayout);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		packageManager = context.getPackageManager();
		messageHandler = new TaskListHandler(this);
		refreshHandler = new IconChangeHandler(this);
		itemClickListener = new TaskListItemClickListener(this);
		commandAdapter = new ArrayAdapter<String>(context, R.layout.style_menu_dialog, getResources().getStringArray(R.array.taskCommands));
		// getListView needs the view created in onCreateView, so this listener cannot be set any
		// earlier in the lifecycle.
		getListView().setOnItemLongClickListener(new TaskItemLongClickListener(this));

		// Rows fade in while sliding down from one row above.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(100);
		set.addAnimation(animation);
		// The set lasts as long as its longest child, 100 ms, so with a delay of 0.8 each row
		// starts 80 ms after the one before it.
		layoutAnimation = new LayoutAnimationController(set, 0.8f);

		// startsWithAnyPrefix splits these lists on '^', so each entry must be a plain prefix with
		// no '^' of its own.
		systemPrefixes = "system^android.^com.android.^com.broadcom.^com.svox.pico^com.google.";
		safeModeIgnorePrefixes = systemPrefixes + "^com.htc.^com.sec.^com.skt.";
		keepPackagesBasic = "com.android.browser^com.android.vending^com.android.mms^com.google.android.voicesearch.x"
				+ "^com.google.android.talk^com.google.android.apps.gesturesearch^com.android.email^com.android.ahnmobilesecurity";
		keepPackagesAll = keepPackagesBasic + "^com.htc.android.footprints^com.htc.newsreader^com.htc.calendar^com.htc.worldclock"
				+ "^com.htc.android.Stock^com.sec.android.app.m^com.sec.android.app.c^com.skt.skaf.A000Z00040";

		// The same rule as the exception list: "9" means no banner, "1" adam, "5" adpost and
		// anything else admob. Here every banner gets this fragment's listeners.
		String adKind = preferences.getString("PREFERENCE_AD_KIND", "3");
		if (adKind.equals("9")) {
			// no ads
		} else if (adKind.equals("1")) {
			daumAdView = AdBanner.adam((Activity) context, adWrapper, new TaskListAdamListener(this), new TaskListAdErrorListener(this),
					new TaskListAdLoadedListener(this), new TaskListAdClosedListener(this), new TaskListAdTracker(this));
		} else if (adKind.equals("5")) {
			mobileAdView = AdBanner.adpost((Activity) context, adWrapper, new TaskListAdpostListener(this));
		} else {
			admobAdView = AdBanner.admob((Activity) context, adWrapper, new TaskListAdmobListener(this));
		}
	}

	@Override
	public void onResume() {
		AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "onResume()");
		super.onResume();
		if (admobAdView != null) {
			admobAdView.resume();
		}
		((MainActivity) getActivity()).setTitleForPosition(1);
		// Read fresh on each resume so changes made on the settings screen take effect before
		// refreshList runs.
		taskViewLevel = preferences.getString("PREFERENCE_TASK_VIEW_LEVEL", "300");
		safeModeEnabled = preferences.getBoolean("PREFERENCE_TASK_SAFE_MODE", true);
		toastEnabled = preferences.getBoolean("PREFERENCE_TOAST", true);
		fontSizeOutput = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "14");
		backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A");
		taskClickAction = preferences.getString("PREFERENCE_TASK_CLICK_ACTION", "0");
		// Reapplied on every resume with the current on/off setting and the delay string.
		AutokillAlarmReceiver.schedule(context, preferences.getBoolean("PREFERENCE_AUTOKILL", false),
				preferences.getString("PREFERENCE_AUTOKILL_DELAY", "60"));
		refreshList();
	}

	@Override
	public void onPause() {
		if (admobAdView != null) {
			admobAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AdBanner.destroy(daumAdView, admobAdView, mobileAdView);
	}

	/** Message 502 from the loaders: a row got its icon, label or sizes. */
	final void handleTaskMessage(Message message) {
		// Any other message is ignored, as is any message that arrives before the adapter exists.
		if (message.what == 502 && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/** Rebuilds the list (message 100 to TaskListHandler). */
	final void refreshList() {
		// Calls run() directly, so the runnable executes on the caller's thread and finishes
		// before this method returns.
		new TaskRefreshRunnable(this).run();
	}

	/**
	 * Requires adapter to be set. The footer is shown again each time the count changes.
	 */
	final void updateSelectionCount() {
		selectionView.setText(getString(R.string.view_tasks_selected, adapter.getCheckedPositions().size()));
		setFooterVisible(1);
	}

	/** 1 shows the footer (the mode label and the checked count), anything else hides it. */
	final void setFooterVisible(int visible) {
		// The mode label is refreshed even when hiding, so the next show displays the current
		// modeText.
		modeView.setText(modeText);
		footer.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
	}

	/** Adds the row's package to the exception list unless it is there already. */
	final void saveTaskRecord(int position) {
		// Looks the package up first; a null cursor counts as no match. The cursor is closed
		// before saveOnce reuses the still-open DAO.
		String packageName = taskPackageNames[position];
		TaskDao dao = new TaskDao(context).open();
		Cursor found = dao.queryTaskByPackage(packageName);
		boolean duplicate = found != null && found.getCount() > 0;
		if (found != null) {
			found.close();
		}
		saveOnce(dao, duplicate, "2", packageName, false);
	}

	/** Adds the row's package to the auto-end list unless it is there already. */
	final void saveAutoKillEntry(int position) {
		String packageName = taskPackageNames[position];
		TaskDao dao = new TaskDao(context).open();
		// Here the duplicate check is a count on the same open DAO, which saveOnce then closes.
		saveOnce(dao, dao.countAutoKillPackage(packageName) > 0, "2", packageName, true);
	}

	/**
	 * Inserts only when duplicate is false. An SQLException is logged and not rethrown, and the
	 * finally closes the DAO on every path, so callers hand it over open and must not use it
	 * afterwards. Whenever toasts are on, the toast reports either a duplicate or a save.
	 */
	private void saveOnce(TaskDao dao, boolean duplicate, String kind, String packageName, boolean autoKill) {
		try {
			if (!duplicate) {
				long row = autoKill ? dao.insertAutoKillRecord(kind, packageName) : dao.insertTaskRecord(kind, packageName);
				AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "INSERT RETURN VALUE IS : " + row);
			}
		} catch (SQLException e) {
			AppLogger.logError("TaskListFragment", "SmartBatterSaver", "SQLException" + e.getMessage());
		} finally {
			dao.close();
		}
		if (toastEnabled) {
			Toast.makeText(context, duplicate ? R.string.toast_duplicate_date : R.string.toast_save_complete, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Both pass every intent to CommonUtils.startActivitySafely. This one drops the boolean
	 * result; the next one returns it.
	 */
	final void startActivitySafely(Intent... intents) {
		CommonUtils.startActivitySafely(context, intents);
	}

	final boolean startFirstAvailableActivity(Intent... intents) {
		return CommonUtils.startActivitySafely(context, intents);
	}

	/** True when name starts with any '^'-separated entry of prefixes. */
	static boolean startsWithAnyPrefix(String name, String prefixes) {
		// The '^' is escaped because split takes a regex, in which a bare '^' is an anchor. For
		// example, "com.android.phone" against systemPrefixes fails "system" and "android." but
		// matches "com.android.", so the result is true. The first matching entry ends the loop.
		for (String prefix : prefixes.split("\\^")) {
			if (name.startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	/** The keep lists: the same rule as startsWithAnyPrefix. */
	static boolean startsWithAnyKeepEntry(String name, String prefixes) {
		// A full package name matches itself, but any longer name that begins with it matches too.
		return startsWithAnyPrefix(name, prefixes);
	}

	/** The name of a process importance level. */
	static String levelName(int importance) {
		// Every test is inclusive except the last. A value equal to IMPORTANCE_SERVICE reads
		// "Service", while IMPORTANCE_EMPTY itself and anything larger read "Empty".
		if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
			return "Foreground";
		} else if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
			return "Visible";
		} else if (importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
			return "Service";
		} else if (importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_EMPTY) {
			return "Background";
		}
		return "Empty";
	}

	/** MemTotal, MemFree, Buffers, Cached and SwapCached in kB. */
	static float[] readMemInfo() {
		// Each value is divided by 1024 into a new array of the same length, so 1048576 becomes
		// 1024.0. A float keeps about seven significant digits, so very large figures lose their
		// low digits.
		long[] bytes = SystemInfoFragment.readMemInfo();
		float[] kb = new float[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			kb[i] = bytes[i] / 1024f;
		}
		return kb;
	}

	/** The list is always open to a long press. */
	static boolean isEnabled() {
		// A constant true that no state of the fragment changes.
		return true;
	}
}
