/*
 * Stand-in for the AdAM SDK's banner view (an outside ad service): a plain, empty View that
 * keeps what it is given, loads nothing and fires no listener on its own.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private q clickListener;
	private r closeListener;
	private s failListener;
	private t loadListener;
	private u willLoadListener;
	private String clientId;
	private int refreshSeconds;
	private p animation;
	private n transition;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(q listener) { clickListener = listener; }
	public void a(r listener) { closeListener = listener; }
	public void a(s listener) { failListener = listener; }
	public void a(t listener) { loadListener = listener; }
	public void a(u listener) { willLoadListener = listener; }
	public void a(String id) { clientId = id; }
	public void a(int seconds) { refreshSeconds = seconds; }
	public void a(p value) { animation = value; }
	public void a(n value) { transition = value; }

	/** Pauses the banner: the stand-in has nothing running. */
	public void g() { }

	/** Releases the banner: the stand-in drops its listeners. */
	public void h() {
		clickListener = null;
		closeListener = null;
		failListener = null;
		loadListener = null;
		willLoadListener = null;
	}

	/** A banner's size: the full width, 50dp high. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
	}
}
