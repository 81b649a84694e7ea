package com.evlavan.SmartTaskManagerLite.fragment;

import android.os.Message;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/***
 * 10 초 간격 카운팅 쓰레드
 * 
 */
public final class CountingThread extends Thread implements Runnable {
	private volatile boolean running;

	final HomeFragment home;

	public CountingThread(HomeFragment home) {
		super();
		this.home = home;
		this.running = false;

		// 자동개시
		this.running = true;
	}

	// 카운트 중지
	public final void stopCounting() {
		this.running = false;
	}

	// 카운트 실행
	@Override
	public final void run() {

		super.run();

		// 카운팅 시작
		int i = 0;
		// Each pass sends what=0, then sleeps 10 s. Every 10th pass (about 100 s) also sends
		// what=10.
		while (running) {

			i++;

			// 핸들러로 쉽게 처리 연결
			Message msg = home.updateHandler.obtainMessage();
			msg.what = 0;
			home.updateHandler.sendMessage(msg);

			AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "CountThread() i : " + i);

			// 10 초 대기
			try {
				// An interrupt only cuts the sleep short. The loop keeps going until running is
				// false.
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			// 10번에 한번 정보 업데이트 하도록 처리한다.
			if (i % 10 == 0) {
				Message msg02 = home.updateHandler.obtainMessage();
				msg02.what = 10;
				home.updateHandler.sendMessage(msg02);

				AppLogger.logInfo("HomeFragment", "SmartBatterSaver", "CountThread() i msg02 : " + i);
			}

			try {
				// 50번까지만 자동 카운팅 처리하도록 한다.
				if (i == 50) {
					// 카운트 쓰레드 자동 종료 루틴
					if (home.cpuThread != null) {
						home.cpuThread.stopCounting();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
