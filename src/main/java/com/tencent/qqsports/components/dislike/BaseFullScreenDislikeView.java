/*
 * Lays a full-screen translucent black overlay on the activity's decor view and pops a content
 * view out near an anchor. show adds the overlay invisibly and waits for the first layout so the
 * content height is known. It then lets the subclass place the content through
 * handlePositionOnScreen, usually with setDislikeViewLocation and the getAnchor helpers, and runs
 * a fade-in of the overlay together with a scale and optional slide of the content. A touch
 * outside the content calls hide, which fades the overlay out and detaches it, and mIsShowing
 * guards both directions.
 */
package com.tencent.qqsports.components.dislike;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.servicepojo.feed.DislikeOption;

import java.util.List;

/**** 全屏dislike弹层基类，带黑色半透明背景和弹出动画 *********/
public abstract class BaseFullScreenDislikeView extends FrameLayout {
    /**
     * 16dp converted to pixels once, when the class loads.
     */
    public static final int DISLIKE_ICON_WIDTH = SystemUtil.dpToPx(16);
    protected static final int ANIM_DURATION = 200;
    protected static final int IN_ENLAGE_ANIM_DURATION = 150;
    protected ImageView mDislikeArrow;
    protected ValueAnimator mFadeInAnim;
    protected ValueAnimator mFadeOutAnim;
    protected boolean mIsShowing;
    protected OnDislikeListener mDislikeListener;
    protected Context mContext;
    protected View mRooteContent;
    /**
     * Only 0 adds the slide from below in playDislikeViewInAnim; the default -1 means scale only,
     * and subclasses set it while positioning.
     */
    protected int isDirectDown = -1;
    /**
     * Full-screen params cached and reused for every show.
     */
    private ViewGroup.LayoutParams mLayoutParams;
    private ObjectAnimator animatorTransY;
    private AnimatorSet inScaleTransAimatorSet;
    private AnimatorSet mInAnimationSet;
    private ObjectAnimator animtorScaleX;
    private ObjectAnimator animtorScaleY;
    private AnimatorSet enlargeAnimationSet;

    public BaseFullScreenDislikeView(Context context) {
        this(context, null);
    }

    public BaseFullScreenDislikeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseFullScreenDislikeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // init must run first because initListener uses mRooteContent, which init inflates.
        init(context);
        initListener();
    }

    protected void setDislikeViewLocation(int leftMargin, int topMargin){
        setDislikeViewLocation(leftMargin, topMargin, false);
    }

    /**
     * 设置最终显示的位置
     *
     * @param leftMargin
     * @param topMargin
     * @param ignoreZero 是否忽略0值
     */
    protected void setDislikeViewLocation(int leftMargin, int topMargin, boolean ignoreZero) {
        if (mRooteContent == null) {
            return;
        }

        ViewGroup.LayoutParams params = mRooteContent.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        // With ignoreZero a 0 keeps the existing margin: (0, 120, true) leaves the left margin
        // alone and sets the top margin to 120. The cast relies on the params being FrameLayout
        // params, as the layout inflated under this FrameLayout gives.
        if (!ignoreZero || (leftMargin != 0)) {
            ((LayoutParams) params).leftMargin = leftMargin;
        }
        if (!ignoreZero || (topMargin != 0)) {
            ((LayoutParams) params).topMargin = topMargin;
        }
        mRooteContent.setLayoutParams(params);
    }

    protected int getAnchorLeft(View anchor) {
        int[] anchorLocation = new int[2];
        // Screen coordinates, not relative to the parent.
        anchor.getLocationOnScreen(anchorLocation);
        return anchorLocation[0];
    }

    protected int getAnchorMidX(View anchor) {
        // Example: left 100 and width 50 give 125.
        return getAnchorLeft(anchor) + anchor.getWidth() / 2;
    }

    protected int getAnchorTop(View anchor) {
        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        return anchorLocation[1];
    }

    protected int getAnchorBottom(View anchor) {
        return getAnchorTop(anchor) + anchor.getHeight();
    }

    protected int getAnchorMidY(View anchor) {
        return getAnchorTop(anchor) + anchor.getHeight() / 2;
    }

    protected void init(Context context) {
        mContext = context;
        // Inflated with this as the parent so the layout's FrameLayout params apply, then added
        // separately.
        mRooteContent = LayoutInflater.from(context).inflate(getDislikeViewLayout(), this, false);
        ViewUtils.addViewSafely(this, mRooteContent);

        // The background of the whole overlay gives the dimmed look behind the content.
        setBackgroundColor(CApplication.getColorFromRes(R.color.black40));
    }

    protected void initListener() {
        // Any touch that reaches the overlay hides it and is consumed.
        setOnTouchListener((v, e) -> {
            if (v.equals(mRooteContent)) {
                return false;
            }
            hide();
            return true;
        });
        // The empty click listener makes the content clickable, so taps on it are consumed there
        // and never reach the overlay's touch listener.
        mRooteContent.setOnClickListener(v -> {
        });
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        if (mLayoutParams == null) {
            mLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        return mLayoutParams;
    }

    public void show(final View anchor) {
        if (mIsShowing) {
            return;
        }
        // Without a decor view or an anchor nothing is added and mIsShowing stays false.
        ViewGroup decorView = ViewUtils.getDecorView(mContext);
        if (decorView != null && anchor != null) {
            // Detaches the view from any earlier parent first, since addView rejects a child that
            // already has one.
            resetStatus();

            //INVISIBLE 方便计算最终的位置
            setVisibility(View.INVISIBLE);
            decorView.addView(this, getDefaultLayoutParams());
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // One-shot: removing the listener first keeps later layouts from replaying the
                    // placement and animation.
                    removeOnLayoutChangeListener(this);
                    // This height becomes the start translationY, so the content slides up by its
                    // own height when isDirectDown is 0.
                    final int mRooteContentheight = mRooteContent.getHeight();
                    mIsShowing = true;
                    handlePositionOnScreen(anchor);
                    setVisibility(View.VISIBLE);
                    playFadeInAnim();
                    playDislikeViewInAnim(anchor, mRooteContentheight);
                }
            });
        }
    }

    /**
     * 显示弹层动画
     *
     * @param anchor
     */
    protected void playDislikeViewInAnim(View anchor, int height) {
        // The scale animators and the settle set are built once and reused, and a repeat call
        // cancels the running set. The first stage is rebuilt every time because its slide depends
        // on the height.
        if (mInAnimationSet != null) {
            mInAnimationSet.cancel();
        } else {
            mInAnimationSet = new AnimatorSet();
            // Scales overshoot to 1.01 in 200ms, then the enlarge set settles them to 1 in 150ms,
            // played one after the other.
            animtorScaleX = ObjectAnimator.ofFloat(mRooteContent, "scaleX", 0f, 1.01f);
            animtorScaleY = ObjectAnimator.ofFloat(mRooteContent, "scaleY", 0f, 1.01f);

            enlargeAnimationSet = new AnimatorSet();
            enlargeAnimationSet.setDuration(IN_ENLAGE_ANIM_DURATION);
            enlargeAnimationSet.setInterpolator(new AccelerateDecelerateInterpolator());
            enlargeAnimationSet.playTogether(
                    ObjectAnimator.ofFloat(mRooteContent, "scaleX", 1.01f, 1f),
                    ObjectAnimator.ofFloat(mRooteContent, "scaleY", 1.01f, 1f)
            );
        }
        inScaleTransAimatorSet = new AnimatorSet();
        inScaleTransAimatorSet.setDuration(ANIM_DURATION);
        inScaleTransAimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // The pivot is the anchor's screen left, so the content grows horizontally from that x
        // position.
        mRooteContent.setPivotX(getAnchorLeft(anchor));
        // Starting at scale 0 keeps the full-size content from flashing for a frame before the
        // animation begins.
        mRooteContent.setScaleX(0f);
        mRooteContent.setScaleY(0f);
        if (isDirectDown == 0) {
            animatorTransY = ObjectAnimator.ofFloat(mRooteContent, "translationY", height, 0);
            inScaleTransAimatorSet.playTogether(animtorScaleX, animtorScaleY, animatorTransY);
        } else {
            inScaleTransAimatorSet.playTogether(animtorScaleX, animtorScaleY);
        }
        mInAnimationSet.playSequentially(inScaleTransAimatorSet, enlargeAnimationSet);
        mInAnimationSet.start();
    }

    protected abstract void handlePositionOnScreen(View anchor);

    protected void resetStatus() {
        removeSelf();
    }

    public void hide() {
        if (!mIsShowing) {
            return;
        }
        playFadeOutAnim();
    }

    protected void initAnim() {
        if (mFadeInAnim == null) {
            // Both fades animate the alpha of the whole overlay over 150ms.
            mFadeInAnim = ValueAnimator.ofFloat(0f, 1f).setDuration(150);
            mFadeInAnim.addUpdateListener(animation -> setAlpha((float) animation.getAnimatedValue()));
            mFadeInAnim.setInterpolator(new AccelerateInterpolator());
        }
        if (mFadeOutAnim == null) {
            mFadeOutAnim = ValueAnimator.ofFloat(1f, 0f).setDuration(150);
            mFadeOutAnim.addUpdateListener(animation -> {
                setAlpha((float) animation.getAnimatedValue());
                // On the last frame the overlay detaches and the flag clears, so a later show can
                // run again.
                if (animation.getAnimatedFraction() >= 1.0f) {
                    removeSelf();
                    mIsShowing = false;
                }
            });
            mFadeOutAnim.setInterpolator(new DecelerateInterpolator());
        }
    }

    protected boolean isDoingAnim() {
        return (mFadeInAnim != null && mFadeInAnim.isRunning()) || (mFadeOutAnim != null && mFadeOutAnim.isRunning());
    }

    protected void playFadeInAnim() {
        initAnim();
        // Neither fade starts while the other runs, so hide() during the 150ms fade-in does
        // nothing and mIsShowing stays true.
        if (!isDoingAnim()) {
            mFadeInAnim.start();
        }
    }

    protected void playFadeOutAnim() {
        initAnim();
        if (!isDoingAnim()) {
            mFadeOutAnim.start();
        }
    }

    protected void removeSelf() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /*****************	Dislike相关*******************/
    public void setOnDislikeListener(OnDislikeListener listener) {
        mDislikeListener = listener;
    }

    /**
     * Empty by default; subclasses override it to fill their reason options.
     */
    public void setDislikeReasonLabels(List<DislikeOption> reasonLabels) {
    }

    protected abstract int getDislikeViewLayout();

    public interface OnDislikeListener {
        void onDislike(String reason, String originType);
    }
}
