/*
 * Reuses the exception list screen, overriding its hooks so the queries, deletes and clear all act
 * on the auto-kill records. It uses drawer slot 5. showCount adds a status line built from the
 * auto-kill preferences, and the settings button opens AppSettings; all other clicks go to the
 * base class.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.activity.AppSettings;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;

/**
 * The auto-end list: the exception list's screen over the auto-end table, with the auto-end
 * status line and a button to the settings.
 */
public final class TaskAutoendListFragment extends TaskExceptionListFragment {

	private TextView statusView;

	@Override
	int layoutId() {
		return R.layout.fragment_task_autoend_list;
	}

	@Override
	int drawerPosition() {
		return 5;
	}

	@Override
	Cursor queryRows(TaskDao dao) {
		return dao.queryAllAutoKillRecords();
	}

	@Override
	void deleteRow(TaskDao dao, long rowId) {
		dao.deleteAutoKillRecord(rowId);
	}

	@Override
	void clearRows(TaskDao dao) {
		dao.clearAutoKillRecords();
	}

	/** "Auto-end on/off, interval N minutes" and the count. */
	@Override
	void showCount(int count) {
		// Both preferences are read on every call rather than cached. With auto-kill off, the
		// delay is ignored and title4 and title6 are shown.
		boolean autokill = preferences.getBoolean("PREFERENCE_AUTOKILL", false);
		String autokillDelay = preferences.getString("PREFERENCE_AUTOKILL_DELAY", "60");
		String onoffText = autokill ? getString(R.string.view_autokill_title3) : getString(R.string.view_autokill_title4);
		// For example, auto-kill on with delay "30" gives the status title1 + " " + title3 + " ,"
		// + title2 + " 30" + title5.
		String intervalText = autokill ? (autokillDelay + getString(R.string.view_autokill_title5)) : getString(R.string.view_autokill_title6);
		statusView.setText(getString(R.string.view_autokill_title1) + " " + onoffText + " ," + getString(R.string.view_autokill_title2) + " " + intervalText);
		countView.setText(getString(R.string.view_autokill_1) + " " + count);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		statusView = (TextView) view.findViewById(R.id.taskautokill_status);
		// Assigned after super.onCreateView, so showCount writes to this layout's count view.
		countView = (TextView) view.findViewById(R.id.taskautokill_count);
		((Button) view.findViewById(R.id.ButtonSettings)).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View view) {
		// Only the settings button is handled here; any other view goes to the base handler.
		if (view.getId() == R.id.ButtonSettings) {
			startActivity(new Intent(context, AppSettings.class));
		} else {
			super.onClick(view);
		}
	}
}
