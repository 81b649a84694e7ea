/*
 * Handler bound to one task list fragment; it does no message work of its own and leaves all
 * decoding of message contents to the fragment.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * 작업 목록 핸들러
 * 
 */
final class IconChangeHandler extends Handler
{
	/**
	 * Set once in the constructor and never changed.
	 */
	final TaskListFragment taskList;

	IconChangeHandler(TaskListFragment taskList)
	{
		this.taskList = taskList;
	}

	/**
	 * Runs on the thread whose Looper created this handler. Every message is handed to
	 * handleTaskMessage.
	 */
	@Override
	public final void handleMessage(Message message)
	{
		// 메시지 처리를 프래그먼트에 넘긴다.
		this.taskList.handleTaskMessage(message);
	}
}
