/*
 * Lists the device's running app processes. onActivityCreated creates the process cache, the
 * handler and the refresher runnable. onResume posts the refresher, and onPause removes it, drops
 * pending message 1 and tells any resource updater thread to stop. updateProcessList rebuilds
 * processList from a fresh process list, keeping each entry by pid, and ProcessResourceUpdater
 * works over the same cache to fill in icons, memory and CPU time. Tapping a row leads to
 * handleItemAction, whose kill actions queue an immediate refresh. At most one ad banner, picked
 * by preference, sits in adLayout.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.ProcessFilter;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.CommonUtils;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import net.daum.adam.publisher.AdView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;

/**
 * The running processes with icon, name, status, memory and CPU, refreshed every 1, 2 or 4
 * seconds and kept sorted by name. A tap runs the default action (0: the action dialog).
 */
public final class ProcessFragment extends ListFragment {

	Activity activity;
	Context context;
	SharedPreferences preferences;
	String fontSize;
	/**
	 * Starts with this app's own package, added in onActivityCreated; this class only ever adds to
	 * it.
	 */
	HashSet<String> protectedPackages = new HashSet<String>();
	/**
	 * System-wide CPU ticks between the last two updateProcessList calls. For example, totals of
	 * 1000 and then 1400 give 400; it is 0 on the first call.
	 */
	long cpuTotalTime;
	/**
	 * The previous /proc/stat total; 0 means no earlier reading.
	 */
	private long lastCpuTotal;
	/**
	 * The updater thread of the current pass, if any. onPause sets its stop flag and drops the
	 * reference; the thread checks the flag only between processes.
	 */
	ProcessResourceUpdater resourceUpdater;
	/**
	 * The cache that ProcessResourceUpdater also snapshots and writes into; updateProcessList
	 * locks it while rebuilding.
	 */
	ProcessCache processList;
	ProcessListHandler handler;
	int refreshLevel = 0;
	ProcessListRefresher refreshRunnable;
	private TextView summaryView;

	LinearLayout adLayout;
	/**
	 * Only the ad view of the branch taken in onActivityCreated is set. The other two stay null
	 * and are still passed to AdBanner.destroy.
	 */
	com.google.android.gms.ads.AdView admobView = null;
	private AdView daumAdView = null;
	private MobileAdView mobileAdView = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// context is already set here because onAttach runs before onCreateView.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		View view = inflater.inflate(R.layout.fragment_process_list, container, false);
		summaryView = (TextView) view.findViewById(R.id.process_summary);
		adLayout = (LinearLayout) view.findViewById(R.id.adWholeLayout);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		protectedPackages.add(context.getPackageName());
		// The cache, handler and refresher must exist before onResume posts the refresher;
		// onActivityCreated runs before onResume.
		processList = new ProcessCache();
		handler = new ProcessListHandler(this);
		refreshRunnable = new ProcessListRefresher(this);
		setListAdapter(new ProcessListAdapter(this, context));
		getListView().setOnItemClickListener(new ProcessItemClickListener(this));

		// With no saved choice the default "3" falls through to the final else, so AdMob is used;
		// "9" skips ads entirely.
		String adKind = preferences.getString("PREFERENCE_AD_KIND", "3");
		if (adKind.equals("9")) {
			// no ads
		} else if (adKind.equals("1")) {
			daumAdView = AdBanner.adam(activity, adLayout, new ProcessAdamClickListener(this), new ProcessAdamErrorListener(this),
					new ProcessAdamLoadedListener(this), new ProcessAdamClosedListener(this), new ProcessAdamCallbackListener(this));
		} else if (adKind.equals("5")) {
			mobileAdView = AdBanner.adpost(activity, adLayout, new ProcessAdpostListener(this));
		} else {
			admobView = AdBanner.admob(activity, adLayout, new ProcessAdmobListener(this));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The process screen also stands alone (ProcessList), with no drawer title to set.
		if (getActivity() instanceof MainActivity) {
			((MainActivity) getActivity()).setTitleForPosition(2);
		}
		// Only the AdMob view gets the resume and pause calls; the other two banners get no
		// lifecycle calls here.
		if (admobView != null) {
			admobView.resume();
		}
		// Read again on every resume so a font size changed in settings applies once this screen
		// returns.
		fontSize = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "14");
		// post rather than postDelayed, so the first refresh is queued to run right away.
		handler.post(refreshRunnable);
	}

	@Override
	public void onPause() {
		// Removed first, so neither a queued refresh nor a pending message 1 is delivered while
		// the screen is paused.
		handler.removeCallbacks(refreshRunnable);
		handler.removeMessages(1);
		if (resourceUpdater != null) {
			// The thread is not interrupted: it returns at its next check of the flag, so it may
			// finish the process it is working on.
			resourceUpdater.stopRequested = true;
			resourceUpdater = null;
		}
		if (admobView != null) {
			admobView.pause();
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// All three views go to AdBanner.destroy, whether set or null.
		AdBanner.destroy(daumAdView, admobView, mobileAdView);
	}

	/** Rebuilds the cache from the running processes; a pid seen before keeps its entry (and CPU time). */
	final void updateProcessList(List<ActivityManager.RunningAppProcessInfo> processes) {
		// For example, a previous total of 5000 and a new one of 5300 give 300. On the first call
		// lastCpuTotal is 0, so the result is 0 rather than the whole uptime.
		long cpuTotal = readCpuTotal();
		cpuTotalTime = lastCpuTotal == 0 ? 0 : cpuTotal - lastCpuTotal;
		lastCpuTotal = cpuTotal;
		// Held for the whole rebuild, so other code that synchronizes on the same cache never sees
		// it half cleared.
		synchronized (processList) {
			// The old pid map is copied before clear() so surviving pids keep their entry. That
			// entry keeps its icon, label and cpuTimeNow, which the next updater pass moves into
			// cpuTimePrev.
			java.util.HashMap previous = new java.util.HashMap(processList.cache);
			processList.clear();
			// A null list simply leaves the cache empty.
			for (int i = 0; processes != null && i < processes.size(); i++) {
				ActivityManager.RunningAppProcessInfo info = processes.get(i);
				// Filtered names get no entry in either the map or the item list.
				if (ProcessFilter.isFiltered(info.processName)) {
					continue;
				}
				// info.pid is autoboxed to an Integer here, the same key type that put() below
				// stores.
				ProcessEntry entry = (ProcessEntry) previous.get(info.pid);
				if (entry == null) {
					entry = new ProcessEntry();
				}
				// Replaced on every pass, even for a reused entry, so the process name and package
				// list are current.
				entry.processInfo = info;
				processList.cache.put(info.pid, entry);
				processList.items.add(entry);
			}
			processList.sort(0, 1);
		}
	}

	/** "N processes, M free". */
	final void updateSummary() {
		// Counts only the processes kept after filtering; the free memory comes from
		// ActivityManager.MemoryInfo.availMem.
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
		summaryView.setText(getString(R.string.view_process_summary, processList.items.size(),
				Formatter.formatFileSize(context, memoryInfo.availMem)));
	}

	/**
	 * 0 the action dialog, 1 switch to the app, 2 end the process, 3 the app's details, 4 end the
	 * whole app; the two ends ask first while show_kill_warn is on.
	 */
	final void handleItemAction(final ProcessEntry entry, final int action) {
		AppLogger.logInfo("ProcessListFragment", "SmartBatterSaver", "handleItemAction() " + action);
		// The first package in the process's list names the app, so {"a.b", "a.c"} gives "a.b". A
		// process with no package list falls back to its process name.
		final String packageName = entry.processInfo.pkgList != null && entry.processInfo.pkgList.length > 0
				? entry.processInfo.pkgList[0] : entry.processInfo.processName;
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		switch (action) {
		case 0:
			// The title uses the label loaded by the updater once it exists; until then the raw
			// process name is shown.
			new AlertDialog.Builder(context)
					.setTitle(entry.customLabel == null ? entry.processInfo.processName : entry.customLabel)
					.setItems(R.array.processCommands, new ActionDialogListener(this, false, entry))
					.show();
			break;
		case 1:
			// getLaunchIntentForPackage returns null for a package with no launcher activity; then
			// nothing happens.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (launch != null) {
				CommonUtils.startActivitySafely(context, launch);
			}
			break;
		case 2:
		case 4:
			// action and entry are final, so the confirm button's listener still sees the 2 or 4
			// that was chosen.
			if (ProcessFilter.getBoolean(activity, "show_kill_warn")) {
				new AlertDialog.Builder(context).setMessage(R.string.dialog_kill_process)
						.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								endProcess(activityManager, entry, action, packageName);
							}
						}).setNegativeButton(R.string.button_close, null).show();
			} else {
				endProcess(activityManager, entry, action, packageName);
			}
			break;
		case 3:
			CommonUtils.startActivitySafely(context, new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.parse("package:" + packageName)));
			break;
		default:
			break;
		}
	}

	/**
	 * Kills the chosen package, or for action 4 every package listed for the process, then queues
	 * a refresh.
	 */
	private void endProcess(ActivityManager activityManager, ProcessEntry entry, int action, String packageName) {
		// Action 2, or action 4 when the package list is null, kills only the chosen package.
		// killBackgroundProcesses affects background processes only, so a foreground app can stay
		// alive.
		if (action == 4 && entry.processInfo.pkgList != null) {
			for (String pkg : entry.processInfo.pkgList) {
				activityManager.killBackgroundProcesses(pkg);
			}
		} else {
			activityManager.killBackgroundProcesses(packageName);
		}
		// Remove, then post, so any pending run is replaced by a single one queued now.
		handler.removeCallbacks(refreshRunnable);
		handler.post(refreshRunnable);
	}

	/** The sum of the first "cpu" line of /proc/stat, in clock ticks; 0 when it cannot be read. */
	private static long readCpuTotal() {
		long total = 0;
		try {
			// The first line of /proc/stat is the combined "cpu" line. For example, "cpu 100 20
			// 300 4000" sums to 4420.
			BufferedReader in = new BufferedReader(new FileReader("/proc/stat"));
			String[] fields = in.readLine().trim().split("\\s+");
			in.close();
			// Starts at 1 to skip the "cpu" label; every other column, idle included, is added.
			for (int i = 1; i < fields.length; i++) {
				total += Long.parseLong(fields[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		return total;
	}
}
