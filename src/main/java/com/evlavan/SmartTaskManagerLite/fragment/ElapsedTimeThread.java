/*
 * Counts elapsed time on a worker thread: it seeds elapsedMillis from owner.savedTime, then posts
 * an ElapsedTimeUpdater each second, and the updater adds a second and redraws the label.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.os.Handler;

// Ticks once a second and posts an update of the elapsed-time label
final class ElapsedTimeThread extends Thread {

    final HomeFragment owner;
    private volatile boolean running = true;
    private int tickCount = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and the
     * posted updates run there.
     */
    final Handler handler = new Handler();
    long elapsedMillis = 0L;

    ElapsedTimeThread(HomeFragment owner) {
        super();
        this.owner = owner;
    }

    public final void requestStop() {
        running = false;
    }

    @Override
    public final void run() {
        owner.initAdmob();
        elapsedMillis = System.currentTimeMillis() - owner.savedTime;
        do {
            if (!running) {
                return;
            }
            try {
                sleep(1000L);
            } catch (InterruptedException interruptedexception) {
            }
            handler.post(new ElapsedTimeUpdater(this));
        } while (true);
    }
}
