/*
 * Hosts one fragment container and a left navigation drawer built from two resource arrays.
 * onCreate fills the drawer with eight label and icon entries and wires DrawerItemClickListener
 * and MainDrawerToggle, which both read this class's package-private fields. It then loads
 * TaskListFragment when the launching intent's INTENT_KIND is TASK, or HomeFragment otherwise, and
 * broadcasts the stored appearance preferences. onStart sends a launcher-shortcut request,
 * throttled by a timestamp kept in preferences.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.evlavan.SmartTaskManagerLite.adapter.DrawerListAdapter;
import com.evlavan.SmartTaskManagerLite.fragment.HomeFragment;
import com.evlavan.SmartTaskManagerLite.fragment.TaskListFragment;
import com.evlavan.SmartTaskManagerLite.model.ListItem;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.util.ArrayList;

public class MainActivity extends ActionBarActivity {

	public Context appContext = null;
	/**
	 * Assigned near the end of onCreate; onStart reads it and relies on onCreate having already
	 * run.
	 */
	public SharedPreferences prefs = null;
	DrawerLayout drawerLayout;
	CharSequence currentTitle;
	CharSequence defaultTitle;
	ListView drawerList;
	/**
	 * drawerTitles and drawerItems are both loaded from nav_drawer_items, so they hold the same
	 * labels in the same order.
	 */
	String[] drawerTitles;
	String[] drawerItems;
	private Handler handler = new MainActivityHandler(this);
	private ArrayList drawerEntries;
	private DrawerListAdapter drawerAdapter;
	private TypedArray drawerIcons;
	private ActionBarDrawerToggle drawerToggle;
	boolean backPressPending = false;
	private long lastBackPress = 0;
	private long shortcutRunDate;
	/**
	 * Written by DrawerItemClickListener on every drawer tap, including the settings entry.
	 */
	int selectedPosition ;

	private static final String TAG = "MainActivity";

	/**
	 * Sets the bar directly without touching currentTitle, so the next drawer close puts the
	 * previous title back; a position outside drawerTitles throws.
	 */
	public final void setTitleForPosition(int position) {
		String title = drawerTitles[position].toUpperCase();
		getSupportActionBar().setTitle(title);
	}

	@Override
	public void onBackPressed() {
		
		// The back-stack size only chooses which log line is written; nothing below depends on it.
		int sizeBackStack = getSupportFragmentManager().getBackStackEntryCount();
		if(sizeBackStack == 1 ){
		
			AppLogger.logInfo(TAG, "SmartBatterSaver", "onBackPressed() case 1 : " +
					sizeBackStack);
		}
		else {
			AppLogger.logInfo(TAG, "SmartBatterSaver", "onBackPressed() case 2 : " +
					sizeBackStack);
		}
		
		// An open drawer consumes Back; otherwise the default pops one drawer pick off the back
		// stack, or finishes the activity when the stack is empty.
		if (drawerLayout.isDrawerOpen(drawerList)) {
			drawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.main_activity);

		// titles
		currentTitle = defaultTitle = getTitle();
		drawerTitles = getResources().getStringArray(R.array.nav_drawer_items);
		drawerItems = getResources().getStringArray(R.array.nav_drawer_items);
		drawerIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);

		// drawer layout
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.list_slidermenu);
		drawerEntries = new ArrayList();
		// Exactly eight entries, indexes 0 to 7, so both resource arrays need at least eight items
		// or these calls throw. getResourceId yields -1 when an icon slot holds no resource. Index
		// 7 has no fragment in DrawerItemClickListener and opens settings.
		drawerEntries.add(new ListItem(drawerItems[0], drawerIcons.getResourceId(0, -1)));
		drawerEntries.add(new ListItem(drawerItems[1], drawerIcons.getResourceId(1, -1)));
		drawerEntries.add(new ListItem(drawerItems[2], drawerIcons.getResourceId(2, -1)));
		drawerEntries.add(new ListItem(drawerItems[3], drawerIcons.getResourceId(3, -1)));
		drawerEntries.add(new ListItem(drawerItems[4], drawerIcons.getResourceId(4, -1)));
		drawerEntries.add(new ListItem(drawerItems[5], drawerIcons.getResourceId(5, -1)));
		drawerEntries.add(new ListItem(drawerItems[6], drawerIcons.getResourceId(6, -1)));
		drawerEntries.add(new ListItem(drawerItems[7], drawerIcons.getResourceId(7, -1)));
		// Recycled right after the last read, once the icon ids have been copied into the
		// ListItems as ints.
		drawerIcons.recycle();
		drawerList.setOnItemClickListener(new DrawerItemClickListener(this));
		drawerAdapter = new DrawerListAdapter(getApplicationContext(), drawerEntries);
		drawerList.setAdapter(drawerAdapter);

		// actionbar
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		// The v4 toggle can't reach the AppCompat bar, so the bar shows the drawer icon itself.
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);

		// init layer controller
		drawerToggle = new MainDrawerToggle(this, this, drawerLayout);
		drawerLayout.setDrawerListener(drawerToggle);

		String targetFragment = "";
		try {
			targetFragment = getIntent().getStringExtra("INTENT_KIND");
			AppLogger.logInfo(TAG, "SmartBatterSaver", "INTENT onCreate() targetFragment : " +
					targetFragment);			
		} catch (Exception e) {
			targetFragment = "";
		}

		Fragment defaultFragment = new HomeFragment();
		Fragment selectedFragment = null;
		// getStringExtra returns null when the extra is absent, and equals on null falls to the
		// catch. Any launch without INTENT_KIND equal to TASK therefore shows HomeFragment.
		try {
			if (targetFragment.equals("TASK")) {
				selectedFragment = new TaskListFragment();
			} else {
				selectedFragment = defaultFragment;
			}
		} catch (Exception e) {
			selectedFragment = defaultFragment;
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		
		
		// No addToBackStack here, so this first fragment is the base that Back cannot pop.
		ft.replace(R.id.frame_container, selectedFragment);
		ft.commit();
		fragmentManager.executePendingTransactions();
		setTitle(drawerItems[0].toUpperCase());
	
		appContext = getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults apply when a key is missing: appearance 0, status-bar integration 2, inverse
		// false. The first two are stored as strings and parsed to int.
		int theme = Integer.parseInt(prefs.getString("PREFERENCE_APPEARANCE",
				"0"));
		int statusBarIntegration = Integer.parseInt(prefs.getString(
				"PREFERENCE_STATUSBAR_INTEGRATION", "2"));
		boolean inverse = prefs.getBoolean("PREFERENCE_INVERSE_VIEW_COLOR",
				false);

		Intent statusBarIntegrationIntent = new Intent(
				"com.evlavan.SmartTaskManagerLite.UPDATE_STATUSBAR_INTEGRATION");
		statusBarIntegrationIntent.putExtra("status", statusBarIntegration);
		statusBarIntegrationIntent.putExtra("appearence", theme);
		statusBarIntegrationIntent.putExtra("inversed", inverse);
		// Sent on every onCreate, so each recreation of the activity sends the current settings
		// again.
		sendBroadcast(statusBarIntegrationIntent);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toggle gets the home button first; only items it declines reach the switch.
		if (drawerToggle.onOptionsItemSelected(item)) {
			return true;
		} else {
			// Handle item selection
			switch (item.getItemId()) {
			case R.id.action_drawer:
				drawerLayout.openDrawer(Gravity.LEFT);
				return true;

			// Close drawer menu:
			case R.id.action_close_menu:
				drawerLayout.closeDrawer(Gravity.LEFT);
				return true;
				
			case R.id.action_refresh:
				try {
					// Detaching and reattaching the same fragment in one transaction destroys and
					// rebuilds its view. Any exception is only printed, and the item still counts
					// as handled.
					Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
		            FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
					  
					   transaction.detach(currentFragment);
					   transaction.attach(currentFragment);
					   transaction.commit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// syncState runs after state restore, so the indicator matches whether the drawer came
		// back open.
		drawerToggle.syncState();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		AppLogger.logInfo(TAG, "SmartBatterSaver", "onPrepareOptionsMenu()");
		boolean drawerOpen = drawerLayout.isDrawerOpen(drawerList);
		// When the drawer is closed, only action_drawer is changed. Refresh and close keep their
		// visibility from the freshly inflated menu, because MainDrawerToggle invalidates the menu
		// on each open and close.
		if (drawerOpen){
			menu.findItem(R.id.action_refresh).setVisible(!drawerOpen);
			menu.findItem(R.id.action_close_menu).setVisible(drawerOpen);}
		
		menu.findItem(R.id.action_drawer).setVisible(!drawerOpen);
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		AppLogger.logInfo(TAG, "SmartBatterSaver", "onResume()");
		super.onResume();

	}

	@Override
	public void onStart() {
		AppLogger.logInfo(TAG, "SmartBatterSaver", "onStart()");
		super.onStart();
		try {
			// The default of 0 makes the check pass on the very first start.
			shortcutRunDate = prefs.getLong("PREFERENCE_SHORTCUT_RUN_DATE", 0);
			long nowDate = System.currentTimeMillis();
			// re-add the launcher shortcut at most every 50 days
			if (nowDate > (shortcutRunDate + 50L * 1440 * 60000)) {
				AppLogger.logInfo(TAG, "SmartBatterSaver", "addShortcut()");
				try {
					Intent shortcutIntent = new Intent(
							Intent.ACTION_MAIN);
					shortcutIntent.setClassName(this, MainActivity.this.getClass().getName());
					shortcutIntent.putExtra("com.evlavan.SmartTaskManagerLite.MainActivity",
							getString(R.string.app_name));
					Intent intent = new Intent(
							"com.android.launcher.action.INSTALL_SHORTCUT");
					intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
							shortcutIntent);
					intent.putExtra("duplicate", false);
					intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
							getString(R.string.app_name));
					Parcelable icon = Intent.ShortcutIconResource
							.fromContext(this, R.drawable.icon128);
					intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
					sendBroadcast(intent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// The date is stored even if sending the broadcast threw, so a failed attempt is
				// not retried for another 50 days.
				shortcutRunDate = nowDate;
				AppLogger.logInfo(TAG, "SmartBatterSaver", "saveShortcutRunDate() nowDate:"
						+ nowDate);
				try {
					SharedPreferences.Editor shortcutDateEditor = prefs
							.edit();
					shortcutDateEditor.putLong(
							"PREFERENCE_SHORTCUT_RUN_DATE", nowDate);
					shortcutDateEditor.commit();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		// Kept in currentTitle so MainDrawerToggle can restore it when the drawer closes.
		currentTitle = title;
		getSupportActionBar().setTitle(currentTitle);
	}	
}
