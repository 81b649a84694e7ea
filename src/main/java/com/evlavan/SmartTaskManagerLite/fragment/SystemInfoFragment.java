/*
 * Gathers device readings for a system-information screen: memory from /proc/meminfo, CPU load
 * from two /proc/stat samples, processor details from cpufreq and /proc/cpuinfo, storage sizes
 * through StatFs, IPv4 addresses, a microSD path from /proc/mounts or the app's external files
 * directories, and battery capacity through reflection on PowerProfile. The fragment keeps its
 * host activity as context in onAttach and loads the default SharedPreferences in onCreateView.
 * onActivityCreated then picks one ad banner from the stored ad kind and obtains the analytics
 * tracker. Each onStart looks up the views through the activity, wires the two battery buttons,
 * starts a BatteryInfoTask and registers the battery receiver; onStop unregisters it and onDestroy
 * releases whichever ad view exists. The static readers fall back to zeros or null when a source
 * cannot be read.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlavan.SmartTaskManagerLite.MainActivity;
import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.util.CommonUtils;
import com.evlavan.SmartTaskManagerLite.util.CustomButton;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.StringTokenizer;

import net.daum.adam.publisher.AdView;

/**
 * Listens for clicks on the two battery buttons. Its package-private fields are open to the helper
 * objects that receive this fragment in their constructors: the ad listeners, BatteryInfoTask,
 * BatteryReceiver and CpuCoreDirFilter.
 */
public final class SystemInfoFragment extends Fragment implements View.OnClickListener {
	/**
	 * Each text field starts as "NA", and that is what shows until a reading replaces it.
	 */
	String batteryPercentText = "NA";
	String celsiusText = "NA";
	String fahrenheitText = "NA";
	String healthText = "NA";
	String statusText = "NA";
	String capacityText = "NA";
	String chargeMethodText = "NA";
	String brandText = "NA";
	String manufacturerText = "NA";
	String modelText = "NA";
	String androidVersionText = "NA";
	String networkTypeText = "NA";
	String networkSubtypeText = "NA";
	String networkExtraText = "NA";
	String ipAddressText = "NA";
	String batteryLevelText = "NA";

	long ramTotal;
	long memFree;
	long buffers;
	long cached;

	long swapCached;
	long ramFree;
	long ramUsed;
	long sysStorageTotal;
	long sysStorageUsed;
	long sysStorageFree;
	long intStorageTotal;
	
	long cacheUsed;
	long cacheFree;
	long cacheTotal;
	long batteryCapacityValue;
	
	
	/**
	 * Same shape as the result of getCpuUsage: one percentage for each of the five /proc/stat
	 * columns it compares.
	 */
	double[] cpuUsagePercents;

	long intStorageUsed;
	long intStorageFree;
	long extStorageTotal;
	long extStorageFree;
	long extStorageUsed;

	Intent intent;

	NumberFormat numberFormat;
	boolean toastEnabled;
	String backgroundTheme;
	String fontSizeOutput;
	
	
	long preferenceAdUpdatedTime;
	String adKind;
	String preferenceAdKind;
	
	
	/**
	 * Obtained in onActivityCreated and used in onResume, so it depends on the lifecycle running
	 * the former first.
	 */
	private com.google.analytics.tracking.android.bh tracker;
	
	
	/**
	 * Set in onAttach; every later view lookup casts it to Activity, so the host must be an
	 * Activity.
	 */
	Context context = null;
	LinearLayout mainLayout;
	SharedPreferences preferences;
	CustomButton batteryHistoryButton;
	CustomButton batteryUsageButton;
	long[] statValues;
	TextView sysStorageValue1;
	TextView sysStorageValue2;
	TextView sysStorageValue3;
	TextView sysStorageValue4;
	
	TextView intStorageValue1;
	TextView intStorageValue2;
	TextView intStorageValue3;
	TextView intStorageValue4;
	
	TextView extStorageValue1;
	TextView extStorageValue2;
	TextView extStorageValue3;
	TextView extStorageValue4;

	TextView sysCacheValue1;
	TextView sysCacheValue2;
	TextView sysCacheValue3;
	TextView sysCacheValue4;

	TextView cpuValue1;
	TextView cpuValue2;
	TextView cpuValue3;
	TextView cpuValue4;

	TextView systemInfoValue1;
	TextView systemInfoValue2;
	TextView systemInfoValue3;
	TextView systemInfoValue4;

	TextView netInfoValue1;
	TextView netInfoValue2;
	TextView netInfoValue3;
	TextView netInfoValue4;

	TextView screenInfoValue1;
	TextView screenInfoValue2;

	TextView processorInfoValue1;
	TextView processorInfoValue2;
	TextView processorInfoValue3;

	TextView batteryValue1;
	TextView batteryValue2;
	TextView batteryValue3;
	TextView batteryValue4;
	TextView batteryValue5;
	TextView batteryValue6;
	TextView batteryValue7;
	TextView ramValue1;
	TextView ramValue2;
	TextView ramValue3;
	TextView ramValue4;
	ProgressBar batteryLevelBar;
	ProgressBar ramProgressBar;
	ProgressBar sysStorageProgressBar;
	ProgressBar intStorageProgressBar;
	ProgressBar extStorageProgressBar;
	ProgressBar sysCacheProgressBar;
	
	LinearLayout adLayout;
	private AdView daumAdView = null;
	private com.google.android.gms.ads.AdView admobAdView = null;
	private MobileAdView mobileAdView = null;
	
	final private String procMeminfoPath = "/proc/meminfo";
	
	
	/**
	 * Stores the host activity before onCreateView reads preferences through it.
	 */
	@Override
	public void onAttach(Activity activity) {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onAttach()");
		super.onAttach(activity);
		context = activity;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onCreate()");
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onCreateView()");
		// Loaded here because onActivityCreated and onStart both read from this object, and the
		// fragment lifecycle calls them after this method.
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return inflater.inflate(R.layout.fragment_system_info, container, false);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onActivityCreated()");
		super.onActivityCreated(savedInstanceState);
		
		// 광고 정보 조회
		preferenceAdKind = preferences.getString("PREFERENCE_AD_KIND", "3");
		// The stored update time is only logged in the code shown here.
		preferenceAdUpdatedTime = preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0);
		// Ad kind "9" shows no ads, "1" builds an Adam banner, "5" builds an Adpost banner, and
		// any other value, including the default "3", falls through to AdMob. Only the matching
		// view field becomes non-null, which the null checks in onResume, onPause and onDestroy
		// rely on.
		adKind = preferenceAdKind;

		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "preferenceAdKind : " + preferenceAdKind);
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "preferenceAdUpdatedTime : " + preferenceAdUpdatedTime);

		// 광고 종류
		if (adKind.equals("9")) {
			// no ads
		} else {
			if (adKind.equals("1")) {
				AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdam()");
				// The banner container is looked up through the activity, not through the
				// fragment's own inflated view.
				adLayout = (LinearLayout)((Activity)context).findViewById(R.id.adWholeLayout);
				
				// Each of the five listener objects gets a reference to this fragment.
				daumAdView = AdBanner.adam((Activity) context, adLayout, new SystemAdamClickListener(this), new SystemAdamErrorListener(this),
						new SystemAdamLoadListener(this), new SystemAdamClosedListener(this), new SystemAdamCallbackListener(this));
			} else {
				if (adKind.equals("5")) {
					AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdpost()");
					adLayout = (LinearLayout)((Activity)context).findViewById(R.id.adWholeLayout);
					
					mobileAdView = AdBanner.adpost((Activity) context, adLayout, new SystemAdpostListener(this));
				} else {
					AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "ads initAdmob()");
					adLayout = (LinearLayout)((Activity)context).findViewById(R.id.adWholeLayout);
					
					admobAdView = AdBanner.admob((Activity) context, adLayout, new SystemAdmobListener(this));
				}
			}
		}
			
		/** google analytics **/
		tracker = com.google.analytics.tracking.android.p.a((Context) getActivity());
	}
	
	
	@Override
	public void onInflate (Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onInflate()");
		super.onInflate(activity, attrs, savedInstanceState);
	}
	
	
	@Override
	public void onViewCreated (View view, Bundle savedInstanceState) {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onViewCreated()");
		super.onViewCreated(view, savedInstanceState);
	}

	
	/**
	 * The views are looked up again on every start, so each field points at the views current at
	 * that time.
	 */
	@Override
	public void onStart () {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onStart()");
		super.onStart();
        // Lookups go through the host activity, so these ids must be reachable from its window
        // once the fragment layout has been added.
        mainLayout = (LinearLayout)((Activity)context).findViewById(R.id.main_layout);

        
		batteryHistoryButton = (CustomButton)((Activity)context).findViewById(R.id.buttonBatteryHistory);
		batteryUsageButton = (CustomButton)((Activity)context).findViewById(R.id.buttonBatteryUsage);
		
		// Both buttons report to onClick, which tells them apart by view id.
		batteryHistoryButton.setOnClickListener(this);
		batteryUsageButton.setOnClickListener(this);
		
		batteryHistoryButton.setBackgrounds(R.drawable.btn02_normal, R.drawable.btn02_focus);
		batteryUsageButton.setBackgrounds(R.drawable.btn02_normal, R.drawable.btn02_focus);
		
		batteryLevelBar = (ProgressBar)((Activity)context).findViewById(R.id.batteryLevel);
		ramProgressBar = (ProgressBar)((Activity)context).findViewById(R.id.ramProgressBar);
		sysStorageProgressBar = (ProgressBar)((Activity)context).findViewById(R.id.sysStorageProgressBar);
		intStorageProgressBar = (ProgressBar)((Activity)context).findViewById(R.id.intStorageProgressBar);
		extStorageProgressBar = (ProgressBar)((Activity)context).findViewById(R.id.extStorageProgressBar);
		sysCacheProgressBar = (ProgressBar)((Activity)context).findViewById(R.id.sysCacheProgressBar);
		
		batteryValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_bat_01);
		batteryValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_bat_02);
		batteryValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_bat_03);
		batteryValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_bat_04);
		batteryValue5 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_bat_05);
		batteryValue6 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_bat_06);
		batteryValue7 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_bat_07);

		ramValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_ram_01);
		ramValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_ram_02);
		ramValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_ram_03);
		ramValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_ram_04);

		sysStorageValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_sto_01);
		sysStorageValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_sto_02);
		sysStorageValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_sto_03);
		sysStorageValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_sto_04);

		intStorageValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_int_sto_01);
		intStorageValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_int_sto_02);
		intStorageValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_int_sto_03);
		intStorageValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_int_sto_04);

		extStorageValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_ext_sto_01);
		extStorageValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_ext_sto_02);
		extStorageValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_ext_sto_03);
		extStorageValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_ext_sto_04);

		sysCacheValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_cac_01);
		sysCacheValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_cac_02);
		sysCacheValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_cac_03);
		sysCacheValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_cac_04);

		cpuValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_cpu_01);
		cpuValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_cpu_02);
		cpuValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_cpu_03);
		cpuValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_cpu_04);

		systemInfoValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_inf_01);
		systemInfoValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_inf_02);
		systemInfoValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_inf_03);
		systemInfoValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_sys_inf_04);

		netInfoValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_net_inf_01);
		netInfoValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_net_inf_02);
		netInfoValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_net_inf_03);
		netInfoValue4 = (TextView)((Activity)context).findViewById(R.id.text_value_net_inf_04);

		screenInfoValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_scrn_inf_01);
		screenInfoValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_scrn_inf_02);

		processorInfoValue1 = (TextView)((Activity)context).findViewById(R.id.text_value_processor_inf_01);
		processorInfoValue2 = (TextView)((Activity)context).findViewById(R.id.text_value_processor_inf_02);
		processorInfoValue3 = (TextView)((Activity)context).findViewById(R.id.text_value_processor_inf_03);
		
		// These preferences are read again on every start, so a change made on another screen
		// takes effect when this one returns.
		toastEnabled = preferences.getBoolean("PREFERENCE_TOAST", true);
		backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A");
		fontSizeOutput = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "14");
		
		// The main layout is set to white whatever value backgroundTheme holds.
		mainLayout.setBackgroundColor(Color.WHITE);
		
		// A new task object is built on every start and handed this fragment.
		BatteryInfoTask task = new BatteryInfoTask(this);
		task.execute("get");
        
		// The receiver registered here is unregistered in onStop, so it keeps the readings
		// current while the screen is only paused. A failure on either side is only printed.
		try {
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
			// Battery change broadcasts are sticky, so registering also delivers the current
			// battery state at once. The receiver is one instance created with the fragment, and
			// onStop unregisters that same instance; unregistering matches by object.
			context.registerReceiver(batteryReceiver, filter);
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	
	/**
	 * Resumes the AdMob banner and reports the screen name to analytics each time the fragment
	 * becomes visible.
	 */
	@Override
	public void onResume () {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onResume()");
		super.onResume();
        
		try {
			// Only the AdMob path sets this field, so the other ad kinds skip the resume.
			if (admobAdView != null) {
				admobAdView.resume();
			}
		} catch(Exception e) {
        	e.printStackTrace();
       	}

        ((MainActivity)this.getActivity()).setTitleForPosition(3);
        
        // 구글 애널리틱스 정보 전달
        tracker.a("&cd", "SystemInfoFragment");
        tracker.a(com.google.analytics.tracking.android.au.b().a());
	}
	
	
	/**
	 * Pauses the AdMob banner before the platform pause, the reverse of the order used in
	 * onResume.
	 */
	@Override
	public void onPause () {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onPause()");
        try {
			// Null unless the ad kind chose AdMob.
			if (admobAdView != null) {
				admobAdView.pause();
			}
        } catch(Exception e) {
        	e.printStackTrace();
       	}
        
		super.onPause();
	}
	
	
	@Override
	public void onStop () {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onStop()");
        try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException. The
			// catch lets super.onStop() still run.
			context.unregisterReceiver(this.batteryReceiver);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        
		super.onStop();
	}
	
	
	@Override
	public void onDestroyView () {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onDestroyView()");
		super.onDestroyView();
	}
	
	
	/**
	 * Releases whichever ad view was created and clears its field.
	 */
	@Override
	public void onDestroy () {
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "onDestroy()");
		super.onDestroy();
		
		try {
			// All three releases share one try, so an exception from one of them skips the ones
			// after it.
			if (daumAdView != null) {
				daumAdView.h();
				daumAdView = null;
			}
			
			if (admobAdView != null) {
				admobAdView.destroy();
				admobAdView = null;
			}
			
			if (mobileAdView != null) {
				mobileAdView.c();
				mobileAdView = null;
			}
		} catch(Exception e) {
        	e.printStackTrace();
		}
	}
	
	
	@Override
	public void onSaveInstanceState (Bundle outState) {
		Log.d(this.getClass().getSimpleName(), "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
	}
	

	@Override
	public void onDetach () {
		Log.d(this.getClass().getSimpleName(), "onDetach()");
		super.onDetach();
	}

	
    /**
     * Turns a byte count into a readable size, with the unit chosen by the platform Formatter for
     * the current context. It returns null if formatting throws, for example when context has not
     * been set.
     */
    String format (long size) {
        String output = null;
        try {
        	output = Formatter.formatFileSize(context, size);
        } catch(Exception e) {
        	e.printStackTrace();
        }
        return output;
    }
    
	
	/**
	 * Each button builds two explicit intents aimed at system settings activities and hands both
	 * to CommonUtils.startActivitySafely, then applies the fade transition.
	 */
	@Override
	public void onClick(View view) {
		Intent intent = null;
		Intent intent2 = null;
		
		switch (view.getId()) {
			case R.id.buttonBatteryHistory:
				intent = new Intent();
				intent2 = new Intent();

				// The history button's second target is the same power usage activity that the
				// usage button names first.
				intent.setClassName("com.android.settings.battery_history", "com.android.settings.battery_history.BatteryHistory");
				intent2.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");

				CommonUtils.startActivitySafely(context, intent, intent2);
				
				((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
				
				break;
				
			case R.id.buttonBatteryUsage:
				intent = new Intent();
				intent2 = new Intent();

				intent.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");
				intent2.setClassName("com.android.settings", "com.android.settings.BatteryInfo");
				
				CommonUtils.startActivitySafely(context, intent, intent2);

				((Activity)context).overridePendingTransition(R.anim.fade, R.anim.hold);
				
				break;
		}
	}

	
    /**
     * Fills statValues[0..5] with the first six numbers of the aggregate cpu line of /proc/stat:
     * user, nice, system, idle, iowait and irq. For "cpu  100 20 30 400 5 6 0 ..." the array
     * becomes {100, 20, 30, 400, 5, 6}.
     */
    private static void readCpuStats(long[] statValues) {
        try{
        	String[] cmd = { "/system/bin/cat", "/proc/stat" };
            ProcessBuilder processBuilder = new ProcessBuilder(cmd);
            Process process = processBuilder.start();    
            InputStream is = process.getInputStream();
            byte[] buffer = new byte[1024];
            // A single read of at most 1024 bytes is enough because only the first line is parsed.
            is.read(buffer);
            String output = new String(buffer);
            // StringTokenizer skips runs of spaces, so the double space after "cpu" yields no
            // empty token.
            StringTokenizer outputST = new StringTokenizer(output, " ");
            int arrayLength = outputST.countTokens();
            String[] tokens = new String[arrayLength];
            int index = 0;
            int statIndex = 0;
            while(outputST.hasMoreTokens()) {
            	tokens[index] = outputST.nextToken();
            	// Token 0 is the "cpu" label and is skipped; the loop stops after token 6. A token
            	// that is not a number throws NumberFormatException, which this method does not
            	// catch.
            	if(index != 0) {
            		statValues[statIndex] = Long.parseLong(tokens[index]);
            		statIndex++;
            		if(index == 6) {
            			break;
            		}
            	}
            	index++;
            }
            is.close();
            process.destroy();
        } catch (IOException e) {
        	e.printStackTrace();
        }
    }
	
	
	/** The /proc/meminfo labels of total, free, buffers, cached and swap cached, in that order. */
	public static final String[] MEMINFO_KEYS = { "MemTotal:", "MemFree:", "Buffers:", "Cached:", "SwapCached:" };

	/**
	 * Returns MemTotal, MemFree, Buffers, Cached and SwapCached of /proc/meminfo as bytes, in
	 * mem[0..4], matched by label. A slot stays 0 when its label is missing, and all slots stay 0
	 * when the file cannot be opened.
	 */
	public static long[] readMemInfo() {
		return readMemInfo("/proc/meminfo");
	}

	/**
	 * Reads the file line by line and fills mem[0..4] from the lines whose first word is one of
	 * MEMINFO_KEYS, converting kB to bytes. When a label appears more than once, the later line
	 * wins.
	 */
	static long[] readMemInfo(String path) {
		int i = 0;
		int start = 0;
		long[] mem = new long[5];
		
		try {
			BufferedReader in = new BufferedReader(new FileReader(path));
			String line, valueText;
			int width, num;
			
			while( ((line = in.readLine()) != null) ) {
				// The position in MEMINFO_KEYS plus one gives 1 to 5 for a known label and 0 for
				// any other, so unknown lines are skipped.
				i = Arrays.asList(MEMINFO_KEYS).indexOf(line.split(" ")[0]) + 1;
				// width stops the scan one character short of the end so that charAt(n+1) stays in
				// range; num cuts off the trailing " kB".
				width = line.length() - 1;
				num = line.length() - 3;
				
				if( i == 1 || i == 2 || i == 3 || i == 4 || i == 5 ) {
					// the value starts after the first space that is followed by a non-space
					for (int n = 1; n < width; n++)  {
						if	( line.charAt(n) == ' ' && line.charAt(n+1) != ' ' ) {
							start = n;
							break;
						}
					}
					// For "MemTotal:        1024000 kB" the scan stops at the space just before
					// 1024000, so the substring is "1024000". If no such space is found, start
					// keeps its value from the previous matched line.
					valueText = line.substring(start+1, num);
					// Integer.parseInt limits a value to 2147483647 kB; a larger value throws
					// NumberFormatException, which neither catch clause handles.
					long value = Integer.parseInt(valueText);

					AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "mRam(" + i + ") :" + value);
					// 1024000 kB becomes 1048576000 bytes in mem[0].
					mem[i-1] = value * 1024;
				}
			}
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return mem;
		} catch (IOException e) {
			e.printStackTrace();
			return mem;
		}

		return mem;
	}
	
	
	/**
	 * Returns {total, available} bytes for the path from getMicroSdCardPath. It returns null
	 * unless the external storage state is mounted or mounted read-only, or when there is no path.
	 * The path is still resolved when the storage is not mounted.
	 */
	final long[] getExternalStorageInfo() {
		String state = Environment.getExternalStorageState();
		String sdPath = getMicroSdCardPath();
		File path = sdPath == null ? null : new File(sdPath);
		long[] mem = null;
		
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "getExternalStorageInfo() state : " + state);
		
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state) || Environment.MEDIA_MOUNTED.equals(state)) {
			AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "getExternalStorageInfo() getExternalStorageDirectory : " + path);
			mem = getStorageInfo(path);
		}
		
		return mem;
	}
	
	
	/**
	 * Computes {total, available} bytes as block size times block count and block size times
	 * available blocks. It returns null for a null path or when StatFs throws before the array is
	 * built.
	 */
	static private long[] getStorageInfo(File path) {
		long blockSize = 0;
		long blockCount = 0;
		long availCount = 0;
		long[] mem = null;
		
		try {
			if (path != null) {
				StatFs fileStats = new StatFs(path.getAbsolutePath());
				// Storing the block size in a long makes the products below use long arithmetic:
				// 4096 times 1000000 blocks gives 4096000000 bytes, which would overflow an int.
				blockSize = fileStats.getBlockSize();
				blockCount = fileStats.getBlockCount();
				availCount = fileStats.getAvailableBlocks();
				
				mem = new long[]{blockSize*blockCount, blockSize*availCount};
				
				AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "getStorageInfo() info[0] : " + mem[0]);
				AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "getStorageInfo() info[1] : " + mem[1]);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return mem;
	}
	
	
	/**
	 * Returns five percentages, one each for user, nice, system, idle and iowait, from the change
	 * in /proc/stat counters over about one second. The five values add up to 100 when any time
	 * has passed.
	 */
	public static double[] getCpuUsage() {
		double[] cpuUsages = new double[5];
		long[] statValues1 = new long[10];
        long[] statValues2 = new long[10];
        long[] statValuesDiff = new long [5];
        long statTimeTotal = 0;
		
		// readCpuStats fills six slots, but only the first five are compared below; the irq slot
		// is left out of the total.
		readCpuStats(statValues1);
		
		// Busy-waits rather than sleeping, so the calling thread is kept busy for about one
		// second.
		final long startTime = System.currentTimeMillis();
		long finalTime = 0;
		while ( finalTime-startTime < 1000 ) {
			finalTime =  System.currentTimeMillis();
		}
		
		readCpuStats(statValues2);
		
		// Example: diffs {30, 0, 10, 60, 0} give a total of 100 and percentages {30, 0, 10, 60,
		// 0}.
		for(int p = 0; p < 5; p++) {
			statValuesDiff[p] = statValues2[p] - statValues1[p];
			statTimeTotal = statTimeTotal + statValuesDiff[p];
		}
		
        for(int p = 0; p < 5; p++) {
        	// If no counter moved, the total is 0 and each result is 0.0 / 0, which is NaN.
        	cpuUsages[p] = (double) (statValuesDiff[p]*100) / statTimeTotal;
        }
		
		return cpuUsages;
	}

	
	/**
	 * Joins every non-loopback IPv4 address of all network interfaces with ", " in enumeration
	 * order; two addresses give "first, second". It returns null when none is found or when
	 * listing the interfaces throws SocketException.
	 */
	static String getIpAddress() {
        try {
            StringBuffer result = new StringBuffer();
            int addrCnt = 0;
            for(Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface ni = en.nextElement();
                for(Enumeration<InetAddress> enumIpAddr = ni.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress addr = enumIpAddr.nextElement();
                    if(!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        
                        // IPv6 text has a colon after its first character, so a colon index of -1
                        // (no colon) or 0 counts as IPv4.
                        boolean isIPv4 = sAddr.indexOf(":") <= 0;
                        if(isIPv4) {
	                        if (addrCnt == 0) {
	                        	result.append(sAddr);
	                    	} else {
	                    		result.append(", ").append(sAddr);
	                    	}
	                        addrCnt = addrCnt + 1;
	                    }
                    }
                }
            }
            String resultFinal = result.toString();
            // An empty result falls through to return null, not an empty string.
            if(!TextUtils.isEmpty(resultFinal)){
                return resultFinal;
            }
        } catch (SocketException e) {
        	
        }
        
        return null;
    }
    

    /**
     * Returns {model name, null} when /proc/cpuinfo has a "model name" line. Otherwise it returns
     * {Processor value, speed + "MHz"}, where the speed is the cpu0 frequency when that can be
     * read and the BogoMIPS value otherwise. It returns null when neither form can be built.
     */
    static String[] getCpuInfo() {
		BufferedReader in = null;
        try {
        	// The frequency from scaling_cur_freq is shown when it can be read;
        	// otherwise the BogoMIPS value from /proc/cpuinfo is used.
        	String maxfreq = null;
        	String bogusmips = null;
        	String processor = null;
        	String hardware = null;
			
			File scalinfo = new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			
			// When this file is missing, maxfreq stays null and the BogoMIPS line from
			// /proc/cpuinfo is used instead.
			if (scalinfo.exists()) {
				try {
					in = new BufferedReader(new InputStreamReader(new FileInputStream(scalinfo)), 32);
					String str = null;
					if ((str = in.readLine()) != null) {
						// The file holds kHz, so 1200000 becomes "1200", later shown as "1200MHz".
						// A value that is not a number is caught and logged, and maxfreq stays
						// null.
						maxfreq = String.valueOf(Long.parseLong(str.trim()) / 1000);
					}
                    
				} catch (Exception e) { 
					e.printStackTrace();
				} finally {
					if (in != null) {
						try {
							in.close();
							in = null;
						} catch (IOException ie) {
							ie.printStackTrace();
						}
					}
				} 
			}
			
			// the frequency, when read, takes the place of the BogoMIPS value
			bogusmips = maxfreq;
			
			try {
				in = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/cpuinfo"))), 1024);
				String line;
	            
				while ((line = in.readLine()) != null) {
					// sample output: "bogomips       : 795.44"
					
					if (processor == null && line.startsWith("Processor")) {
						processor = line;
					} else if (bogusmips == null && line.startsWith("BogoMIPS"))   {
				    	bogusmips = line;
				    }  
				    if (hardware == null && line.startsWith("model name")) {
						hardware = line;
					}
				    
				    // Reading stops at the first "model name" line, or once both the Processor and
				    // BogoMIPS values are known. When the frequency was read, bogusmips is already
				    // non-null and BogoMIPS lines are never taken.
				    if (hardware != null || (processor != null && bogusmips != null)) {
				    	break; // we have all,  not  necessary  read  further
				    }
				}
				
				// A model name takes precedence over the Processor/BogoMIPS pair.
				if (hardware != null) {
					int index;
					if ((index = hardware.indexOf(':')) != -1) {
						hardware = hardware.substring(index + 1).trim();
						// The model name is the text after the first colon, trimmed.
						return new String[] { hardware, null };
					} else {
						// unexpected mFormat
						AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "Unexpected processor format: " + hardware);
					} 
				} else if (processor != null && bogusmips != null) {
					String hardwareStr;
					int index;
					
					// A Processor line without a colon makes the whole method return null, even
					// though a speed is known.
					if ((index = processor.indexOf(':')) != -1) {
						hardwareStr = processor.substring(index+1).trim();
					} else {
						// unexpected mFormat
						AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "Unexpected processor format: " + processor);
						return null;
					}
					
					if ((index = bogusmips.indexOf(':')) != -1) {
						bogusmips = bogusmips.substring(index+1).trim();
					}
					
					// A frequency string has no colon, so it reaches this line unchanged;
					// "bogomips : 795.44" becomes "795.44MHz".
					bogusmips = bogusmips + "MHz";
					
					return new String[] { hardwareStr, bogusmips };
				} else {
					AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "Incompatible cpu format");
				}
			} catch (Exception e) {				
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} 
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

    
	/**
	 * Returns {total, available} bytes of the system root directory, or null on failure.
	 */
	static long[] getSystemStorageInfo() {
		long[] mem = null;
		
		mem = getStorageInfo(Environment.getRootDirectory());
		
		return mem;
	}
	
	
	/**
	 * {total, available} bytes of the data directory, or null on failure.
	 */
	static long[] getInternalStorageInfo() {
		return getStorageInfo(Environment.getDataDirectory());
	}
	
	
	/**
	 * {total, available} bytes of the download cache directory, or null on failure.
	 */
	static long[] getCacheStorageInfo() {
		return getStorageInfo(Environment.getDownloadCacheDirectory());
	}
	
	
	/**
	 * Returns the mount point of the first /proc/mounts entry whose device contains
	 * "/dev/block/vold" and whose option list starts with "rw". It returns null when there is no
	 * such line or the file cannot be read.
	 */
	private static String getMountedVoldPath() {
		String filename = "/proc/mounts";
		String device = null;
		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		FileInputStream fis = null;
		InputStreamReader ir = null;
		BufferedReader in = null;
		
		try {
		    fis = new FileInputStream(filename);
		    ir = new InputStreamReader(fis);
			in = new BufferedReader(ir);
			
			String line = null;
		    
		    // the first writable vold mount is taken
		    while ((line = in.readLine()) != null) {
				// Splitting on space or comma puts the device in fields[0], the mount point in
				// fields[1], the file system type in fields[2] and the first mount option in
				// fields[3].
				String[] fields = line.split(" |,");
				// A vold line with fewer than four fields throws ArrayIndexOutOfBoundsException,
				// which is not among the caught types, though the finally block still closes the
				// readers.
				if (fields[0].contains("/dev/block/vold") && fields[3].equals("rw")) {
					device = fields[1];
					break;
				}
			}
		} catch (FileNotFoundException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		} finally {
		    try {
		    	if (in != null) {
		    		in.close();
		    	}
		    	
		    	if (ir != null) {
		    		ir.close();
		    	}
		    	
		    	if (fis != null) {
		    		fis.close();
		    	}
			} catch (IOException e) {
			    e.printStackTrace();
			}
		} 

		return device;
	}
	

	/**
	 * Below KitKat, returns the vold mount point from /proc/mounts, or null. From KitKat on, the
	 * vold result is replaced by the fallback below or by an app external files directory, and any
	 * exception yields "". A returned app directory lies on the volume that StatFs then measures.
	 */
	final String getMicroSdCardPath() {
		String deviceValue = null;
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "getMicroSdCardPath() SD path");
		deviceValue = getMountedVoldPath();
		
		AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "External SD path: " + deviceValue);
		
		try {
		    // getActivity() must be non-null here, which holds while the fragment is attached.
		    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
		        File[] extDirs = ContextCompat.getExternalFilesDirs(getActivity(), null);
		        
		        // This fallback is returned when no listed directory matches, even if a vold mount
		        // point was found above.
		        deviceValue = "/storage/extSdCard";
		        for (int index = 0; index < extDirs.length; index++) {
				 	AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "External SD path3: " + extDirs[index]);
				    // Any path containing "ex" in lower case matches, and the last match in the
				    // array wins. An unavailable volume has a null entry and is passed over.
				    if (extDirs[index] != null && extDirs[index].toString().toLowerCase().contains("ex")) {
				    	deviceValue = extDirs[index].toString();
				    }
		        }
		    }
		} catch (Exception e) {
			deviceValue = "";
			e.printStackTrace();
		}
		
	    AppLogger.logInfo("SystemInfoFragment", "SmartBatterSaver", "External SD path realExtSdcardPath: " + deviceValue);
		
		return deviceValue;
	}
	
	
	
	// 멀티 코어에서 사용.
	final int getCpuCoreCount() {
		// Stays 1 if listing /sys/devices/system/cpu throws, including the NullPointerException
		// raised when listFiles returns null. If the filter accepts nothing, the count is 0.
		int coreCnt = 1;
		
		try {
			coreCnt = new File("/sys/devices/system/cpu/").listFiles(new CpuCoreDirFilter(this)).length;
		} catch (Exception e) { 
			
		}

		return coreCnt;
	}
	

	/**
	 * Reads the "battery.capacity" value from the hidden PowerProfile class through reflection,
	 * built with this fragment's context. The result is 0 when the class, constructor or method
	 * cannot be reached, or when the invoke fails.
	 */
	public final Double getBatteryCapacity() {
		Object powerProfile = null;
		
		try {
			// context must be set, which onAttach does, before this constructor call can use it.
			powerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// use reflection to access hidden method
		double batteryCapacity = 0;
		try {
			// When the constructor call failed, powerProfile is null. This invoke then throws and
			// the result stays 0.
			batteryCapacity = (Double)Class.forName("com.android.internal.os.PowerProfile").getMethod("getAveragePower", java.lang.String.class)
					.invoke(powerProfile, "battery.capacity");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The primitive double is boxed into the Double return type, so callers never receive
		// null.
		return batteryCapacity;
	}

	
    /**
    *
    * Battery receiver
    */
	private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);

}
