/*
 * Button that switches between two background resources as it is pressed and released. The two
 * resources come from setBackgrounds.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

public class CustomButton extends Button {

    int normalBackground;
    int pressedBackground;

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    final public void setBackgrounds(int normalBackground, int pressedBackground) {
        this.normalBackground = normalBackground;
        this.pressedBackground = pressedBackground;
        // Applies the normal background at once, so the button looks right before it is first
        // touched.
        setBackgroundResource(this.normalBackground);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still handles the event, but its result is discarded; returning true
        // keeps later events of the gesture coming here. If setBackgrounds was never called, both
        // ids are 0 and each touch clears the background.
        super.onTouchEvent(event);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            setBackgroundResource(pressedBackground);
            break;
        case MotionEvent.ACTION_CANCEL:
            setBackgroundResource(normalBackground);
            break;
        case MotionEvent.ACTION_UP:
            setBackgroundResource(normalBackground);
            break;
        }
        invalidate();
        return true;
    }
}
