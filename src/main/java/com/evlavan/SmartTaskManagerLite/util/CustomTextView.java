/*
 * TextView subclass that adds only the two XML-inflation constructors, each passing straight
 * through to TextView.
 */
package com.evlavan.SmartTaskManagerLite.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomTextView extends TextView {

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
