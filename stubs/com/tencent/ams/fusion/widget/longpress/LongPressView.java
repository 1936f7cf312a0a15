// Stand-in for the ad SDK's fusion widget library (com.tencent.ams.fusion.widget), which no
// registry serves: a plain view that reports a press held for the set duration; no animation.
package com.tencent.ams.fusion.widget.longpress;

import android.content.Context;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class LongPressView extends FrameLayout {

    private LongPressListener listener;
    private long durationMs;
    private boolean running;
    private long downAt;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLongPressFinish();
            }
            downAt = 0;
        }
    };

    public LongPressView(Context context) {
        super(context);
    }

    public void setLongPressListener(LongPressListener listener) { this.listener = listener; }
    /** In seconds. */
    public void setLongPressDuration(int seconds) { durationMs = seconds * 1000L; }
    public void setLongPressAreaExpand(float expand) { }
    public void setHeartColor(String color) { }
    public void setTitle(String title) { }
    public void setSubTitle(String subTitle) { }
    public void start() { running = true; }
    public void stop() { running = false; removeCallbacks(finish); }
    public void pause() { stop(); }
    public void resume() { running = true; }

    public Point getLongPressCenterPoint() {
        return new Point(getWidth() / 2, getHeight() / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!running || listener == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downAt = SystemClock.uptimeMillis();
            listener.onLongPressStart(event.getX(), event.getY());
            postDelayed(finish, durationMs);
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            removeCallbacks(finish);
            if (downAt > 0) {
                listener.onLongPressCancel(SystemClock.uptimeMillis() - downAt);
                downAt = 0;
            }
        }
        return true;
    }
}
