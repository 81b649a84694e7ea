/*
 * A custom view whose state is two volatile fields: progress in degrees and the center text. The
 * mutators set them and call postInvalidate. onDraw reads them to paint a grey full ring, a green
 * arc starting at the top, and the centered text.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise one degree per incrementProgress() call, with a text in its center.
 * The wheel threads of the home screen drive it from the background, so both calls only store
 * the value and ask for a redraw.
 */
public class ProgressWheel extends View {

	private volatile int progress = 0;
	private volatile String text = "";
	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		// Scaled by density, so at density 2 both strokes are 20 px wide.
		rimPaint.setStrokeWidth(10 * density);
		rimPaint.setColor(Color.LTGRAY);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(10 * density);
		barPaint.setColor(Color.rgb(46, 125, 50));
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(20 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	/** One more degree of the ring (360 is full). */
	public void incrementProgress() {
		// Clamped, so calls past a full ring leave progress at 360.
		progress = Math.min(360, progress + 1);
		postInvalidate();
	}

	/** Empties the ring, which then reads 0%. */
	public void resetCount() {
		progress = 0;
		text = "0%";
		postInvalidate();
	}

	public void setText(String text) {
		this.text = text;
		postInvalidate();
	}

	public String getText() {
		return text;
	}

	public int getProgress() {
		return progress;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The largest square centred in the view, so that the ring is a circle.
		float inset = rimPaint.getStrokeWidth();
		// Inset by the stroke width. For a 200 by 300 view with 10 px strokes, half is 90, and the
		// bounds run from 10 to 190 across and 60 to 240 down.
		float half = Math.min(getWidth(), getHeight()) / 2f - inset;
		bounds.set(getWidth() / 2f - half, getHeight() / 2f - half, getWidth() / 2f + half, getHeight() / 2f + half);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		// A start angle of -90 is twelve o'clock and a positive sweep runs clockwise, so progress
		// 90 fills the top-right quarter.
		canvas.drawArc(bounds, -90, progress, false, barPaint);
		// Offsetting by half of ascent plus descent centers the glyphs vertically instead of
		// resting them on the middle line.
		float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		canvas.drawText(text, getWidth() / 2f, y, textPaint);
	}
}
