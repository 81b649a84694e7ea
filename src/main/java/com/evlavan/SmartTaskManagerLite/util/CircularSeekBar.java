package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evlavan.SmartTaskManagerLite.StyleableIds;

/**
 * A ring or arc slider drawn around the view center. Angles follow Canvas arcs: 0 degrees points
 * right and values grow clockwise, because screen y grows downward. Progress runs from 0 to max
 * over the arc from startAngle to endAngle.
 */
public class CircularSeekBar extends View {

    /**
     * Alpha 235 on the same blue as the pointer. The halo defaults use alpha 135, which
     * initAttributes copies into pointerAlpha.
     */
    private static final int DEFAULT_PROGRESS_COLOR = Color.argb(235, 74, 138, 255);
    private static final int DEFAULT_POINTER_COLOR = Color.argb(235, 74, 138, 255);
    private static final int DEFAULT_POINTER_HALO_COLOR = Color.argb(135, 74, 138, 255);
    private static final int DEFAULT_POINTER_HALO_COLOR_ON_TOUCH = Color.argb(135, 74, 138, 255);

    // Member variables for styling
    // drawables
    private ProgressListener listener;
    private Paint circlePaint;
    private Paint circleFillPaint;
    private Paint progressPaint;
    private Paint progressBlurPaint;
    private Paint pointerPaint;
    private Paint pointerHaloPaint;
    private Paint pointerHaloStrokePaint;

    // styling, etc
    private float circleStrokeWidth;
    private float pointerRadius;
    private float pointerHaloWidth;
    private float haloStrokeWidth;
    private float startAngle;
    private float endAngle;
    private int pointerAlphaOnTouch = 100;

    // user variables
    private boolean allowOutsideDrag;
    private boolean lockEnabled = true;

    // layout related variables
    private boolean clampToPadding;
    private float verticalRadius;
    private float horizontalRadius;
    private boolean keepCircle;
    private float maxHeight;
    private float maxWidth;

    // set the range of the progress bar, between 0 and max
    private int max;
    // the current progress amount (from 0 to max)
    private int progress;
    // the current position of the pointer
    private float pointerAngle;
    /**
     * Sweep of the drawable arc in degrees, in (0, 360]. It is set in updatePathsAndPointer.
     */
    private float arcAngle;
    private Path progressArcPath;
    private Path backgroundArcPath;
    private RectF circleBounds = new RectF();

    /**
     * Pointer center in the translated canvas space, whose origin is the view center.
     * PathMeasure.getPosTan fills it.
     */
    private float[] pointerPosition = new float[2];

    private final float density = getResources().getDisplayMetrics().density;
    // minimum touch target size in dp
    private final float minTouchSize = 48f;

    /**
     * Degrees from startAngle to pointerAngle, wrapped into [0, 360).
     */
    private float progressAngle;

    /**
     * touchAngle is the touch measured clockwise from startAngle. Each Reverse value is 360 minus
     * its partner, the same gap measured the other way.
     */
    private float touchAngle;
    private float touchAngleReverse;
    private float touchAngleFromEnd;
    private float touchAngleFromEndReverse;
    private float lastTouchAngle;
    private float angleFromPointer;
    private float angleFromPointerReverse;
    private int pointerAlpha = 135;
    private int pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
    private int pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;
    private int pointerColor = DEFAULT_POINTER_COLOR;
    /**
     * True when the drag last moved clockwise, i.e. touchAngle grew. The lock logic uses it to
     * tell which end of the arc was crossed.
     */
    private boolean touchedSide;
    private int circleColor = Color.DKGRAY;
    private int circleFillColor = Color.TRANSPARENT;

    private int circleProgressColor = DEFAULT_PROGRESS_COLOR;
    private boolean lockedAtStart = true;
    private boolean lockedAtEnd = false;
    // whether or not the pointer is being dragged
    private boolean pointerPressed = false;

    public CircularSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public CircularSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    /**
     * Rebuilds every paint from the current fields. It must run again after any color or width
     * field changes, as onRestoreInstanceState does.
     */
    private void initPaints() {
        // TODO: Optimize the living daylights out of this...instancing,
        // caching...sounds good to me!
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setColor(circleColor);
        circlePaint.setStrokeWidth(circleStrokeWidth);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.ROUND);
        circlePaint.setStrokeCap(Paint.Cap.ROUND);

        circleFillPaint = new Paint();
        circleFillPaint.setAntiAlias(true);
        circleFillPaint.setDither(true);
        circleFillPaint.setColor(circleFillColor);
        circleFillPaint.setStyle(Paint.Style.FILL);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setDither(true);
        progressPaint.setColor(circleProgressColor);
        progressPaint.setStrokeWidth(circleStrokeWidth);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        progressBlurPaint = new Paint();
        progressBlurPaint.set(progressPaint);
        // Copies the progress paint first so the glow matches its color and width. The blur radius
        // is 5dp, e.g. 10 px at density 2.
        progressBlurPaint.setMaskFilter(new BlurMaskFilter(5 * density, BlurMaskFilter.Blur.NORMAL));

        pointerPaint = new Paint();
        pointerPaint.setAntiAlias(true);
        pointerPaint.setDither(true);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(pointerColor);
        // Stroke width has no effect while the style is FILL. The halo stroke paint copies this
        // paint and switches to STROKE.
        pointerPaint.setStrokeWidth(pointerRadius);

        pointerHaloPaint = new Paint();
        pointerHaloPaint.set(pointerPaint);
        pointerHaloPaint.setColor(pointerHaloColor);
        pointerHaloPaint.setAlpha(pointerAlpha);
        pointerHaloPaint.setStrokeWidth(pointerRadius + pointerHaloWidth);

        pointerHaloStrokePaint = new Paint();
        pointerHaloStrokePaint.set(pointerPaint);
        pointerHaloStrokePaint.setStrokeWidth(haloStrokeWidth);
        pointerHaloStrokePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Sets progress from an angle on the circle. Example: start 135, arc 270 and angle 202.5 give
     * progressAngle 67.5, so progress is round(100 * 67.5 / 270) = 25 with max 100. Callers in
     * this class only pass angles inside the arc.
     */
    private void setPointerAngle(float angle) {
        pointerAngle = angle;
        updateProgressAngle();
        progress = Math.round(max * progressAngle / arcAngle);
    }

    // Initialize the attributes set in XML
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // The numeric indexes below are positions in StyleableIds.largeAttrs, so reordering that
        // array changes what each read returns. Sizes are read in dp and converted to pixels here.
        TypedArray a = getContext().obtainStyledAttributes(attrs, StyleableIds.largeAttrs, defStyle,
                0);

        // if they haven't specified an explicit max size for the view physical
        // size, make it as big as possible.
        maxWidth = a.getFloat(6, 30f) * density;
        maxHeight = a.getFloat(7, 30f) * density;

        pointerRadius = a.getFloat(9, 7f) * density;
        pointerHaloWidth = a.getFloat(10, 6f) * density;
        haloStrokeWidth = a.getFloat(11, 2f) * density;
        circleStrokeWidth = a.getFloat(8, 5f) * density;

        // An unparsable color string falls back to the default. A missing one keeps the field
        // initializer.
        String pointerColorString = a.getString(14);
        if (pointerColorString != null) {
            try {
                pointerColor = Color.parseColor(pointerColorString);
            } catch (IllegalArgumentException e) {
                pointerColor = DEFAULT_POINTER_COLOR;
            }
        }

        String pointerHaloColorString = a.getString(15);
        if (pointerHaloColorString != null) {
            try {
                pointerHaloColor = Color.parseColor(pointerHaloColorString);
            } catch (IllegalArgumentException e) {
                pointerHaloColor = DEFAULT_POINTER_HALO_COLOR;
            }
        }

        String pointerHaloColorOnTouchString = a
                .getString(16);
        if (pointerHaloColorOnTouchString != null) {
            try {
                pointerHaloColorOnTouch = Color.parseColor(pointerHaloColorOnTouchString);
            } catch (IllegalArgumentException e) {
                pointerHaloColorOnTouch = DEFAULT_POINTER_HALO_COLOR_ON_TOUCH;
            }
        }

        String circleColorString = a.getString(12);
        if (circleColorString != null) {
            try {
                circleColor = Color.parseColor(circleColorString);
            } catch (IllegalArgumentException e) {
                circleColor = Color.DKGRAY;
            }
        }

        String circleProgressColorString = a.getString(13);
        if (circleProgressColorString != null) {
            try {
                circleProgressColor = Color.parseColor(circleProgressColorString);
            } catch (IllegalArgumentException e) {
                circleProgressColor = DEFAULT_PROGRESS_COLOR;
            }
        }

        String circleFillColorString = a.getString(20);
        if (circleFillColorString != null) {
            try {
                circleFillColor = Color.parseColor(circleFillColorString);
            } catch (IllegalArgumentException e) {
                circleFillColor = Color.TRANSPARENT;
            }
        }

        // Initialize the default pointer alpha from the halo
        pointerAlpha = Color.alpha(pointerHaloColor);

        // Retrieve the on touch alpha from the attributes
        pointerAlphaOnTouch = a.getInt(17, 100);

        // Check bounds
        if (pointerAlphaOnTouch > 255 || pointerAlphaOnTouch < 0) {
            pointerAlphaOnTouch = 100;
        }

        // max must be nonzero, because updatePathsAndPointer divides progress by it.
        max = a.getInt(1, 100);
        progress = a.getInt(0, 0);
        clampToPadding = a.getBoolean(4, false);
        keepCircle = a.getBoolean(3, true);
        allowOutsideDrag = a.getBoolean(2, false);
        lockEnabled = a.getBoolean(5, true);

        // ensure that start / end angles lie between [0, 360]
        startAngle = a.getFloat(18, 270f) % 360f;
        // Java % keeps the sign of the dividend, so -90 % 360 is -90. Adding 360 and taking %
        // again gives 270, so any input ends in [0, 360).
        startAngle = (startAngle + 360) % 360;

        endAngle = a.getFloat(19, 270f) % 360f;
        endAngle = (endAngle + 360) % 360;

        // if the endAngle and startAngle designate a closed region, we'll have
        // odd problems.
        if (startAngle == endAngle) {
            // Equal angles would make arcAngle 0. Nudging the end back gives a 359.9 degree arc
            // instead, e.g. start 270 and end 269.9.
            endAngle -= 0.1f;
        }

        // Must follow the last read from a, because the TypedArray cannot be used after recycle.
        a.recycle();

        // The paints read the colors and widths set above, so this stays last.
        initPaints();
    }

    /**
     * Example: pointer 30 and start 270 give -240, which wraps to 120.
     */
    private void updateProgressAngle() {
        progressAngle = pointerAngle - startAngle;
        progressAngle = (progressAngle < 0) ? 360 + progressAngle : progressAngle;
    }

    // configure the bounds and drawable state of the slices / ring itself
    private void updatePathsAndPointer() {

        // TODO: This method is a mess. Optimize and clean!

        // configure the progress circle's path
        arcAngle = (360 - (startAngle - endAngle)) % 360f;
        // Start 135 and end 45 give 360 - 90 = 270. Start 45 and end 135 give 450 % 360 = 90. Only
        // equal angles reach 0, which is treated as a full circle.
        if (arcAngle <= 0) {
            // approximately 0
            arcAngle = 360;
        }

        // configure the pointer
        pointerAngle = ((float) progress / (float) max) * arcAngle + startAngle;
        // Keeps pointerAngle in [0, 360) so it compares directly with rawAngle in onTouchEvent.
        // Example: 25 of 100 over a 270 arc from 135 is 67.5 + 135 = 202.5.
        pointerAngle %= 360;
        updateProgressAngle();

        // The bounds are centered on the origin because onDraw translates the canvas to the view
        // center. They use the radii from onMeasure, so this must run after a measure pass.
        circleBounds.set(-horizontalRadius, -verticalRadius, horizontalRadius, verticalRadius);

        // create the background arc path
        backgroundArcPath = new Path();
        backgroundArcPath.addArc(circleBounds, startAngle, arcAngle);

        // create the progress path
        progressArcPath = new Path();
        progressArcPath.addArc(circleBounds, startAngle, progressAngle);

        PathMeasure pm;
        boolean result;

        pm = new PathMeasure(progressArcPath, false);
        // The end of the progress arc is where the pointer sits. A zero-length progress arc, as at
        // progress 0, makes getPosTan return false. The fallback below then puts the pointer at
        // the start of the background arc.
        result = pm.getPosTan(pm.getLength(), pointerPosition, null);

        // if we couldn't get the position of the pointer, it's probably
        // because the pathMeasure object
        // was initialized before the Path was initialized. It seems to be the
        // case that we have to reinitialize
        // each time.
        if (!result) {
            // fuck. gotta use brute force here.
            pm = new PathMeasure(backgroundArcPath, false);
            pm.getPosTan(0, pointerPosition, null);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Moves the origin to the view center, matching circleBounds and the touch coordinates in
        // onTouchEvent.
        canvas.translate(getWidth() / 2, getHeight() / 2);

        // draw the circle itself
        canvas.drawPath(backgroundArcPath, circlePaint);
        // The blur is drawn before the solid progress stroke so the glow sits behind it. The fill
        // paint goes on last, over both strokes; with the default transparent fill it shows
        // nothing.
        canvas.drawPath(progressArcPath, progressBlurPaint);
        canvas.drawPath(progressArcPath, progressPaint);
        canvas.drawPath(backgroundArcPath, circleFillPaint);

        // draw the pointer halo
        canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius + pointerHaloWidth,
                pointerHaloPaint);
        // draw the pointer
        canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius, pointerPaint);

        // The outer ring is drawn only while dragging. Its radius adds half the stroke width so
        // the stroke lies just outside the halo.
        if (pointerPressed) {
            canvas.drawCircle(pointerPosition[0], pointerPosition[1], pointerRadius
                    + pointerHaloWidth + (haloStrokeWidth / 2), pointerHaloStrokePaint);
        }

    }

    /**
     * Radii come from the full measured size before squaring; keepCircle then takes the smaller
     * radius, so the square and the radii agree. The call to updatePathsAndPointer at the end
     * ensures the paths exist before the first onDraw.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mMinWidth = getSuggestedMinimumWidth();
        final int mMinHeight = getSuggestedMinimumHeight();

        int measuredHeight = getDefaultSize(mMinHeight, heightMeasureSpec);
        int measuredWidth = getDefaultSize(mMinWidth, widthMeasureSpec);

        // if we're not using relative sizing factors, make it as big
        // as possible for the physical size of the view

        if (keepCircle) {
            // enforce a square aspect ratio
            int diameter = Math.min(measuredWidth, measuredHeight);
            setMeasuredDimension(diameter, diameter);
        } else {
            // set the measured dimensions to whatever was given in the layout
            // XML
            setMeasuredDimension(measuredWidth, measuredHeight);
        }

        // Leaves room outside the ring for the stroke, the pointer and the halo. Example: height
        // 400, stroke 10, pointer 14 and halo stroke 4 give 200 - 10 - 14 - 6 = 170.
        verticalRadius = measuredHeight / 2f - circleStrokeWidth - pointerRadius - haloStrokeWidth
                * 1.5f;
        horizontalRadius = measuredWidth / 2f - circleStrokeWidth - pointerRadius - haloStrokeWidth
                * 1.5f;

        // when clamping, limit the radii by the maximum width and height
        if (clampToPadding) {
            // maxWidth and maxHeight are in pixels, 30dp by default, and cap the radius rather
            // than the view size.
            if (maxHeight - circleStrokeWidth - pointerRadius - haloStrokeWidth < verticalRadius) {
                verticalRadius = maxHeight - circleStrokeWidth - pointerRadius - haloStrokeWidth
                        * 1.5f;
            }
            if (maxWidth - circleStrokeWidth - pointerRadius - haloStrokeWidth < horizontalRadius) {
                horizontalRadius = maxWidth - circleStrokeWidth - pointerRadius - haloStrokeWidth
                        * 1.5f;
            }
        }

        // keep a perfect circle by using the smaller radius for both
        if (keepCircle) {
            horizontalRadius = verticalRadius = Math.min(verticalRadius, horizontalRadius);
        }

        updatePathsAndPointer();
    }

    // onrestoreinstancestate reconfigures the object with the variables we
    // saved during
    // onsaveinstancestate. mostly everything is saved as fields (no big memory
    // concerns)
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects the Bundle from onSaveInstanceState below, and the keys here must match
        // the ones written there.
        Bundle bundle = (Bundle) state;
        Parcelable superState = bundle.getParcelable("PARENT");
        super.onRestoreInstanceState(superState);

        max = bundle.getInt("MAX");
        progress = bundle.getInt("PROGRESS");
        circleColor = bundle.getInt("mCircleColor");
        circleProgressColor = bundle.getInt("mCircleProgressColor");
        pointerColor = bundle.getInt("mPointerColor");
        pointerHaloColor = bundle.getInt("mPointerHaloColor");
        pointerHaloColorOnTouch = bundle.getInt("mPointerHaloColorOnTouch");
        pointerAlpha = bundle.getInt("mPointerAlpha");
        pointerAlphaOnTouch = bundle.getInt("mPointerAlphaOnTouch");
        lockEnabled = bundle.getBoolean("lockEnabled");

        // The colors have just changed, so the paints are rebuilt before the paths are recomputed
        // from the restored progress. Angles, widths and the fill color are not saved and keep
        // their values from the XML attributes.
        initPaints();
        updatePathsAndPointer();
    }

    /**
     * The superclass state is nested under "PARENT" so restore can hand it back unchanged.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PARENT", superState);
        bundle.putInt("MAX", max);
        bundle.putInt("PROGRESS", progress);
        bundle.putInt("mCircleColor", circleColor);
        bundle.putInt("mCircleProgressColor", circleProgressColor);
        bundle.putInt("mPointerColor", pointerColor);
        bundle.putInt("mPointerHaloColor", pointerHaloColor);
        bundle.putInt("mPointerHaloColorOnTouch", pointerHaloColorOnTouch);
        bundle.putInt("mPointerAlpha", pointerAlpha);
        bundle.putInt("mPointerAlphaOnTouch", pointerAlphaOnTouch);
        bundle.putBoolean("lockEnabled", lockEnabled);
        return bundle;
    }

    /**
     * A DOWN that misses the ring or lands in the gap returns false, so the rest of that gesture
     * goes elsewhere. Accepted gestures are consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // convert touches coordinates into the circular slider's coordinate
        // system
        float xPos = event.getX() - (getWidth() / 2);
        float yPos = event.getY() - (getHeight() / 2);

        // get distance from center of view
        float centerPointDiffX = circleBounds.centerX() - xPos;
        // circleBounds is centered at the origin, so this is the distance from the view center.
        float centerPointDiffY = circleBounds.centerY() - yPos;
        float distanceToCenter = (float) Math.sqrt(Math.pow(centerPointDiffX, 2)
                + Math.pow(centerPointDiffY, 2));

        // minimum touch target size in pixels
        float touchSize = density * minTouchSize;

        // if the slider hasn't specified an explicit size for the circle's
        // stroke width,
        // we'll need to expand the touch target a bit so it's more friendly to
        // the user
        float minTouchTargetSize = circleStrokeWidth < touchSize ? (touchSize / 2)
                : (circleStrokeWidth / 2);

        // The touch band is the ring widened on each side by half of 48dp or half the stroke
        // width, whichever is larger. Example: at density 2, a 10 px stroke gives a 48 px margin.
        float outerRadius = Math.max(verticalRadius, horizontalRadius) + minTouchTargetSize;
        // use the appropriate radius depending on how far away from the center
        // we are
        float innerRadius = Math.min(verticalRadius, horizontalRadius) - minTouchTargetSize;

        // get the current input angle, unmodified by the circle's coordinates
        float rawAngle = (float) (Math.atan2(yPos, xPos) / Math.PI * 180 % 360);
        // atan2 yields -180 to 180 degrees. Negative values are lifted into [0, 360) to match
        // startAngle and pointerAngle.
        if (rawAngle < 0) {
            rawAngle += 360;
        }

        // get the angle of the touch input relative to the circle
        touchAngle = rawAngle - startAngle;
        touchAngle = touchAngle < 0 ? 360 + touchAngle : touchAngle;

        touchAngleReverse = 360 - touchAngle;

        // useful only for when we lock the pointer at the end zone
        touchAngleFromEnd = rawAngle - endAngle;
        touchAngleFromEnd = (touchAngleFromEnd < 0) ? 360 + touchAngleFromEnd : touchAngleFromEnd;
        touchAngleFromEndReverse = 360 - touchAngleFromEnd;

        switch (event.getAction()) {
        // The pointer's radius is turned into degrees of arc: 14 px on a 200 px radius is 14 * 180
        // / (pi * 200), about 4 degrees. A press within that angle of the pointer grabs it without
        // moving it.
        case MotionEvent.ACTION_DOWN:
            // get pointer distance from its center
            float pointerRadiusDegrees = (float) (pointerRadius * 180.0f / (Math.PI * Math.max(
                    verticalRadius, horizontalRadius)));
            // get angles using our old method. I guess this is the angle
            // between the touch and the
            // current point of the pie slice
            angleFromPointer = rawAngle - pointerAngle;
            angleFromPointer = (angleFromPointer < 0) ? 360 + angleFromPointer : angleFromPointer;
            angleFromPointerReverse = 360 - angleFromPointer;

            // check if we're touching the pointer halo / center point
            if (distanceToCenter >= innerRadius
                    && distanceToCenter <= outerRadius
                    && (angleFromPointer <= pointerRadiusDegrees || angleFromPointerReverse <= pointerRadiusDegrees)) {
                // keep the pointer angle where it was
                setPointerAngle(pointerAngle);
                // lastTouchAngle seeds the direction test in ACTION_MOVE, and touchedSide starts
                // as clockwise.
                lastTouchAngle = touchAngle;
                touchedSide = true;
                // setColor sets the alpha too, so the on-touch alpha follows it.
                pointerHaloPaint.setColor(pointerHaloColorOnTouch);
                pointerHaloPaint.setAlpha(pointerAlphaOnTouch);
                updatePathsAndPointer();
                // invalidate so we can see our cool pointer halo
                invalidate();

                pointerPressed = true;
                // allow the user to adjust the pointer angle by dragging
                // anywhere on the circle
                lockedAtEnd = false;
                lockedAtStart = false;

            }

            else if (touchAngle > arcAngle) {
                // touched outside arc, we won't do anything
                pointerPressed = false;
                // The gap between endAngle and startAngle takes no touches, even within the ring.
                return false;
            }

            else if (distanceToCenter >= innerRadius && distanceToCenter <= outerRadius) {
                // A press on the ring away from the pointer makes the pointer jump there.
                setPointerAngle(rawAngle);
                lastTouchAngle = touchAngle;
                touchedSide = true;
                // setColor sets the alpha too, so the on-touch alpha follows it.
                pointerHaloPaint.setColor(pointerHaloColorOnTouch);
                pointerHaloPaint.setAlpha(pointerAlphaOnTouch);
                updatePathsAndPointer();
                // invalidate so we can see our cool pointer halo
                invalidate();

                pointerPressed = true;

                // allow the user to adjust the pointer angle by dragging
                // anywhere on the circle
                lockedAtEnd = false;
                lockedAtStart = false;
            }

            else {
                // touched outside everything
                pointerPressed = false;
                return false;
            }

            break;

        case MotionEvent.ACTION_UP:
            pointerHaloPaint.setAlpha(pointerAlpha);
            pointerHaloPaint.setColor(pointerHaloColor);

            // The halo paint is reset before this check, so it returns to its idle look even when
            // no drag was active.
            if (pointerPressed) {
                pointerPressed = false;
            } else {
                return false;
            }

            // done after calling setpointerangle() =)
            invalidate();
            break;

        case MotionEvent.ACTION_MOVE:

            if (!pointerPressed) {
                return false;
            }

            // set the lockedAtEnd and lockedAtStart variables if we're
            // enabling
            // locking.
            if (lockEnabled) {
                // determine which side the touch is coming from
                if (lastTouchAngle < touchAngle) {
                    // A jump of more than 180 degrees between moves means the finger crossed the
                    // seam at startAngle. Rising across it while moving counterclockwise means it
                    // passed the start, so progress locks at 0.
                    if (touchAngle - lastTouchAngle > 180f && !touchedSide) {
                        lockedAtStart = true;
                        lockedAtEnd = false;
                    } else {
                        touchedSide = true;
                    }
                } else {
                    // Falling by more than 180 degrees while moving clockwise means it crossed the
                    // seam past the end, so progress locks at max.
                    if (lastTouchAngle - touchAngle > 180f && touchedSide) {
                        lockedAtEnd = true;
                        lockedAtStart = false;
                    } else {
                        touchedSide = false;
                    }
                }

                // A lock is released once the drag direction turns back toward the arc.
                if (lockedAtStart && touchedSide) {
                    lockedAtStart = false;
                }
                if (lockedAtEnd && !touchedSide) {
                    lockedAtEnd = false;
                }

                // TODO: not sure if these actually do anything?
                //
                if (lockedAtStart && !touchedSide && touchAngleReverse > 90) {
                    lockedAtStart = false;
                }

                if (lockedAtEnd && touchedSide && touchAngleFromEnd > 90) {
                    lockedAtEnd = false;
                }

                // Moving clockwise from inside the arc into the gap past endAngle also locks at
                // max.
                if (!lockedAtEnd && touchAngle > arcAngle && touchedSide && lastTouchAngle < arcAngle) {
                    lockedAtEnd = true;
                }
            }

            // Lock the angle at a position if we pass a certain angle.
            // This stops the pointer from flicking around the cap areas of the
            // progress arc
            if (lockedAtStart && lockEnabled) {

                // Progress stays pinned while locked. lastTouchAngle still updates below, so the
                // seam test keeps working.
                progress = 0;
                // stay locked at the start until we break the barrier
                updatePathsAndPointer();
                // invalidate if need be
                invalidate();

            } else if (lockedAtEnd && lockEnabled) {

                progress = max;
                // stay locked at the end until we break the barrier
                updatePathsAndPointer();
                // invalidate if need be
                invalidate();

            } else if (allowOutsideDrag || distanceToCenter <= outerRadius) {
                // If we're dragging somewhere outside the bounds of the
                // circle, we assume we're dragging around
                // the perimeter. That is to say, the user isn't texting and
                // lost focus. Since the below
                // calls are fairly cheap, recalculating won't be a problem. If
                // the user _is_ dragging
                // outside the bounds of the progress arc, we keep the cached
                // vars the same so that if he
                // brings his finger back it'll adapt nicely to where the finger
                // is over the arc
                if (!(touchAngle > arcAngle)) {
                    // Inside the gap, the pointer keeps its last angle.
                    setPointerAngle(rawAngle);
                }
                // refresh position and paths
                updatePathsAndPointer();
                // invalidate so our pointer halo gets updated
                invalidate();
            } else {
                // dragging outside the outer radius: ignore the move and keep
                // the last touch angle
                break;
            }

            // Skipped when the move falls outside the outer radius, so the next move compares
            // against the last accepted angle.
            lastTouchAngle = touchAngle;

            break;

        case MotionEvent.ACTION_CANCEL:
            pointerHaloPaint.setAlpha(pointerAlpha);
            pointerHaloPaint.setColor(pointerHaloColor);
            pointerPressed = false;

            invalidate();
            break;
        }
        // Reached for moves only during an accepted drag. It stops a scrolling parent from taking
        // over the drag.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return true;
    }
}
