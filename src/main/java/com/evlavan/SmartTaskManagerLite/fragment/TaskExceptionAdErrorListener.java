/*
 * Implements a(String) of the interface s from net.daum.adam.publisher by logging the given
 * message, appended with no separator after the fixed initAdam() prefix, so a null message is
 * logged as the text null.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.s;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskExceptionAdErrorListener.java
 * 
 * </pre>
 *
 */
final class TaskExceptionAdErrorListener implements s {

	final TaskExceptionListFragment fragment;
	
	TaskExceptionAdErrorListener(TaskExceptionListFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void a(String message){
		AppLogger.logInfo("TaskExceptionListFragment","SmartBatterSaver", "ads initAdam()" + message);
	}
}
