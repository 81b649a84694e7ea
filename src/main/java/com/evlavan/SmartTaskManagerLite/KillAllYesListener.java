/*
 * Calls restartPackage for each package in killList in order, shows the kill toast when toasts are
 * enabled, and reloads through onResume. An empty killList still gets the toast and the reload.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.DialogInterface;
import android.widget.Toast;

/** Ends every app in the list's killList, as a shake does, and reloads the list. */
final class KillAllYesListener implements DialogInterface.OnClickListener {
	final TaskList2 list;

	KillAllYesListener(TaskList2 list) {
		this.list = list;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		for (String packageName : list.killList) {
			list.activityManager.restartPackage(packageName);
		}
		if (list.toastEnabled) {
			Toast.makeText(list, R.string.toast_kill_selected_task, Toast.LENGTH_SHORT).show();
		}
		list.onResume();
	}
}
