/*
 * Handles taps in MainActivity's drawer list. It maps the tapped position to a fragment, swaps
 * that fragment into the frame container as a new back-stack entry and retitles the activity, or
 * opens AppSettings when the position has no fragment. It reads and writes MainActivity's
 * package-private fields directly, so onCreate must have filled drawerItems, drawerList and
 * drawerLayout before any tap arrives.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.evlavan.SmartTaskManagerLite.activity.AppSettings;
import com.evlavan.SmartTaskManagerLite.fragment.HomeFragment;
import com.evlavan.SmartTaskManagerLite.fragment.ProcessFragment;
import com.evlavan.SmartTaskManagerLite.fragment.ProgramInfoFragment;
import com.evlavan.SmartTaskManagerLite.fragment.SystemInfoFragment;
import com.evlavan.SmartTaskManagerLite.fragment.TaskAutoendListFragment;
import com.evlavan.SmartTaskManagerLite.fragment.TaskExceptionListFragment;
import com.evlavan.SmartTaskManagerLite.fragment.TaskListFragment;

final class DrawerItemClickListener implements
                                      android.widget.AdapterView.OnItemClickListener {

	final MainActivity activity;

	DrawerItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.selectedPosition = position;
		Fragment fragment;
		switch (position) {
		case 0:
			fragment = new HomeFragment();
			break;
		case 1:
			fragment = new TaskListFragment();
			break;
		case 2:
			fragment = new ProcessFragment();
			break;

		case 3:
			fragment = new SystemInfoFragment();			
			break;
		case 4:
			fragment = new TaskExceptionListFragment();
			break;
		case 5:
			fragment = new TaskAutoendListFragment();
			break;			
		case 6:
			fragment = new ProgramInfoFragment();
			break;
		// MainActivity builds eight entries, so position 7 is the one that lands here and opens
		// AppSettings.
		default:
			fragment = null;
			break;
		}
		if (fragment != null) {
			FragmentManager fragmentManager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.replace(R.id.frame_container, fragment);
			// Each pick is pushed onto the back stack, so Back returns to the screen shown before
			// it.
			ft.addToBackStack(null);
			ft.commit();
			fragmentManager.executePendingTransactions();
			// The title comes from drawerItems at the tapped index and goes through the overridden
			// setTitle, which also stores it for the drawer toggle.
			activity.setTitle(activity.drawerItems[position].toUpperCase());
		} else {
			activity.startActivity(new Intent(
					activity.getApplicationContext(), AppSettings.class));
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		// Runs for the settings case too, so that entry is marked checked before the drawer
		// closes.
		activity.drawerList.setItemChecked(position, true);
		activity.drawerList.setSelection(position);
		activity.drawerLayout.closeDrawer(activity.drawerList);
	}
}
