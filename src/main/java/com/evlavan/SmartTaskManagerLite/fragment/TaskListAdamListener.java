/*
 * Answers the a() callback of q by writing one info log line under the TaskListFragment tag;
 * nothing else changes.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.q;

/**
 * 애드앰 광고의 클릭 이벤트 처리에 사용되는 콜백
 * 
 */
final class TaskListAdamListener
  implements q
{
  final TaskListFragment taskList;

  TaskListAdamListener(TaskListFragment taskList)
  {
    this.taskList = taskList;
  }

  @Override
  public final void a()
  {
    AppLogger.logInfo("TaskListFragment", "SmartBatterSaver", "ads initAdam() 광고를 클릭했습니다.");
  }
}
