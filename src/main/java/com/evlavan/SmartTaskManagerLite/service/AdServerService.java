package com.evlavan.SmartTaskManagerLite.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Polls an ad-check endpoint from a worker thread that onStart starts when none is running.
 * Stopping is signalled through running plus an interrupt.
 */
public class AdServerService extends Service
{

    private Thread worker;
    private Broadcast_Receiver receiver;
    private long intervalMillis;
    volatile boolean running;
    SharedPreferences prefs;
    long lastRun;
    String adKind;
    String savedAdKind;
    private Runnable checkTask;
    /**
     * Where the ad kind is asked: the setting PREFERENCE_AD_CHECK_URL, read when the service is
     * created, or else the web service's own address.
     */
    static String adCheckUrl = "http://adcheck.example/AppAdCheck.php";

    public AdServerService()
    {
        intervalMillis = 60000L;
        running = true;
        checkTask = new AdUpdateTask(this);
    }

    /**
     * Returns null if the encoding is unsupported, so the request is then posted without a body.
     */
    private static HttpEntity buildFormEntity(Vector vector){
        HttpEntity httpentity;
        try {
            httpentity = new UrlEncodedFormEntity(vector);
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
            httpentity = null;
        }
        return httpentity;
    }

    /**
     * version is sent as the form field "version", and kind and language as the kind and lang
     * query values.
     * Returns the response body. An unknown host yields "0"; other IO errors, including
     * HttpResponseException for a status of 300 or more, reach the caller.
     */
    static String fetchAdCheck(String version, String kind, String language) throws IOException {
        String result;
        String url = (new StringBuilder(adCheckUrl)).append("?kind=").append(kind).append("&lang=").append(language).toString();
        AppLogger.logInfo("AdServerService", "SmartBatterSaver", url);
        HttpPost httppost = new HttpPost(url);
        Vector vector = new Vector();
        vector.add(new BasicNameValuePair("version", version));
        httppost.setEntity(buildFormEntity(vector));
        HttpClient httpclient = new DefaultHttpClient();
        BasicResponseHandler basicresponsehandler = new BasicResponseHandler();
        try {
            result = httpclient.execute(httppost, basicresponsehandler);
        } catch(UnknownHostException e) {
            e.printStackTrace();
            result = "0";
        } finally {
            // Each call makes its own client, so its connections are released here.
            httpclient.getConnectionManager().shutdown();
        }
        return result;
    }




    public IBinder onBind(Intent intent)
    {
        AppLogger.logDebug("AdServerService", "SmartBatterSaver", "onBind()");
        // Binding is not offered; the service is only used in started form.
        return null;
    }

    public void onCreate()
    {
        AppLogger.logDebug("AdServerService", "SmartBatterSaver", "onCreate()");
        super.onCreate();
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        adCheckUrl = prefs.getString("PREFERENCE_AD_CHECK_URL", "http://adcheck.example/AppAdCheck.php");
        // Registered here and unregistered in onDestroy. The two must stay paired, or
        // unregisterReceiver throws IllegalArgumentException.
        IntentFilter intentfilter = new IntentFilter("com.example.SmartUninstaller.action.CC_A_TO_S_BROADCAST");
        receiver = new Broadcast_Receiver(this);
        registerReceiver(receiver, intentfilter);
    }

    public void onDestroy(){
        AppLogger.logDebug("AdServerService", "SmartBatterSaver", "onDestroy()");
        super.onDestroy();
        running = false;
        // Relies on onStart having run, because worker is assigned only there.
        worker.interrupt();
        unregisterReceiver(receiver);
    }

    /**
     * The pause between two checks. The interrupt from onDestroy cuts it short and ends the
     * worker's loop.
     */
    void onAdCheckFinished() {
        try {
            Thread.sleep(intervalMillis);
        } catch (InterruptedException e) {
            running = false;
        }
    }

    public void onRebind(Intent intent){
        AppLogger.logDebug("AdServerService", "SmartBatterSaver", "onRebind()");
    }

    public void onStart(Intent intent, int startId){
        AppLogger.logDebug("AdServerService", "SmartBatterSaver", "onStart()");
        super.onStart(intent, startId);
        try {
            running = true;
            // One worker at a time: a later call finds it still running.
            if (worker == null || !worker.isAlive()) {
                worker = new Thread(checkTask);
                worker.start();
            }
            return;
        } catch(NullPointerException e) {
            e.printStackTrace();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }



    public boolean onUnbind(Intent intent){
        AppLogger.logDebug("AdServerService", "SmartBatterSaver", "onUnbind()");
        // Returning false means onRebind is not called on later binds.
        return false;
    }

    /**
     * Registered by AdServerService for the CC_A_TO_S broadcast. onReceive only logs and reads nothing
     * from the intent.
     */
    public static class Broadcast_Receiver extends BroadcastReceiver
    {

        final AdServerService service;

        public Broadcast_Receiver(AdServerService service)
        {
            super();
            this.service = service;
        }

        public void onReceive(Context context, Intent intent)
        {
            AppLogger.logDebug("AdServerService", "SmartBatterSaver", "receive data from activity >>>>>");
        }
    }
}
