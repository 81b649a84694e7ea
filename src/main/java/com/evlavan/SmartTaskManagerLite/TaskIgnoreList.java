/*
 * Shows the apps stored in the ignore list and lets the user remove them. onCreate builds the
 * views, a row animation and one ad banner chosen by a saved preference. onResume reloads
 * everything each time the screen returns: it reads every TaskDao record into parallel arrays
 * indexed by row, looks up each package's label and icon, finds a running pid by matching the
 * package name to a process name, measures that process's private dirty memory, and hands one
 * TaskRowItem per record to TaskListAdapter. A row tap reads rowIds at the tapped position, so the
 * arrays and the adapter rows must stay in the same order.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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

/**
 * Screen listing ignore-list entries from TaskDao with app label, icon, current private
 * memory and registration date. Row taps and the delete button open a Yes/No confirmation dialog.
 */
public class TaskIgnoreList extends ListActivity implements View.OnClickListener, com.nbpcorp.mobilead.sdk.a {

	private CustomButton backButton;
	private CustomButton deleteButton;

	/**
	 * Built once in onCreate and reapplied to the list on every onResume, so the rows animate in
	 * again after each reload.
	 */
	LayoutAnimationController listAnimation;

	TaskDao dbHelper;
	PackageManager packageManager;
	PackageInfo packageInfo;
	ActivityManager activityManager;

	ListView listView;
	LinearLayout mainLayout;
	TextView countView;
	/**
	 * Only the banner field for the ad kind chosen in onCreate is ever set; the other two stay
	 * null, which onDestroy relies on.
	 */
	private AdView daumAdView = null;
	private com.google.ads.AdView admobAdView = null;
	private MobileAdView mobileAdView = null;

	SharedPreferences preferences;

	long adUpdatedTime;
	
	boolean textStyle;
	Cursor cursor;
	View v;
	
	/**
	 * Parallel arrays refilled in onResume with one slot per cursor row, in cursor order, so index
	 * i in each array describes the same record and the same list position.
	 */
	Integer rowIds[];
	String appLabels[];
	String taskNames[];
	String packageNames[];
	Long registrationTimes[];
	Drawable appIcons[];
	String extraLabels[];
	Double memoryUsageMb[];
	String displayLanguage;
	String fontSizeSetting;
	String typefaceSetting;
	String adKind;
	String savedAdKind;
	String backgroundTheme;
	String buttonTheme;

	@Override
	public void onClick(View src) {
		switch (src.getId()) {

		case R.id.ButtonBack:
			finish();
			break;

		// Builds the same kind of dialog as a row tap in onListItemClick, but with a different
		// message and row id 0, a value the row path never passes because it requires rowId > 0.
		case R.id.ButtonDelete:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// setCancelable(false) stops the back key from dismissing the dialog, so it closes
			// only through Yes or No.
			builder.setMessage(R.string.dialog_delete_all_detail).setCancelable(false)
			.setPositiveButton("Yes", new DeleteItemConfirmListener(this, 0))
			.setNegativeButton("No", new DeleteAllCancelListener(this));
			AlertDialog alert = builder.create();
			alert.setTitle(R.string.dialog_delete_title);
			alert.setIcon(android.R.drawable.ic_dialog_alert);
			alert.show();
			break;
		}
	}
	
	/**
	 * Implements the interface from com.nbpcorp.mobilead.sdk; onCreate hands this activity to
	 * mobileAdView, and this override only logs the result code it receives.
	 */
	@Override
    public final void a(int resultcode) {
        AppLogger.logDebug("TaskIgnoreList", "SmartTaskManagerLite", "Nhn onReceive() : " + resultcode );
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.task_ignore_list);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon128);

		// Each row fades in over 50 ms while sliding down over 100 ms from one row-height above
		// its place; RELATIVE_TO_SELF with -1.0 means a distance equal to the row's own height.
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f,Animation.RELATIVE_TO_SELF, 0.0f  
		);
		animation.setDuration(100);
		set.addAnimation(animation);

		// A delay of 1.0 staggers each row by one full duration of the set, 100 ms, so the fifth
		// row starts at 400 ms.
		listAnimation = new LayoutAnimationController(set, 1.0f);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		mainLayout = (LinearLayout)findViewById(R.id.main_layout);
		displayLanguage = getResources().getConfiguration().locale.getDisplayLanguage(Locale.ENGLISH);
		listView = (ListView) findViewById(android.R.id.list);
		activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		countView = (TextView) findViewById(R.id.taskignore_count);

		backButton = (CustomButton) findViewById(R.id.ButtonBack);
		deleteButton = (CustomButton) findViewById(R.id.ButtonDelete);
		backButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

		savedAdKind = preferences.getString("PREFERENCE_AD_KIND", "3" );  //광고종류, 0=광고안함, 1=daum, 3=admob, 5=adpost
    	adUpdatedTime = preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0 );  //광고 최신 업데이트 시간
    	adKind = savedAdKind;
    	AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "preferenceAdKind : " + savedAdKind);
    	AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "preferenceAdUpdatedTime : " + adUpdatedTime);

    	// Any value other than "0", "1" or "5" reaches the last branch, including the default "3",
    	// so an unexpected stored value still shows the com.google.ads banner.
    	if(!adKind.equals("0")){
    		if( adKind.equals("1") ){
    			AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "AD initAdam()");
    			// This branch reuses an AdView declared in the layout, while the other two
    			// branches create their banner in code and add it to adWholeLayout.
    			daumAdView = (AdView) findViewById(R.id.adview);
    			daumAdView.a(2);
    	        
    			daumAdView.a(new AdamClickedListener(this));
    			daumAdView.a(new AdamFailedListener(this));
    			daumAdView.a(new AdamLoadedListener(this));
    			daumAdView.a(new AdamWillLoadListener(this));
    			daumAdView.a(new AdamClosedListener(this));
    			daumAdView.a("YOUR_ADAM_CLIENT_ID");
    			daumAdView.a(15); 
    			daumAdView.a(net.daum.adam.publisher.n.FLIP_HORIZONTAL);
    			daumAdView.setVisibility(View.VISIBLE);
    			
    			} else if ( adKind.equals("5")) {
    				//AdPost에서는 레이아웃을 별도로 받아 붙이는 것이 아니라 AdView를 받아서 붙여야 한다.
    				AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "AD initAdpost()");
    				LinearLayout adWholeLayout = (LinearLayout) findViewById(R.id.adWholeLayout);

    				mobileAdView = new MobileAdView(this);

    				// Passes this activity, which implements the library interface through a(int),
    				// to the banner view.
    				mobileAdView.a(this);

    				// 광고 요청 코드 설정
    				mobileAdView.a("YOUR_ADPOST_CHANNEL_ID");

    				mobileAdView.a();
    				mobileAdView.b();
    				
    				adWholeLayout.addView(mobileAdView);
    				
    			} else {	
    				AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "AD initAdmob()");

    				LinearLayout adWholeLayout = (LinearLayout) findViewById(R.id.adWholeLayout);
    				admobAdView = new com.google.ads.AdView(this, com.google.ads.g.b, "YOUR_ADMOB_PUBLISHER_ID");

    				// This banner exists only in code, so it is attached to adWholeLayout before
    				// its request is sent.
    				adWholeLayout.addView(admobAdView);
    				com.google.ads.d adRequest = new com.google.ads.d();
    				admobAdView.a(adRequest);
    			}
    	}

	}

	@Override
	protected void onDestroy() {
		AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "onDestroy");
		super.onDestroy();

		// Each field is cleared after release, so a second pass over these checks does nothing.
		if(daumAdView != null){
			daumAdView.g();
			daumAdView=null;
		}

		if (admobAdView != null) {
			admobAdView = null;
		}

		if(mobileAdView != null){	
			mobileAdView.c();
			mobileAdView=null;
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// With no records, the only row is the placeholder added in onResume while rowIds has
		// length 0, so rowIds[0] throws and the catch turns the tap into a no-op.
		try{
			long rowId = rowIds[position].intValue();
			AppLogger.logInfo("TaskIgnoreList", "SmartTaskManagerLite", "position:" + position + "," + "rowId:" + rowId);

			if(rowId>0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(R.string.dialog_delete_detail).setCancelable(false)
				.setPositiveButton("Yes", new DeleteItemConfirmListener(this,rowId))
				.setNegativeButton("No", new DeleteAllCancelListener(this));
				AlertDialog alert = builder.create();
				alert.setTitle(R.string.dialog_delete_title);
				alert.setIcon(android.R.drawable.ic_dialog_alert);
				alert.show();
			} 
		}catch(ArrayIndexOutOfBoundsException e){
			// 목록 위치가 배열 범위를 벗어나면 무시한다.
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "onResume");

		//환경 설정 불러오기
		backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A" );
		fontSizeSetting = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "15" );
		typefaceSetting = preferences.getString("PREFERENCE_TYPEFACE", "default" );
    	textStyle = preferences.getBoolean("PREFERENCE_TEXTSTYLE", false);
    	buttonTheme = preferences.getString("PREFERENCE_BUTTON_THEME", "C" );
		
		//환경 설정 적용시키기
		if ( ! backgroundTheme.equals("A") ) {
			if ( backgroundTheme.equals("B") ) {
				mainLayout.setBackgroundResource(R.drawable.b02);
			} else if ( backgroundTheme.equals("C") ) {
				mainLayout.setBackgroundResource(R.drawable.b03);
			} else if ( backgroundTheme.equals("D") ) {
				mainLayout.setBackgroundResource(R.drawable.b04);
			} else if ( backgroundTheme.equals("E") ) {
				mainLayout.setBackgroundResource(R.drawable.b05);
			} else if ( backgroundTheme.equals("F") ) {
				mainLayout.setBackgroundResource(R.drawable.b06);
			} else if ( backgroundTheme.equals("G") ) {
				mainLayout.setBackgroundColor(Color.TRANSPARENT);
			} else if ( backgroundTheme.equals("H") ) {
				mainLayout.setBackgroundColor(Color.WHITE);
			} else {
				mainLayout.setBackgroundResource(R.drawable.b01);
			}	
		} else {
			mainLayout.setBackgroundResource(R.drawable.b01);
		}
		//button Theme 설정
		if ( buttonTheme.equals("A") ) {
			backButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_disabled);
			deleteButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_disabled);
		} else if ( buttonTheme.equals("B") ) {
			backButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_focused);
			deleteButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_focused);
		} else if ( buttonTheme.equals("C") ) {
			backButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
			deleteButton.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
		}

		packageManager = this.getPackageManager();
		ArrayList<TaskRowItem> ignoredAppItem = new ArrayList<TaskRowItem>();

		//데이터베이스 열기
		dbHelper = new TaskDao(this);
		dbHelper.open();
		String registrationDate = null;
		cursor = dbHelper.queryAllTaskRecords();
		// All arrays are sized from the same getCount(), so index i is valid in each of them for
		// every row the loop visits.
		rowIds = new Integer[cursor.getCount()];
		taskNames = new String[cursor.getCount()];
		packageNames = new String[cursor.getCount()];
		registrationTimes = new Long[cursor.getCount()];
		appIcons = new Drawable[cursor.getCount()];
		appLabels = new String[cursor.getCount()];
		extraLabels = new String[cursor.getCount()];
		memoryUsageMb = new Double[cursor.getCount()];

		cursor.moveToFirst();
		
		int pid;
		
		// i counts the rows read; after the loop it equals the record count shown in countView.
		int i=0;
		while (cursor.isAfterLast() == false) {
			// Columns are read by index, so this depends on queryAllTaskRecords' column order: row id, task
			// name, package name, registration time in milliseconds.
			rowIds[i] = cursor.getInt(0);
			taskNames[i] = cursor.getString(1);
			packageNames[i] = cursor.getString(2);
			registrationTimes[i] = cursor.getLong(3);
			// Formats the stored milliseconds as a date with its year in the device's locale; this
			// text goes into the row built at the end of the iteration.
			registrationDate = DateUtils.formatDateTime(this, registrationTimes[i], DateUtils.FORMAT_SHOW_DATE |  DateUtils.FORMAT_SHOW_YEAR );
			
			AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "=======" + taskNames[i] + packageNames[i] + registrationTimes[i] );

			// Label and icon come from the installed package; if the package is no longer
			// installed, the catch substitutes a fixed label and the app's own icon so the row
			// still appears.
			try {
				//패키지명으로 앱 정보 불러오기
				packageInfo = packageManager.getPackageInfo(packageNames[i], 0);    	
				appLabels[i] = String.valueOf(packageInfo.applicationInfo.loadLabel(this.packageManager));
				appIcons[i] = packageInfo.applicationInfo.loadIcon(packageManager);
			} catch (PackageManager.NameNotFoundException e) {
				appLabels[i] = "Unknown application name";
				//별도 적용 할 아이콘이 없기때문에 기본아이콘처리한다.
				appIcons[i] = getResources().getDrawable(R.drawable.icon);
				e.printStackTrace(); // Print a log
			}

			//관련 PID 구하기
			pid = findPidByProcessName(packageNames[i]);
			AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "pid :" + pid );
			
			// getProcessMemoryInfo takes an array of pids, so the single pid is wrapped; when no
			// process matched, pid is 0 and the check below skips the result.
			int[] pids = new int[1];
			pids[0] = pid; 
			
			//프로세스 메모리 값 구하기
			Debug.MemoryInfo[] memoryInfo;
			memoryInfo = activityManager.getProcessMemoryInfo(pids);

			//메모리 계산처리
			if(memoryInfo != null && pid > 0L) {
				try{
					// getTotalPrivateDirty reports kB. Example: 1536 kB / 1024 = 1.5 MB, formatted
					// as "1.50" and parsed back to 1.5, which the row text shows as "1.5M" because
					// the trailing zero is lost.
					double memoryUsageKb = memoryInfo[0].getTotalPrivateDirty(); // 프라이빗 메모리 kb 단위
					memoryUsageKb = memoryUsageKb/1024.0;  //MB 단위로 바꿔 소수점 두 자리까지 계산
					// Locale.US fixes the decimal separator as '.', which Double.parseDouble
					// expects; under a comma-decimal locale the formatted text would be rejected
					// and fall into the NumberFormatException branch.
					memoryUsageMb[i] = Double.parseDouble( String.format(Locale.US, "%.2f", memoryUsageKb) );
				} catch (NullPointerException e) {
					e.printStackTrace();
					memoryUsageMb[i] = 0.0;  
				} catch (NumberFormatException e) {
					e.printStackTrace();
					memoryUsageMb[i] = 0.0;  
				}
			} else {
				// An app that is not running has no pid, so its memory is shown as 0.
				memoryUsageMb[i] = 0.0;
			}

			// The cursor advances before the row item is built, which works because the item reads
			// only the array slots already filled for index i.
			cursor.moveToNext();
			
			ignoredAppItem.add(new TaskRowItem(this, appLabels[i], packageNames[i] , getString(R.string.view_used_memory) + " " + memoryUsageMb[i] + "M" , getString(R.string.view_registration_date) + " " + registrationDate,appIcons[i] ));
			i++;
		}
		

		cursor.close();
		dbHelper.close();
		// With no records, the list gets a single placeholder row with empty texts and a null
		// icon, while countView still reports 0.
		if (ignoredAppItem.size() > 0) {
			setListAdapter(new TaskListAdapter(this, this, ignoredAppItem));
		} else {
			ignoredAppItem.add(new TaskRowItem(this, "There are no items.", "" , "", "",null));
			setListAdapter(new TaskListAdapter(this, this, ignoredAppItem));
		}

		getListView().setLayoutAnimation(listAnimation);		

		//리스트 카운트 표시 처리
		countView.setText(getString(R.string.view_ignore_1) + " " + i );

		//데이터베이스 리스트 처리 함수 끝
		if(dbHelper != null){
			dbHelper.close();
		}
	}

	/**
	 * Returns the pid of the first running process whose name equals the given package name
	 * exactly, or 0 when none matches. A package whose processes use other names, such as a suffix
	 * after a colon, also yields 0 and so shows 0 MB.
	 */
	private int findPidByProcessName(String processName) {
		int result = 0;
		List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();	

		for(ActivityManager.RunningAppProcessInfo info : procList) {
			if(info.processName.equals(processName)){
				result = info.pid;
				AppLogger.logDebug("TaskIgnoreList","SmartTaskManagerLite", "info.pid :" + info.pid );
				break;
			}

		}
		return result;
	}
}
