/*
 * Drawer listener that swaps MainActivity's action bar title as the drawer moves, showing
 * defaultTitle while open and currentTitle once closed. Each change invalidates the options menu,
 * so onPrepareOptionsMenu runs again and re-evaluates which items are visible.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

final class MainDrawerToggle extends ActionBarDrawerToggle {

	final MainActivity activity;

	MainDrawerToggle(MainActivity mainActivity, Activity hostActivity,
			DrawerLayout drawerLayout) {
		super(hostActivity, drawerLayout, R.drawable.ic_drawer,
				R.string.app_name, R.string.app_name);
		activity = mainActivity;
		
	}

	@Override
	public final void onDrawerClosed(View view) {
		activity.getSupportActionBar().setTitle(activity.currentTitle);
		activity.supportInvalidateOptionsMenu();
	}

	@Override
	public final void onDrawerOpened(View view) {
		activity.getSupportActionBar().setTitle(activity.defaultTitle);
		activity.supportInvalidateOptionsMenu();
	}
}
