/*
 * Drives the home screen's wheels, text lines and banner. onResume starts a TaskLoadTask each
 * time. initView reads the saved battery values, replays the wheel animations through updateView,
 * and starts the counting and elapsed-time threads; onPause stops and clears them so the next
 * initView starts fresh ones. Readings land in shared fields: setBattery, addRamInfo and
 * addTaskInfo set the shares and target angles, the animation runnables step the frames toward
 * those targets, and changeView turns the readings into text. Background threads hand UI work to
 * updateHandler, which runs on the main thread.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.ProgressWheel;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import net.daum.adam.publisher.AdView;

import java.util.List;

/**
 * Home screen: three wheels (battery level, used RAM, running tasks) that animate to their share,
 * the battery line that counts the time since the last battery save, and the banner ad area.
 */
public final class HomeFragment extends Fragment {

	/**
	 * Set in onAttach, which runs before onCreateView reads the preferences through it.
	 */
	Context context = null;
	SharedPreferences preferences;
	Intent intent;

	/**
	 * Made in onActivityCreated on the main thread, so Runnables posted to it run there.
	 */
	HomeMessageHandler updateHandler;
	/**
	 * Null when not running: initView starts one only then, and onPause stops and clears it.
	 */
	CountingThread cpuThread;
	private ElapsedTimeThread elapsedThread;

	ProgressWheel batteryWheel;
	ProgressWheel ramWheel;
	ProgressWheel taskWheel;
	// Angles in degrees (0-360): the wheel threads step the frame up to the target, and their last
	// text is frame * 100 / 360 rounded down, so a share's angle is rounded up (see angleOf).
	volatile int batteryAnimFrame;
	volatile int batteryTargetAngle;
	volatile int ramAnimFrame;
	volatile int ramTargetAngle;
	volatile int taskAnimFrame;
	volatile int taskTargetAngle;
	/**
	 * While any of these is true, updateView returns, so no replay starts in the middle of an
	 * animation.
	 */
	volatile boolean batteryWheelRunning = false;
	volatile boolean ramWheelRunning = false;
	volatile boolean taskWheelRunning = false;

	int batteryPercent;
	int ramPercent;
	long ramTotal;
	long ramUsed;
	int taskCount;
	int appCount;

	/**
	 * Loaded in initView; when nothing is saved they default to now and the current battery share.
	 */
	long savedTime;
	int savedFillRate;
	TextView batteryExtraText;
	TextView memoText;
	TextView ramText;

	/**
	 * Read once in onActivityCreated and checked again by initAdmob.
	 */
	String adKind;
	LinearLayout adContainer;
	/**
	 * At most the one banner matching adKind is made; the others stay null for AdBanner.destroy.
	 */
	private AdView daumAdView = null;
	private com.google.android.gms.ads.AdView admobAdView = null;
	private MobileAdView mobileAdView = null;

	@Override
	public void onAttach(Activity activity) {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "onAttach()");
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "onCreateView()");
		// The preferences must be ready here, before onActivityCreated reads the ad kind.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		batteryWheel = (ProgressWheel) view.findViewById(R.id.batteryWheel);
		ramWheel = (ProgressWheel) view.findViewById(R.id.ramWheel);
		taskWheel = (ProgressWheel) view.findViewById(R.id.taskWheel);
		batteryExtraText = (TextView) view.findViewById(R.id.batteryExtraText);
		memoText = (TextView) view.findViewById(R.id.memoText);
		ramText = (TextView) view.findViewById(R.id.ramText);
		adContainer = (LinearLayout) view.findViewById(R.id.adWholeLayout);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		updateHandler = new HomeMessageHandler(this);

		// Ad kind "9" shows no ad, "1" AdAM, "5" AdPost; any other value, the default "3"
		// included, AdMob, which the elapsed-time thread sets up once it runs.
		adKind = preferences.getString("PREFERENCE_AD_KIND", "3");
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "preferenceAdKind : " + adKind);
		if (adKind.equals("1")) {
			initAdam();
		} else if (adKind.equals("5")) {
			initAdpost();
		}
	}

	@Override
	public void onResume() {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "onResume()");
		super.onResume();
		// The AdMob banner pauses and resumes with the fragment.
		if (admobAdView != null) {
			admobAdView.resume();
		}
		((MainActivity) getActivity()).setTitleForPosition(0);
		// An AsyncTask runs only once, so each resume makes a new one.
		new TaskLoadTask(this).execute();
	}

	@Override
	public void onPause() {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "onPause()");
		if (admobAdView != null) {
			admobAdView.pause();
		}
		if (cpuThread != null) {
			// The threads are stopped and dropped here so that initView on the next resume starts
			// new ones.
			cpuThread.stopCounting();
			cpuThread = null;
		}
		if (elapsedThread != null) {
			elapsedThread.requestStop();
			// The interrupt also wakes the thread from any sleep or wait.
			elapsedThread.interrupt();
			elapsedThread = null;
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "onDestroy()");
		super.onDestroy();
		// Releases whichever banner was made and skips the null ones.
		AdBanner.destroy(daumAdView, admobAdView, mobileAdView);
	}

	/** Battery share from a battery intent (level of scale); the wheel's target follows it. */
	final void setBattery(Intent battery) {
		if (battery == null) {
			return;
		}
		int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Guarded against a zero scale: level 45 of scale 50 gives 90%, then 90 * 360 / 100 = 324
		// degrees.
		batteryPercent = scale > 0 ? level * 100 / scale : 0;
		batteryTargetAngle = batteryPercent * 360 / 100;
	}

	/** Running apps against launchable apps, the same counts the task list and widget use. */
	final void addTaskInfo() {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// A null process list counts as 0.
		taskCount = processes == null ? 0 : processes.size();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		appCount = context.getPackageManager().queryIntentActivities(launcher, 0).size();
		// Capped at 100, since 30 running apps against 20 launchable ones would give 150; 12 of 40
		// gives 30, angle 108.
		int share = appCount > 0 ? Math.min(100, taskCount * 100 / appCount) : 0;
		taskTargetAngle = angleOf(share);
	}

	/** Used RAM: total less free, buffers, cached and swap cached, from /proc/meminfo. */
	final void addRamInfo() {
		long[] mem = SystemInfoFragment.readMemInfo();
		ramTotal = mem[0];
		// Used is the total less the four free-like figures: a total of 2,000,000 with 800,000 of
		// them gives 1,200,000 used, 60%, angle 216.
		ramUsed = mem[0] - (mem[1] + mem[2] + mem[3] + mem[4]);
		// A zero total gives 0 instead of dividing.
		ramPercent = ramTotal > 0 ? (int) (ramUsed * 100 / ramTotal) : 0;
		ramTargetAngle = angleOf(ramPercent);
	}

	/** The smallest angle whose frame * 100 / 360 is the share, so the wheel's text ends on it. */
	static int angleOf(int share) {
		// A ceiling of share * 3.6: 37 gives (13320 + 99) / 100 = 134, and 134 * 100 / 360 = 37,
		// whereas 133 would show 36.
		return (share * 360 + 99) / 100;
	}

	/** Empties the wheels and starts the three wheel animations and the two counting threads. */
	final void initView(String caller) {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "initView() " + caller);
		// Without saved values, the line counts from now and from the current battery share.
		savedFillRate = preferences.getInt("PREFERENCE_BATT_SAVE_FILLRATE", batteryPercent);
		savedTime = preferences.getLong("PREFERENCE_BATT_SAVE_TIME", System.currentTimeMillis());
		updateView();
		if (cpuThread == null) {
			cpuThread = new CountingThread(this);
			cpuThread.start();
		}
		if (elapsedThread == null) {
			elapsedThread = new ElapsedTimeThread(this);
			elapsedThread.start();
		}
	}

	/** The battery and task lines under the wheels. */
	final void addMemoLines() {
		// The string takes the battery share, running tasks and app count, in that order.
		memoText.setText(getString(R.string.view_home_memo, batteryPercent, taskCount, appCount));
	}

	final void showRamInfo() {
		// Both figures are divided by 1048576 and shown as whole numbers.
		ramText.setText(getString(R.string.view_home_ram, ramUsed / 1048576L, ramTotal / 1048576L));
	}

	/** Every 10 s: fresh battery and RAM readings. */
	final void updateDisplay() {
		// A null receiver only fetches the sticky battery intent; a null result leaves the battery
		// share unchanged.
		intent = context.registerReceiver(null, new android.content.IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		setBattery(intent);
		addRamInfo();
	}

	/** Every 10 s, after updateDisplay: the text lines follow the readings. */
	final void changeView() {
		addMemoLines();
		showRamInfo();
	}

	/** Every 100 s: fresh task counts. */
	final void updateCharts() {
		addTaskInfo();
	}

	/** Runs the wheels again from empty up to their current targets. */
	final void updateView() {
		if (batteryWheelRunning || ramWheelRunning || taskWheelRunning) {
			return;
		}
		// The frames and wheel counters go back to zero before the three runnables start, so every
		// replay climbs from empty.
		batteryAnimFrame = ramAnimFrame = taskAnimFrame = 0;
		batteryWheel.resetCount();
		ramWheel.resetCount();
		taskWheel.resetCount();
		new Thread(new HomeProgressRunnable(this)).start();
		new Thread(new HomeCounterRunnable(this)).start();
		new Thread(new HomeTimerRunnable(this)).start();
	}

	final void initAdam() {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdam()");
		// Five listeners bound to this fragment; the last one is a TaskExceptionAdHolder.
		daumAdView = AdBanner.adam((Activity) context, adContainer, new HomeAdamClickListener(this), new HomeAdamErrorListener(this),
				new HomeAdamLoadListener(this), new HomeAdamClosedListener(this), new TaskExceptionAdHolder(this));
	}

	final void initAdpost() {
		AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdpost()");
		mobileAdView = AdBanner.adpost((Activity) context, adContainer, new HomeAdpostListener(this));
	}

	/** Called from the elapsed-time thread: the AdMob banner is set up once, on the UI thread. */
	final void initAdmob() {
		// Kinds 9, 1 and 5 never get AdMob, so calls from the thread do nothing for them.
		if (adKind.equals("9") || adKind.equals("1") || adKind.equals("5")) {
			return;
		}
		// Posted to the main thread, because views may only be added there.
		updateHandler.post(new Runnable() {
			@Override
			public void run() {
				// The null check keeps repeated calls to a single banner, and a null activity
				// means the fragment has left its screen.
				if (admobAdView != null || getActivity() == null) {
					return;
				}
				AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdmob()");
				admobAdView = AdBanner.admob((Activity) context, adContainer, new HomeAdmobListener(HomeFragment.this));
			}
		});
	}
}
