/*
 * Returns a point for a start and end pair whose x is halfway between startX and endX and whose y
 * is endY minus OFFSET_MAX_Y plus 20 times ratio. For example, startX 300, endX 100, endY 500 and
 * ratio 0.5 give x = 100 + 100 = 200 and y = 500 - 100 + 10 = 410.
 */
package com.tencent.qqsports.widgets.camera;

import com.tencent.qqsports.logger.Loger;

public final class BezierPointHelper {
    public static final String TAG = "BezierPointHelper";

    private static final float OFFSET_MAX_X = 200;
    private static final int OFFSET_MAX_Y = 100;
    private static final int OFFSET_MIN_Y = 80;

    public static final BezierPointHelper INSTANCE = new BezierPointHelper();

    private BezierPointHelper() {

    }

    public static final float[] calculateEventPoint(float startX, float startY, float endX, float endY, float ratio) {
        double radian = Math.atan2((double) startY - endY, (double) startX - endX);
        float resultX = (startX - endX) / 2 + endX;
        float resultY = endY - OFFSET_MAX_Y + 20 * ratio;
        Loger.d(TAG, "x1=" + startX + ", y1=" + startY + ", x2=" + endX + ", y2=" + endY +  ", ratio=" + ratio + ", radian=" + radian + "resultX="+ resultX + ", resultY=" + resultY);
        return new float[] {resultX, resultY};
    }

}
