/*
 * Keeps a HomeFragment reference while implementing the interface u, and declares no methods of
 * its own, so construction is its only shown behavior.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import net.daum.adam.publisher.u;

/**
 * <pre>
 * com.evlavan.SmartTaskManagerLite.fragment
 *	|_ TaskExceptionAdHolder.java
 * 
 * </pre>
 *
 */
final class TaskExceptionAdHolder implements u{
		final HomeFragment fragment;
		
		TaskExceptionAdHolder(HomeFragment fragment){
			super();
			this.fragment = fragment;
		}	
	}
