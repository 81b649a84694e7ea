/*
 * Mirrors the device's airplane-mode state into an icon, a toggle button and a detail text. The
 * host passes in the views through the three setters, and each setter picks its view by resource
 * id. refresh reads the current system setting. Airplane-mode-change broadcasts, matched by
 * createIntentFilter, become a handler message, and onMessage applies the new state from it. Both
 * paths end in updateAirplaneState, which needs all three views to have been set beforehand.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evlavan.SmartTaskManagerLite.R;

public final class AirplaneModeSetting extends SettingItem {
    private ImageView icon;
    private ToggleButton toggle;
    private TextView detail;

    private final int MSG_AIRPLANE_INIT = 100;
    private final int MSG_AIRPLANE_STATE = 101;

    public AirplaneModeSetting(Context c) {
        super(c);

    }

    public final void setImageViews(ImageView[] icons) {
        // Only the first element is checked. An empty array throws here, and a first element with
        // another id leaves icon unset.
        if (icons != null && icons[0].getId() == R.id.imageLogoAirplane) {
            icon = icons[0];
        }
    }

    public final void setToggleButtons(ToggleButton[] toggles) {
        if (toggles != null) {
            // Every element is scanned, so if several toggles carry this id, the last one wins.
            for (int i = 0; i < toggles.length; i++) {
                if (toggles[i].getId() == R.id.toggleSettingAirplane) {
                    toggle = toggles[i];
                }
            }
        }
    }

    public final void setTextViews(TextView[] details) {
        if (details != null) {
            for (int i = 0; i < details.length; i++) {
                if (details[i].getId() == R.id.textDetailAirplane) {
                    detail = details[i];
                }
            }
        }
    }

    @Override
    public final void refresh() {
        super.refresh();
        // The setting is stored as an integer, and only 1 counts as enabled. A missing value
        // defaults to 0, which reads as off.
        boolean enabled = Settings.System.getInt(context.getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0) == 1;
        updateAirplaneState(enabled);
    }

    /**
     * Icon, checked state, detail string and detail color are switched together, so the four
     * always agree after a call.
     */
    private void updateAirplaneState(boolean enabled) {
        if (enabled) {
            icon.setImageResource(R.drawable.ic_air_on);
            toggle.setChecked(true);
            detail.setText(R.string.list_detail_airplane_on);
            detail.setTextColor(context.getResources().getColor(R.color.settings_detail_text_color_enable));
        } else {
            icon.setImageResource(R.drawable.ic_air_off);
            toggle.setChecked(false);
            detail.setText(R.string.list_detail_airplane_off);
            detail.setTextColor(context.getResources().getColor(R.color.settings_detail_text_color_disable));
        }
    }

    @Override
    protected final void onBroadcast(Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
                // The broadcast's boolean "state" extra (false if absent) travels boxed in
                // msg.obj. The views are then changed when the handler delivers the message to
                // onMessage, not inside this callback.
                Message m = handler.obtainMessage(MSG_AIRPLANE_STATE,
                        intent.getBooleanExtra("state", false));
                handler.sendMessage(m);
            }
        }
    }

    @Override
    protected final void onMessage(Message msg) {
        switch (msg.what) {
        case MSG_AIRPLANE_STATE:
            // Unboxes the Boolean that onBroadcast put in the message; any other message code is
            // ignored by the switch.
            boolean enabled = (Boolean) msg.obj;
            if (enabled) {
                updateAirplaneState(true);
            } else {
                updateAirplaneState(false);
            }
            break;
        }
    }

    @Override
    public final IntentFilter createIntentFilter() {
        // Matches only the airplane-mode-change action, which is the one action onBroadcast acts
        // on.
        IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        return filter;
    }
}
