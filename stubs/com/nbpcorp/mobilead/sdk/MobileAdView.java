/*
 * Stand-in for the AdPost SDK's banner view (an outside ad service): a plain, empty View that
 * keeps what it is given, loads nothing and fires no listener on its own.
 */
package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.view.View;

public class MobileAdView extends View {
	private a listener;
	private n receiveListener;
	private String channelId;
	private boolean started;

	public MobileAdView(Context context) {
		super(context);
	}

	public void a(a value) { listener = value; }
	public void a(n value) { receiveListener = value; }
	public void a(String id) { channelId = id; }

	/** Readies the banner. */
	public void a() { }

	/** Starts the banner: the stand-in requests nothing. */
	public void b() { started = true; }

	/** Stops the banner. */
	public void c() { started = false; }

	/** A banner's size: the full width, 50dp high. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}
}
