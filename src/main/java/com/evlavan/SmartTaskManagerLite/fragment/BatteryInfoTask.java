/*
 * Collects device figures off the UI thread and shows them on it. onPreExecute shows a loading
 * dialog, then doInBackground runs loadBatteryInfo, which writes battery, memory, storage, CPU,
 * build and network values into fields of the SystemInfoFragment given to the constructor.
 * onPostExecute dismisses the dialog and copies those fields into the fragment's views, adding
 * screen and processor details read on the spot. The fragment's fields are the channel between the
 * two phases; the task's return value is not read. readBattery and showBattery are static and take
 * the fragment, so battery parsing and display can run outside the task, and most groups of values
 * sit in their own try so one failure is printed while the rest still goes on.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.InflateException;
import android.widget.Toast;

import com.evlavan.SmartTaskManagerLite.R;
import com.evlavan.SmartTaskManagerLite.util.CommonUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * Raw AsyncTask: parameters, progress and result are all Object, and the real output is written
 * into the fragment's fields rather than returned.
 */
public final class BatteryInfoTask extends AsyncTask {

  /**
   * Creates the dialog up front from the fragment's context, so onPreExecute only has to set its
   * message and show it.
   */
  BatteryInfoTask(final SystemInfoFragment fragment) {
    super();
    this.fragment = fragment;

    progressDialog = new ProgressDialog(fragment.context);
  }

  @Override
  protected final Object doInBackground(final Object... param) {
    // Runs on the worker thread; the list it returns reaches onPostExecute as resultValue, which
    // that method does not read.
    return loadBatteryInfo();
  }

  /** A load that failed cancels the task; the dialog, the error toast and the views still follow. */
  @Override
  protected final void onCancelled() {
    super.onCancelled();
    onPostExecute(null);
  }

  @Override
  protected final void onPostExecute(final Object resultValue) {
    // Dismissing can throw IllegalArgumentException, for example when the dialog's window is no
    // longer attached; catching it lets the rest of this method run so the views are still filled.
    try {
      progressDialog.dismiss();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    }

    // errorMessage is non-null only when loadBatteryInfo caught an IllegalArgumentException, the
    // same path that arrives here through onCancelled.
    if (errorMessage != null)
      Toast.makeText(fragment.context, errorMessage, Toast.LENGTH_SHORT).show();

    // The battery texts were prepared by readBattery during the load; showBattery only copies them
    // into views.
    showBattery(fragment);

    //Memory
    try {
      // fragment.format turns the stored counts into display text; each group below has its own
      // try, so a missing view or array in one group does not stop the others.
      fragment.ramValue1.setText(fragment.format(fragment.ramTotal));
      fragment.ramValue2.setText(fragment.format(fragment.ramUsed));
      fragment.ramValue3.setText(fragment.format(fragment.ramFree));

      // ramFree is the sum of the four "free" meminfo figures, so this is percent used.
      // Example: total 2048 MB with 512 MB free gives "75.00%".
      fragment.ramValue4.setText(String.format("%.2f", (((double) fragment.ramTotal - fragment.ramFree) / (double)fragment.ramTotal * 100.0)) + "%");

    } catch (Exception e) {
      e.printStackTrace();
    }

    //System
    try {
      fragment.sysStorageValue1.setText(fragment.format(fragment.sysStorageTotal));
      fragment.sysStorageValue2.setText(fragment.format(fragment.sysStorageUsed));
      fragment.sysStorageValue3.setText(fragment.format(fragment.sysStorageFree));

      // sysStorageUsed is total minus free, so this is percent used. Example: 8 GB total with 2 GB
      // free gives "75.00%".
      fragment.sysStorageValue4.setText(String.format("%.2f", ((double) fragment.sysStorageUsed / (double) fragment.sysStorageTotal * 100.0)) + "%");

    } catch (Exception e) {
      e.printStackTrace();
    }

    //Cache
    try {
      fragment.intStorageValue1.setText(fragment.format(fragment.intStorageTotal));
      fragment.intStorageValue2.setText(fragment.format(fragment.intStorageUsed));
      fragment.intStorageValue3.setText(fragment.format(fragment.intStorageFree));
      // With a total of 0 the double division yields NaN or Infinity, shown as "NaN%" or
      // "Infinity%", rather than throwing, so the catch does not cover that case; the same holds
      // for the other percentages here.
      fragment.intStorageValue4.setText(String.format("%.2f", ((double) fragment.intStorageUsed / (double)fragment.intStorageTotal * 100.0)) + "%");
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      fragment.extStorageValue1.setText(fragment.format(fragment.extStorageTotal));
      fragment.extStorageValue2.setText(fragment.format(fragment.extStorageUsed));
      fragment.extStorageValue3.setText(fragment.format(fragment.extStorageFree));
      fragment.extStorageValue4.setText(String.format("%.2f", ((double) fragment.extStorageUsed / (double)fragment.extStorageTotal * 100.0)) + "%");
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      fragment.sysCacheValue1.setText(fragment.format(fragment.cacheTotal));
      fragment.sysCacheValue2.setText(fragment.format(fragment.cacheUsed));
      fragment.sysCacheValue3.setText(fragment.format(fragment.cacheFree));
      fragment.sysCacheValue4.setText(String.format("%.2f", ((double) fragment.cacheUsed / (double) fragment.cacheTotal * 100.0)) + "%");
    } catch (Exception e) {
      e.printStackTrace();
    }

    //CPU
    try {
      // cpuUsagePercents needs at least four entries; a shorter or null array throws here, and the
      // catch replaces all four texts with "?%", even those already set. If getCpuUsage threw
      // during the load, the array is the four zeros made there and each shows "0.00%".
      fragment.cpuValue1.setText(String.format("%.2f", fragment.cpuUsagePercents[0]) + "%");
      fragment.cpuValue2.setText(String.format("%.2f", fragment.cpuUsagePercents[1]) + "%");
      fragment.cpuValue3.setText(String.format("%.2f", fragment.cpuUsagePercents[2]) + "%");
      fragment.cpuValue4.setText(String.format("%.2f", fragment.cpuUsagePercents[3]) + "%");
    } catch (Exception e) {
      e.printStackTrace();
      fragment.cpuValue1.setText("?%");
      fragment.cpuValue2.setText("?%");
      fragment.cpuValue3.setText("?%");
      fragment.cpuValue4.setText("?%");
    }

    //System Info
    try {
      // The Build texts were read during the load; if that read threw, these show whatever the
      // fields held before.
      fragment.systemInfoValue1.setText(fragment.brandText);
      fragment.systemInfoValue2.setText(fragment.manufacturerText);
      fragment.systemInfoValue3.setText(fragment.modelText);
      fragment.systemInfoValue4.setText(fragment.androidVersionText);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      fragment.netInfoValue1.setText(fragment.networkTypeText);
      fragment.netInfoValue2.setText(fragment.networkSubtypeText);
      fragment.netInfoValue3.setText(fragment.networkExtraText);
      fragment.netInfoValue4.setText(fragment.ipAddressText);
    } catch (Exception e) {
      e.printStackTrace();
    }

    //Screen Info
    final DisplayMetrics metrics = new DisplayMetrics();

    // Requires fragment.context to be an Activity, since the display metrics come from its window
    // manager; this block and the two setText calls after it are not inside a try.
    Activity activity = (Activity) fragment.context;
    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

    final int width = metrics.widthPixels;
    final int height = metrics.heightPixels;
    final float density = metrics.density;

    // Example: a 1080 by 1920 pixel display shows "1080*1920", and density is the logical scale
    // factor, such as 3.0.
    fragment.screenInfoValue1.setText(String.valueOf(width) + "*" + String.valueOf(height));
    fragment.screenInfoValue2.setText(String.valueOf(density));

    //Processor Info
    try {
      // getCpuInfo must return at least two entries; data[0] and data[1] fill the first two
      // processor rows and the core count fills the third.
      String[] data = SystemInfoFragment.getCpuInfo();
      final int cores = fragment.getCpuCoreCount();

      fragment.processorInfoValue1.setText(data[0]);
      fragment.processorInfoValue2.setText(data[1]);
      fragment.processorInfoValue3.setText(String.valueOf(cores));

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  @Override
  protected final void onPreExecute() {
    try {
      // Shown before the worker starts; an InflateException from building the dialog is printed
      // and the load still runs.
      progressDialog.setMessage(fragment.getString(R.string.dialog_loading_short));
      progressDialog.show();

    } catch (InflateException e) {
      e.printStackTrace();
    }
  }


  //내부 함수 : 배터리, 메모리, 저장소, CPU, 기기, 네트워크 정보 수집
  private ArrayList loadBatteryInfo() {
    // Only IllegalArgumentException reaches the outer catch, and every inner section catches
    // Exception itself, so in practice the outer catch covers the setup steps and readBattery.
    try {

      //국가별로 날자, 숫자표시 형식이 다름...
      fragment.numberFormat = NumberFormat.getNumberInstance();

      //BATTERY_CHANGED 는 sticky broadcast 이므로 receiver 없이 현재 배터리 상태를 얻는다.
      fragment.intent = fragment.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

      // registerReceiver returns null when no sticky battery broadcast is held; readBattery's
      // separate try blocks then print the NullPointerException for each battery field.
      readBattery(fragment);


      try {
        //MEMORY DATA GET
        fragment.statValues = SystemInfoFragment.readMemInfo();

        // readMemInfo supplies total, free, buffers, cached and swap cached in that order; an
        // array shorter than five throws at the missing index after the earlier fields are
        // assigned, skipping the free and used totals and the bar.
        fragment.ramTotal = fragment.statValues[0];
        fragment.memFree = fragment.statValues[1];
        fragment.buffers = fragment.statValues[2];
        fragment.cached = fragment.statValues[3];

        fragment.swapCached = fragment.statValues[4];

        // Example: total 4096 with 1–4 adding up to 1024 gives free 1024 and used 3072.
        fragment.ramFree = fragment.memFree + fragment.buffers + fragment.cached + fragment.swapCached;
        fragment.ramUsed = fragment.ramTotal - fragment.ramFree;

        //MB 단위로 표시
        fragment.ramProgressBar.setMax((int) (fragment.ramTotal / 1024L / 1024L));
        fragment.ramProgressBar.setProgress((int) (fragment.ramUsed / 1024L / 1024L));

      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        //STORAGE DATA GET
        final long[] statValuesStorage = SystemInfoFragment.getSystemStorageInfo();

        // getSystemStorageInfo returns total then free; used is derived from them here.
        fragment.sysStorageTotal = statValuesStorage[0];
        fragment.sysStorageFree = statValuesStorage[1];
        // Used equals total minus free; the same pattern is used for internal storage, external
        // storage and the cache below.
        fragment.sysStorageUsed = fragment.sysStorageTotal - fragment.sysStorageFree;

        fragment.sysStorageProgressBar.setMax((int) (fragment.sysStorageTotal / 1024L / 1024L));
        fragment.sysStorageProgressBar.setProgress((int) (fragment.sysStorageUsed / 1024L / 1024L));

      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        //INTERNAL STORAGE DATA GET
        final long[] statValuesIntStorage = SystemInfoFragment.getInternalStorageInfo();

        fragment.intStorageTotal = statValuesIntStorage[0];
        fragment.intStorageFree = statValuesIntStorage[1];
        fragment.intStorageUsed = fragment.intStorageTotal - fragment.intStorageFree;

        fragment.intStorageProgressBar.setMax((int) (fragment.intStorageTotal / 1024L / 1024L));
        fragment.intStorageProgressBar.setProgress((int) (fragment.intStorageUsed / 1024L / 1024L));

      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        //EXTERNAL STORAGE DATA GET
        final long[] statValuesExtStorage = fragment.getExternalStorageInfo();

        fragment.extStorageTotal = statValuesExtStorage[0];
        fragment.extStorageFree = statValuesExtStorage[1];
        fragment.extStorageUsed = fragment.extStorageTotal - fragment.extStorageFree;

        fragment.extStorageProgressBar.setMax((int) (fragment.extStorageTotal / 1024L / 1024L));
        fragment.extStorageProgressBar.setProgress((int) (fragment.extStorageUsed / 1024L / 1024L));

      } catch (Exception e) {
        e.printStackTrace();
      }


      try {

        //CACHE STORAGE DATA GET
        final long[] statValuesCache = SystemInfoFragment.getCacheStorageInfo();

        fragment.cacheTotal = statValuesCache[0];
        fragment.cacheFree = statValuesCache[1];

        fragment.cacheUsed = fragment.cacheTotal - fragment.cacheFree;

        fragment.sysCacheProgressBar.setMax((int) (fragment.cacheTotal / 1024L / 1024L));
        fragment.sysCacheProgressBar.setProgress((int) (fragment.cacheUsed / 1024L / 1024L));

      } catch (Exception e) {
        e.printStackTrace();
      }


      try {
        //INITIALIZE CPU USAGE VALUES
        fragment.cpuUsagePercents = new double[4];

        //CPU USAGE INFO
        fragment.cpuUsagePercents = SystemInfoFragment.getCpuUsage();
      } catch (Exception e) {
        e.printStackTrace();
      }


      //기본 버전 정보
      try {
        // toUpperCase uses the default locale.
        fragment.brandText = Build.BRAND.toUpperCase();
        fragment.manufacturerText = Build.MANUFACTURER;
        fragment.modelText = Build.MODEL;
        fragment.androidVersionText = Build.VERSION.RELEASE;
      } catch (Exception e) {
        e.printStackTrace();
      }



      //NETWORK INFO
      try {
        final ConnectivityManager connectivityManager = (ConnectivityManager) fragment.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // Skips an absent or disconnected network, leaving the four network texts as they were,
        // which onPostExecute then shows.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {

          fragment.networkTypeText = activeNetInfo.getTypeName();// WIFI, 망 인경우 MOBILE 로 명칭이 달라진다.
          fragment.networkSubtypeText = activeNetInfo.getSubtypeName();
          fragment.networkExtraText = activeNetInfo.getExtraInfo();

          fragment.ipAddressText = SystemInfoFragment.getIpAddress();

        }

      } catch (Exception e) {
        e.printStackTrace();
      }


    } catch (IllegalArgumentException e) {
      errorMessage = e.getMessage();
      // After cancel(true), AsyncTask calls onCancelled, which hands on to onPostExecute.
      cancel(true);
    }

    // results is returned whether or not the load was cancelled.
    return results;
  }

  /** The word for a battery health; any other health gives the unknown text. */
  public static int healthWord(int health) {
    // Returns a string resource id, not text; readBattery resolves it with getString, as it does
    // for statusWord.
    switch (health) {
      case BatteryManager.BATTERY_HEALTH_GOOD:
        return R.string.text_battery_status_good;

      case BatteryManager.BATTERY_HEALTH_DEAD:
        return R.string.text_battery_status_dead;

      case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
        return R.string.text_battery_status_over_voltage;

      case BatteryManager.BATTERY_HEALTH_OVERHEAT:
        return R.string.text_battery_status_over_heat;

      case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
        return R.string.text_battery_status_failure;
    }
    return R.string.text_battery_status_unknown;// BATTERY_HEALTH_UNKNOWN
  }

  /** The word for a battery status; any other status gives the unknown text. */
  public static int statusWord(int status) {
    switch (status) {
      case BatteryManager.BATTERY_STATUS_CHARGING:
        return R.string.text_battery_status_charging;

      case BatteryManager.BATTERY_STATUS_DISCHARGING:
        return R.string.text_battery_status_discharging;

      case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
        return R.string.text_battery_status_not_charging;

      case BatteryManager.BATTERY_STATUS_FULL:
        return R.string.text_battery_status_full;
    }
    return R.string.text_battery_status_unknown;// BATTERY_STATUS_UNKNOWN
  }

  /** Battery texts from fragment.intent, with the level bar; the battery receiver calls it too. */
  static void readBattery(final SystemInfoFragment fragment) {
      //Battery Info
      try {
        // A missing level extra gives the default -1, shown as "-1%".
        fragment.batteryPercentText = fragment.intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + "%";
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        //EXTRA_TEMPERATURE: ( ℃ x 10)
        fragment.celsiusText = fragment.numberFormat.format(fragment.intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10) + "℃";
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        // Builds on the already truncated Celsius value: 325 gives 32, then 32 * 1.8 + 32 = 89.6,
        // which the default number format shows as "89.6℉".
        fragment.fahrenheitText = fragment.numberFormat.format((fragment.intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10) * 1.8 + 32) + "℉";
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        //BATTERY health  : int
        final int health = fragment.intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);

        fragment.healthText = fragment.getString(healthWord(health));
      } catch (Exception e) {
        e.printStackTrace();
      }

      try {
        //BATTERY status : int
        final int status = fragment.intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);

        fragment.statusText = fragment.getString(statusWord(status));
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Cleared before the lookup, so a failure below leaves an empty suffix instead of the method
      // from an earlier reading.
      fragment.chargeMethodText = "";

      try {
        //EXTRA_PLUGGED: BATTERY_PLUGGED_AC, BATTERY_PLUGGED_USB
        final int plugged = fragment.intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        // Only the exact AC or USB values set a flag; any other value, including -1 for a missing
        // extra, leaves both false, and CommonUtils.getChargeMethod picks the text for that case.
        final boolean bAcCharging = plugged == BatteryManager.BATTERY_PLUGGED_AC;
        final boolean bUsbCharging = plugged == BatteryManager.BATTERY_PLUGGED_USB;

        fragment.chargeMethodText = CommonUtils.getChargeMethod(bUsbCharging, bAcCharging);

      } catch (Exception e) {
        e.printStackTrace();
      }

      // getBatteryCapacity is outside any try here, so an exception from it leaves readBattery and
      // goes to the caller.
      final double batCapacity = fragment.getBatteryCapacity();

      // If the capacity is not positive, capacityText keeps whatever it held before. Example:
      // 3000.0 formats as "3,000mAh".
      if (batCapacity > 0) {
        try {
          final DecimalFormat formatter = new DecimalFormat("#,###");
          fragment.capacityText = formatter.format(batCapacity) + "mAh";
        } catch (Exception e) {
          e.printStackTrace();
        }
      }


      try {

        // The range is fixed at 100 and the progress is the raw level extra, so the bar reads as a
        // percentage.
        fragment.batteryLevelBar.setMax(100);
        fragment.batteryLevelBar.setProgress(fragment.intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));

      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /** Shows what readBattery filled in batteryValue1..7. */
  static void showBattery(final SystemInfoFragment fragment) {
    //Battery Info
    try {
      // Celsius and Fahrenheit come first; the level percent appears twice, in batteryValue3 and
      // batteryValue6.
      fragment.batteryValue1.setText(fragment.celsiusText);
      fragment.batteryValue2.setText(fragment.fahrenheitText);
      fragment.batteryValue3.setText(fragment.batteryPercentText);
      fragment.batteryValue4.setText(fragment.healthText);
      // Status text with the charge method appended; chargeMethodText is "" when the plug lookup
      // failed.
      fragment.batteryValue5.setText(fragment.statusText + fragment.chargeMethodText);
      fragment.batteryValue6.setText(fragment.batteryPercentText);
      fragment.batteryValue7.setText(fragment.capacityText);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shown in onPreExecute and dismissed in onPostExecute, which a cancelled load also reaches
   * through onCancelled.
   */
  private ProgressDialog progressDialog;
  /**
   * Message of the IllegalArgumentException that cancelled the load; it stays null otherwise, and
   * then no toast is shown.
   */
  private String errorMessage = null;
  private ArrayList results = new ArrayList();

  /**
   * Shared state: the load writes values into this fragment's fields and onPostExecute reads them
   * back into its views.
   */
  final SystemInfoFragment fragment;

}
