/*
 * Animates HomeFragment's battery wheel one step every 5 ms until batteryAnimFrame reaches
 * batteryTargetAngle, keeping batteryWheelRunning true meanwhile.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

/**
 * 배터리 원형 진행바를 갱신한다.
 * 
 */
final class HomeProgressRunnable
  implements Runnable
{
  HomeProgressRunnable(HomeFragment home)
  {
	  this.home = home;
  }

  @Override
  public final void run()
  {
	home.batteryWheelRunning = true;
    while (home.batteryAnimFrame < home.batteryTargetAngle)
    {
    	home.batteryWheel.incrementProgress();
    	home.batteryAnimFrame = 1 + home.batteryAnimFrame;
      try
      {
        Thread.sleep(5L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      int progress = Math.round(100 * home.batteryAnimFrame / 360);
      home.batteryWheel.setText(progress+"%");
    }
    // The final label shows batteryPercent itself rather than the angle-derived value, which
    // integer division can truncate; angle 359 would give 99.
    home.batteryWheel.setText(home.batteryPercent+"%");
    home.batteryWheelRunning = false;
  }
  
  final HomeFragment home;
  
}
