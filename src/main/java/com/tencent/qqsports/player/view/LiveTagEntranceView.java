/*
 * Entrance badge that shows a logo image and a circular progress ring that fills as a countdown
 * runs. A landscape attribute, read once at construction, picks the layout and decides whether the
 * portrait background is set. On a configuration change the view shows itself only if that flag
 * matches the device orientation and a tag is set. startCountDown replaces any running timer with
 * a new one whose ticks drive the ring, and clearTimer stops it.
 */
package com.tencent.qqsports.player.view;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.qqsports.common.toolbox.PausableCountDownTimer;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.widget.CircleProgressBar;
import com.tencent.qqsports.imagefetcher.ImageFetcher;
import com.tencent.qqsports.imagefetcher.view.RecyclingImageView;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

public class LiveTagEntranceView extends RelativeLayout {
    private final static String TAG = "LiveTagEntranceView";
    /**
     * Timer tick interval in milliseconds; each tick redraws the progress ring.
     */
    private static final int TICK = 16;
    private RecyclingImageView mImage;
    private CircleProgressBar mProgressBar;
    private PausableCountDownTimer mCountDownTimer;
    /**
     * Set only from the styled attribute in init and never changed afterwards, so orientation
     * matching always compares against the layout inflated at construction.
     */
    private boolean isLandscape = false;

    public LiveTagEntranceView(Context context) {
        super(context);
        init(context, null);

    }

    public LiveTagEntranceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LiveTagEntranceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // With no attrs, as in the one-argument constructor, the flag stays false and the portrait
        // layout and background are used.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LiveTagEntranceView);
            if (ta != null) {
                try {
                    isLandscape = ta.getBoolean(R.styleable.LiveTagEntranceView_landscape, false);
                } catch (Exception e) {
                    Loger.e(TAG, "exception: " + e);
                } finally {
                    ta.recycle();
                }
            }
        }
        int resId = isLandscape ? R.layout.live_tag_entrance_landscape : R.layout.live_tag_entrance;
        LayoutInflater.from(context).inflate(resId, this, true);
        mProgressBar = (CircleProgressBar) findViewById(R.id.progress_bar);
        mImage = (RecyclingImageView) findViewById(R.id.image);

        if (!isLandscape) {
            setBackgroundResource(R.drawable.match_entrance_element_bg);
        }

    }

    public void startCountDown(long totalCountDown, long leftCountDown) {
        Loger.d(TAG, "startCountDown, totalCountDown = " + totalCountDown + ", leftCountDown = " + leftCountDown);
        // Calls made off the main thread are dropped silently and leave any existing timer
        // running.
        if (!UiThreadUtil.isMainThread()) return;
        // Stops the previous timer first so that two timers never drive the same ring.
        clearTimer();

        // Clamping keeps the ratio in onTick at or below 1. It also means a timer is built only
        // when totalCountDown is above zero, so the division in onTick never divides by zero.
        if (leftCountDown > totalCountDown) {
            leftCountDown = totalCountDown;
        }
        if (leftCountDown > 0) {
            mCountDownTimer = new PausableCountDownTimer(leftCountDown, TICK) {
                @Override
                public void onFinish() {
                    Loger.d(TAG, "onFinish....");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // The ring shows the elapsed fraction of the whole countdown, not of the
                    // remaining part. With total 10000 and left 4000, the first tick gives 1 -
                    // 4000/10000 = 0.6, and the ring grows toward 1.
                    final float percentage = (float) millisUntilFinished / totalCountDown;
                    if (mProgressBar != null) {
                        mProgressBar.setProgressBarStyle(1.0f - percentage, " ");
                    }
                }
            };

            mCountDownTimer.start();
        } else {
            // Nothing is left to count, so the ring is drawn full at once.
            clearTimer();
            if (mProgressBar != null) {
                mProgressBar.setProgressBarStyle(1.0f, " ");
            }
        }
    }

    public void clearTimer() {
        if (mCountDownTimer != null) {
            // Cancels only a timer that is still running, then drops the reference so the next
            // start builds a fresh timer.
            if (!mCountDownTimer.isFinished()) {
                mCountDownTimer.cancel();
            }
            mCountDownTimer = null;
        }
    }

    public void setImageUrl(String logoUrl) {
        ImageFetcher.loadImage(mImage, logoUrl);
    }

    public boolean isOrientationMatch() {
        // True when the landscape flag equals the current device orientation.
        return (isLandscape && SystemUtil.isLandscapeOrientation())
                || (!isLandscape && !SystemUtil.isLandscapeOrientation());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Loger.d(TAG, "onConfigurationChanged, landscape = " + isLandscape + ", isMatch = " + isOrientationMatch() + ", tag = " + getTag());
        // The view is visible only when the orientation matches and some tag has been set on it;
        // in every other case it is set to GONE.
        if (isOrientationMatch() && getTag() != null) {
            setVisibility(View.VISIBLE);
            Loger.d(TAG, "onConfigurationChanged, set VISIBLE, landscape = " + isLandscape);
        }else {
            setVisibility(View.GONE);
            Loger.d(TAG, "onConfigurationChanged, set GONE, landscape = " + isLandscape);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Loger.d(TAG, "setVisibility - " + visibility + ", landscape = " + isLandscape);
    }
}
