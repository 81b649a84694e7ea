/*
 * Gathers device figures off the UI thread and writes them into the Information screen's fields,
 * then fills its text views and bars on the UI thread. doInBackground stores the RAM, storage and
 * CPU readings on the screen object and returns the sticky battery intent. onPostExecute reads
 * that intent and the stored fields, so it depends on doInBackground having set them. size,
 * percent and bar turn the raw numbers into text and bar positions, and print "NA" for negative
 * sizes or non-positive totals.
 */
package com.evlavan.SmartTaskManagerLite;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.Formatter;

import com.evlavan.SmartTaskManagerLite.fragment.BatteryInfoTask;
import com.evlavan.SmartTaskManagerLite.util.CommonUtils;

import java.text.NumberFormat;

/**
 * Reads the battery, RAM, storage and CPU figures for the information screen in the background
 * and shows them with the four bars (the older form of fragment/BatteryInfoTask).
 */
final class LoadStatusTask extends AsyncTask<String, Void, Intent> {
	final Information info;

	LoadStatusTask(Information info) {
		this.info = info;
	}

	@Override
	protected Intent doInBackground(String... params) {
		info.numberFormat = NumberFormat.getNumberInstance();
		float[] ram = Information.readMemInfo();
		info.totalRam = ram[0];
		// Free is the sum of indices 1 to 4 of readMemInfo; used is the total less that sum.
		info.freeRam = ram[1] + ram[2] + ram[3] + ram[4];
		info.usedRam = info.totalRam - info.freeRam;
		info.totalInternal = Information.getTotalInternalBytes();
		info.availableInternal = Information.getAvailableInternalBytes();
		info.totalExternal = Information.getTotalExternalBytes();
		info.availableExternal = Information.getAvailableExternalBytes();
		info.cpuUsagePercent = Information.getCpuUsagePercent();
		// A null receiver only returns the current sticky battery broadcast and registers nothing.
		// The result may be null, and then onPostExecute skips the battery lines.
		return info.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	@Override
	protected void onPostExecute(Intent battery) {
		if (battery != null) {
			int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			// The temperature arrives in tenths of a degree, and integer division drops the
			// fraction: 315 becomes 31, shown as 31℃ / 87.8℉ (31 × 1.8 + 32).
			int temperature = battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
			int plugged = battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			info.valueT01.setText(level + "%");
			info.valueT02.setText(info.numberFormat.format(temperature) + "℃ / " + info.numberFormat.format(temperature * 1.8 + 32) + "℉");
			info.valueT03.setText(BatteryInfoTask.healthWord(battery.getIntExtra(BatteryManager.EXTRA_HEALTH, 0)));
			// statusWord gives a resource id that getString looks up; the charge method text
			// follows it, chosen by whether the plug is USB or AC.
			info.valueT07.setText(info.getString(BatteryInfoTask.statusWord(battery.getIntExtra(BatteryManager.EXTRA_STATUS, 0)))
					+ CommonUtils.getChargeMethod(plugged == BatteryManager.BATTERY_PLUGGED_USB, plugged == BatteryManager.BATTERY_PLUGGED_AC));
			info.batteryProgressBar.setMax(100);
			info.batteryProgressBar.setProgress(level);
		}
		// RAM, in kB from /proc/meminfo.
		info.valueT11.setText(size(info.totalRam * 1024L));
		// Each kB figure is multiplied by 1024 so formatFileSize gets bytes.
		info.valueT12.setText(size(info.usedRam * 1024L));
		info.valueT13.setText(size(info.freeRam * 1024L));
		// percent takes the raw kB figures because the units cancel: 1,500,000 of 2,000,000 gives
		// "75.00%".
		info.valueT14.setText(percent(info.usedRam, info.totalRam));
		bar(info.ramProgressBar, info.usedRam * 1024.0, info.totalRam * 1024.0);
		// Internal and external storage, in bytes; -1 where it cannot be read.
		info.valueT21.setText(size(info.totalInternal));
		// Used storage is the total less the available space.
		info.valueT22.setText(size(info.totalInternal - info.availableInternal));
		info.valueT23.setText(size(info.availableInternal));
		info.valueT24.setText(percent(info.totalInternal - info.availableInternal, info.totalInternal));
		bar(info.inStorageProgressBar, info.totalInternal - info.availableInternal, info.totalInternal);
		info.valueT31.setText(size(info.totalExternal));
		info.valueT32.setText(size(info.totalExternal - info.availableExternal));
		info.valueT33.setText(size(info.availableExternal));
		info.valueT34.setText(percent(info.totalExternal - info.availableExternal, info.totalExternal));
		bar(info.exStorageProgressBar, info.totalExternal - info.availableExternal, info.totalExternal);
		// CPU: user, nice, system, idle.
		info.valueT41.setText(String.format("%.2f%%", info.cpuUsagePercent[0]));
		info.valueT42.setText(String.format("%.2f%%", info.cpuUsagePercent[1]));
		info.valueT43.setText(String.format("%.2f%%", info.cpuUsagePercent[2]));
		info.valueT44.setText(String.format("%.2f%%", info.cpuUsagePercent[3]));
		// The device.
		info.valueT51.setText(Build.BRAND.toUpperCase());
		info.valueT52.setText(Build.MANUFACTURER);
		info.valueT53.setText(Build.MODEL);
		info.valueT54.setText(Build.VERSION.RELEASE);
	}

	private String size(double bytes) {
		// Any negative byte count prints "NA"; otherwise the double is cut to a long before
		// formatting.
		return bytes < 0 ? "NA" : Formatter.formatFileSize(info, (long) bytes);
	}

	private static String percent(double part, double whole) {
		// A zero or negative whole prints "NA" instead of dividing; otherwise two decimals, so 1
		// of 3 gives "33.33%".
		return whole <= 0 ? "NA" : String.format("%.2f%%", part / whole * 100.0);
	}

	/** The bar in MB, so that large sizes stay within an int. */
	private static void bar(android.widget.ProgressBar bar, double used, double total) {
		// Both ends are cut to whole MB: 2,048,000,000 bytes gives a max of 1953. A non-positive
		// total leaves the bar at 0 of 0.
		bar.setMax(total > 0 ? (int) (total / 1048576) : 0);
		bar.setProgress(total > 0 ? (int) (used / 1048576) : 0);
	}
}
