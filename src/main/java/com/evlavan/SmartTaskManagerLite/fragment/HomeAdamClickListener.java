/*
 * Holds the HomeFragment it serves; a() logs a fixed line under the tag "HomeFragment" with the
 * "SmartBatterSaver" label, as the fragment's own log lines do.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.q;

/**
 * 애드앰 광고의 클릭 이벤트 처리에 사용되는 콜백
 * 
 */
final class HomeAdamClickListener
  implements q
{
  final HomeFragment home;

  HomeAdamClickListener(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  public final void a()
  {
    // Only writes a log line. No fragment state changes.
    AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdam() 광고를 클릭했습니다.");
  }
}
