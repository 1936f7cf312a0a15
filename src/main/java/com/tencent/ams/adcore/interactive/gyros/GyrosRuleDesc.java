/*
 * Rule settings for a tilt interaction; the widget reads ratio, direction and the fixed 90-degree
 * finishRotation, which counts as full progress.
 */
package com.tencent.ams.adcore.interactive.gyros;

/**
 * 体感轻互动业务描述
 *
 */
public class GyrosRuleDesc {

    // 从右往左
    public static final int RIGHT2LEFT = 1;

    // 从左往右
    public static final int LEFT2RIGHT = 2;

    public String title;
    public String desc;
    public String zipUrlStr;
    public double ratio;
    public int direction;
    public long startTime;
    public long endTime;

    // 最终的角度
    public final int finishRotation = 90;

}
