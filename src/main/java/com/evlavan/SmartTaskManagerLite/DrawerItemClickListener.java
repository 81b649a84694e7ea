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

	private DrawerItemClickListener(MainActivity mainactivity) {
		activity = mainactivity;
	}

	/**
	 * The byte argument is ignored.
	 */
	DrawerItemClickListener(MainActivity mainactivity, byte byte0) {
		this(mainactivity);
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		// Recorded before the switch, so the settings position is stored too.
		activity.selectedPosition = i;
		Fragment replacefragment;
		// Positions 0 to 6 map to fragments; any other position, such as the eighth entry, opens
		// AppSettings as an activity instead.
		switch (i) {
		case 0:
			replacefragment = new HomeFragment();
			break;
		case 1:
			replacefragment = new TaskListFragment();
			break;
		case 2:
			replacefragment = new ProcessFragment();
			break;

		case 3:
			replacefragment = new SystemInfoFragment();			
			break;
		case 4:
			replacefragment = new TaskExceptionListFragment();
			break;
		case 5:
			replacefragment = new TaskAutoendListFragment();
			break;			
		case 6:
			replacefragment = new ProgramInfoFragment();
			break;
		default:
			replacefragment = null;
			break;
		}
		if (replacefragment != null) {
			FragmentManager fragmentmanager = activity.getSupportFragmentManager();
			FragmentTransaction ft = fragmentmanager.beginTransaction();
			ft.replace(R.id.frame_container, replacefragment);
			// Added to the back stack, so Back returns to the previous screen.
			ft.addToBackStack(null);
			ft.commit();
			// Runs the replace at once, before the title changes.
			fragmentmanager.executePendingTransactions();
			// drawerItems must stay in the same order as the cases above, or titles will not match
			// screens.
			activity.setTitle(activity.drawerItems[i].toUpperCase());
		} else {
			activity.startActivity(new Intent(
					activity.getApplicationContext(), AppSettings.class));
			activity.overridePendingTransition(R.anim.fade, R.anim.hold);
		}
		activity.drawerList.setItemChecked(i, true);
		activity.drawerList.setSelection(i);
		activity.drawerLayout.closeDrawer(activity.drawerList);
	}
}
