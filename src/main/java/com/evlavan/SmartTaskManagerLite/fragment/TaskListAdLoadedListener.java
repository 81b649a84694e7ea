/*
 * Implements callback a() of the interface t by writing one info log entry, tagged
 * TaskListFragment, whose Korean text says the ad loaded normally.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.t;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskListAdLoadedListener.java
 * 
 * </pre>
 *
 */
final class TaskListAdLoadedListener implements t {

	final TaskListFragment fragment;
	
	TaskListAdLoadedListener(TaskListFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void a(){
		AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdam() 광고가 정상적으로 로딩되었습니다.");   
	}
}
