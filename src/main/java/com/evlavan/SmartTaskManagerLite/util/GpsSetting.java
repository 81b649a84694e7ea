/*
 * Shows whether the GPS location provider is enabled in a settings row. Unlike the Bluetooth and
 * Wi-Fi rows, it overrides no broadcast or message handling, so its views change only when refresh
 * is called. The bind methods must run first, because refresh uses the icon, toggle and detail
 * views without null checks.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.location.LocationManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlavan.SmartTaskManagerLite.R;

public final class GpsSetting extends SettingItem {
	private ImageView icon;
	private TextView detail;
	private ToggleButton toggle;
	private LocationManager locationManager;

	public GpsSetting(Context context) {
		super(context);
		// A null context leaves locationManager null, and isGpsEnabled then reports false.
		if (context != null) {
			this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		}
	}

	private boolean isGpsEnabled() {
		boolean isEnabled = false;
		// Any exception from the provider check is printed and treated as disabled, so refresh
		// always receives a value.
		try {
			if (locationManager != null) {
				isEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isEnabled;
	}

	@Override
	public void refresh() {
		// This override does not call the superclass refresh, and updates only the views.
		boolean isEnabled = this.isGpsEnabled();
		if (isEnabled) {
			toggle.setChecked(true);
			icon.setImageResource(R.drawable.ic_gps_on);
			detail.setText(R.string.list_detail_gps_on);
			detail.setTextColor(settingContext.getResources().getColor(R.color.settings_detail_text_color_enable));
		} else {
			toggle.setChecked(false);
			icon.setImageResource(R.drawable.ic_gps_off);
			detail.setText(R.string.list_detail_gps_off);
			detail.setTextColor(settingContext.getResources().getColor(R.color.settings_detail_text_color_disable));
		}
	}

	public void bindIcon(ImageView[] imageViews) {
		// Only the first element is checked: the icon binds only when index 0 has the GPS logo id.
		if (imageViews == null || imageViews[0].getId() != R.id.imageLogoGps) {
			return;
		}
		this.icon = imageViews[0];
	}

	public void bindDetail(TextView[] textViews) {
		if (textViews != null) {
			// The last view with the matching id wins; with no match, detail stays as it was.
			for (int i = 0; i < textViews.length; i++) {
				if (textViews[i].getId() == R.id.textDetailGps) {
					this.detail = textViews[i];
				}
			}
		}

	}

	public void bindToggle(ToggleButton[] toggles) {
		if (toggles != null) {
			for (int i = 0; i < toggles.length; i++) {
				if (toggles[i].getId() == R.id.toggleSettingGps) {
					this.toggle = toggles[i];
				}
			}
		}
	}

}
