/*
 * Holds the HomeFragment it serves; a(info) appends the text straight after "ads initAdam()" with
 * no separator and logs it under the "HomeFragment" tag.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import net.daum.adam.publisher.s;

/**
 * 애드앰 광고 이벤트 처리에 사용되는 콜백
 * 
 */
final class HomeAdamErrorListener
  implements s
{
  final HomeFragment home;

  HomeAdamErrorListener(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  public final void a(String info)
  {
    // Only logs the received text, prefixed with "ads initAdam()".
    AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdam()" + info);
  }
}
