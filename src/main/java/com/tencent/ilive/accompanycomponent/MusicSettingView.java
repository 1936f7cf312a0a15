/*
 * Adds no behaviour to LinearLayout; its three constructors let it be built in code or inflated
 * from XML with attributes and a default style.
 */
package com.tencent.ilive.accompanycomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MusicSettingView extends LinearLayout {

    public MusicSettingView(Context context) {
        super(context);
    }

    public MusicSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MusicSettingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
