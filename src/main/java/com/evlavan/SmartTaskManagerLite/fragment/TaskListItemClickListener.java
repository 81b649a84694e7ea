package com.evlavan.SmartTaskManagerLite.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskListItemClickListener.java
 * 
 * </pre>
 *	
 */
final class TaskListItemClickListener implements android.widget.AdapterView.OnItemClickListener {
		
    final TaskListFragment fragment;
	
	TaskListItemClickListener(TaskListFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	// 개별 Row 를 클릭했을 때 checkbox에 반영한다.
	@Override 
	public final void onItemClick(AdapterView parentView, View selectedView, int nPosition, long id) {

		// check box 클릭 처리, Task list items 내부의 위치에 따른 checkbox 현재 상태를 변경한다.
		fragment.adapter.toggleChecked(nPosition);
		// Redraws the rows so the toggled checkbox shows. The count is updated afterwards so that
		// it includes this click.
		fragment.adapter.notifyDataSetChanged();
		
		// 선택한 위치에 대한 카운트를 검색합니다.
		fragment.updateSelectionCount();

	}
		
}
