/*
 * Holds a mutable pair of a page position and a fractional percent, with value equality over both
 * fields.
 */
package com.tencent.qqsports.widgets.viewpager;

final class ScrollParam {
    private int pos;
    private float percent;

    public ScrollParam(int pos, float percent) {
        this.pos = pos;
        this.percent = percent;
    }

    public final int getPos() {
        return pos;
    }

    public final void setPos(int p) {
        pos = p;
    }

    public final void setPercent(float p) {
        percent = p;
    }

    public final float getPercent() {
        return percent;
    }

    @Override
    public boolean equals(Object other) {
        boolean equals;
        if (this != other) {
            if (other instanceof ScrollParam) {
                ScrollParam scrollParam = (ScrollParam) other;
                // Float.compare is used instead of == so that two NaN percents count as equal and
                // 0.0f differs from -0.0f, which keeps equals consistent with the floatToIntBits
                // value used in hashCode.
                if (pos == scrollParam.pos && Float.compare(percent, scrollParam.percent) == 0) {
                    equals = true;
                    return equals;
                }
            }
            equals = false;
        } else {
            equals = true;
        }
        return equals;
    }

    @Override
    public int hashCode() {
        int i = pos;
        // Example: pos 2 and percent 0.5f give 62 plus the bit pattern of 0.5f. The int sum wraps
        // silently on overflow.
        return (i * 31) + Float.floatToIntBits(percent);
    }

    @Override
    public String toString() {
        return "ScrollParam(pos=" + pos + ", percent=" + percent + ")";
    }
}
