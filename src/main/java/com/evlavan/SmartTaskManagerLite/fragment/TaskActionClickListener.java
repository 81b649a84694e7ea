package com.evlavan.SmartTaskManagerLite.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.AppConstants;

/**
 * 작업 클릭 리스너
 * 
 */
final class TaskActionClickListener
  implements DialogInterface.OnClickListener
{
	private final String packageName;
	private final String appName;
	private final int position;
	final TaskItemLongClickListener taskListItem;

	TaskActionClickListener(TaskItemLongClickListener taskListItem, String packageName, int position, String appName)
	{
		this.taskListItem = taskListItem;
		this.packageName = packageName;
		this.position = position;
		this.appName = appName;
	}

	/**
	 * which: the row picked in commandAdapter. Rows 0 to 7 map to the cases below, and rows 6
	 * and 7 do the same thing. Any other index does nothing.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		boolean flag = false;
		switch (which)
		{
			case 0:
			// 작업 제거
			taskListItem.taskList.activityManager.restartPackage(packageName);
			if(taskListItem.taskList.toastEnabled) Toast.makeText(taskListItem.taskList.context, R.string.toast_kill_selected_task, Toast.LENGTH_LONG).show(); 
			// Reload the list after the stop request so the rows reflect it.
			taskListItem.taskList.refreshList();
			break;
			
			
			case 1:
			{
			// (전환) 선택한 작업을 앞쪽으로 전환합니다.
			// 어플의 Launch Activity를 찾아서 실행한다.
			
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_LAUNCHER);
			
			// Resolve the Intent
			//이 intent를 검색해서 이 인텐트를 처리할 수 있는 Activity 를 Query 합니다.
			//package 설정 : 이 패키지에서 실행되는 것들에 대해서만...
			i.setPackage(packageName); //이렇게 해서 조회 가능..
			
			// Limiting the launcher query to this package finds its launch activity. A null result
			// means no launcher entry, which is only logged.
			ResolveInfo resolveInfo = taskListItem.taskList.context.getPackageManager().resolveActivity(i, 0);
			if(resolveInfo!=null)
			{
			    try {
			    	AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "resolveInfo:"+resolveInfo.toString());
			    
			        Intent intent = new Intent(Intent.ACTION_MAIN);
			        intent.setClassName(packageName, resolveInfo.activityInfo.name);
			        // NEW_TASK starts the target app in its own task instead of inside this app's
			        // task.
			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        
			        taskListItem.taskList.startActivitySafely(new Intent[]{intent});
			        
			    } catch (ActivityNotFoundException e) {
			    	flag = true;
			        e.printStackTrace();
			    } catch (Exception e) {
			    	flag = true;
			        e.printStackTrace();
			    }
	
			    // Either catch sets flag, so any failure to start shows a single error toast.
			    if (flag){
			        Toast.makeText(taskListItem.taskList.context, R.string.toast_error_switch_task, 0).show();
			    }
			    
			} else {
				AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "resolveInfo is null");
			}
				break;
			}
			
			case 2:
			// 작업 기억 
			taskListItem.taskList.saveTaskRecord(position);
			taskListItem.taskList.refreshList();
			break;
			
			
			case 3:
			taskListItem.taskList.saveAutoKillEntry(position);
			taskListItem.taskList.refreshList();
			break;
			
			
			case 4:
			// (삭제) 선택한 앱을 제거합니다.
			Uri packageUri = Uri.parse("package:" + packageName);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
			taskListItem.taskList.startActivitySafely(new Intent[]{uninstallIntent});
			break;
			
			case 5:
			// (공유) 선택한 앱을 공유합니다.
			final String shareSubject		= taskListItem.taskList.getString(R.string.view_favorite_title);
			final String shareTitle			= taskListItem.taskList.getString(R.string.view_favorite_title);
			final String note1 = taskListItem.taskList.getString(R.string.view_favorite_note1);
			final String note2 = taskListItem.taskList.getString(R.string.view_favorite_note2);
			StringBuilder builder = new StringBuilder(String.valueOf(note1));
			builder.append(appName).append("\n").append(note2).append("market://details?id=").append(taskListItem.taskList.taskPackageNames[position]);
			
			final String shareText	= builder.toString();  
			
			Intent shareIntent = new Intent(Intent.ACTION_SEND); 
			shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
			
			//추천하기 이름 설정
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject); 
			shareIntent.putExtra(Intent.EXTRA_TITLE, shareTitle); 
			
			shareIntent.putExtra(Intent.EXTRA_TEXT, shareText); 
			
			shareIntent.setType("text/plain"); 
			
			// createChooser always shows a picker instead of going straight to a default share
			// app.
			Intent destIntent = Intent.createChooser(shareIntent, taskListItem.taskList.getString(R.string.dialog_share_title)); 
			
			taskListItem.taskList.startActivitySafely(new Intent[]{destIntent});
			
			break;
			

			case 6:
			case 7:
			{
			// (설정) 선택한 작업의 시스템 설정을 엽니다.
				AppLogger.logInfo(
	    				"TaskListFragment",
	    				"SmartBatterSaver",
	    				"Common.SDK_VERSION:"+AppConstants.SDK_VERSION);
			
			// Two intents for the app details screen are built. The first names the
			// InstalledAppDetails class and carries the package in extras. The second uses
			// ACTION_APPLICATION_DETAILS_SETTINGS with a package: URI, for whichever screen of
			// the settings app handles it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
			intent.putExtra("com.android.settings.ApplicationPkgName", packageName);
			intent.putExtra("pkg", packageName);
			
			Uri packageUri1 = Uri.parse("package:" + packageName);
			Intent intent2 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri1);
			
			intent2.setPackage("com.android.settings");
			
			// activity 를 찾을 수 없는 경우 예외 처리
			if (!taskListItem.taskList.startFirstAvailableActivity(intent, intent2)) {
				// A false result from startFirstAvailableActivity only shows a toast.
				Toast.makeText(taskListItem.taskList.context, "Not found Activity!", 0).show();
				break;
			} 
			
			break;
			}
			
			
			default:
			break;
		}
	}
}
