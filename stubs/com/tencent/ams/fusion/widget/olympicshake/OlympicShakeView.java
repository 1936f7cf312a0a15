// Stand-in for the ad SDK's fusion widget library (com.tencent.ams.fusion.widget), which no
// registry serves: a plain view holding the shake settings; it reads no sensor, so no shake
// completes.
package com.tencent.ams.fusion.widget.olympicshake;

import android.content.Context;
import android.graphics.Point;
import android.widget.FrameLayout;

public class OlympicShakeView extends FrameLayout implements OnShakeListener {

    private OnShakeListener listener;

    public OlympicShakeView(Context context) {
        super(context);
    }

    public void setOnShakeListener(OnShakeListener listener) { this.listener = listener; }
    public void setShakeValue(float shakeThreshold, int shakeValidCount) { }
    public void setShakeFactor(float x, float y, float z) { }
    public void setTitle(String title) { }
    public void setSubTitle(String subTitle) { }
    public void setShakeCircleBgColor(String color) { }
    public void start() { }
    public void stop() { }

    @Override
    public void onShaking(double shakeValue, int originalValue) {
        if (listener != null) {
            listener.onShaking(shakeValue, originalValue);
        }
    }

    @Override
    public void onShakeComplete(double shakeValue) {
        if (listener != null) {
            listener.onShakeComplete(shakeValue);
        }
    }

    public Point getShakeAnimViewCenterPoint() {
        return new Point(getWidth() / 2, getHeight() / 2);
    }
}
