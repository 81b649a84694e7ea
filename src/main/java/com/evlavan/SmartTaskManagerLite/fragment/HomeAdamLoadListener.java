/*
 * Answers the a() callback of t by writing one info log line under the HomeFragment tag; the
 * stored fragment is not read here.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.t;

/**
 * 애드앰 광고 로드 이벤트 처리에 사용되는 콜백
 * 
 */
final class HomeAdamLoadListener
  implements t
{
  final HomeFragment home;

  HomeAdamLoadListener(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  public final void a()
  {
    AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdam() 광고가 정상적으로 로딩되었습니다.");
  }
}
