/*
 * A plain AppCompatImageView subclass with the three usual view constructors, so it can be built
 * in code or inflated from XML with attributes and a default style.
 */
package com.tencent.ilive.apng;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that ApngImageLoader plays animated PNGs in. */
public class APngImageView extends AppCompatImageView {
    public APngImageView(Context context) {
        super(context);
    }

    public APngImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public APngImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
