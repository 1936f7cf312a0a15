/*
 * Base fragment that fades its container's background in while showing and back out while hiding,
 * using a TransitionDrawable. onCreateView keeps the container it is given and starts the fade-in.
 * The show, hide and add helpers pair a background change with FragmentHelper transactions, and
 * hideTop2Bottom also schedules onHideAnimation to clear the view's animation. Subclasses can
 * switch dimming off through needDimBg or supply another drawable through getBackgroundResId.
 */
package com.tencent.qqsports.player;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentManager;

import com.tencent.qqsports.common.util.FragmentHelper;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.components.BaseFragment;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

/**
 * 需要根据业务场景动态控制是否需要背景过渡的Frag的基类
 *
 */
public class ContainerDimBaseFrag extends BaseFragment {
    private static final String TAG = "ContainerDimBaseFrag";
    /**
     * A zero duration makes startTransition jump straight to the dimmed end state.
     */
    private static final int ANIMATION_IN_TIME = 0;
    private static final int ANIMATION_DURATION = 300;
    /**
     * Held in one field so onDestroyView can cancel the exact instance that hideTop2Bottom posted.
     */
    private Runnable clearAnimRunnable = this::onHideAnimation;
    /**
     * Null until onCreateView runs, so every background step before then is skipped.
     */
    private ViewGroup mContainerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContainerView = container;
        transitionShowBg();
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        Loger.d(TAG, "onDestroyView ....");
        // Drops a clear still pending from hideTop2Bottom before the view is torn down.
        UiThreadUtil.removeRunnable(clearAnimRunnable);
        transitionHideBg();
        super.onDestroyView();
    }

    private void transitionShowBg() {
        if (needDimBg() && mContainerView != null) {
            TransitionDrawable backgroundDrawable = null;
            Drawable drawable = mContainerView.getBackground();
            // A container with no background gets the subclass drawable and casts it directly, so
            // getBackgroundResId must name a TransitionDrawable resource or this throws
            // ClassCastException.
            if (drawable == null) {
                mContainerView.setBackgroundResource(ContainerDimBaseFrag.this.getBackgroundResId());
                drawable = mContainerView.getBackground();
                backgroundDrawable = (TransitionDrawable) drawable;
            } else if (drawable instanceof TransitionDrawable) {
                backgroundDrawable = (TransitionDrawable) drawable;
            }

            if (backgroundDrawable != null) {
                backgroundDrawable.startTransition(ANIMATION_DURATION);
            }
        }
    }

    private void transitionHideBg() {
        if (needDimBg() && mContainerView != null) {
            // Only a visible container fades out; a hidden one keeps its current background state.
            if (mContainerView.getVisibility() == View.VISIBLE) {
                Drawable background = mContainerView.getBackground();
                if (background instanceof TransitionDrawable) {
                    TransitionDrawable dim = (TransitionDrawable) background;
                    dim.reverseTransition(ANIMATION_DURATION);
                }
           }
        }
    }

    /**
     * Default dim drawable; an override must also resolve to a TransitionDrawable, as
     * transitionShowBg casts it.
     */
    protected int getBackgroundResId() {
        return R.drawable.popup_window_transition_bg;
    }

    public void showTop2Bottom(FragmentManager fragmentManager, String tag) {
        // The fade starts before the transaction, so both begin together.
        transitionShowBg();
        FragmentHelper.showTop2Bottom(fragmentManager, this, tag);
    }

    public void hideTop2Bottom(FragmentManager fragmentManager, String tag) {
        transitionHideBg();
        FragmentHelper.hideTop2Bottom(fragmentManager, this, tag);
        // Runs onHideAnimation 240 ms later to clear the view's slide animation; onDestroyView
        // cancels it if the view is destroyed first.
        UiThreadUtil.postDelay(clearAnimRunnable, 240);
    }

    /**
     * No fade happens here; it starts when onCreateView runs for the newly added view.
     */
    public void addTop2Bottom(FragmentManager fragmentManager, int containerId, String tag) {
        FragmentHelper.addTop2Bottom(fragmentManager, containerId, this, tag);
    }

    /**
     * Does nothing when fragmentManager is null.
     */
    public void addOrShow(FragmentManager fragmentManager, int containerId, String tag) {
        if (fragmentManager != null) {
            boolean isAdd = isAdded(), isVisible = isVisible();
            Loger.d(TAG, "-->addOrShow(), isAdded=" +isAdd + ", isVisible=" + isVisible);
            // If already added, the dim snaps to its end state with zero duration and the fragment
            // shows without animation. If not yet added, it is added bottom-to-top, and
            // onCreateView then runs the fade.
            if (isAdd) {  // 切回来的逻辑
                 // 直接显示
                if (needDimBg() && mContainerView != null) {
                    Drawable background = mContainerView.getBackground();
                    if (background instanceof TransitionDrawable) {
                        ((TransitionDrawable) background).startTransition(ANIMATION_IN_TIME);
                        Loger.d(TAG, "trigger transition ...");
                    }
                }
                FragmentHelper.showFragmentWithoutAnim(fragmentManager, this, null);
            } else {  // 第一次add的逻辑
                FragmentHelper.addBottom2Top(fragmentManager, containerId, this, tag);
            }
        }
    }

    /**
     * Passing true hides the fragment and resets the dim to its start state at once. Passing false
     * removes it, animated only when needRemoveAnim is set and the fragment is visible.
     */
    public void hideOrRemove(boolean hideOrRemove, boolean needRemoveAnim) {
        // Null while the fragment is not attached, which makes the whole call a no-op.
        FragmentManager fragmentManager = getFragmentManager();
        Loger.d(TAG, "-->hideOrRemove(), hideOrRemove=" + hideOrRemove + ", needAnim: " + needRemoveAnim);
        if (fragmentManager != null) {
            if (hideOrRemove) {
                if (needDimBg() && mContainerView != null) {
                    Drawable background = mContainerView.getBackground();
                    if (background instanceof TransitionDrawable) {
                        ((TransitionDrawable) background).resetTransition();
                    }
                }
                FragmentHelper.hideFragmentWithoutAnim(fragmentManager, ContainerDimBaseFrag.this, null);
            } else {
                if (needRemoveAnim && isVisible()) {
                    Loger.d(TAG, "animate to remove this fragment");
                    FragmentHelper.removeTop2Bottom(fragmentManager, ContainerDimBaseFrag.this);
                } else {
                    Loger.d(TAG, "animate to remove without animation");
                    FragmentHelper.removeWithoutAnim(fragmentManager, ContainerDimBaseFrag.this);
                }
            }
        }
    }

    /**
     * If the view's animation is still running, it is cleared at its end through a listener that
     * replaces any listener already set; otherwise it is cleared right away.
     */
    protected void onHideAnimation() {
        final View view = getView();
        if (view != null) {
            Animation tAnim = view.getAnimation();
            Loger.i(TAG, "tAnim: " + tAnim + ", hasEnded: " + (tAnim != null && tAnim.hasEnded()) + ", view: " + view);
            if (tAnim != null && !tAnim.hasEnded()) {
                tAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Loger.i(TAG, "onAnimationStart ....");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Loger.i(TAG, "onAnimationEnd ....");
                        view.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        Loger.i(TAG, "onAnimationRepeat ....");
                    }
                });
            } else {
                view.clearAnimation();
                Loger.i(TAG, "clear animation ....");
            }
        }
    }

    /**
     * Returning false turns every background step in this class into a no-op.
     */
    protected boolean needDimBg() {
        return true;
    }

}
