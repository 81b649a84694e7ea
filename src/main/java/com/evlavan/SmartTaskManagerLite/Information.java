/*
 * Shows a device status screen: onCreate binds the layout's text views, progress bars and buttons,
 * and onResume applies the stored background theme and then hands the activity to a
 * LoadStatusTask. Static helpers measure internal and external storage with StatFs, read memory
 * figures from /proc/meminfo, and sample CPU time from /proc/stat twice, about a second apart, to
 * derive a percentage for each category. The storage helpers return -1 when no volume is
 * available, and formatByteSize turns byte counts into comma-grouped KB or MB text. Two buttons
 * open battery screens of the platform settings app, trying a second component when the first
 * cannot start, and a third button closes the screen.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.StringTokenizer;
import com.evlavan.SmartTaskManagerLite.util.AppLogger;
import com.evlavan.SmartTaskManagerLite.fragment.SystemInfoFragment;

import java.util.Arrays;
import com.evlavan.SmartTaskManagerLite.util.CustomButton;

public class Information extends Activity implements View.OnClickListener {
	float totalRam;
	float freeRam;
	float usedRam;
	float ramValueAg;
	float ramValueAh;
	double totalInternal;
	double availableInternal;
	double totalExternal;
	double availableExternal;

	TextView valueT01;
	TextView valueT02;
	TextView valueT03;
	TextView valueT07;
	TextView valueT11;
	TextView valueT12;
	TextView valueT13;
	TextView valueT21;
	TextView valueT22;
	TextView valueT23;
	TextView valueT31;
	TextView valueT32;
	TextView valueT34;
	TextView valueT41;
	TextView valueT42;
	TextView valueT43;
	TextView valueT51;

	TextView valueT52;
	TextView valueT53;
	TextView valueT54;
	TextView valueT33;
	TextView valueT44;
	TextView valueT14;
	TextView valueT24;

	private static final String TAG = "Information";
	private static final String APP_NAME = "SmartTaskManagerLite";
	/**
	 * Step between units in formatByteSize, so sizes use binary multiples: 1 KB is 1024 bytes and
	 * 1 MB is 1024 KB.
	 */
	private static final int KB_IN_BYTES = 1024;

	ProgressBar ramProgressBar;
	ProgressBar batteryProgressBar;
	ProgressBar inStorageProgressBar;
	ProgressBar exStorageProgressBar;

	SharedPreferences preferences;
	boolean toastEnabled;
	String backgroundTheme;
	String fontSizeOutput;
	String typeface;
	boolean textStyleEnabled;

	LinearLayout mainLayout;

	CustomButton batteryHistoryButton;
	CustomButton batteryUsageButton;
	NumberFormat numberFormat;

	String labelI;
	String labelJ;
	String labelK;
	String labelL;

	String labelN;
	String labelO;
	String labelP;

	long batteryTimeQ;
	long batteryTimeR;
	long batteryTimeS;
	long batteryTimeT;
	long batteryTimeU;
	long batteryTimeV;
	long batteryTimeW;
	long batteryTimeX;
	long batteryTimeY;
	long batteryTimeZ;
	long batteryTimeAa;
	long batteryTimeAb;

	// meminfo 位置
	private final String memInfoPath = "/proc/meminfo";

	double[] cpuUsagePercent;
	float[] cpuSamples;

	Intent launchIntent;

	public static long getTotalInternalBytes() {
		// -1 is returned when the data directory is null, so callers can tell an unknown size from
		// a real one.
		long lTotalBytes = -1L;
		File file = Environment.getDataDirectory();
		if (null != file) {
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			long totalBlocks = stat.getBlockCount();
			// The factors are held in longs, so the product covers volumes well beyond 4 GB
			// without int overflow.
			lTotalBytes = totalBlocks * blockSize;
		}
		return lTotalBytes;
	}

	public static long getAvailableInternalBytes() {
		long lAvailableBytes = -1L;
		File file = Environment.getDataDirectory();
		if (null != file) {
			StatFs stat = new StatFs(file.getPath());
			long blockSize = stat.getBlockSize();
			// Counts only the free blocks that apps may use, not every free block on the volume.
			long totalBlocks = stat.getAvailableBlocks();
			lAvailableBytes = totalBlocks * blockSize;
		}
		return lAvailableBytes;
	}

	public static long getTotalExternalBytes() {
		long lTotalBytes = -1L;
		// External figures are read only while the storage state is MEDIA_MOUNTED; otherwise the
		// -1 set above is returned.
		if (isExternalStorageMounted()) {
			File file = getExternalStorageRoot();
			if (null != file) {
				StatFs stat = new StatFs(file.getPath());
				long blockSize = stat.getBlockSize();
				long totalBlocks = stat.getBlockCount();
				lTotalBytes = totalBlocks * blockSize;
			}
		}
		return lTotalBytes;
	}

	public static long getAvailableExternalBytes() {
		long lAvailableBytes = -1L;
		if (isExternalStorageMounted()) {
			File file = getExternalStorageRoot();
			if (null != file) {
				StatFs stat = new StatFs(file.getPath());
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				lAvailableBytes = availableBlocks * blockSize;
			}
		}
		return lAvailableBytes;
	}

	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	private static File getExternalStorageRoot() {
		File file = null;
		// Rechecks the mount state so that null, not a path, comes back when storage is not
		// mounted; callers also test for null.
		if (isExternalStorageMounted()) {
			file = Environment.getExternalStorageDirectory();
		}
		return file;
	}

	private static String formatByteSize(long lSize) {
		String strTitle = null;
		// Divides at most twice with integer division, so MB is the largest unit: 1,536,000,000
		// bytes becomes 1,500,000 KB and then 1464 MB, with the fraction dropped.
		if (lSize >= KB_IN_BYTES) {
			strTitle = "KB";
			lSize /= KB_IN_BYTES;
			if (lSize >= KB_IN_BYTES) {
				strTitle = "MB";
				lSize /= KB_IN_BYTES;
			}
		}
		StringBuilder sb = new StringBuilder(Long.toString(lSize));
		// Inserts a comma every three digits from the right: "1464" gets one at index 1 and
		// becomes "1,464", then i drops to -2 and the loop stops.
		for (int i = sb.length() - 3; i > 0; i -= 3)
			sb.insert(i, ',');
		// Values under 1024 get no unit, so 512 bytes prints as "512" and the -1 from the size
		// helpers prints as "-1".
		if (null != strTitle)
			sb.append(strTitle);
		return sb.toString();
	}

	private static boolean hasExternalStorage() {
		// Makes the same test as isExternalStorageMounted; onCreate uses it to skip the external
		// log lines when nothing is mounted.
		return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Starts the intents in the given order and stops at the first one whose startActivity does
	 * not throw; it returns false when every intent failed or none was passed.
	 */
	private boolean startFirstAvailableActivity(Intent... intents) {
		final int cnt = intents.length;
		boolean r = false;
		for (int i = 0; i < cnt; ++i) {
			try {
				startActivity(intents[i]);
				r = true;
				break;
			} catch (Exception e) {
				// Only the failure of the last intent is logged; earlier failures just move on to
				// the next candidate.
				if ((i + 1) == cnt) {
					AppLogger.logError(TAG, APP_NAME, "cannot launch activity :" + e);
				}
			}
		}
		return r;
	}

	/**
	 * Returns MemTotal, MemFree, Buffers, Cached and SwapCached of /proc/meminfo in kB, found by
	 * their labels. Entries stay 0 if the file cannot be opened or lacks the label.
	 */
	public static float[] readMemInfo() {
		float[] ram = new float[5];

		try {
			FileReader fr = new FileReader("/proc/meminfo");
			BufferedReader br = new BufferedReader(fr);

			int j = 0;
			int spIdx = 0;
			String aLine;
			// 循環讀行：讀到末尾就返回null
			for (j = 0; (aLine = br.readLine()) != null; j++) {

				// 計算字符串末尾
				int rightBound = aLine.length() - 1;
				// Ends three characters before the end of the line to drop the trailing " kB" unit
				// from the value.
				int kbIdx = aLine.length() - 3;

				// 只讀第1,2,3,4,5行
				int slot = Arrays.asList(SystemInfoFragment.MEMINFO_KEYS).indexOf(aLine.split(" ")[0]);
				if (slot >= 0) {
					// 這部分是為了不同機種的不同空格數量
					for (int k = 1; k < rightBound; k++) {
						if ((aLine.charAt(k) == ' ') && (aLine.charAt(k + 1) != ' ')) {
							spIdx = k;
							break;
						}
					}

					// 讀該些行
					long value = Integer.parseInt(aLine.substring(spIdx + 1, kbIdx));
					// j + 1 is the 1-based line number in the file, not the slot.
					AppLogger.logDebug(TAG, APP_NAME, "mRam(" + (j + 1) + ") :" + value);

					ram[slot] = value;
				}
			}
			// The reader is closed only when the whole file was read; the catches print the trace
			// and return the array as filled up to the failure.
			br.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ram;
	}

	/**
	 * Fills cpuStats[0..5] with the six numbers after the "cpu" label on the first line of
	 * /proc/stat. Only one read of at most 1024 bytes is made, which is enough for that first
	 * line. Slots that are not reached keep their old values.
	 */
	private static void readCpuStats(long[] cpuStats) {
		try {
			// Reads /proc/stat through a cat child process, whose standard output is the file's
			// text.
			String[] cmd = { "/system/bin/cat", "/proc/stat" };
			String line;

			ProcessBuilder processBuilder = new ProcessBuilder(cmd);
			Process process = processBuilder.start();

			InputStream in = process.getInputStream();

			int i, len = 1024;
			byte[] re = new byte[len];

			// A single read call, so fewer bytes may arrive; bytes of re that are not filled stay
			// zero.
			in.read(re);
			line = new String(re);
			// StringTokenizer skips runs of spaces, so the double space after "cpu" yields no
			// empty token, and token 0 is the label.
			StringTokenizer st = new StringTokenizer(line, " ");
			String[] value = new String[st.countTokens()];

			for (i = 0; st.hasMoreTokens(); i++) {
				value[i] = st.nextToken();

				if (i == 0)
					continue;

				// Token i goes to slot i - 1, so the user, nice, system, idle, iowait and irq
				// counters of the aggregate line fill slots 0 to 5.
				cpuStats[i - 1] = Long.parseLong(value[i]);

				// Stopping at token 6 keeps later tokens from being parsed; because only spaces
				// delimit, the line's last field is joined through the newline to the next line's
				// label.
				if (i == 6)
					break;
			}

			// The stream is closed and the process destroyed only when no IOException was thrown.
			in.close();
			process.destroy();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static double[] getCpuUsagePercent() {
		long[] cpuStats1 = new long[10];
		long[] cpuStats2 = new long[10];
		long[] cpuUsed = new long[5];
		double[] cpuUsage = new double[5];

		readCpuStats(cpuStats1);

		long startTime = System.currentTimeMillis();

		// busy-wait about one second between the two samples
		long endTime = 0;
		// Spins on the clock and keeps the calling thread busy for the whole second; endTime
		// starts at 0, so the loop always runs at least once.
		while ((endTime - startTime) < 1000) {
			endTime = System.currentTimeMillis();
		}

		readCpuStats(cpuStats2);

		long sumCpuUsed = 0;

		for (int i = 0; i < 5; i++) {
			// The counters are cumulative since boot, so the difference between the two samples
			// gives the ticks spent in each of the first five categories during the interval.
			cpuUsed[i] = cpuStats2[i] - cpuStats1[i];

			sumCpuUsed += cpuUsed[i];
		}

		for (int i = 0; i < 5; i++) {
			// Each share is a percentage of the summed deltas: deltas of 30, 0, 10, 60 and 0 give
			// 30.0, 0.0, 10.0, 60.0 and 0.0. If all deltas are zero, the double division yields
			// NaN.
			double cpuPercent = (double) (100L * cpuUsed[i]) / sumCpuUsed;

			cpuUsage[i] = cpuPercent;
		}

		return cpuUsage;
	}

	@Override
	protected void onPause() {
		AppLogger.logDebug(TAG, APP_NAME, "onPause");

		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tries the battery history screen of the settings app first, then BatteryInfo; if neither
		// starts, the click only leaves a log entry.
		case R.id.buttonBatteryHistory:
			Intent historyIntent = new Intent();
			historyIntent.setClassName("com.android.settings", "com.android.settings.battery_history.BatteryHistory");

			Intent historyFallback = new Intent();
			historyFallback.setClassName("com.android.settings", "com.android.settings.BatteryInfo");

			startFirstAvailableActivity(historyIntent, historyFallback);

			break;
		// Tries the power usage summary screen first and falls back to the same BatteryInfo
		// screen.
		case R.id.buttonBatteryUsage:
			Intent usageIntent = new Intent();
			usageIntent.setClassName("com.android.settings", "com.android.settings.fuelgauge.PowerUsageSummary");

			Intent usageFallback = new Intent();
			usageFallback.setClassName("com.android.settings", "com.android.settings.BatteryInfo");

			startFirstAvailableActivity(usageIntent, usageFallback);

			break;
		// Closes this screen; ids not listed in the switch are ignored.
		case R.id.buttonClose:
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLogger.logDebug(TAG, APP_NAME, "onCreate");
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.information);

		// preferences
		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		mainLayout = (LinearLayout) findViewById(R.id.main_layout);
		batteryHistoryButton = (CustomButton) findViewById(R.id.buttonBatteryHistory);
		batteryUsageButton = (CustomButton) findViewById(R.id.buttonBatteryUsage);

		// This activity is the click listener for all three buttons, and onClick tells them apart
		// by view id.
		batteryHistoryButton.setOnClickListener(this);
		batteryUsageButton.setOnClickListener(this);
		batteryHistoryButton.setBackgrounds(R.drawable.spinner_cab_pressed_holo_light, R.drawable.spinner_cab_pressed_holo_dark);
		batteryUsageButton.setBackgrounds(R.drawable.spinner_cab_pressed_holo_light, R.drawable.spinner_cab_pressed_holo_dark);

		valueT01 = (TextView) findViewById(R.id.t01_d);
		valueT02 = (TextView) findViewById(R.id.t02_d);
		valueT03 = (TextView) findViewById(R.id.t03_d);
		valueT07 = (TextView) findViewById(R.id.t07_d);
		valueT11 = (TextView) findViewById(R.id.t11_d);
		valueT12 = (TextView) findViewById(R.id.t12_d);
		valueT13 = (TextView) findViewById(R.id.t13_d);
		valueT21 = (TextView) findViewById(R.id.t21_d);
		valueT22 = (TextView) findViewById(R.id.t22_d);
		valueT23 = (TextView) findViewById(R.id.t23_d);
		valueT31 = (TextView) findViewById(R.id.t31_d);
		valueT32 = (TextView) findViewById(R.id.t32_d);
		valueT34 = (TextView) findViewById(R.id.t34_d);
		valueT41 = (TextView) findViewById(R.id.t41_d);
		valueT42 = (TextView) findViewById(R.id.t42_d);
		valueT43 = (TextView) findViewById(R.id.t43_d);
		valueT51 = (TextView) findViewById(R.id.t51_d);

		valueT52 = (TextView) findViewById(R.id.t52_d);
		valueT53 = (TextView) findViewById(R.id.t53_d);
		valueT54 = (TextView) findViewById(R.id.t54_d);
		valueT33 = (TextView) findViewById(R.id.t33_d);
		valueT44 = (TextView) findViewById(R.id.t44_d);
		valueT14 = (TextView) findViewById(R.id.t14_d);
		valueT24 = (TextView) findViewById(R.id.t24_d);

		CustomButton buttonClose = (CustomButton) findViewById(R.id.buttonClose);
		buttonClose.setOnClickListener(this);
		buttonClose.setBackgrounds(R.drawable.btn_small_normal, R.drawable.btn_small_pressed);
		batteryProgressBar = (ProgressBar) findViewById(R.id.batteryLevel);
		ramProgressBar = (ProgressBar) findViewById(R.id.ramProgressBar);
		inStorageProgressBar = (ProgressBar) findViewById(R.id.inStorageProgressBar);
		exStorageProgressBar = (ProgressBar) findViewById(R.id.exStorageProgressBar);

		{
			// Shadows the class TAG inside this block, so the storage lines are logged under their
			// own tag.
			final String TAG = "MemoryStatus";
			Log.i(TAG, "< MemoryStatus >");

			// Total internal memory status //
			File rootFI = Environment.getDataDirectory();
			// Repeats the computation of getTotalInternalBytes inline, without its null check on
			// the data directory.
			StatFs stats = new StatFs(rootFI.getPath());
			long blockSize = stats.getBlockSize();
			long totalBlocks = stats.getBlockCount();
			long totalSize = totalBlocks * blockSize;
			Log.i(TAG, "Total Internal MemorySize : " + formatByteSize(totalSize));

			// Get Available internal memory status //
			File rootAI = Environment.getDataDirectory();
			StatFs statsAI = new StatFs(rootAI.getPath());
			long blockSizeAI = statsAI.getBlockSize();
			long availableBlocksAI = statsAI.getAvailableBlocks();
			long availableSizeAI = availableBlocksAI * blockSizeAI;
			Log.i(TAG, "Available Internal MemorySize : " + formatByteSize(availableSizeAI));

			// Total external memory status //
			if (hasExternalStorage()) {
				StringBuilder sb = new StringBuilder();
				sb.append("Total External MemorySize : ");
				sb.append(formatByteSize(getTotalExternalBytes()));
				Log.i(TAG, sb.toString());

				// Get Available external memory status //
				sb = new StringBuilder();
				sb.append("Available External MemorySize : ");
				sb.append(formatByteSize(getAvailableExternalBytes()));
				Log.i(TAG, sb.toString());
			}
		}
	}

	@Override
	protected void onRestart() {
		AppLogger.logDebug(TAG, APP_NAME, "onRestart");

		super.onRestart();
	}

	@Override
	protected void onResume() {
		AppLogger.logDebug(TAG, APP_NAME, "onResume");

		super.onResume();

		// restore setting
		toastEnabled = preferences.getBoolean("PREFERENCE_TOAST", true);
		backgroundTheme = preferences.getString("PREFERENCE_BACKGROUND_THEME", "A");
		fontSizeOutput = preferences.getString("PREFERENCE_FONTSIZE_OUTPUT", "15");
		typeface = preferences.getString("PREFERENCE_TYPEFACE", "default");
		textStyleEnabled = preferences.getBoolean("PREFERENCE_TEXTSTYLE", false);

		// Letters A to F pick the backgrounds b01 to b06, G gives a transparent background, and
		// any other value falls back to b01.
		if (backgroundTheme.equals("A")) {
			mainLayout.setBackgroundResource(R.drawable.b01);
		} else if (backgroundTheme.equals("B")) {
			mainLayout.setBackgroundResource(R.drawable.b02);
		} else if (backgroundTheme.equals("C")) {
			mainLayout.setBackgroundResource(R.drawable.b03);
		} else if (backgroundTheme.equals("D")) {
			mainLayout.setBackgroundResource(R.drawable.b04);
		} else if (backgroundTheme.equals("E")) {
			mainLayout.setBackgroundResource(R.drawable.b05);
		} else if (backgroundTheme.equals("F")) {
			mainLayout.setBackgroundResource(R.drawable.b06);
		} else if (backgroundTheme.equals("G")) {
			mainLayout.setBackgroundColor(Color.TRANSPARENT);
		} else {
			mainLayout.setBackgroundResource(R.drawable.b01);
		}

		// Runs after the theme is applied, and a new task is built on every resume with this
		// activity passed in.
		new LoadStatusTask(this).execute("get");
	}

	@Override
	protected void onStart() {
		AppLogger.logDebug(TAG, APP_NAME, "onStart");
		super.onStart();
	}

}
