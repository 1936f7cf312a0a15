/*
 * Plain holder of a track's top, height and width as floats, with toString for log output.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

/**
 * <布局参数>
 */
public class TrackLayoutParam {

    public float top;
    public float height;
    public float width;

    @Override
    public String toString() {
        return "TrackLayoutParam{" +
                "top=" + top +
                ", height=" + height +
                ", width=" + width +
                '}';
    }
}
