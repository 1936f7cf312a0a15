// Stand-in for the ad SDK's fusion widget library (com.tencent.ams.fusion.widget), which no
// registry serves: the long-press widget's callbacks.
package com.tencent.ams.fusion.widget.longpress;

public interface LongPressListener {
    void onLongPressStart(float touchX, float touchY);

    void onLongPressProgressUpdate(float progress);

    void onLongPressCancel(long pressDuration);

    void onLongPressFinish();
}
