/*
 * Implements the interface u while only keeping the TaskExceptionListFragment given at
 * construction; it declares no methods of its own.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import net.daum.adam.publisher.u;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskExceptionAdTracker.java
 * 
 * </pre>
 *
 */
final class TaskExceptionAdTracker implements u {
	final TaskExceptionListFragment fragment;
	
	TaskExceptionAdTracker(TaskExceptionListFragment fragment){
		super();
		this.fragment = fragment;
	}
}
