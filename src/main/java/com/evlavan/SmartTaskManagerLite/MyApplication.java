package com.evlavan.SmartTaskManagerLite;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.evlavan.SmartTaskManagerLite.service.AdServerService;
import com.evlavan.SmartTaskManagerLite.service.ServiceChecker;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

public class MyApplication extends Application {

    private static Context appContext = null;

    /**
     * Set once in onCreate. Before that, this logs an error and returns null.
     */
    public static Context getAppContext() {
        if (appContext == null) {         	
        	AppLogger.logError("MyApplication", "SmartBatterSaver", "Global context not set");
        }
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The battery watchdog keeps the battery service (Home and the status widget read it) alive.
        startService(new Intent(this, ServiceChecker.class));
        // The ad-kind check: every screen's banner follows what it stores.
        startService(new Intent(this, AdServerService.class));

    }
}
