/*
 * Animates HomeFragment's RAM wheel one step every 5 ms until ramAnimFrame reaches ramTargetAngle,
 * with ramWheelRunning true for the length of the loop.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

/**
 * 메모리 사용률 원형 진행바를 갱신한다.
 * 
 */
final class HomeCounterRunnable
  implements Runnable
{
  HomeCounterRunnable(HomeFragment home)
  {
	  this.home = home;
  }

  @Override
  public final void run()
  {
	home.ramWheelRunning = true;
    while (home.ramAnimFrame < home.ramTargetAngle)
    {
    	home.ramWheel.incrementProgress();
    	home.ramAnimFrame = 1 + home.ramAnimFrame;
      try
      {
        Thread.sleep(5L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      // The division is integer division, done before Math.round. For example, frame 180 gives
      // 18000/360 = 50, while frame 7 gives 700/360 = 1.
      int progress = Math.round(100 * home.ramAnimFrame / 360);
      home.ramWheel.setText(progress+"%");
    }
    home.ramWheelRunning = false;
  }
  
  final HomeFragment home;
  
}
