/*
 * Posts a message with what set to 100 to TaskListFragment.messageHandler, so the handling of that
 * code runs on the handler's own thread.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.os.Message;

/**
 * 작업 업데이트 쓰레드
 * 
 */
final class TaskRefreshRunnable
  implements Runnable
{
  final TaskListFragment taskList;

  TaskRefreshRunnable(TaskListFragment taskList)
  {
    this.taskList = taskList;
  }

  @Override
  public final void run()
  {
    Message localMessage = this.taskList.messageHandler.obtainMessage();
    localMessage.what = 100;
    this.taskList.messageHandler.sendMessage(localMessage);
  }
}
