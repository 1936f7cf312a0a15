package com.tencent.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/** The label naming the ad platform (DSP) that served an ad, beside the ad label. */
public class DSPTagView extends TextView {

    public DSPTagView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setShadowLayer(2, 0, 0, Color.BLACK);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine();
    }

    public DSPTagView build(String dspName) {
        setText(dspName);
        return this;
    }
}
