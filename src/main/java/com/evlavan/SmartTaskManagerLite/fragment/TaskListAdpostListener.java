/*
 * Implements a(int) of the interface n from com.nbpcorp.mobilead.sdk by logging the received
 * integer code after a fixed onReceive label under the TaskListFragment tag; it changes no
 * fragment state.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.nbpcorp.mobilead.sdk.n;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskListAdpostListener.java
 * 
 * </pre>
 *
 */
final class TaskListAdpostListener implements n {
    
    final TaskListFragment fragment;
	
	TaskListAdpostListener(TaskListFragment fragment) {
		super();
		this.fragment = fragment;
	}

	
	@Override
	public final void a(int code) {
		
		AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdpost() onReceive() : " + code);
	}

}
