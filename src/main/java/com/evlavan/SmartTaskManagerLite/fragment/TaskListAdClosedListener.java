/*
 * Implements callback a() of the interface r by writing one info log entry, tagged
 * TaskListFragment, whose Korean text says the ad was closed.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.r;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskListAdClosedListener.java
 * 
 * </pre>
 *
 */
final class TaskListAdClosedListener implements r {
	
	final TaskListFragment fragment;
	
	TaskListAdClosedListener(TaskListFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void a(){
		AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdam() 광고를 닫았습니다.");
	}
	
}
