package com.tencent.qqsports.servicepojo.codec;

import java.io.Serializable;

/**
 * The picture area a tag points at, as fractions of the video: corner (x, y) and size (w, h).
 */
public class CodecTagSelectedArea implements Serializable {
    private static final long serialVersionUID = -4290624930404883152L;

    public String x;
    public String y;
    public String w;
    public String h;

    public float getAreaMarginLeftPercent() {
        return toFloat(x);
    }

    public float getAreaMarginTopPercent() {
        return toFloat(y);
    }

    public float getAreaWidthPercent() {
        return toFloat(w);
    }

    public float getAreaHeightPercent() {
        return toFloat(h);
    }

    private static float toFloat(String value) {
        try {
            return value != null ? Float.parseFloat(value.trim()) : 0f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
