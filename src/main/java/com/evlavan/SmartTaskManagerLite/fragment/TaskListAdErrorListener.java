/*
 * Implements a(String) of the interface s by logging the given message directly after the fixed
 * initAdam() prefix, with no separator, under the TaskListFragment tag.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.s;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskListAdErrorListener.java
 * 
 * </pre>
 *
 */
final class TaskListAdErrorListener implements s {

	final TaskListFragment fragment;
	
	TaskListAdErrorListener(TaskListFragment fragment){
		super();
		this.fragment = fragment;
	}
	
	@Override
	public final void a(String message){
		AppLogger.logInfo("TaskListFragment","SmartBatterSaver", "ads initAdam()" + message);
	}
}
