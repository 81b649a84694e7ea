/*
 * Closes the dialog, then passes the picked option to the owning fragment as a one-based action
 * code, skipping codes 2 and 4 when the warning flag is set.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.content.DialogInterface;

final class ActionDialogListener implements DialogInterface.OnClickListener {

    final ProcessFragment owner;
    private final boolean warnForKill;
    private final ProcessEntry item;

    ActionDialogListener(ProcessFragment owner, boolean warn, ProcessEntry entry) {
	this.owner = owner;
	warnForKill = warn;
	item = entry;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

	dialog.dismiss();
	// The option index starts at zero, so the first option (0) becomes action 1.
	int action = which + 1;
	if (!warnForKill || (action != 2 && action != 4)) {
	    owner.handleItemAction(item, action);
	}
    }

}
