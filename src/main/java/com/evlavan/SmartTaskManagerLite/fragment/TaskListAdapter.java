/*
 * Binds AppEntry rows from a list into task list item views and keeps a parallel boolean array of
 * check states indexed by position. getView reuses recycled rows through a ViewHolder, scales
 * fonts from the fragment's fontSizeOutput setting and fills the text fields from the entry. The
 * toggle and select-all methods change only the array, and getCheckedPositions reads it back as
 * indices.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.model.AppEntry;
import com.evlavan.SmartTaskManagerLite.model.ViewHolder;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.util.ArrayList;

/**
 * 목록 어댑터...
 * 
 */

public final class TaskListAdapter extends BaseAdapter {
  
  // 선택된 체크박스
  private boolean[] checked;
  
  /**
   * Holds AppEntry objects; getView casts each element to AppEntry.
   */
  private ArrayList items;
  
  final TaskListFragment taskList;
  public TaskListAdapter(TaskListFragment task, ArrayList list) {
    super();
    this.taskList = task;
    this.items = list;
	// The check array is sized once from the list here. Positions are only valid while the list
	// keeps this size, since getView and toggleChecked index the array directly.
	this.checked = new boolean[list.size()];
  }
  
  /**
   * Returns the checked indices as Integer values in ascending order. For example, states {false,
   * true, true} give [1, 2]. If nothing is checked, the list is empty.
   */
  public ArrayList getCheckedPositions(){
	  
	  AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "getChecked()  isCheckedConfrim.length : "+checked.length);
	  int length =checked.length;
	  ArrayList list = new ArrayList();
	  for(int i = 0; i<length;i++){
	      if(checked[i] == true){
	    	  list.add(i);
	      }
	  }
	  
	  	return list;
  }
  
  /**
   * Flips one position, so calling it twice restores the original state. A position outside the
   * array throws ArrayIndexOutOfBoundsException.
   */
  public void toggleChecked(int position){
	  AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "setChecked()  position : "+position);
	  checked[position] = !checked[position];
  }
  
  /**
   * Sets every position to the same value without notifying the list, so visible rows change only
   * when they are next bound.
   */
  public void setAllChecked(boolean isChecked){
	  AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "setAllChecked()  isChecked : "+isChecked);
	  int length = checked.length;
	  for (int i = 0 ; i < length; i++){
	      checked[i] = isChecked;
	  }
  }
  
  @Override
  public int getCount() {
    return items.size();
  }
  
  /**
   * Returns null for every position; getView reads entries from items directly.
   */
  @Override
  public Object getItem(int arg0) {
    return null;
  }
  
  @Override
  public long getItemId(int arg0) {
    return 0;
  }
  
  /**
   * A single holder field is shared by all getView calls and reassigned on each call, so it only
   * describes the row currently being bound.
   */
  ViewHolder holder = null;
  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    
	  AppEntry appEntry = ((AppEntry)items.get(position));
    
    if(appEntry != null) {
      // A new row is inflated only when no recycled view is offered. A recycled view already
      // carries its ViewHolder in its tag.
      if (convertView == null) {
    	  LayoutInflater inflater = (LayoutInflater)taskList.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.fragment_task_list_item, null);
        holder = new ViewHolder();
        holder.icon = (ImageView)convertView.findViewById(R.id.appIcon);
        holder.nameView = (TextView)convertView.findViewById(R.id.appName);
        holder.memoryView = (TextView)convertView.findViewById(R.id.appStatus);
        holder.cpuView = (TextView)convertView.findViewById(R.id.appMemorySize);
        holder.statusView = (TextView)convertView.findViewById(R.id.appDataSize);
        holder.summaryView = (TextView)convertView.findViewById(R.id.appCacheSize);
        holder.checkBox = (CheckBox)convertView.findViewById(R.id.appCheck);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder)convertView.getTag();
      }
      
	  // Font sizes come from dimension resources chosen by fontSizeOutput, with the detail size
	  // smaller by 6 to 10 px. For example, "14" uses list_font_size_03 for the title and that
	  // value minus 8 for the details. Unknown values get the same sizes as "14".
	  try {
		  //폰트 설정.....
		  Float fontSizeTitle = 14.0f;  //타이틀
		  Float fontSizeDetail = 10.0f; //상세 정보(기본은 더 작게)
		  
		  if(taskList.fontSizeOutput.equals("10")) {
			  
			  fontSizeTitle = taskList.getResources().getDimension(R.dimen.list_font_size_01);
			  fontSizeDetail = taskList.getResources().getDimension(R.dimen.list_font_size_01) - 6;
		  } else if(taskList.fontSizeOutput.equals("12")) {
			  
			  fontSizeTitle = taskList.getResources().getDimension(R.dimen.list_font_size_02);
			  fontSizeDetail = taskList.getResources().getDimension(R.dimen.list_font_size_02) - 7;
		  } else if(taskList.fontSizeOutput.equals("14")) {
			  
			  fontSizeTitle = taskList.getResources().getDimension(R.dimen.list_font_size_03);
			  fontSizeDetail = taskList.getResources().getDimension(R.dimen.list_font_size_03) - 8;
		  } else if(taskList.fontSizeOutput.equals("16")) {
			  
			  fontSizeTitle = taskList.getResources().getDimension(R.dimen.list_font_size_04);
			  fontSizeDetail = taskList.getResources().getDimension(R.dimen.list_font_size_04) - 9;
		  } else if(taskList.fontSizeOutput.equals("18")) {
			  
			  fontSizeTitle = taskList.getResources().getDimension(R.dimen.list_font_size_05);
			  fontSizeDetail = taskList.getResources().getDimension(R.dimen.list_font_size_05) - 10;
		  } else {				//기본값 사용
			  
			  fontSizeTitle = taskList.getResources().getDimension(R.dimen.list_font_size_03);
			  fontSizeDetail = taskList.getResources().getDimension(R.dimen.list_font_size_03) - 8;
		  }
	
	      //폰트 사이즈 변경해주기
		  holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeTitle);
		  holder.memoryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDetail);
		  holder.cpuView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDetail);
		  holder.statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDetail);
		  holder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizeDetail);
		  
	  } catch(Exception e) {
	  	 //폰트 설정 오류 무시
	  }
	  
	  // The checkbox cannot be clicked or focused, so touches go to the list row. Its checked
	  // state always comes from the check array, not from the recycled view.
	  holder.checkBox.setTag(items.get(position));
	  holder.checkBox.setClickable(false);
	  holder.checkBox.setFocusable(false);
	  holder.checkBox.setChecked(checked[position]);
      
      //테마 설정
      if(taskList.backgroundTheme.equals("H")) {		//하늘
    	  // Only theme "H" recolors the title; other themes leave the text color unchanged.
    	  holder.nameView.setTextColor(0xff00ccff);
      }
      
      if( holder.icon != null )
      {
    	  Drawable drawable = appEntry.getIcon();
        holder.icon.setImageDrawable(drawable);
      }
      
      if( holder.nameView !=null ) {
        holder.nameView.setText(appEntry.getLabel());
      }
      
      if( holder.memoryView != null ) {
        // Fields are filled as follows: memoryView shows the category, cpuView the memory,
        // statusView the data size and summaryView the cache size.
        holder.memoryView.setText(appEntry.getCategory());
      }
      
      if( holder.cpuView != null ) {
        holder.cpuView.setText(appEntry.getMemory());
      }
      
      if( holder.statusView != null ) {
        holder.statusView.setText(appEntry.getDataSize());
      }
      
      if( holder.summaryView != null ) {
        holder.summaryView.setText(appEntry.getCacheSize());
      }
      
    }
    
    // When the entry is null, convertView is returned unchanged, which is null if no recycled view
    // was offered.
    return convertView;
    
  }
}
