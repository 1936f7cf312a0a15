package com.tencent.ams.adcore.gesture;

import java.io.Serializable;

/**
 * The interaction that an order asks for on the splash: when it is shown (seconds), the gesture
 * to draw, the long press or shake it wants, and the texts and colours of its hint.
 */
public class AdGestureInfo implements Serializable {
    public int startTime;
    public int endTime;
    public String color;
    public String iconBgColor;
    public String title;
    public String description;
    public double distance;
    public String points;
    public int direction;
    public double shakeSensitiveness;
    public int shakeAcc;
    public int shakeTimes;
    public int longPressTime;
}
