package com.tencent.ams.adcore.interactive.toolbox;

import android.graphics.Point;

/** Where the interaction that succeeded sat: its type, size and touch centre. */
public class InteractiveViewInfo {
    /** 2 gyroscope, 3 shake, 4 long press. */
    public int cnyType;
    public Point circleCenterPoint;
    public int viewWidth;
    public int viewHeight;
}
