/*
 * Writes log lines to logcat, to a daily text file, or both, depending on two static flags that
 * both start false. Every public method builds the same "LOGTAG > ClassName  >>  message" text and
 * differs only in the logcat priority used. File output goes through writeToFile, which opens,
 * appends to and closes the day's file on every call.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public final class AppLogger {
	private static boolean logcatEnabled = false;
	private static boolean fileLogEnabled = false;
	/**
	 * External storage root; logDir adds the APPS folder that holds the log files, which
	 * writeToFile does not create.
	 */
	public static final String storageDir = Environment.getExternalStorageDirectory().toString();
    public static final String logDir = storageDir + "/APPS";

	private static void writeToFile(String logMessage) {

		// open file and write message
		DateFormat df = new DateFormat();
		// The eight-digit year-month-day stamp makes one file per calendar day, so calls on the
		// same day append to the same file.
		String thisDate = (String) df.format("yyyyMMdd", new Date());

		String logFilePath = logDir + "/logger_SmartBatterSaver_" + thisDate + ".txt";
		// android.text.format.DateFormat has no milliseconds letter, so SimpleDateFormat writes the
		// header.
		String logHeader = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", java.util.Locale.US).format(new Date());

		// If creation fails, the stack trace is only printed and the append below is still
		// attempted; its own failure is printed the same way.
		File logFile = new File(logFilePath);
		try {
			if (!logFile.exists())
				logFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// The second FileWriter argument opens the file in append mode, so earlier lines are
			// kept.
			BufferedWriter buf = new BufferedWriter(new FileWriter(logFile, true));
			buf.append(logHeader + " " + logMessage);
			buf.newLine();
			// Closing after each line flushes it at once, so nothing is buffered across calls.
			buf.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The same text goes to both sinks, so the file and logcat show identical messages apart from
	 * the timestamp prefix in the file.
	 */
	public static void logDebug(String ClassName, String LOGTAG, String message) {
		if (logcatEnabled)
			Log.d(LOGTAG, LOGTAG + " > " + ClassName + "  >>  " + message);
		if (fileLogEnabled)
			writeToFile(LOGTAG + " > " + ClassName + "  >>  " + message);
	}

	public static void logError(String ClassName, String LOGTAG, String message) {
		if (logcatEnabled)
			Log.e(LOGTAG, LOGTAG + " > " + ClassName + "  >>  " + message);
		if (fileLogEnabled)
			writeToFile(LOGTAG + " > " + ClassName + "  >>  " + message);
	}

	public static void logInfo(String ClassName, String LOGTAG, String message) {
		if (logcatEnabled)
			Log.i(LOGTAG, LOGTAG + " > " + ClassName + "  >>  " + message);
		if (fileLogEnabled)
			writeToFile(LOGTAG + " > " + ClassName + "  >>  " + message);
	}

	public static void logWarning(String ClassName, String LOGTAG, String message) {
		if (logcatEnabled)
			Log.w(LOGTAG, LOGTAG + " > " + ClassName + "  >>  " + message);
		if (fileLogEnabled)
			writeToFile(LOGTAG + " > " + ClassName + "  >>  " + message);
	}

	/**
	 * Uses the warning priority in logcat, the same as logWarning.
	 */
	public static void logAlert(String ClassName, String LOGTAG, String message) {
		if (logcatEnabled)
			Log.w(LOGTAG, LOGTAG + " > " + ClassName + "  >>  " + message);
		if (fileLogEnabled)
			writeToFile(LOGTAG + " > " + ClassName + "  >>  " + message);
	}
}
