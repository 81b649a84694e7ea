/*
 * The dialog's which picks the action by row index; the package, position and name are fixed when
 * the long press builds this listener. Actions that change what the list shows (0, 2, 3) reload it
 * through onResume. The others start an intent through startActivitySafely and leave the list as
 * it is, and an index beyond 7 does nothing.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

/**
 * The rows of taskCommands for one app of the older task list: end, switch to, add to the
 * exception list, add to the auto-end list, uninstall, share, and the app details (twice).
 */
final class TaskMenuClickListener implements DialogInterface.OnClickListener {
	final TaskList2 list;
	private final String packageName;
	private final int position;
	private final String appName;

	TaskMenuClickListener(TaskList2 list, String packageName, int position, String appName) {
		this.list = list;
		this.packageName = packageName;
		this.position = position;
		this.appName = appName;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			list.activityManager.restartPackage(packageName);
			if (list.toastEnabled) {
				Toast.makeText(list, R.string.toast_kill_selected_task, Toast.LENGTH_SHORT).show();
			}
			list.onResume();
			break;
		case 1: {
			// Resolves the package's launcher activity first; a package with none gets the
			// switch-error toast instead.
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
			ResolveInfo resolveInfo = list.getPackageManager().resolveActivity(launcher, 0);
			if (resolveInfo != null) {
				// FLAG_ACTIVITY_NEW_TASK starts the app in its own task rather than in this
				// screen's.
				list.startActivitySafely(new Intent(Intent.ACTION_MAIN).setClassName(packageName, resolveInfo.activityInfo.name)
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			} else {
				Toast.makeText(list, R.string.toast_error_switch_task, Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case 2:
			// The position captured at the long press indexes the list's data.
			TaskList2.addToIgnoreList(list, position);
			list.onResume();
			break;
		case 3:
			TaskList2.addToAutokillList(list, position);
			list.onResume();
			break;
		case 4:
			// The package: URI names the app for the system's uninstall prompt.
			list.startActivitySafely(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
			break;
		case 5: {
			Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
					.putExtra(Intent.EXTRA_SUBJECT, list.getString(R.string.view_favorite_title))
					.putExtra(Intent.EXTRA_TEXT, list.getString(R.string.view_favorite_note1) + appName + "\n"
							+ list.getString(R.string.view_favorite_note2) + "market://details?id=" + packageName);
			list.startActivitySafely(Intent.createChooser(share, list.getString(R.string.dialog_share_title)));
			break;
		}
		case 6:
		case 7: {
			// Both the explicit InstalledAppDetails intent and the standard details-settings
			// intent are handed to startAnyActivity; a false result shows a toast.
			Intent details = new Intent(Intent.ACTION_VIEW).setClassName("com.android.settings", "com.android.settings.InstalledAppDetails")
					.putExtra("com.android.settings.ApplicationPkgName", packageName).putExtra("pkg", packageName);
			Intent details2 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
			if (!list.startAnyActivity(details, details2)) {
				Toast.makeText(list, "Not found Activity!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
		default:
			break;
		}
	}
}
