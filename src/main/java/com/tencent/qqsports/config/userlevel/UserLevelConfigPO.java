package com.tencent.qqsports.config.userlevel;

import java.io.Serializable;

/**
 * One user level of the growth centre: its badge icon and the icon's width/height ratio.
 */
public class UserLevelConfigPO implements Serializable {
    private static final long serialVersionUID = 1738391712370386717L;

    private String icon;
    private String width;
    private String height;

    public String getIcon() {
        return icon;
    }

    /** width / height, or 0 when either is missing. */
    public float getIconAspect() {
        try {
            float w = Float.parseFloat(width);
            float h = Float.parseFloat(height);
            return w > 0 && h > 0 ? w / h : 0f;
        } catch (NullPointerException | NumberFormatException e) {
            return 0f;
        }
    }
}
