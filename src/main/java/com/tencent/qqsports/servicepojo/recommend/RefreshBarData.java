package com.tencent.qqsports.servicepojo.recommend;

import java.io.Serializable;

/**
 * The bar shown over a refreshed feed list ("N new items"): its text and style (0 or 1).
 */
public class RefreshBarData implements Serializable {
    private static final long serialVersionUID = 6711342316574811170L;

    private String content;
    private int style;

    public static RefreshBarData newInstance(String content, int style) {
        RefreshBarData data = new RefreshBarData();
        data.content = content;
        data.style = style;
        return data;
    }

    public String getContent() {
        return content;
    }

    public int getStyle() {
        return style;
    }
}
