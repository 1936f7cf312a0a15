package com.tencent.eventcon.datas;

import com.tencent.eventcon.enums.UiActionKey;
import com.tencent.eventcon.enums.UiActionScreenRotation;

/**
 * Ui Action data provider.
 */
public class UiActionDataProvider {
    /**
     * Create ui action data.
     * @param x1 Point1 x axis.
     * @param y1 Point1 y axis.
     * @param x2 Point2 x axis.
     * @param y2 Point2 y axis.
     * @return The created data.
     */
    public static UiActionDataClick createDataClick(int x1, int y1, int x2, int y2) {
        // Points are encoded as "x,y" with no space. (10,20) becomes "10,20", and negative values
        // keep their sign, so (-5,3) becomes "-5,3".
        String firstPoint = x1 + "," + y1;
        String secondPoint = x2 + "," + y2;
        return new UiActionDataClick(firstPoint, secondPoint);
    }

    /**
     * Create ui action key data.
     * @param keyCode Key code.
     * @return The created data.
     */
    public static UiActionDataKey createDataKey(UiActionKey keyCode) {
        // A null key is passed through. The resulting data then omits "code".
        return new UiActionDataKey(keyCode);
    }

    /**
     * Create ui action long press data.
     * @param x1 Point1 x axis.
     * @param y1 Point1 y axis.
     * @param x2 Point2 x axis.
     * @param y2 Point2 y axis.
     * @param duration Key alive duration.
     * @return The created data.
     */
    public static UiActionDataLongPress createDataLongPress(int x1, int y1, int x2, int y2, int duration) {
        // Same "x,y" encoding as click, with the duration passed through unchanged.
        String firstPoint = x1 + "," + y1;
        String secondPoint = x2 + "," + y2;
        return new UiActionDataLongPress(firstPoint, secondPoint, duration);
    }

    /**
     * Create ui action screen orention data.
     * @param orention New orention.
     * @return The created data.
     */
    public static UiActionDataScreenRotation createDataScreenRotation(UiActionScreenRotation orention) {
        // A null orientation is passed through. The resulting data then omits "orention".
        return new UiActionDataScreenRotation(orention);
    }

    /**
     * Create ui action scroll data.
     * @param x1 Point1 x axis.
     * @param y1 Point1 y axis.
     * @param x2 Point2 x axis.
     * @param y2 Point2 y axis.
     * @param x3 Point3 x axis.
     * @param y3 Point3 y axis.
     * @param x4 Point4 x axis.
     * @param y4 Point4 y axis.
     * @param duration Alive duration.
     * @return The created data.
     */
    public static UiActionDataScroll createDataScroll(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int duration) {
        // The four points map to p0 through p3 in argument order, followed by the duration.
        String firstPoint = x1 + "," + y1;
        String secondPoint = x2 + "," + y2;
        String thirdPoint = x3 + "," + y3;
        String fourthPoint = x4 + "," + y4;
        return new UiActionDataScroll(firstPoint, secondPoint, thirdPoint, fourthPoint, duration);
    }

    /**
     * Create ui action zoom data.
     * @param x1 Point1 x axis.
     * @param y1 Point1 y axis.
     * @param x2 Point2 x axis.
     * @param y2 Point2 y axis.
     * @param x3 Point3 x axis.
     * @param y3 Point3 y axis.
     * @param x4 Point4 x axis.
     * @param y4 Point4 y axis.
     * @return The created data.
     */
    public static UiActionDataZoom createDataZoom(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4) {
        // Same four-point layout as scroll, but without a duration.
        String firstPoint = x1 + "," + y1;
        String secondPoint = x2 + "," + y2;
        String thirdPoint = x3 + "," + y3;
        String fourthPoint = x4 + "," + y4;
        return new UiActionDataZoom(firstPoint, secondPoint, thirdPoint, fourthPoint);
    }

    /**
     * Create ui action expose data.
     * @param duration Expose duration.
     * @return The created data.
     */
    public static UiActionDataExpose createDataExpose(int duration) {
        return new UiActionDataExpose(duration);
    }
}
