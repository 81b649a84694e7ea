package com.evlavan.SmartTaskManagerLite.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

/**
 * Registered by AdServerService for the CC_A_TO_S broadcast. onReceive only logs and reads nothing
 * from the intent.
 */
public class AdServerService$Broadcast_Receiver extends BroadcastReceiver
{

    final AdServerService service;

    public AdServerService$Broadcast_Receiver(AdServerService adserverservice)
    {
        super();
        service = adserverservice;
    }

    public void onReceive(Context context, Intent intent)
    {
        AppLogger.logDebug("AdServerService", "SmartBatterSaver", "receive data from activity >>>>>");
    }
}
