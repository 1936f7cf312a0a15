package com.tencent.ilive.effect.light.render.model;

import android.graphics.RectF;

/** Where one of a material's bound trackers lies in the frame. */
public class BoundData {
    private RectF mBound;

    public RectF getBound() {
        return mBound;
    }

    public void setBound(RectF bound) {
        mBound = bound;
    }
}
