/*
 * Animates HomeFragment's task wheel one step every 5 ms until taskAnimFrame reaches
 * taskTargetAngle, keeping taskWheelRunning true meanwhile. The label shows 100*frame/360 in
 * integer math.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

/**
 * 작업 원형 진행바를 갱신한다.
 * 
 */
final class HomeTimerRunnable
  implements Runnable
{
  final HomeFragment home;
  
  HomeTimerRunnable(HomeFragment home)
  {
	  this.home = home;
  }

  @Override
  public final void run()
  {
	home.taskWheelRunning = true;
    while (home.taskAnimFrame < home.taskTargetAngle)
    {
    	home.taskWheel.incrementProgress();
    	home.taskAnimFrame = 1 + home.taskAnimFrame;
      try
      {
        Thread.sleep(5L);
      }
      catch (InterruptedException localInterruptedException)
      {
        localInterruptedException.printStackTrace();
      }
      int progress = Math.round(100 * home.taskAnimFrame / 360);
      home.taskWheel.setText(progress+"%");
    }
    home.taskWheelRunning = false;
  }
}
