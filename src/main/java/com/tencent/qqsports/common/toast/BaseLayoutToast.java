/*
 * Shows a caller-supplied view as a timed overlay inside a parent ViewGroup, driven by messages on
 * a Handler. show() posts MSG_SHOW, and executeShowView adds the view and waits for a global
 * layout pass. onViewShownInternal then fades the view in, or not, and posts MSG_HIDE after the
 * toast duration. MSG_HIDE leads to onViewHideInternal, which fades out, removes the view and
 * calls onViewHide. Toasts sharing a mutex id store themselves as a tag on the parent, so a new
 * one first removes and releases the one already there. Detaching from the window drops pending
 * messages.
 */
package com.tencent.qqsports.common.toast;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.tencent.qqsports.common.animation.SimpleAnimatorListener;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.widgets.R;

/**
 * Handler类型的layout toast, 可自行controller什么时候hide, 类似于android.widget.Toast
 */
public abstract class BaseLayoutToast {
    private static final String TAG = "BaseLayoutToast";

    private static final int MSG_SHOW = 1;
    private static final int MSG_HIDE = 2;
    /**
     * Both values are milliseconds: the first is the Handler delay before hiding, the second the
     * length of each fade animation.
     */
    private static final long DEFAULT_TOAST_DURATION = 1500;
    private static final long FADE_DURATION = 500;

    /**
     * Returning this from mutexId() turns mutual exclusion off, so the toast neither tags the
     * parent nor removes another toast.
     */
    public static final int NOSUPPROT_MUTEX_ID = 0;
    // mutually exclusive id, 一个视图树中(通过mParentView), 同时只会显示一个toast
    private static final int DEFAULT_MUTEX_ID = R.id.layout_toast_mutex;
    // 无法成功创建view的空toast
    public static final BaseLayoutToast EMPTY_TOAST = new BaseLayoutToast() {
        @Override
        public void show() {
            Loger.e(TAG, "showing empty toast....");
        }
    };

    protected final ViewGroup mParentView;
    protected final View mContentView;
    protected final Context mContext;

    protected long mDuration = DEFAULT_TOAST_DURATION;
    protected boolean mFadeAnimation = true;

    /**
     * Bound to the looper of the thread that constructs the toast, so show and hide steps run one
     * at a time there; each case returns whether the message was handled.
     */
    private Handler mMsgHandler = new Handler(msg -> {
        if (msg == null) {
            return false;
        }
        switch (msg.what) {
            case MSG_SHOW:
                return executeShowView();
            case MSG_HIDE:
                return executeHideView();
            default:
                return false;
        }
    });

    /**
     * Registered just before the view is added. On attach, the parent is tagged with this toast
     * under mutexId() so the next mutex toast can find and remove it. On detach, whoever removed
     * the view, pending messages are dropped.
     */
    private View.OnAttachStateChangeListener mAttachListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            Loger.d(TAG, "onViewAttachedToWindow");
            if (mParentView != null && isToastMutex()) {
                mParentView.setTag(mutexId(), BaseLayoutToast.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View view) {
            Loger.d(TAG, "onViewDetachedFromWindow");
            onRelease();
        }
    };

    /**
     * Fires on every layout pass of the tree. It acts only once the content view is visible and
     * laid out with a real size, then unregisters itself so the fade and hide scheduling start a
     * single time.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (mContentView != null && mContentView.isShown() && mContentView.isLaidOut()) {
                Loger.d(TAG, "onGlobalLayout, height = " + mContentView.getHeight() + ", width = " + mContentView.getWidth());
                onViewShownInternal();
                ViewUtils.removeGlobalOnLayoutListener(mContentView, this);
            }
        }
    };

    /**
     * Used only by EMPTY_TOAST; the null fields make every execute and remove step return early.
     */
    private BaseLayoutToast() {
        mParentView = null;
        mContentView = null;
        mContext = null;
    }


    /**
     * Both views are required. initViews runs last, but still before any subclass field
     * initializers or constructor body.
     */
    protected BaseLayoutToast(ViewGroup parentView, View contentView) {
        if (parentView == null) {
            throw new IllegalArgumentException("view parent must not be null....");
        }
        if (contentView == null) {
            throw new IllegalArgumentException("content view must not be null....");
        }
        mParentView = parentView;
        mContentView = contentView;
        mContext = mParentView.getContext();
        mContentView.setTag(this);
        initViews();
    }

    private boolean isToastMutex() {
        return mutexId() != NOSUPPROT_MUTEX_ID;
    }

    // 覆盖此方法, 实现不同id, 达到不同toast可以同时显示的效果
    protected int mutexId() {
        return DEFAULT_MUTEX_ID;
    }

    protected void initViews() {
    }

    /**
     * Posts rather than acting directly, so the view work runs on the handler's looper even when
     * show() is called from another thread.
     */
    public void show() {
        // Drops any queued show, so repeated calls do not stack. A hide pending from an
        // earlier show is kept.
        mMsgHandler.removeMessages(MSG_SHOW);
        mMsgHandler.sendEmptyMessage(MSG_SHOW);
    }

    // 实现显示开发者的contentView的逻辑
    private boolean executeShowView() {
        if (mContentView == null || mParentView == null) {
            return false;
        }
        // A toast whose view is still attached, for example one shown twice before hiding, is
        // ignored, since addView would throw for a child that already has a parent.
        if (mContentView.getParent() != null) {
            Loger.e(TAG, "executeShowView, contentView already has a parent...parent = " + mContentView.getParent()
                + ", mParentView = " + mParentView);
            return false;
        }
        // The previous mutex toast is removed before this view is added, so its tag is cleared
        // before this view's attach callback sets it to this toast.
        removeMutextToastInParent();
        mContentView.addOnAttachStateChangeListener(mAttachListener);
        ViewGroup.LayoutParams params = generateLayoutParams();
        if (params == null) {
            mParentView.addView(mContentView);
        } else {
            mParentView.addView(mContentView, params);
        }
        // Added only after addView, so the first pass this listener sees already includes the
        // view.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mLayoutListener);
        return true;
    }

    protected ViewGroup.LayoutParams generateLayoutParams() {
        return null;
    }

    /**
     * The delay starts only once the view is shown, after the fade-in when fading, so the view
     * stays fully visible for the whole duration.
     */
    private void scheduleToHide() {
        mMsgHandler.sendEmptyMessageDelayed(MSG_HIDE, getToastDuration());
    }

    // 查找activity的顶级contentview, 用于显示toast
    protected static ViewGroup getActivityRootView(Context context) {
        // Non-Activity contexts, such as the application, fall back to the top activity; if there
        // is none, null is returned.
        if (!(context instanceof Activity)) {
            context = ActivityManager.getInstance().getTopActivity();
        }
        return context != null ? (ViewGroup) ((Activity) context).findViewById(android.R.id.content) : null;
    }

    // 实现开发者隐藏toast的逻辑
    protected final boolean executeHideView() {
        if (mContentView == null || mParentView == null) {
            return false;
        }
        mMsgHandler.removeMessages(MSG_HIDE);  // just double insurance
        onViewHideInternal();
        return true;
    }

    // 实现从父布局移除contentView的逻辑
    private void removeViewFromParent() {
        if (mContentView != null && mParentView != null) {
            ViewParent viewParent = mContentView.getParent();
            if (viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mContentView);
            }
        }
    }

    // 移除同一可视树中存在的多个相同mutex的toast
    private void removeMutextToastInParent() {
        Loger.d(TAG, "removeMutextToastInParent, support mutex = " + isToastMutex());
        if (mParentView != null && isToastMutex()) {
            // The tag is keyed by mutexId(), so only a toast with the same id is found; a toast
            // with another id in the same parent stays.
            Object existToast = mParentView.getTag(mutexId());
            if (existToast instanceof BaseLayoutToast) {
                BaseLayoutToast baseToast = (BaseLayoutToast) existToast;
                Loger.d(TAG, "removeMutextToastInParent, releasing existing toast.." + baseToast);
                baseToast.removeViewFromParent();
                baseToast.onRelease();
                mParentView.setTag(mutexId(), null);
            }
        }
    }

    protected boolean needFadeAnimation() {
        return mFadeAnimation;
    }

    private void onViewShownInternal() {
        if (needFadeAnimation()) {
            fadeInContentView();
        } else {
            scheduleToHide();
            onViewShow();
        }
    }

    private void onViewHideInternal() {
        if (needFadeAnimation()) {
            fadeOutContentView();
        } else {
            removeViewFromParent();
            onViewHide();
        }
    }

    private void fadeInContentView() {
        if (mContentView != null) {
            // Animates alpha from 0 to 1. With the defaults, the view fades in for 500 ms and then
            // stays fully visible for 1500 ms before the hide starts.
            Animator amt = ObjectAnimator.ofFloat(mContentView, "alpha", 0.0f, 1.0f);
            amt.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, "fadeInContentView - onAnimationEnd");
                    scheduleToHide();
                    onViewShow();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Loger.d(TAG, "fadeInContentView - onAnimationCancel");
                    onViewShow();
                }
            });

            amt.setInterpolator(new AccelerateDecelerateInterpolator());
            amt.setDuration(FADE_DURATION);
            amt.start();
        }
    }

    private void fadeOutContentView() {
        if (mContentView != null) {
            Animator amt = ObjectAnimator.ofFloat(mContentView, "alpha", 1.0f, 0.0f);
            amt.addListener(new SimpleAnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    Loger.d(TAG, "fadeOutContentView - onAnimationEnd");
                    removeViewFromParent();
                    onViewHide();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    Loger.d(TAG, "fadeOutContentView - onAnimationCancel");
                    // A cancelled fade-out still removes the view and calls onViewHide, so the
                    // view is never left attached at partial alpha.
                    removeViewFromParent();
                    onViewHide();
                }
            });

            amt.setInterpolator(new AccelerateDecelerateInterpolator());
            amt.setDuration(FADE_DURATION);
            amt.start();
        }
    }

    // window显示回调
    protected void onViewShow() {
    }

    // 隐藏并从父布局移除contentView后的回调
    protected void onViewHide() {
    }

    /**
     * Takes effect at the next scheduleToHide; a value of zero or less falls back to the default.
     */
    public final void setToastDuration(long duration) {
        mDuration = duration;
    }

    private long getToastDuration() {
        final long ret = mDuration;
        // For example, setToastDuration(0), which makeText(context, text) uses, gives 1500 ms,
        // while 3000 gives 3000 ms.
        return ret > 0 ? ret : DEFAULT_TOAST_DURATION;
    }

    // 清除动画并移除待处理的消息
    protected void onRelease() {
        if (mContentView != null) {
            mContentView.clearAnimation();
        }
        // A null token removes every pending MSG_SHOW and MSG_HIDE, so a released toast neither
        // shows again nor runs a hide after its view is gone.
        mMsgHandler.removeCallbacksAndMessages(null);
    }
}
