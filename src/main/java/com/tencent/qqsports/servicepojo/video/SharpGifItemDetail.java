/*
 * A GIF's description and thumbnail url, with no logic.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

public class SharpGifItemDetail implements Serializable {
    private static final long serialVersionUID = 1602384493631377076L;
    public String desc;
    public String thumbUrl;
}
