package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.SQLException;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.AppEntry;
import com.evlavan.SmartTaskManagerLite.model.ProcessFilter;
import com.evlavan.SmartTaskManagerLite.model.ThumbnailLoader;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.AppConstants;
import com.evlavan.SmartTaskManagerLite.util.TaskDao;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the process list and the battery and task gauges on the thread that owns this handler.
 */
final class TaskListHandler extends Handler{
	
	final TaskListFragment fragment;
	
	TaskListHandler(TaskListFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	// 핸들러 영역 --------------------------------------------------------------------------------

	/**
	 * UI 스레드에게 task 목록을 삽입합니다.
	 */
	@Override
    public final void handleMessage(Message message)
    {
      
    	AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "handleMessage() msg.what : " + message.what);
    	// Only what == 100 does any work; every other message is just logged.
    	switch (message.what) {
    	default:
    		break;
    	case 100 :

    		// task 목록을 삽입합니다.
    		try {

    			// 실행 중인 task 기록을 보유하는 ArrayList
    			fragment.listItems = new ArrayList<AppEntry>();
    			// Both lists are replaced on each refresh, so selections from the previous load
    			// are dropped.
    			fragment.selectedTasks = new ArrayList<String>();

    			String ignorePackNameList = ""; // 제외 task 패키지명 목록 검색을 위한 변수     			
    			String autokillPackNameList = ""; // 급종료 task 패키지명 목록 검색을 위한 변수 

    			// 제외 앱 갯수에 따라서... 루프를 돌려야 함
    			try {

    				// DB 관련 초기화	
    				fragment.spareDbHelper = new TaskDao(fragment.context);
    				fragment.spareDbHelper.open();

    				// DB 에서 전체 레코드 리스트를 읽어 들입니다.
    				fragment.cursor = fragment.spareDbHelper.queryAllTaskRecords();

    				fragment.cursor.moveToFirst();

    				// 제외 앱 갯수에 따라서...루프를 돌려야 함
    				while (!fragment.cursor.isAfterLast()) {

    					// 세번째 컬럼에 있는 앱 패키지명을 읽습니다.
    					String pkg = fragment.cursor.getString(2);

    					// Each package is prefixed with "^". For rows a.b and c.d this gives
    					// "^a.b^c.d", so a match can never start at index 0, and indexOf > 0 means
    					// present.
    					ignorePackNameList = ignorePackNameList + "^" + pkg;
    					AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ignorePackNameList : " + ignorePackNameList);

    					fragment.cursor.moveToNext();
    				}        		
    				fragment.cursor.close();
    				fragment.spareDbHelper.close();

    			} catch (SQLException sqle) {
    				// A failed read leaves the ignore list empty or partial, but the auto-kill
    				// query below still runs.
    				sqle.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			} 

    			// 급종료 앱 갯수에 따라서... 루프를 돌려야 함
    			try {

    				// DB 관련 초기화	
    				fragment.spareDbHelper = new TaskDao(fragment.context);
    				fragment.spareDbHelper.open();

    				// DB 에서 전체 레코드 리스트를 읽어 들입니다.
    				fragment.cursor = fragment.spareDbHelper.queryAllAutoKillRecords();

    				fragment.cursor.moveToFirst();

    				// 급종료 앱 갯수에 따라서...루프를 돌려야 함
    				while (!fragment.cursor.isAfterLast()) {

    					// 세번째 컬럼에 있는 앱 패키지명을 읽습니다.
    					String pkg = fragment.cursor.getString(2);

    					autokillPackNameList = autokillPackNameList + "^" + pkg;
    					AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "autokillPackNameList : " + autokillPackNameList);

    					fragment.cursor.moveToNext();
    				}        		
    				fragment.cursor.close();
    				fragment.spareDbHelper.close();

    			} catch (SQLException sqle) {
    				sqle.printStackTrace();
    			} catch (Exception e) {
    				e.printStackTrace();
    			}

    				try {
    					// The value is compared against RunningAppProcessInfo.importance. A
    					// non-numeric setting falls back to 300, IMPORTANCE_SERVICE, so only
    					// service-level or lower-priority processes are listed.
    					fragment.minImportance = Integer.parseInt(fragment.taskViewLevel);
    				} catch (NumberFormatException e) {
    					e.printStackTrace();
    					fragment.minImportance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
    				}

    			// 안전 모드 여부에 따라 필터 목록을 선택한다
    			if(fragment.safeModeEnabled) {

    				fragment.ignorePrefixes = fragment.safeModeIgnorePrefixes;
    				fragment.keepPackages = fragment.keepPackagesAll;

    				try {
    					fragment.modeText = fragment.getString(R.string.view_task_mode1);
    				} catch (Exception e) {
    					e.printStackTrace();
    				} 	

    			} else {

    				fragment.ignorePrefixes = fragment.systemPrefixes;
    				fragment.keepPackages = fragment.keepPackagesBasic;

    				try {
    					fragment.modeText = fragment.getString(R.string.view_task_mode2);
    				} catch (Exception e) {
    					e.printStackTrace();
    				} 
    			}

    			List<ActivityManager.RunningAppProcessInfo> tasks = fragment.activityManager.getRunningAppProcesses(); 

    			// The arrays are sized for every running process, but only indexes below taskRow
    			// get filled; the remaining slots stay null or 0.
    			fragment.taskPackageNames = new String[tasks.size()];
    			fragment.taskDescriptions = new String[tasks.size()]; // 태스크 설명 저장소
    			fragment.taskNames = new String[tasks.size()]; 
    			fragment.taskIcons = new Drawable[tasks.size()]; // 태스크 아이콘 저장소
    			fragment.taskLabels = new String[tasks.size()]; // 급종료 라벨 저장소
    			fragment.taskAppNames = new String[tasks.size()]; // 태스크 앱 명칭 저장소
    			fragment.memoryValues = new Double[tasks.size()];
    			fragment.taskStatuses = new String[tasks.size()];
    			fragment.taskIds = new int[tasks.size()]; 
    			fragment.taskImportances = new int[tasks.size()];

    			// rows 의 카운트 값 (몇개의 프로세스가 실행 중인가 체크, 삭제된 리스트를 산정하기 위해)
    			fragment.taskCount = tasks.size(); 

    			// 현재 실행 중인 프로세스가 몇개인가를 체크 (시스템 백그라운드 또는 제외 리스트에 있는 프로세스 때문에 보여지지 않는 것들 제외)
    			int taskRow = 0;

    			// 시스템 설치 메모리에 있는 모든 프로세스를 for 문을 이용해 검색한다 
    			for (int i = 0; i < tasks.size(); i++) {

    				ActivityManager.RunningAppProcessInfo rtaskInfo = (ActivityManager.RunningAppProcessInfo) tasks.get(i);

    				if (rtaskInfo != null) {

    					// 현재 실행 리스트의 i번째 프로세스명
    					String strPackage = rtaskInfo.processName;

    					AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "******************** strPackage :" + strPackage);

    					// 패키지명을 이용해서 앱 아이콘을 가져온다.
    					Drawable taskIcon = null;
    					try {

    						// If the package lookup fails, taskIcon stays null and the process is
    						// skipped by the filter below.
    						fragment.packageInfo = fragment.packageManager.getPackageInfo(strPackage, 0); 
    						
    						taskIcon = fragment.packageInfo.applicationInfo.loadIcon(fragment.packageManager);
    						
    					} catch(PackageManager.NameNotFoundException e) {
    						e.printStackTrace();
    					} catch(NullPointerException npe) {
    						npe.printStackTrace();
    					} catch (OutOfMemoryError omm) {
    						omm.printStackTrace();
    					} 

    					// ":" 가 포함된 프로세스, 아이콘이 없는 프로세스, 필터 및 제외 목록에 있는 프로세스는 제외
    					if ((strPackage != null) && (taskIcon != null) && (strPackage.indexOf(":") <= 0) && (!ProcessFilter.isFiltered(strPackage)) && !(ignorePackNameList + "^").contains("^" + strPackage + "^")) {
    						if ( rtaskInfo.importance >= fragment.minImportance && !strPackage.equals("com.evlavan.SmartTaskManagerLite")) {

    							// A process is hidden only when startsWithAnyPrefix is true and
    							// startsWithAnyKeepEntry is false for the chosen arrays.
    							if ( !(TaskListFragment.startsWithAnyPrefix(strPackage, fragment.ignorePrefixes) && !TaskListFragment.startsWithAnyKeepEntry(strPackage, fragment.keepPackages)) ) { 

    								fragment.taskPackageNames[taskRow] = rtaskInfo.processName; // 패키지명
    								fragment.taskIds[taskRow] = rtaskInfo.pid;

    								// 팩키지명이 급종료 대상에 해당하는 앱이라면 라벨을 출력해 준다 
    								try {
    									if((autokillPackNameList + "^").contains("^" + strPackage + "^")) {
    										fragment.taskLabels[taskRow] = fragment.getString(R.string.view_autokill_items);
    									} else {
    										fragment.taskLabels[taskRow] = "";
    									}    								

    									fragment.taskImportances[taskRow] = rtaskInfo.importance; // 프로세스 중요도
    									fragment.taskAppNames[taskRow] = TaskListFragment.levelName(fragment.taskImportances[taskRow]); // 중요도 레벨 명칭
    									
    									// 선택 목록에 패키지명을 추가한다
		   						        fragment.selectedTasks.add(fragment.taskPackageNames[taskRow]);

    								} catch(NullPointerException npe) {
    									npe.printStackTrace();
    								}

    								if(AppConstants.SDK_VERSION >= 8) {
    									int[] flags = fragment.taskImportances;
    								}

    								// 리스트 레코드 생성 및 저장 Entity 클래스 생성
    								AppEntry entry = new AppEntry(fragment.taskPackageNames[taskRow], 
    										"",
    										fragment.taskAppNames[taskRow],
    										"",
    										"",
    										"", 
    										fragment.taskLabels[taskRow]);

    								// 리스트에 저장할 레코드 예
    								fragment.listItems.add(entry);  

    								// 리스트에 새로 보일 수 있는 프로세스가 존재하면 i 카운트 +1
    								taskRow++; 

    							} else {
    								// taskCount starts at the process count and loses one per
    								// skipped process. Null entries are not subtracted, so it ends
    								// as shown rows plus null entries.
    								fragment.taskCount--;
    							}

    						} else {
    							fragment.taskCount--;
    						}
    					} else {
    						fragment.taskCount--;
    					}
    				} 		
    			}

    			// 메모리량 산출
    			float[] minfos = TaskListFragment.readMemInfo(); // 현재 기기 총 메모리 사용량 산출
    			// The four readMemInfo fields are summed, then divided by 1024.
    			float cachedTotalValue = (minfos[1] + minfos[2] + minfos[3] + minfos[4])/1024; 
    			double m = (double)cachedTotalValue;
    		
    		try {
    			DecimalFormat df = new DecimalFormat("###,###");
    			    			
    			String formattedCached = df.format(m);
    			
    		} catch (NumberFormatException nfe) {
    			nfe.printStackTrace();    			
    			fragment.cachedValue = 0;
    					    			    			
    		}
    		
    			int level = 0;
    			try{
    				// Passing a null receiver returns the last sticky battery intent without
    				// registering anything. On failure, level stays 0 and the lowest-level style
    				// is used.
    				Intent batteryIntent = fragment.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    				level = batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
    				String strLevel = String.valueOf(batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
    				String batteryStatus = strLevel + "%";
    				
    			}catch(Exception e) {
    				e.printStackTrace();
    			}
    			fragment.batteryProgress.setMax(100);
    			// The battery thresholds are 80 and 40, and style_01 is used for the highest band.
    			// The task gauge below uses these styles in reverse.
    			if (level >= 80){  
    				fragment.batteryProgress.setProgressDrawable(fragment.context.getResources().getDrawable(R.drawable.progressbar_style_01));  
    			}else if( level >= 40 && level < 80){
    				fragment.batteryProgress.setProgressDrawable(fragment.context.getResources().getDrawable(R.drawable.progressbar_style_02));
    			}else
    			{
    				fragment.batteryProgress.setProgressDrawable(fragment.context.getResources().getDrawable(R.drawable.progressbar_style_03));    
    			}
    			fragment.batteryProgress.setProgress(level);

    			// String.format uses the default locale, so 85 shows as "85.00%" or "85,00%"
    			// depending on the device.
    			String strBattery = String.valueOf(
    					String.format("%.2f", (double)level)
    					);
    			strBattery = strBattery + "%";
    			fragment.batteryValueView.setText(strBattery); 

    			// 런처 앱 전체 갯수 산출
    			final Intent intent = new Intent(Intent.ACTION_MAIN, null);
    			intent.addCategory(Intent.CATEGORY_LAUNCHER);

    			// Get all launcher activities. 
    			final List<ResolveInfo> appsList = fragment.context.getPackageManager().queryIntentActivities(intent, 0);    	

    			final int appsCount = appsList.size();   

    			fragment.taskProgress.setMax(appsCount);

    			// Integer division, e.g. 12 rows over 48 launcher apps gives 25, which selects
    			// style_01. A zero app count throws ArithmeticException, and the outer catch then
    			// skips the remaining setup.
    			int progressRate = (int)((fragment.taskCount * 100) / appsCount);
    			if (progressRate >= 80){  
    				fragment.taskProgress.setProgressDrawable(fragment.context.getResources().getDrawable(R.drawable.progressbar_style_03));  
    			}else if( progressRate >= 40 && progressRate < 80){
    				fragment.taskProgress.setProgressDrawable(fragment.context.getResources().getDrawable(R.drawable.progressbar_style_02));
    			}else
    			{
    				fragment.taskProgress.setProgressDrawable(fragment.context.getResources().getDrawable(R.drawable.progressbar_style_01));    
    			}
    			fragment.taskProgress.setProgress(fragment.taskCount);

    			fragment.taskValueView.setText(fragment.taskCount + " / " + appsCount);

    			// The thumbnail thread starts only when real rows exist.
    			if (fragment.listItems.size() > 0) {

    				fragment.adapter = new TaskListAdapter(fragment, fragment.listItems); 
    				fragment.setListAdapter(fragment.adapter);

    				// 리스트 항목 정보를 갱신하는 스레드를 실행 
    				fragment.taskData = new ThumbnailLoader(fragment.listItems, fragment.refreshHandler, fragment.context);
    				fragment.taskData.start();

    			} else {

    				// A single blank entry keeps the adapter non-empty when every process was
    				// filtered out.
    				AppEntry entry = new AppEntry("", 
    						"",
    						"",
    						"",
    						"",
    						"", 
    						"");

    				// 리스트에 저장할 레코드 예
    				fragment.listItems.add(entry);

    				fragment.adapter = new TaskListAdapter(fragment, fragment.listItems); 
    				fragment.setListAdapter(fragment.adapter);
    			} 

    			// 선택한 위치에 대한 카운트를 검색합니다.
    			// checkbox 의 선택된 개수를 산출한다 
    			if (fragment.adapter.getCheckedPositions().size() > 0) {	 
    			} else {
    				// The footer is switched on whenever nothing is checked, which is always the
    				// case right after a rebuild.
    				fragment.setFooterVisible(1);
    			} 

    			// task click event 를 설정합니다.
    			fragment.taskListView = fragment.getListView();

    			// OnItemClickListener 을 추가합니다.
    			fragment.taskListView.setOnItemClickListener(fragment.itemClickListener);

    			fragment.taskListView.setLayoutAnimation(fragment.layoutAnimation);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}


    		break; 
    	}
    }
}
