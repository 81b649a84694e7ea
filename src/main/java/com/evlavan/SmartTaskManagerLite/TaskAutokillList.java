/*
 * Shows the auto-end records stored through TaskDao as a themed, animated list and lets the user
 * delete them after a confirmation dialog. onCreate builds the row animation, wires the three
 * toolbar buttons and sets up at most one ad view, chosen by the stored ad kind. Each onResume
 * re-reads the display preferences, applies the background and button themes, then reloads every
 * record into parallel arrays, looks up each package's label, icon and running-process memory, and
 * hands the rows to TaskListAdapter. onListItemClick depends on the rowIds array filled by the
 * latest onResume, and onDestroy releases whichever ad view onCreate created.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nbpcorp.mobilead.sdk.MobileAdView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.daum.adam.publisher.AdView;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;
import com.evlavan.SmartTaskManagerLite.util.CustomButton;
import com.evlavan.SmartTaskManagerLite.activity.AppSettings;

/**
 * Lists the packages kept in the auto-end table of TaskDao, each with icon, label, current memory use and
 * registration date. Rows can be deleted one at a time or all at once.
 */
public class TaskAutokillList extends ListActivity implements View.OnClickListener, com.nbpcorp.mobilead.sdk.a
{
	/**
	 * onCreate sets at most one of these three ad views, picked by the ad kind; the other two stay
	 * null, and onDestroy checks each for null before releasing it.
	 */
	private AdView adamView          = null;
  	private com.google.ads.AdView admobView  = null;
	private MobileAdView mobileAdView   = null;
   	
	//Toolbar buttons.
 	private CustomButton backButton;
	/**
	 * Pressing this opens a confirmation whose Yes button passes row id 0 to DeleteRowListener,
	 * the same listener single rows use with their own positive id.
	 */
	private CustomButton deleteButton;
	private CustomButton settingsButton;
	
  	SharedPreferences preferences;
	String backgroundTheme;
	String fontSize;
	String typeface;
	boolean textStyle;
	boolean autokill;
	String autokillDelay;
	String buttonTheme;
	
	LayoutAnimationController layoutAnimation;
	TaskDao taskDbHelper;
	
	ListView listView;
  	ActivityManager activityManager;
 	Cursor cursor;
  	View contentView;
	PackageInfo packageInfo;
	PackageManager packageManager;
	
	/**
	 * Parallel arrays with one slot per cursor row, all sized to the cursor count in onResume, so
	 * index i in every array describes the same record; onListItemClick maps a list position to a
	 * record through rowIds.
	 */
	Integer rowIds[];
	String titles[];
	String packageNames[];
	Long registrationTimes[];
	Drawable icons[];
	String appLabels[];
	String memoryLabels[];
	/**
	 * Memory in megabytes, rounded to two decimals, or 0.0 when no running process matches the
	 * package.
	 */
	Double memoryUsages[];
	
	LinearLayout mainLayout;	
	TextView statusText;
	TextView countText;
	TextView commentText;
	
	/**
	 * Ad kind "0" shows no ad, "1" selects the AdAM view, "5" AdPost, and any other value AdMob,
	 * so the default "3" leads to AdMob.
	 */
	String preferenceAdKind;
	long preferenceAdUpdatedTime;
	String adKind;
	String displayLanguage;
  
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.task_autokill_list);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon128);
		
    	//Setup the listAnimation
		AnimationSet set = new AnimationSet(true);

		// The fade-in runs 50 ms while the slide, starting one row height above (-1.0 relative to
		// itself), runs 100 ms; the controller's delay of 1.0 staggers each row by a full
		// animation duration so rows appear one after another.
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
			Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
			Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f
		);
		animation.setDuration(100);
		set.addAnimation(animation);

		layoutAnimation = new LayoutAnimationController(set, 1.0f);
		
		//Get Preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);	
		mainLayout =(LinearLayout) findViewById(R.id.main_layout);
		
		Configuration config = getResources().getConfiguration(); 
		displayLanguage = config.locale.getDisplayLanguage(Locale.ENGLISH);
		
		listView = (ListView) findViewById(android.R.id.list);
  		activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
  		statusText = (TextView) findViewById(R.id.taskautokill_status);
		countText = (TextView) findViewById(R.id.taskautokill_count);
		commentText = (TextView) findViewById(R.id.taskautokill_comment);
    
		backButton = (CustomButton)findViewById(R.id.ButtonBack);
		deleteButton = (CustomButton)findViewById(R.id.ButtonDelete);
		settingsButton = (CustomButton)findViewById(R.id.ButtonSettings);

		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		
		preferenceAdKind = preferences.getString("PREFERENCE_AD_KIND", "3");
		preferenceAdUpdatedTime = preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0);
		adKind = preferenceAdKind;
		
		AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "preferenceAdKind : " + preferenceAdKind);
		AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "preferenceAdUpdatedTime : " + preferenceAdUpdatedTime);
		
		if (!adKind.equals("0"))
		{
			if (adKind.equals("1"))
			{
				AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "AD initAdam()");
				// The AdAM view already exists in the layout and is only configured and shown
				// here, whereas the AdPost and AdMob views are created in code and appended to
				// adWholeLayout.
				adamView = (AdView) findViewById(R.id.adview);
				adamView.a(2);
				adamView.a(new AdamClickedListener(this));
				adamView.a(new AdamFailedListener(this));
				adamView.a(new AdamLoadedListener(this));
				adamView.a(new AdamWillLoadListener(this));
				adamView.a(new AdamClosedListener(this));
				adamView.a("YOUR_ADAM_CLIENT_ID");
				adamView.a(15);
				adamView.a(net.daum.adam.publisher.n.FLIP_HORIZONTAL);
				adamView.setVisibility(View.VISIBLE);
			}
			else if (adKind.equals("5"))
			{
				AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "AD initAdpost()");
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.adWholeLayout);
				mobileAdView = new MobileAdView(this);
				mobileAdView.a(this);
				mobileAdView.a("YOUR_ADPOST_CHANNEL_ID");
				mobileAdView.a();
				mobileAdView.b();
				adLayout.addView(mobileAdView);
			}
			else
			{
				AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "AD initAdmob()");
				LinearLayout adLayout = (LinearLayout) findViewById(R.id.adWholeLayout);
				admobView = new com.google.ads.AdView(this, com.google.ads.g.b, "YOUR_ADMOB_PUBLISHER_ID");
				adLayout.addView(admobView);
				com.google.ads.d adRequest = new com.google.ads.d();
				admobView.a(adRequest);
			}
		}
		
	}

	@Override
  	protected void onDestroy()
  	{
		AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "onDestroy");
    
		super.onDestroy();
    
		// Releases the AdAM and AdPost views and drops each reference, so only the kind chosen in
		// onCreate is touched. The AdMob view is only dropped.
		if (adamView != null)
		{
			adamView.g();
			adamView = null;
		}
		if (admobView != null)
		{
			admobView = null;
		}
		if (mobileAdView != null)
		{
			mobileAdView.c();
			mobileAdView = null;
		}
  	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			// Back only finishes this screen; nothing in this class needs saving first, because
			// deletions go through the dialog listeners.
			case R.id.ButtonBack:
			{
		      	//Now finish the screen
		      	finish();
				break;
			}
			   
			case R.id.ButtonSettings:
			{
				Intent i = new Intent(this, AppSettings.class);
				startActivity(i);
				break;
			}
			   
			case R.id.ButtonDelete:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.dialog_delete_all_detail)
				.setCancelable(false)
				.setPositiveButton("Yes", new DeleteRowListener(this, 0))
				.setNegativeButton("No", new DeleteAllCancelListener(this));
				AlertDialog alert = builder.create();

				alert.setTitle(R.string.dialog_delete_title);
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
				break;
			}
		}
  	}
  
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		
		try
		{
			// rowIds comes from the most recent onResume. When the table is empty, rowIds has
			// length 0 and the only row is the "There are no items." placeholder, so tapping
			// position 0 throws ArrayIndexOutOfBoundsException, which the empty catch swallows and
			// the tap does nothing.
			long rowId = rowIds[position];
			AppLogger.logDebug("TaskAutokillList", "SmartTaskManagerLite", "position:" + position + ",rowId:" + rowId);
			// Only positive ids open the single-row dialog, which keeps id 0 on the delete-all
			// path started from the toolbar.
			if (rowId > 0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.dialog_delete_detail)
				.setCancelable(false)
				.setPositiveButton("Yes", new DeleteRowListener(this, rowId))
				.setNegativeButton("No", new DeleteAllCancelListener(this));
				AlertDialog alert = builder.create();

				alert.setTitle(R.string.dialog_delete_title);
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			}
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			
		}
	}
  
	@Override
	protected void onResume()
	{
    	//Then invoke any onResume() logic
		super.onResume();
  		AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "onResume");
  		// Preferences are read again on every resume, so changes made in AppSettings (opened by
  		// the settings button) take effect when the user returns here.
  		backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A");
  		fontSize = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "15");
  		typeface = preferences.getString("PREFERENCE_TYPEFACE", "default");
  		textStyle = preferences.getBoolean("PREFERENCE_TEXTSTYLE", false);
  		autokill = preferences.getBoolean("PREFERENCE_AUTOKILL", false);
  		autokillDelay = preferences.getString("PREFERENCE_AUTOKILL_DELAY", "60");
  		buttonTheme = preferences.getString("PREFERENCE_BUTTON_THEME", "C");
  		
  		// Themes "A" to "F" map to backgrounds b01 to b06, "G" is transparent, "H" is white, and
  		// any other value falls back to b01.
  		if (backgroundTheme.equals("A"))
		{
  			mainLayout.setBackgroundResource(R.drawable.b01);
		}
  		else if (backgroundTheme.equals("B"))
		{
  			mainLayout.setBackgroundResource(R.drawable.b02);
		}
  		else if (backgroundTheme.equals("C"))
		{
  			mainLayout.setBackgroundResource(R.drawable.b03);
		}
  		else if (backgroundTheme.equals("D"))
		{
  			mainLayout.setBackgroundResource(R.drawable.b04);
		}
  		else if (backgroundTheme.equals("E"))
		{
  			mainLayout.setBackgroundResource(R.drawable.b05);
		}
  		else if (backgroundTheme.equals("F"))
		{
  			mainLayout.setBackgroundResource(R.drawable.b06);
		}
  		else if (backgroundTheme.equals("G"))
		{
  			mainLayout.setBackgroundColor(Color.TRANSPARENT);
		}
  		else if (backgroundTheme.equals("H"))
		{
  			mainLayout.setBackgroundColor(Color.WHITE);
		}
  		else
		{
  			mainLayout.setBackgroundResource(R.drawable.b01);
		}
  		
  		// Each theme gives all three buttons the same normal and second background; a value other
  		// than "A", "B" or "C" leaves the buttons' backgrounds unchanged.
  		if (buttonTheme.equals("A"))
  		{
  			backButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_disabled);
  			deleteButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_disabled);
  			settingsButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_disabled);
  		}
  		else if (buttonTheme.equals("B"))
  		{
  			backButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_focused);
  			deleteButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_focused);
  			settingsButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_focused);
  		}
  		else if (buttonTheme.equals("C"))
  		{
  			backButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
  			deleteButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
  			settingsButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
  		}
  		
  		// Only the white background changes the comment text color; the others keep the
  		// layout's.
  		if (backgroundTheme.equals("H"))
  		{
  			commentText.setTextColor(0xff00ccff);
  		}
  		else
  		{
  			commentText.setTextColor(0xff212121);
  		}
    
		packageManager = this.getPackageManager();
		ArrayList<TaskRowItem> rowItems = new ArrayList<TaskRowItem>();

		//Initialize the store, which manages the data
    	taskDbHelper = new TaskDao(this);
    	taskDbHelper.open();
    
    	//Now fetch all autokillList
    	cursor = taskDbHelper.queryAllAutoKillRecords();
    
    	//Finally handle it
    	rowIds = new Integer[cursor.getCount()];
    	titles = new String[cursor.getCount()];
    	packageNames = new String[cursor.getCount()];
    	registrationTimes = new Long[cursor.getCount()];
		icons  = new Drawable[cursor.getCount()];
		appLabels  = new String[cursor.getCount()];
		memoryLabels = new String[cursor.getCount()];
		memoryUsages = new Double[cursor.getCount()];
		
    	int i = 0;
    	// On an empty cursor, moveToFirst fails and isAfterLast is already true, so the loop body
    	// never runs and count stays 0.
    	cursor.moveToFirst();
		
    	while (!cursor.isAfterLast())
    	{
    		// Columns are read by position: 0 row id, 1 title, 2 package name, 3 registration time
    		// in milliseconds, which formatDateTime turns into a date with year.
    		rowIds[i] = cursor.getInt(0);
    		titles[i] = cursor.getString(1);
    		packageNames[i] = cursor.getString(2);
    		registrationTimes[i] = cursor.getLong(3);
    		String registrationTime = DateUtils.formatDateTime(this, registrationTimes[i], DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);

			AppLogger.logInfo("TaskAutokillList", "TaskAutokillList", "=======" + titles[i] + packageNames[i] + registrationTimes[i]);
			
			//Look up label and icon of the stored package
			try
			{
				packageInfo = packageManager.getPackageInfo(packageNames[i], 0);
				// application title
				appLabels[i] = String.valueOf(packageInfo.applicationInfo.loadLabel(packageManager)); 
				// application icon
				icons[i] = packageInfo.applicationInfo.loadIcon(packageManager); 
			}
			catch (PackageManager.NameNotFoundException e)
			{
				// A stored package that is no longer installed still gets a row, with this
				// fallback label and the app's own icon.
				appLabels[i] = "Unknown application name"; 
				icons[i] = this.getResources().getDrawable(R.drawable.icon);
				e.printStackTrace();
			}
			// The package name serves as the process name; findPid returns 0 when nothing running
			// matches.
			int pid = findPid(packageNames[i]);
			AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "pid :" + pid);
			int[] pids =  new int [] {pid};

			// The memory query runs even for pid 0, but its result is only used when pid is
			// positive.
			Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);

			try
			{
				if (memoryInfo != null && pid > 0)
				{
					// getTotalPrivateDirty reports kilobytes, so dividing by 1024.0 gives
					// megabytes; for example 12345 kB gives 12.0556, which is formatted as "12.06"
					// and parsed back to 12.06. Locale.US keeps the decimal separator a dot, so
					// parseDouble accepts the text under any device locale.
					double mem = memoryInfo[0].getTotalPrivateDirty()/1024.0;
					memoryUsages[i] = Double.parseDouble(String.format(Locale.US, "%.2f", mem));
				}
				else
				{
					memoryUsages[i] = 0.0;
				}
			}
			catch (NullPointerException e)
			{
				e.printStackTrace();
				memoryUsages[i] = 0.0;
			}	
			catch (NumberFormatException e)
			{
				e.printStackTrace();
				memoryUsages[i] = 0.0;
			}
					
			// The cursor moves on before the row is built; the row item reads only the arrays at
			// index i, so this order does not change its contents.
			cursor.moveToNext();
			rowItems.add(new TaskRowItem(
					this,
					appLabels[i],
					packageNames[i],
					getString(R.string.view_used_memory) + " "+ memoryUsages[i] + "M",
					getString(R.string.view_registration_date) + " "+ registrationTime,
					icons[i])
			);
			i++;
		}
    
		//Count the items
		int count = i;
    
		//now close the store again
		cursor.close();
		taskDbHelper.close();

		if (rowItems.size() > 0)
		{
			TaskListAdapter adapter = new TaskListAdapter(this, this, rowItems);
			setListAdapter(adapter);
		}
		else
		{
			// The placeholder row has empty package and detail texts and a null icon, which
			// TaskListAdapter receives as is.
			rowItems.add(new TaskRowItem(this, "There are no items.", "", "", "", null));
			TaskListAdapter adapter = new TaskListAdapter(this, this, rowItems);
			setListAdapter(adapter);
		}
    
    	//Set the animation
    	getListView().setLayoutAnimation(layoutAnimation);
    
    	//Set the status text (refelcting wheater the auto loop is on or off)
		String onoffText = autokill ? getString(R.string.view_autokill_title3) : getString(R.string.view_autokill_title4);
		// With auto-end on, the interval shows the stored delay (default "60") followed by a unit
		// string; with it off, a fixed string replaces the interval.
		String intervalText = autokill ? (autokillDelay + getString(R.string.view_autokill_title5)) : (getString(R.string.view_autokill_title6));
    	statusText.setText(getString(R.string.view_autokill_title1) + " " + onoffText + " ," + getString(R.string.view_autokill_title2) + " " + intervalText);
		countText.setText(getString(R.string.view_autokill_1) + " " + count);
		
    	//Make sure the store is closed
    	if (taskDbHelper != null)
    		taskDbHelper.close();
  }
	
  	//Helper to fetch the desired pid
  	private int findPid(String processName)
  	{
    	//get list of all processes
    	List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
		// Stays 0 when no running process has this name, which callers treat as "not running".
		int pid = 0;
    
    	// Only an exact name match counts and the first match is returned, so a process whose name
    	// adds a suffix to the package name is not found.
    	for (ActivityManager.RunningAppProcessInfo info : procList)
    	{
    		if (info.processName.equals(processName))
    		{
    			AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "info.pid :" + info.pid);
    			return info.pid;
    		}
    	}
    
    	return pid;
  	}

  	/**
  	 * This callback from the AdPost view only logs the status it receives.
  	 */
  	@Override
  	public final void a(int status)
    {
    	AppLogger.logInfo("TaskAutokillList", "SmartTaskManagerLite", "Nhn onReceive() : " + status);
    }

}
