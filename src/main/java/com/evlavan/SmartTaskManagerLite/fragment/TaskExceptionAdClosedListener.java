/*
 * Implements callback a() of the interface r from net.daum.adam.publisher by writing one info log
 * entry, tagged TaskExceptionListFragment, whose Korean text says the ad was closed; nothing else
 * is changed.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.r;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskExceptionAdClosedListener.java
 * 
 * </pre>
 *
 */
final class TaskExceptionAdClosedListener implements r{
	
	final TaskExceptionListFragment fragment;
	
	TaskExceptionAdClosedListener(TaskExceptionListFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void a(){
		AppLogger.logInfo("TaskExceptionListFragment", "SmartBatterSaver", "ads initAdam() 광고를 닫았습니다.");
	}
}
