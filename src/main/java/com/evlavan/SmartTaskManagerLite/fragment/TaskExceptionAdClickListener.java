/*
 * Implements callback a() of the interface q from net.daum.adam.publisher by writing one info log
 * entry, tagged TaskExceptionListFragment, whose Korean text says the ad was clicked; nothing else
 * is changed.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.q;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskExceptionAdClickListener.java
 * 
 * </pre>
 *
 */
final class TaskExceptionAdClickListener implements q{
	
	final TaskExceptionListFragment fragment;
	
	TaskExceptionAdClickListener(TaskExceptionListFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void a(){
		AppLogger.logInfo("TaskExceptionListFragment", "SmartBatterSaver", "ads initAdam() 광고를 클릭했습니다.");
	}
}
