/*
 * Holds the HomeFragment it serves; a() logs a fixed line under the tag "HomeFragment" with the
 * "SmartBatterSaver" label, as the fragment's own log lines do.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.r;

/**
 * 애드앰 광고의 닫기 이벤트 처리에 사용되는 콜백
 * 
 */
final class HomeAdamClosedListener
  implements r
{
  final HomeFragment home;

  HomeAdamClosedListener(HomeFragment home)
  {
    this.home = home;
  }

  /**
   * Only writes a log line. No fragment state changes.
   */
  @Override
  public final void a()
  {
    AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdam() 광고를 닫았습니다.");
  }
}
