/*
 * On a long press, looks up the AppEntry at that position in TaskListFragment.listItems and opens
 * a dialog titled with its label and icon. The dialog's rows come from commandAdapter, and a
 * picked row goes to TaskActionClickListener with the package, position and label. Any exception
 * during lookup shows a "Not found Application" toast instead of the dialog.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.AppEntry;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * 앱 항목 롱 클릭 리스너
 * 
 */
final class TaskItemLongClickListener
  implements AdapterView.OnItemLongClickListener
{
  final TaskListFragment taskList;

  TaskItemLongClickListener(TaskListFragment taskList)
  {
    this.taskList = taskList;
  }

  @Override
  public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
  {
	TaskListFragment.isEnabled();
	  try {
		  AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "position:"+position+",id:"+id+",preferenceTaskClickAction:"+taskList.taskClickAction);
		  // 클릭된 항목 반환
		AppEntry appEntry = ((AppEntry)taskList.listItems.get(position));
		
		String packageName = appEntry.getPackageName();
		String appName = appEntry.getLabel();
		AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "packageName:"+packageName+",appName:"+appName);
		Drawable drawable1 = null;
		// If fetching the icon fails, the error is printed and drawable1 stays null, so the dialog
		// still opens without an icon.
		try {
			drawable1 = appEntry.getIcon();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null package name opens no dialog and shows no toast.
		if(packageName != null) {
			new AlertDialog.Builder(taskList.context)
					.setTitle(new StringBuilder(String.valueOf(appName)).toString())
					.setIcon(drawable1)
					.setAdapter(taskList.commandAdapter, new TaskActionClickListener(this, packageName, position, appName))
					.setNegativeButton(R.string.button_close, null)
					.show();
		}
		
	  } catch(NullPointerException e) {
		  e.printStackTrace();
		  Toast.makeText(taskList.context, "Not found Application", Toast.LENGTH_LONG).show();
	  } catch(Exception e) {
		  e.printStackTrace();
		  Toast.makeText(taskList.context, "Not found Application", Toast.LENGTH_LONG).show();
	  }
	
    // Returning true consumes the long press in every case, including after an error toast.
    return true;
    
  }
}
