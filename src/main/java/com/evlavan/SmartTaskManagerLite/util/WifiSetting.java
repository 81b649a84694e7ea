/*
 * Keeps a Wi-Fi row of the settings screen in step with the Wi-Fi state. A state-change broadcast
 * reaches onBroadcast, which posts message 1001 with the reported state in arg1 through the
 * inherited handler. onMessage then calls applyState, which reads the state again from WifiManager
 * instead of using arg1. The bind methods must run before refresh or any message, since applyState
 * uses the views without null checks.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlavan.SmartTaskManagerLite.R;

public final class WifiSetting extends SettingItem {
	private ImageView icon;
	private Context context;
	private TextView detail;
	private ToggleButton toggle;
	private WifiManager wifiManager;

	public WifiSetting(Context context) {
		super(context);
		this.context = context;
		// The context is used here without a null check, unlike in GpsSetting.
		wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
	}

	private void applyState() {
		// Because the state is read live, a row handled during ENABLING shows as off until ENABLED
		// is reported.
		if (isWifiEnabled()) {
			icon.setImageResource(R.drawable.ic_wifi_on);
			toggle.setChecked(true);
			detail.setText(R.string.list_detail_wifi_on);
			detail.setTextColor(context.getResources().getColor(R.color.settings_detail_text_color_enable));
		} else {
			icon.setImageResource(R.drawable.ic_wifi);
			toggle.setChecked(false);
			detail.setText(R.string.list_detail_wifi_off);
			detail.setTextColor(context.getResources().getColor(R.color.settings_detail_text_color_disable));
		}
	}

	@Override
	public void refresh() {
		// The superclass refresh runs before the views are updated.
		super.refresh();
		this.isWifiEnabled();
		applyState();
	}

	/**
	 * @return true if Wi-Fi is enabled
	 */
	private boolean isWifiEnabled() {
		// A missing WifiManager and every state other than ENABLED both report false.
		if (wifiManager != null) {
			if (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	protected void onBroadcast(Intent intent) {
		Message message = null;
		// An intent without the extra is treated as WIFI_STATE_UNKNOWN.
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLED:
			message = handler.obtainMessage(1001, WifiManager.WIFI_STATE_DISABLED, 0);
			break;
		case WifiManager.WIFI_STATE_DISABLING:
			message = handler.obtainMessage(1001, WifiManager.WIFI_STATE_DISABLING, 0);
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			message = handler.obtainMessage(1001, WifiManager.WIFI_STATE_ENABLED, 0);
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			message = handler.obtainMessage(1001, WifiManager.WIFI_STATE_ENABLING, 0);
			break;
		case WifiManager.WIFI_STATE_UNKNOWN:
			message = handler.obtainMessage(1001, WifiManager.WIFI_STATE_UNKNOWN, 0);
			break;
		}
		// Sending through the handler moves the view update off the receiver call onto the
		// handler's thread.
		handler.sendMessage(message);
	}

	@Override
	protected void onMessage(Message msg) {
		// Code 1001 marks Wi-Fi state messages; any other code is ignored.
		if (msg.what == 1001) {
			switch (msg.arg1) {
			case WifiManager.WIFI_STATE_DISABLED:
				applyState();
				break;
			case WifiManager.WIFI_STATE_DISABLING:
				applyState();
				break;
			case WifiManager.WIFI_STATE_ENABLED:
				applyState();
				break;
			case WifiManager.WIFI_STATE_ENABLING:
				applyState();
				break;
			// UNKNOWN leaves the views as they were instead of showing off.
			case WifiManager.WIFI_STATE_UNKNOWN:
				break;
			}
		}
	}

	/**
	 * Each array is scanned by view id; the last matching entry wins, and no match leaves the
	 * field unchanged.
	 */
	public void bindIcon(ImageView[] imageViews) {
		if (imageViews != null) {
			for (int i = 0; i < imageViews.length; i++) {
				if (imageViews[i].getId() == R.id.imageLogoWifi) {
					this.icon = imageViews[i];
				}
			}
		}
	}

	public void bindDetail(TextView[] textViews) {
		if (textViews != null) {
			for (int i = 0; i < textViews.length; i++) {
				if (textViews[i].getId() == R.id.textDetailWifi) {
					this.detail = textViews[i];
				}
			}
		}

	}

	public void bindToggle(ToggleButton[] toggles) {
		if (toggles != null) {
			for (int i = 0; i < toggles.length; i++) {
				if (toggles[i].getId() == R.id.toggleSettingWifi) {
					this.toggle = toggles[i];
				}
			}
		}
	}

	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		return filter;
	}

	/**
	 * The change happens asynchronously; the row updates when the resulting state broadcast
	 * arrives.
	 */
	public void enableWifi() {
		if (wifiManager != null) {
			wifiManager.setWifiEnabled(true);
		}
	}

	public void disableWifi() {
		if (wifiManager != null) {
			wifiManager.setWifiEnabled(false);
		}
	}

}
