package com.tencent.qqsports.servicepojo.prop;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 文字道具: an effect bought for a comment or danmaku; type "color" paints it in param (#RRGGBB).
 */
public class TxtPropItem implements Serializable {
    private static final long serialVersionUID = 7412569130957006318L;
    public static final String TYPE_COLOR = "color";

    private String id;
    private String type;
    private String param;
    private String bossSource;

    public String getId() {
        return id;
    }

    public String getBossSource() {
        return bossSource;
    }

    public boolean isColorType() {
        return TYPE_COLOR.equals(type);
    }

    /**
     * The colour in param, or 0 when it is missing or unreadable.
     */
    public int getParamColorValue() {
        if (!TextUtils.isEmpty(param)) {
            try {
                return Color.parseColor(param.trim());
            } catch (IllegalArgumentException ignored) {
                // not a colour
            }
        }
        return 0;
    }
}
