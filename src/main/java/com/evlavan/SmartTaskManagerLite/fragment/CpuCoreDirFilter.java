/*
 * Pattern.matches needs the whole name to fit, so "cpu0" and "cpu12" pass while "cpufreq",
 * "cpuidle" and a plain "cpu" fail.
 */
package com.evlavan.SmartTaskManagerLite.fragment;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * Accepts the per-core folders of /sys/devices/system/cpu/: "cpu" followed by digits.
 */
final class CpuCoreDirFilter implements FileFilter {
	final SystemInfoFragment fragment;

	CpuCoreDirFilter(SystemInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean accept(File file) {
		return Pattern.matches("cpu[0-9]+", file.getName());
	}
}
