/*
 * Holds one ranked user's icon, nickname and points, with null-safe getters and a numeric view of
 * the points.
 */
package com.tencent.qqsports.player.business.prop.pojo;

import java.io.Serializable;

public class PropRankUser implements Serializable {
    private static final long serialVersionUID = -1052199163680366194L;
    public String userIcon;
    public String userNick;
    public String points;

    public PropRankUser() {

    }

    public String getUserIcon() {
        return userIcon == null ? "": userIcon;
    }

    public String getPoints() {
        return points == null ? "" : points;
    }

    public int getPointsValue() {
        // Null or non-numeric points yield 0 after the stack trace is printed.
        int v = 0;
        try {
            v = Integer.valueOf(points);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v;
    }
}
