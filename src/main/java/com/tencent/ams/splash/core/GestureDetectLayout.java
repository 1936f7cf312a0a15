/*
 * Classifies one touch on the splash screen as an upward swipe or a click, and reports it to the
 * listener as touch type 13 (swipe) or 11 (click), always with the press coordinates. On press it
 * records raw coordinates and which regions the press falls in: the click button's global visible
 * rect, the logo's, and a strip along the bottom of this layout whose height comes from config. On
 * release it checks the regions again, computes the upward distance, and applies rules that depend
 * on where the press started and on whether the slide distance is positive or zero. While splash
 * click is disabled, every event goes to the default FrameLayout handling.
 */
package com.tencent.ams.splash.core;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.service.SplashConfig;
import com.tencent.ams.splash.utility.TadUtil;

public class GestureDetectLayout extends FrameLayout {

    private static final String TAG = "GestureDetectLayout";

    /**
     * Raw screen coordinates of the last press; performAction reports these for both outcomes,
     * never the release point.
     */
    private float mDownX;
    private float mDownY;
    private float mUpX;
    private float mUpY;

    private Rect mSlideRect;
    private View mClickButton;
    private Rect mClickButtonRect;
    private View mLogoView;
    private Rect mLogoRect;
    /**
     * Minimum upward travel in pixels for a swipe; zero selects a separate rule set where any
     * movement counts.
     */
    private int mSlideDistance;
    /**
     * Height of the bottom strip used as the slide area; generateSlideRect measures it up from the
     * visible bottom edge.
     */
    private int mSlideHeight;

    /**
     * Region flags for the current gesture: set on press and release, read only on release.
     */
    private boolean downInButtonRect;
    private boolean downInLogoRect;
    private boolean downInSlideRect;

    private boolean upInButtonRect;
    private boolean upInLogoRect;
    private boolean upInSlideRect;

    /**
     * Defaults to false, so until setEnableSplashClick(true) is called no gesture is classified.
     */
    private boolean mEnableSplashClick;

    private OnSplashTouchListener mOnSplashTouchListener;


    public GestureDetectLayout(Context context) {
        this(context, null);
    }

    public GestureDetectLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureDetectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Reads both thresholds from SplashConfig and scales them with TadUtil.getRelativeSize; the
     * public setters can override them later.
     */
    private void init() {
        SplashConfig config = SplashConfig.getInstance();
        setSlideDistance(TadUtil.getRelativeSize(config.getSplashSlideDistance()));
        setSlideHeight(TadUtil.getRelativeSize(config.getSplashSlideHeight()));
    }

    public void setClickButton(View button) {
        mClickButton = button;
    }

    public void setLogoView(View logoView) {
        mLogoView = logoView;
    }

    public void setSlideDistance(int slideDistance) {
        mSlideDistance = slideDistance;
    }

    public void setSlideHeight(int slideHeight) {
        mSlideHeight = slideHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // 当不允许手势点击开屏页时，则按照默认的方法处理手势
        if (!mEnableSplashClick) {
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                // All six flags are cleared on every press so release flags from the previous
                // gesture cannot leak into this one.
                downInButtonRect = false;
                downInLogoRect = false;
                downInSlideRect = false;
                upInButtonRect = false;
                upInLogoRect = false;
                upInSlideRect = false;
                if (inRect(mDownX, mDownY, generateSlideRect())) {
                    downInSlideRect = true;
                }
                // Button and logo are tested after the strip and clear its flag, so they win where
                // they overlap it; a press can be flagged in both button and logo.
                if (inRect(mDownX, mDownY, generateButtonRect())) {
                    downInButtonRect = true;
                    downInSlideRect = false;
                }
                if (inRect(mDownX, mDownY, generateLogoRect())) {
                    downInLogoRect = true;
                    downInSlideRect = false;
                }
                // Returning true on ACTION_DOWN is what makes Android deliver the rest of the
                // gesture, including ACTION_UP, to this view.
                return true;
            case MotionEvent.ACTION_UP:
                mUpX = event.getRawX();
                mUpY = event.getRawY();
                if (inRect(mUpX, mUpY, generateSlideRect())) {
                    upInSlideRect = true;
                }
                if (inRect(mUpX, mUpY, generateButtonRect())) {
                    upInButtonRect = true;
                    upInSlideRect = false;
                }
                if (inRect(mUpX, mUpY, generateLogoRect())) {
                    upInLogoRect = true;
                    upInSlideRect = false;
                }
                // Screen y grows downward, so a positive value means an upward move: press at
                // y=1500, release at 1300 gives 200.
                float distance = mDownY - mUpY;
                SLog.i(TAG, "distance:" + distance + "，mSlideDistance:" + mSlideDistance);
                // 按下位置在按钮区域：上滑足够距离算成功，否则按点击处理
                if (downInButtonRect) {
                    // Success needs an upward move of at least mSlideDistance. With 100: distance
                    // 150 is a swipe, distance -150 gives delta 150 but is still a click.
                    float delta = distance < 0 ? -distance : distance;
                    if (delta >= mSlideDistance && distance > 0) {
                        performAction(true);
                    } else {
                        performAction(false);
                    }
                    return true;
                }
                // 不处理手势下滑
                if (distance < 0) {
                    // A downward release that did not start on the button produces no callback.
                    return false;
                }
                // 允许手势滑动
                if (mSlideDistance > 0) {
                    // 按下位置在Logo区域或滑动区域
                    if (downInLogoRect || downInSlideRect) {
                        // 上滑达到有效距离，触发手势
                        if (distance >= mSlideDistance) {
                            performAction(true);
                            return true;
                        } else if (upInButtonRect) {
                            performAction(false);
                            return true;
                        }
                    }
                    else {
                        // 上滑达到有效距离且抬起位置在按钮或滑动区域，触发手势
                        if (distance >= mSlideDistance) {
                            if (upInButtonRect || upInSlideRect) {
                                performAction(true);
                                return true;
                            }
                        }
                        // 抬起位置在Button区域，但滑动距离不足，则触发点击事件
                        else if (upInButtonRect) {
                            performAction(false);
                            return true;
                        }
                    }
                }
                // 不允许手势滑动
                else if (mSlideDistance == 0) {
                    // 按下位置在Logo区域且有滑动
                    if (downInLogoRect && distance != 0) {
                        performAction(true);
                        return true;
                    }
                    // 按下位置在滑动区域
                    if (downInSlideRect) {
                        // In the strip a tap with zero distance is a click and any upward movement
                        // is a swipe.
                        if (distance == 0) {
                            performAction(false);
                        } else {
                            performAction(true);
                        }
                        return true;
                    }
                }
                // Every other combination reports nothing and leaves the event unconsumed.
                return false;
        }
        // ACTION_MOVE, ACTION_CANCEL and other actions end here without a callback; the flags keep
        // their values until the next press.
        return false;
    }

    /**
     * With no listener set the result is dropped silently.
     */
    private void performAction(boolean isSuccess) {
        if (mOnSplashTouchListener == null) {
            return;
        }

        if (isSuccess) {
            mOnSplashTouchListener.onSplashTouch(13, mDownX, mDownY);
        } else {
            mOnSplashTouchListener.onSplashTouch(11, mDownX, mDownY);
        }
    }

    /**
     * Reuses one Rect. If no button was set it keeps its previous contents, initially all zero.
     */
    private Rect generateButtonRect() {
        if (mClickButtonRect == null) {
            mClickButtonRect = new Rect();
        }
        if (mClickButton != null) {
            // Global visible rect is in screen coordinates, matching the raw event coordinates.
            mClickButton.getGlobalVisibleRect(mClickButtonRect);
        }
        return mClickButtonRect;
    }

    private Rect generateLogoRect() {
        if (mLogoRect == null) {
            mLogoRect = new Rect();
        }
        if (mLogoView != null) {
            mLogoView.getGlobalVisibleRect(mLogoRect);
        }
        return mLogoRect;
    }


    private Rect generateSlideRect() {
        if (mSlideRect == null) {
            mSlideRect = new Rect();
        }
        // Starts from this layout's local visible rect and moves the top up to bottom minus
        // mSlideHeight: a visible rect 0..1920 with height 300 gives top 1620.
        getLocalVisibleRect(mSlideRect);
        mSlideRect.top = mSlideRect.bottom - mSlideHeight;
        return mSlideRect;
    }

    private boolean inRect(float x, float y, Rect rect) {
        boolean inRect = false;
        if (rect == null) {
            return inRect;
        }
        // All four edges are inclusive, so a point exactly on the border counts as inside.
        inRect = x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom;
        return inRect;
    }

    public void setOnSplashTouchListener(OnSplashTouchListener onSplashTouchListener) {
        mOnSplashTouchListener = onSplashTouchListener;
    }

    public void setEnableSplashClick(boolean enableSplashClick) {
        mEnableSplashClick = enableSplashClick;
    }
    
    interface OnSplashTouchListener {
        
        void onSplashTouch(int touchType, float downX, float downY);
        
    }
}
