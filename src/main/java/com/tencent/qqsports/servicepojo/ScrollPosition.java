/*
 * Serializable saved scroll state: a position and a pixel offset, set together by newInstance or
 * update and read back through the getters.
 */
package com.tencent.qqsports.servicepojo;

import java.io.Serializable;

public class ScrollPosition implements Serializable {
    private static final long serialVersionUID = 6067434972229272235L;

    /**
     * 对应scrollview的滑动，对于recyclerview使用线性layoutManager时，存放最后可见item pos
     */
    private int mSelPos;

    /**
     * 对应scrollview top值，对应recyclerview使用线性layoutManager首个可见view top值
     */
    private int mOffset;

    public static ScrollPosition newInstance(int mSelPos, int offset) {
        ScrollPosition position = new ScrollPosition();
        position.mOffset = offset;
        position.mSelPos = mSelPos;
        return position;
    }

    public void update(int pos, int offset) {
        mSelPos = pos;
        mOffset = offset;
    }

    public int getmOffset() {
        return mOffset;
    }

    public int getmSelPos() {
        return mSelPos;
    }

    @Override
    public String toString() {
        // Appends Object.toString, which adds the class name and identity hash, so instances can
        // be told apart in logs.
        return "mSelPos: " + mSelPos + ", mOffset: " + mOffset + ", " + super.toString();
    }
}
