/*
 * Implements the interface u while only keeping the TaskListFragment given at construction; it
 * declares no methods of its own.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import net.daum.adam.publisher.u;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskListAdTracker.java
 * 
 * </pre>
 *
 */
final class TaskListAdTracker implements u {
	final TaskListFragment fragment;
	
	TaskListAdTracker(TaskListFragment fragment){
		super();
		this.fragment = fragment;
	}
}
