/*
 * Base class for quick-setting rows. The constructor creates a SettingHandler and, if
 * createIntentFilter returns a filter, registers a SettingReceiver on context. These forward to
 * onMessage and onBroadcast, which subclasses override. A row that registered must be released
 * before it is dropped.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

/**
 * One quick-setting row. When the subclass names broadcasts in createIntentFilter, a receiver for
 * them is registered at construction and forwards each to onBroadcast; release() unregisters it.
 * Messages to handler arrive at onMessage.
 */
public abstract class SettingItem {
	protected final Context context;
	protected final Context settingContext;
	protected final SettingHandler handler;
	private SettingReceiver receiver;

	public SettingItem(Context context) {
		this.context = context;
		this.settingContext = context;
		this.handler = new SettingHandler(this);
		// Called from the constructor, so a subclass override runs before the subclass's own
		// fields are set and must not rely on them.
		IntentFilter filter = createIntentFilter();
		if (filter != null) {
			receiver = new SettingReceiver(this);
			context.registerReceiver(receiver, filter);
		}
	}

	/** Redraws the row from the setting's current state. */
	public void refresh() {
	}

	protected void onBroadcast(Intent intent) {
	}

	protected void onMessage(Message msg) {
	}

	/** The broadcasts this row follows; none by default. */
	public IntentFilter createIntentFilter() {
		return null;
	}

	/** Stops following broadcasts; safe to call when nothing is registered. */
	public void release() {
		// Clearing the field turns a second release into a no-op rather than a second unregister.
		if (receiver != null) {
			context.unregisterReceiver(receiver);
			receiver = null;
		}
	}
}
