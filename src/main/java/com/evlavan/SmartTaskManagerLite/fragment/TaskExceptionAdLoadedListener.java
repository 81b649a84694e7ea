/*
 * Implements callback a() of the interface t from net.daum.adam.publisher by writing one info log
 * entry, tagged TaskExceptionListFragment, whose Korean text says the ad loaded normally; nothing
 * else is changed.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.t;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskExceptionAdLoadedListener.java
 * 
 * </pre>
 *
 */
final class TaskExceptionAdLoadedListener implements t {

	final TaskExceptionListFragment fragment;
	
	TaskExceptionAdLoadedListener(TaskExceptionListFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void a(){
		AppLogger.logInfo("TaskExceptionListFragment", "SmartBatterSaver", "ads initAdam() 광고가 정상적으로 로딩되었습니다.");
	}
	
}
