/*
 * Keeps a Bluetooth row of the settings screen in step with the adapter state. A state-change
 * broadcast reaches onBroadcast, which posts message 1000 carrying the new state in arg1 through
 * the inherited handler. onMessage then updates the icon, toggle and detail text. The bind methods
 * must run before refresh or any message, because applyState uses those views without null checks.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlavan.SmartTaskManagerLite.R;

public final class BluetoothSetting extends SettingItem {
	private ImageView icon;
	private Context context;
	private TextView detail;
	private ToggleButton toggle;
	private BluetoothAdapter adapter;

	public BluetoothSetting(Context context) {
		super(context);
		this.context = context;
		// The default adapter is null on devices without Bluetooth; every use below checks for
		// that and treats it as off.
		this.adapter = BluetoothAdapter.getDefaultAdapter();
	}

	/**
	 * Only STATE_ON counts as enabled, so the turning-on, turning-off and off states all show as
	 * off.
	 */
	private void refreshState() {
		boolean isEnabled = false;
		if (this.adapter != null) {
			int state = this.adapter.getState();
			if (state == BluetoothAdapter.STATE_ON) {
				isEnabled = true;
			}
		}
		applyState(isEnabled);
	}

	@Override
	public void refresh() {
		// The superclass refresh runs first, then the views are set from the adapter's current
		// state.
		super.refresh();
		this.refreshState();
	}

	/**
	 * The colour is read from resources on each call, so the row follows the current theme's
	 * enable and disable colours.
	 */
	private void applyState(boolean enabled) {
		if (enabled) {
			icon.setImageResource(R.drawable.ic_bluetooth_on);
			toggle.setChecked(true);
			detail.setText(R.string.list_detail_bluetooth_on);
			detail.setTextColor(context.getResources().getColor(R.color.settings_detail_text_color_enable));
		} else {
			icon.setImageResource(R.drawable.ic_bluetooth_off);
			toggle.setChecked(false);
			detail.setText(R.string.list_detail_bluetooth_off);
			detail.setTextColor(context.getResources().getColor(R.color.settings_detail_text_color_disable));
		}
	}

	@Override
	protected void onBroadcast(Intent intent) {
		String action = intent.getAction();
		// A null or empty action is ignored before comparing, so intents without an action cause
		// no message.
		if (!TextUtils.isEmpty(action)) {
			if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// Passing -1 as the default means an intent without EXTRA_STATE matches none of
				// the four cases below.
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
				Message svcMessage = null;
				switch (state) {
				case BluetoothAdapter.STATE_ON:
					svcMessage = handler.obtainMessage(1000, BluetoothAdapter.STATE_ON, 0);
					break;
				case BluetoothAdapter.STATE_OFF:
					svcMessage = handler.obtainMessage(1000, BluetoothAdapter.STATE_OFF, 0);
					break;
				case BluetoothAdapter.STATE_TURNING_ON:
					svcMessage = handler.obtainMessage(1000, BluetoothAdapter.STATE_TURNING_ON, 0);
					break;
				case BluetoothAdapter.STATE_TURNING_OFF:
					svcMessage = handler.obtainMessage(1000, BluetoothAdapter.STATE_TURNING_OFF, 0);
					break;
				}
				// Posting through the handler moves the view update onto the handler's thread
				// instead of running it inside the receiver call.
				handler.sendMessage(svcMessage);
			}
		}
	}

	@Override
	protected void onMessage(Message msg) {
		// Code 1000 marks Bluetooth state messages; any other code is ignored.
		if (msg.what == 1000) {
			switch (msg.arg1) {
			case BluetoothAdapter.STATE_OFF:
				applyState(false);
				break;
			case BluetoothAdapter.STATE_ON:
				applyState(true);
				break;
			// Both transitional states show as off, so the row reads on only once STATE_ON
			// arrives.
			case BluetoothAdapter.STATE_TURNING_OFF:
				applyState(false);
				break;
			case BluetoothAdapter.STATE_TURNING_ON:
				applyState(false);
				break;
			default:
				// An unrecognised state falls back to asking the adapter directly.
				this.refreshState();
				break;
			}
		}
	}

	/**
	 * Each array is scanned by view id; if several entries share the id, the last one wins, and no
	 * match leaves the field unchanged.
	 */
	public void bindIcon(ImageView[] imageViews) {
		if (imageViews != null) {
			for (int i = 0; i < imageViews.length; i++) {
				if (imageViews[i].getId() == R.id.imageLogoBluetooth) {
					this.icon = imageViews[i];
				}
			}
		}
	}

	public void bindDetail(TextView[] textViews) {
		if (textViews != null) {
			for (int i = 0; i < textViews.length; i++) {
				if (textViews[i].getId() == R.id.textDetailBluetooth) {
					this.detail = textViews[i];
				}
			}
		}

	}

	public void bindToggle(ToggleButton[] toggles) {
		if (toggles != null) {
			for (int i = 0; i < toggles.length; i++) {
				if (toggles[i].getId() == R.id.toggleSettingBluetooth) {
					this.toggle = toggles[i];
				}
			}
		}
	}
	
	@Override
	public IntentFilter createIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		return filter;
	}
	
	/**
	 * The adapter call only requests the change; the views update later when the resulting
	 * broadcast reaches onBroadcast.
	 */
	public void enable() {
		if (adapter != null) {
			adapter.enable();
		}
	}

	public void disable() {
		if (adapter != null) {
			adapter.disable();
		}
	}
}
