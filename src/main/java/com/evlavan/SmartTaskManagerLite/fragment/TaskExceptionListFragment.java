/*
 * Shows the rows of the table reached through TaskDao as a list. Each row gets the app's label and
 * icon from PackageManager, and from ActivityManager the private dirty memory of a running process
 * with the same name. onAttach keeps the context, onCreateView reads preferences and binds views,
 * onActivityCreated picks an ad banner, and every onResume rebuilds the list through loadRows. A
 * tap or the delete button opens a confirm dialog. Its OK runs deleteRow or clearRows and then
 * loadRows again, so rowIds keeps matching the adapter's positions.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.support.v4.app.ListFragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import net.daum.adam.publisher.AdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The exception list (apps the task list never shows or ends): one row per app added from the
 * task list; a tap deletes that row, the delete button empties the list, each after a confirm.
 */
public class TaskExceptionListFragment extends ListFragment implements View.OnClickListener {

	/**
	 * Set in onAttach, and every other method uses it, so none of them may run before the fragment
	 * is attached.
	 */
	Context context = null;
	View rowView;
	String fontSize;
	String backgroundTheme;
	SharedPreferences preferences;
	TextView countView;
	/**
	 * Table row ids by list position, rebuilt by each loadRows. It starts empty, so a click before
	 * the first load is ignored.
	 */
	long[] rowIds = new long[0];

	LinearLayout adLayout;
	/**
	 * Only the banner picked in onActivityCreated is non-null; onDestroy hands all three to
	 * AdBanner.destroy.
	 */
	private AdView daumAdView = null;
	private com.google.android.gms.ads.AdView admobAdView = null;
	private MobileAdView mobileAdView = null;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/** The screen's layout: list, delete-all button, count and ad container. */
	int layoutId() {
		return R.layout.fragment_task_exception_list;
	}

	/** The drawer row this screen stands at, for the title. */
	int drawerPosition() {
		return 4;
	}

	/**
	 * loadRows and both delete paths reach the table only through queryRows, deleteRow and
	 * clearRows. Overriding these, along with layoutId and drawerPosition, points the same screen
	 * at another table.
	 */
	Cursor queryRows(TaskDao dao) {
		return dao.queryAllTaskRecords();
	}

	void deleteRow(TaskDao dao, long rowId) {
		dao.deleteTaskRecord(rowId);
	}

	void clearRows(TaskDao dao) {
		dao.clearTaskRecords();
	}

	/** The count line under the list. */
	void showCount(int count) {
		countView.setText(getString(R.string.view_ignore_1) + " " + count);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// onActivityCreated and onResume both use preferences, which is safe because the fragment
		// lifecycle always calls this method before them.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		View view = inflater.inflate(layoutId(), container, false);
		countView = (TextView) view.findViewById(R.id.taskignore_count);
		((Button) view.findViewById(R.id.ButtonDelete)).setOnClickListener(this);
		adLayout = (LinearLayout) view.findViewById(R.id.adWholeLayout);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// "9" shows no banner and "1" builds AdBanner.adam with this screen's listeners. "5"
		// builds AdBanner.adpost, and any other value, including the default "3", builds
		// AdBanner.admob.
		String adKind = preferences.getString("PREFERENCE_AD_KIND", "3");
		if (adKind.equals("9")) {
			// no ads
		} else if (adKind.equals("1")) {
			daumAdView = AdBanner.adam((Activity) context, adLayout, new TaskExceptionAdClickListener(this),
					new TaskExceptionAdErrorListener(this), new TaskExceptionAdLoadedListener(this),
					new TaskExceptionAdClosedListener(this), new TaskExceptionAdTracker(this));
		} else if (adKind.equals("5")) {
			mobileAdView = AdBanner.adpost((Activity) context, adLayout, null);
		} else {
			admobAdView = AdBanner.admob((Activity) context, adLayout, null);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).setTitleForPosition(drawerPosition());
		// Only the AdBanner.admob view is paused and resumed along with the fragment.
		if (admobAdView != null) {
			admobAdView.resume();
		}
		// Re-read on every resume so that settings changed on another screen apply before the rows
		// are rebuilt.
		fontSize = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "14");
		backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A");
		loadRows();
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

	/** Reads the table into rows (label, package, memory used, date, icon) and redraws. */
	final void loadRows() {
		// Runs on the calling thread. It opens the DAO, walks the cursor once, closes both and
		// then swaps in a new adapter.
		PackageManager packageManager = context.getPackageManager();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		ArrayList<TaskExceptionRow> rows = new ArrayList<TaskExceptionRow>();
		TaskDao dao = new TaskDao(context).open();
		Cursor cursor = queryRows(dao);
		// Sized to the cursor so a row's list position indexes its table id; the cursor's own
		// position serves as that index.
		rowIds = new long[cursor.getCount()];
		while (cursor.moveToNext()) {
			rowIds[cursor.getPosition()] = cursor.getLong(0);
			// Column 0 is the row id, column 2 the package name, and column 3 a time in
			// milliseconds as DateUtils.formatDateTime expects.
			String packageName = cursor.getString(2);
			String date = DateUtils.formatDateTime(context, cursor.getLong(3), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
			String label;
			Drawable icon;
			try {
				PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
				label = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager));
				icon = packageInfo.applicationInfo.loadIcon(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				label = "Unknown application name";
				icon = getResources().getDrawable(R.drawable.icon);
			}
			// A package with no running process of exactly that name shows 0.00M. The loop stops
			// at the first match.
			double memoryMb = 0;
			for (int p = 0; processes != null && p < processes.size(); p++) {
				if (processes.get(p).processName.equals(packageName)) {
					Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(new int[] { processes.get(p).pid });
					// getTotalPrivateDirty is in kB, so 20480 becomes 20.00 after dividing by
					// 1024. Locale.US keeps the decimal separator a dot.
					memoryMb = memoryInfo == null ? 0 : memoryInfo[0].getTotalPrivateDirty() / 1024.0;
					break;
				}
			}
			rows.add(new TaskExceptionRow(label, packageName,
					getString(R.string.view_used_memory) + " " + String.format(Locale.US, "%.2f", memoryMb) + "M",
					getString(R.string.view_registration_date) + " " + date, icon));
		}
		cursor.close();
		dao.close();
		AppLogger.logInfo("TaskExceptionListFragment", "SmartBatterSaver", "loadRows() : " + rows.size());
		// The count is taken before the placeholder is added, so an empty table shows 0.
		showCount(rows.size());
		if (rows.isEmpty()) {
			// The placeholder keeps the list from showing blank, and it has no entry in rowIds.
			rows.add(new TaskExceptionRow("NULL", "", "", "", null));
		}
		setListAdapter(new TaskExceptionListAdapter(this, context, rows));
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		// The "no items" row has no table row behind it.
		if (position >= rowIds.length) {
			// With an empty table rowIds has length 0, so a tap on the placeholder at position 0
			// returns here.
			return;
		}
		// Captured before the dialog opens, because the loadRows that follows the delete replaces
		// rowIds.
		final long rowId = rowIds[position];
		confirm(R.string.dialog_delete_detail, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				TaskDao dao = new TaskDao(context).open();
				deleteRow(dao, rowId);
				dao.close();
				loadRows();
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.ButtonDelete) {
			confirm(R.string.dialog_delete_all_detail, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TaskDao dao = new TaskDao(context).open();
					clearRows(dao);
					dao.close();
					loadRows();
				}
			});
		}
	}

	/**
	 * Not cancelable, so only OK (which runs onOk) or the close button (which only dismisses) ends
	 * the dialog.
	 */
	private void confirm(int message, DialogInterface.OnClickListener onOk) {
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.button_ok, onOk).setNegativeButton(R.string.button_close, null).create();
		dialog.setTitle(R.string.dialog_delete_title);
		dialog.setIcon(android.R.drawable.ic_dialog_alert);
		dialog.show();
	}
}
