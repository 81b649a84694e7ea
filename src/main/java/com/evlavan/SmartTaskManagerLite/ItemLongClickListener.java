/*
 * Looks up the pressed row's package in the list's parallel arrays. For a real row it shows a
 * dialog of menuAdapter entries, handled by a TaskMenuClickListener bound to that package,
 * position and name.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

/** A long press on a row of the older task list opens its menu, whatever a tap does. */
final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final TaskList2 list;

	ItemLongClickListener(TaskList2 list) {
		this.list = list;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		String packageName = list.packageNames[position];
		// A row whose package is null gets no dialog.
		if (packageName != null) {
			new AlertDialog.Builder(list).setTitle(list.appNames[position] + "").setIcon(list.appIcons[position])
					.setAdapter(list.menuAdapter, new TaskMenuClickListener(list, packageName, position, list.appNames[position]))
					.setNegativeButton(R.string.button_close, null).show();
		}
		// Returning true consumes the press even when no dialog opens.
		return true;
	}
}
