/*
 * Plays an animated three-two-one countdown over a container. startCountDown inflates the overlay,
 * loads one SVG per digit into three path views, adds the overlay to the container and starts the
 * first digit. startNumAnim chains the digits through animator end listeners. After the last digit
 * a spread animation runs; its finish hides the overlay, sets mIsFinished and calls the callback.
 * removeWindowView removes the overlay only while the countdown has not finished.
 */
package com.tencent.ilive.uicomponent.countdowncomponent;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.FragmentActivity;

import com.tencent.falco.utils.UIUtil;
import com.tencent.ilive.uicomponent.countdowncomponent.svg.BackInterpolator;
import com.tencent.ilive.uicomponent.countdowncomponent.svg.CircleView;
import com.tencent.ilive.uicomponent.countdowncomponent.svg.PathView;
import com.tencent.ilive.uicomponent.countdowncomponent.svg.SpreadView;
import com.tencent.ilive.uicomponent.countdowncomponent_interface.CountDownCallback;

public class CountDownManager {
    PathView mPathView3;
    PathView mPathView2;
    PathView mPathView1;
    CircleView mCircleView;
    SpreadView mSpreadView;
    /**
     * Digit order: index 0 is three, shown first by mPathView1, and index 2 is one.
     */
    private int[] resId = {R.raw.count_down_three, R.raw.count_down_two, R.raw.count_down_one};
    private ViewGroup mContainer;
    private Context mContext;
    private WindowManager mManager;
    /**
     * Set false when a countdown starts and true when the spread finishes or the overlay is
     * removed; it keeps removeWindowView from removing twice.
     */
    private boolean mIsFinished;
    public static final String TAG = CountDownManager.class.getSimpleName();
    private View parentView;
    private CountDownCallback mCountDownCallback;

    public CountDownManager(Context context, ViewGroup container) {
        this.mContext = context;
        this.mContainer = container;
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        mManager = ((FragmentActivity) mContext).getWindowManager();
    }

    public void setCountDownCallback(CountDownCallback callback) {
        this.mCountDownCallback = callback;
    }


    public void startCountDown() {

        // Inflated without a parent; it receives layout params from the container when added
        // below.
        parentView = LayoutInflater.from(mContext).inflate(R.layout.windowmanager_count_down, null);
        mSpreadView = (SpreadView) parentView.findViewById(R.id.spreadView);
        mCircleView = (CircleView) parentView.findViewById(R.id.circleView);
        mPathView1 = (PathView) parentView.findViewById(R.id.pathview1);
        mPathView1.setPathWidth(UIUtil.dp2px(mContext, 3));
        mPathView1.setPathColor(Color.WHITE);
        mPathView1.setSvgResource(resId[0]);
        mPathView1.useNaturalColors();

        mPathView2 = (PathView) parentView.findViewById(R.id.pathview2);
        mPathView2.setPathWidth(UIUtil.dp2px(mContext, 3));
        mPathView2.setPathColor(Color.WHITE);
        mPathView2.setSvgResource(resId[1]);
        mPathView2.useNaturalColors();

        mPathView3 = (PathView) parentView.findViewById(R.id.pathview3);
        mPathView3.setPathWidth(UIUtil.dp2px(mContext, 3));
        mPathView3.setPathColor(Color.WHITE);
        mPathView3.setSvgResource(resId[2]);
        mPathView3.useNaturalColors();

        // The finish listener hides the overlay instead of removing it, and marks the countdown
        // finished so a later removeWindowView does nothing.
        mSpreadView.setFinishAnim(new SpreadView.IFinishAnim() {
            @Override
            public void finishAnim() {
                if (parentView != null) {
                    parentView.setVisibility(View.GONE);
                }
                mIsFinished = true;
                if (mCountDownCallback != null) {
                    mCountDownCallback.onFinish();
                }
            }
        });
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.LEFT | Gravity.TOP;

        params.width = UIUtil.getScreenWidth(mSpreadView.getContext());
        params.height = UIUtil.getScreenHeight(mSpreadView.getContext());

        mContainer.addView(parentView);
        mIsFinished = false;
        // Starts the chain with the digit three.
        startNumAnim(0, mPathView1);
    }

    /**
     * Each digit runs two 300 ms animations: a draw-in with accelerate-decelerate easing, then,
     * after a 500 ms delay, a second pass with BackInterpolator, about 1.1 s per digit. The second
     * pass's end listener picks the next step from index + 1. Index 0 gives case 1 and starts
     * mPathView2, index 1 gives case 2 and starts mPathView3, and index 2 falls to default, which
     * shows and starts the spread view 100 ms later.
     */
    public void startNumAnim(final int index, final PathView pathView) {
        pathView.getPathAnimator().duration(300)
                .interpolator(new AccelerateDecelerateInterpolator())
                .listenerEnd(new PathView.AnimatorBuilder.ListenerEnd() {
                    @Override
                    public void onAnimationEnd() {

                        pathView.getPathAnimator().delay(500).duration(300)
                                .interpolator(new BackInterpolator())
                                .listenerEnd(new PathView.AnimatorBuilder.ListenerEnd() {
                                    @Override
                                    public void onAnimationEnd() {
                                        switch (index + 1) {
                                            case 1:
                                                startNumAnim(1, mPathView2);
                                                break;
                                            case 2:
                                                startNumAnim(2, mPathView3);
                                                break;
                                            default:

                                                pathView.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mSpreadView.setVisibility(View.VISIBLE);
                                                        mSpreadView.start();
                                                    }
                                                }, 100);

                                                break;
                                        }
                                    }
                                })
                                .start();

                    }
                })
                .start();
        // Runs once per digit, so the circle animation starts three times, once at the start of
        // each digit.
        mCircleView.start();
    }

    public void removeWindowView() {
        // Skipped once finished, so a call after the spread animation or a repeated call does
        // nothing; an IllegalArgumentException from the removal is ignored and the countdown still
        // counts as finished.
        if (!mIsFinished && parentView != null) {
            try {
                mContainer.removeView(parentView);
            } catch (IllegalArgumentException e) {
            }
            mIsFinished = true;
        }
    }
}
