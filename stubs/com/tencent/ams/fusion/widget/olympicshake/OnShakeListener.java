// Stand-in for the ad SDK's fusion widget library (com.tencent.ams.fusion.widget), which no
// registry serves: the shake widget's callbacks.
package com.tencent.ams.fusion.widget.olympicshake;

public interface OnShakeListener {
    void onShaking(double shakeValue, int originalValue);

    void onShakeComplete(double shakeValue);
}
