/*
 * Stand-in for the AdMob (Play services) banner view, an outside ad service: a plain, empty View
 * that keeps what it is given, loads nothing and fires no listener on its own.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private String adUnitId;
	private AdSize adSize;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	/**
	 * The SDK's view throws if the ad unit id or size is set twice, while this stub just
	 * overwrites them.
	 */
	public void setAdUnitId(String id) { adUnitId = id; }
	public void setAdSize(AdSize size) { adSize = size; }
	public void setAdListener(AdListener listener) { adListener = listener; }
	public void loadAd(AdRequest request) { }
	public void destroy() { adListener = null; }
	public void pause() { }
	public void resume() { }

	/** A banner's size: the full width, 50dp high. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}
}
