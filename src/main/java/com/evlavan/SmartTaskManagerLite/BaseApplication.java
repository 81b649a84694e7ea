/*
 * Gives static access to the app context held by MyApplication and shows short messages through
 * one shared static Toast.
 */
package com.evlavan.SmartTaskManagerLite;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

public class BaseApplication extends Application {

	private static Toast toast = null;

	/**
	 * Global context access
	 */
	public static Context getContext() {
		return MyApplication.getAppContext();
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	public static void showToast(String message) {
		// The Toast is created once; later calls set the new text, cancel and show again, so
		// messages replace each other instead of queuing.
		if (toast == null) {
			toast = Toast.makeText(MyApplication.getAppContext(), message,
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			toast.setText(message);
			toast.cancel();
			toast.show();
		}
	}
}
