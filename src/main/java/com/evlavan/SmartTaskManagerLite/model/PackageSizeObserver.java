/*
 * Binder callback for an app's package size stats. It formats the data and cache sizes into the
 * AppEntry, then posts message 502 with that entry to ThumbnailLoader's static uiHandler.
 * requestSize starts the query through the getPackageSizeInfo method that ThumbnailLoader looks up
 * by reflection.
 */
package com.evlavan.SmartTaskManagerLite.model;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;

import com.evlavan.SmartTaskManagerLite.fragment.TaskListFragment;

public final class PackageSizeObserver extends IPackageStatsObserver.Stub {

	Context context;
	AppEntry appEntry;

	PackageSizeObserver(Context context,AppEntry appEntry) {
		this.context = context;
		this.appEntry = appEntry;
	}

	final void requestSize(String packageName,PackageManager packageManager) {
		// If the reflective lookup found nothing, no query starts, so the entry keeps its sizes
		// and no message is posted from here.
		if (ThumbnailLoader.sizeInfoMethod != null) {
			try {
				ThumbnailLoader.sizeInfoMethod.invoke(packageManager, packageName, this);
			} catch (Exception ex) {
				Log.e(TaskListFragment.class.getName(),
						ex.getLocalizedMessage(), ex);
			}
		}
	}

	@Override
	public final void onGetStatsCompleted(PackageStats packageStats, boolean succeeded) {
		// Turns byte counts into short readable sizes for the context's locale.
		String dataSizeStr = Formatter.formatFileSize(context,	packageStats.dataSize);
		String cacheSizeStr = Formatter.formatFileSize(context,	packageStats.cacheSize);

		appEntry.setDataSize(dataSizeStr.toString());
		appEntry.setCacheSize(cacheSizeStr.toString());

		Message message = ThumbnailLoader.uiHandler.obtainMessage(502);
		message.obj = appEntry;
		message.sendToTarget();
	}
}
