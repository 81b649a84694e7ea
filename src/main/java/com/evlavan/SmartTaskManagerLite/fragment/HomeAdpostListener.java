/*
 * Answers the a(int) callback of n by logging the received int value under the HomeFragment tag;
 * no fragment state is touched.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.nbpcorp.mobilead.sdk.n;

/**
 * Adpost call back
 * 
 */
final class HomeAdpostListener
  implements n
{
  final HomeFragment home;

  HomeAdpostListener(HomeFragment home)
  {
    this.home = home;
  }

  @Override
  public final void a(int value)
  {
	  AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "ads initAdpost() onReceive() : "+value);
  }
}
