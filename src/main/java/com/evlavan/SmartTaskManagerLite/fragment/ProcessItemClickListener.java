/*
 * On a row tap, takes the entry at that position and passes it to the fragment's handleItemAction,
 * together with the action code read under the default tap setting.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.evlavan.SmartTaskManagerLite.model.ProcessFilter;

final class ProcessItemClickListener implements AdapterView.OnItemClickListener {

    final ProcessFragment owner;

    ProcessItemClickListener(ProcessFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
	// The adapter holds ProcessEntry objects, so the item at the tapped position casts directly.
	ProcessEntry entry = (ProcessEntry) parent.getItemAtPosition(position);
	ProcessFilter.getBoolean((Activity) owner.activity, "show_kill_warn");
	int action = ProcessFilter.getInt((Activity) owner.activity, "default_tap_action", 0);

	owner.handleItemAction(entry, action);
    }

}
