/*
 * Polls the ad server for an ad kind and keeps the shared AdServerService fields in step with it,
 * repeating while the service's running flag is true. Each pass first loads the last stored kind
 * and update time, then asks the server using the device country. A short answer is stored along
 * with the pass time. Any other outcome sets the kind to "3" without storing it. onAdCheckFinished
 * runs after every pass.
 */
package com.evlavan.SmartTaskManagerLite.service;

import android.content.SharedPreferences;

import com.evlavan.SmartTaskManagerLite.util.AppLogger;

final class AdUpdateTask implements Runnable{
	final AdServerService service;

	AdUpdateTask(AdServerService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		// A do-while, so one check always runs even if running is already false.
		do {
			final long now = System.currentTimeMillis();
			service.savedAdKind = service.prefs.getString( "PREFERENCE_AD_KIND", "3");
			service.lastRun = service.prefs.getLong("PREFERENCE_AD_UPDATED_TIME", 0);

			service.adKind = service.savedAdKind;
			AppLogger.logInfo("AdServerService", "SmartBatterSaver", "preferenceAdKind : " + service.savedAdKind);
			AppLogger.logInfo("AdServerService", "SmartBatterSaver", "preferenceAdUpdatedTime : " + service.lastRun);

			try {
				String country = service.getResources().getConfiguration().locale.getCountry();
				AppLogger.logInfo("AdServerService", "SmartBatterSaver", "country : " + country);

				service.adKind = AdServerService.fetchAdCheck( "check",  "com.evlavan.SmartTaskManagerLite", country).trim();


				// Example: "0", or "abc" with more than two characters, both give "3"; "12" is
				// accepted and persisted.
				if (service.adKind.equals("0")) {
					AppLogger.logInfo("AdServerService", "SmartBatterSaver", "Site not connected!!");

					service.adKind = "3";

				} else if (service.adKind.length() > 2) {
					AppLogger.logInfo("AdServerService", "SmartBatterSaver", "selectedAdCode : " + service.adKind);

					service.adKind = "3";

				} else {
					AppLogger.logInfo("AdServerService", "SmartBatterSaver", "Server data is : " + service.adKind);

					final SharedPreferences.Editor editor = service.prefs.edit();
					editor.putString( "PREFERENCE_AD_KIND", service.adKind);
					editor.putLong("PREFERENCE_AD_UPDATED_TIME", now);
					editor.commit();
				}
			} catch (Exception e) {
				e.printStackTrace();
				service.adKind = "3";
				AppLogger.logInfo("AdServerService", "SmartBatterSaver", "Server connection Exception!!");
			}

			service.onAdCheckFinished();
		}while(service.running);
	}
	
}
