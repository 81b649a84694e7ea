/* Stand-in for the old AdMob SDK's banner view, an outside ad service: an empty View that loads nothing. */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	public AdView(Activity activity, g size, String publisherId) {
		super(activity);
	}

	public void a(d request) { }

	/** A banner's size: the full width, 50dp high. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}
}
