/*
 * Turns one press into repeated clicks. ACTION_DOWN clicks at once and schedules mRepeatRunnable
 * on the main looper after mInitialInterval. The runnable reschedules itself and clicks for as
 * long as the pressed view is set and enabled. ACTION_UP or ACTION_CANCEL removes the pending run
 * and clears mDownView, the state the touch handler and the runnable share.
 */
package com.tencent.qqsports.widgets.calendar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * A touch listener that clicks once on press and, while the finger stays down, again after
 * initialInterval ms and then every normalInterval ms.
 */
public class RepeatListener implements View.OnTouchListener {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mInitialInterval;
    private final int mNormalInterval;
    private final View.OnClickListener mClickListener;
    private View mDownView;

    private final Runnable mRepeatRunnable = new Runnable() {
        @Override
        public void run() {
            // A disabled view ends the chain without reposting, so repetition stays stopped until
            // the next press.
            if (mDownView != null && mDownView.isEnabled()) {
                // The next run is queued before the click, so the period counts from the start of
                // this run.
                mHandler.postDelayed(this, mNormalInterval);
                mClickListener.onClick(mDownView);
            }
        }
    };

    public RepeatListener(Context context, int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        mInitialInterval = initialInterval;
        mNormalInterval = normalInterval;
        mClickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Clearing any pending run first keeps a second DOWN without an UP from starting
                // two chains.
                mHandler.removeCallbacks(mRepeatRunnable);
                mHandler.postDelayed(mRepeatRunnable, mInitialInterval);
                mDownView = view;
                view.setPressed(true);
                mClickListener.onClick(view);
                // Consuming DOWN is what lets this listener receive the later UP or CANCEL.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mHandler.removeCallbacks(mRepeatRunnable);
                if (mDownView != null) {
                    mDownView.setPressed(false);
                }
                mDownView = null;
                return true;
            default:
                return false;
        }
    }
}
