/*
 * Shows a tap-driven like effect: each tap updates a combo counter with a level badge and launches
 * ten small image views along random quadratic Bezier curves from the tap point, each ending in a
 * short burst. onLikeViewClicked updates mLikeCount from the time since the previous tap and moves
 * the layout to the tap. showCombo then refreshes the badge, and startBezierAnimation calls
 * animateBezierView once per entry in mDrawables. Flying views come from and go back to a reuse
 * cache, and when the last one finishes, reset zeroes the count and hides the combo row.
 */
package com.tencent.qqsports.player.module.immersive;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.video.R;

import java.util.Random;

/**
 * 超级点赞动画View
 */
public class VideoSuperLikeLayout extends FrameLayout {
    public static final String TAG = "VideoSuperLikeLayout";

    /**
     * Delay in milliseconds between runs of mLongClickRunnable, each of which adds one to
     * mLikeCount.
     */
    private static final int LONG_PRESS_COMBO_INTERVAL = 100;

    /**
     * Counts 2 to 9 keep badge 0, 10 to 19 pick badge 1, 20 to 49 badge 2, 50 to 99 badge 3, and
     * 100 or more the last badge.
     */
    private static final int ONE_LEVEL_MAX_COMBO_NUM = 10;
    private static final int TWO_LEVEL_MAX_COMBO_NUM = 20;
    private static final int THREE_LEVEL_MAX_COMBO_NUM = 50;
    private static final int FOUR_LEVEL_MAX_COMBO_NUM = 100;
    /**
     * Caps only the number shown; mLikeCount itself keeps growing past it.
     */
    private static final int MAX_COMBO_NUM = 99999;

    /**
     * A tap within this many milliseconds of the previous one extends the combo; a later tap
     * restarts it at 1.
     */
    private static final int SINGLE_TAP_COMBO_MIN_INTERVAL = 1000;

    /**
     * Flight time in milliseconds, followed by a 200 ms burst.
     */
    private static final int BEZIER_ANIMATION_DURATION = 400;

    private LinearLayout mComboContainer;
    private SuperLikeNumView mLikeNumView;
    private ImageView mComboLevelView;
    /**
     * One params object shared by every newly created item view: bottom-centred with a 15 dp
     * margin, until setX and setY move the view in flight.
     */
    private FrameLayout.LayoutParams lp;

    private Context mContext;
    private ObjectReuseCache<SuperLikeBezierItemView> mImgViewReuseCache;
    private PointF mStartPoint; // 动画起点坐标

    /**
     * Raised by taps inside the combo window and by the long-press runnable; zeroed by reset.
     */
    public int mLikeCount;
    private Drawable[] mDrawables;
    private Drawable[] mLevelDrawableArray;

    private final Random mRandom = new Random();
    /**
     * Starts at 0, so the first tap always begins a combo of 1.
     */
    private long mLastClickTime;

    public VideoSuperLikeLayout(Context context) {
        this(context, null);
    }

    public VideoSuperLikeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.video_super_like_layout, this, true);
        mComboContainer = findViewById(R.id.combo_container);
        mLikeNumView = findViewById(R.id.like_num_view);
        mComboLevelView = findViewById(R.id.img_combo_level);
        mImgViewReuseCache = new ObjectReuseCache<>(10);

        // Indices 5 to 9 repeat the images of 0 to 4. Even indices fly right and odd ones fly
        // left, so each of the five images goes once to each side per tap.
        mDrawables = new Drawable[10];
        mDrawables[0] = CApplication.getDrawableFromRes(R.drawable.img_0);
        mDrawables[1] = CApplication.getDrawableFromRes(R.drawable.img_1);
        mDrawables[2] = CApplication.getDrawableFromRes(R.drawable.img_2);
        mDrawables[3] = CApplication.getDrawableFromRes(R.drawable.img_3);
        mDrawables[4] = CApplication.getDrawableFromRes(R.drawable.img_4);
        mDrawables[5] = CApplication.getDrawableFromRes(R.drawable.img_0);
        mDrawables[6] = CApplication.getDrawableFromRes(R.drawable.img_1);
        mDrawables[7] = CApplication.getDrawableFromRes(R.drawable.img_2);
        mDrawables[8] = CApplication.getDrawableFromRes(R.drawable.img_3);
        mDrawables[9] = CApplication.getDrawableFromRes(R.drawable.img_4);

        mLevelDrawableArray = new Drawable[5];
        mLevelDrawableArray[0] = CApplication.getDrawableFromRes(R.drawable.videoflow_text1);
        mLevelDrawableArray[1] = CApplication.getDrawableFromRes(R.drawable.videoflow_text2);
        mLevelDrawableArray[2] = CApplication.getDrawableFromRes(R.drawable.videoflow_text3);
        mLevelDrawableArray[3] = CApplication.getDrawableFromRes(R.drawable.videoflow_text4);
        mLevelDrawableArray[4] = CApplication.getDrawableFromRes(R.drawable.videoflow_text5);

        lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        lp.bottomMargin = SystemUtil.dpToPx(15);
    }

    /**
     * 获取view
     *
     * @return SuperLikeBezierItemView
     */
    private SuperLikeBezierItemView obtainBezierItemView() {
        // Reuses a pooled view when the cache has one; only a newly created view gets the shared
        // params.
        SuperLikeBezierItemView object = null;
        if (mImgViewReuseCache != null) {
            object = mImgViewReuseCache.obtainCachedObj();
        }
        if (object == null) {
            object = new SuperLikeBezierItemView(mContext);
            object.setLayoutParams(lp);
        }
        return object;
    }

    /**
     * 复位
     */
    public void reset() {
        // Zeroing here means a tap inside the 1000 ms window afterwards still yields 1, not a
        // continued count.
        Loger.d(TAG, "reset superLike...");
        mLikeCount = 0;
        ViewUtils.setVisibility(mComboContainer, GONE);
    }

    /**
     * 喜欢按钮点击
     *
     * @param event MotionEvent
     */
    public void onLikeViewClicked(MotionEvent event) {
        // The top margin centres this layout on the tap. For example, a tap at y 600 in a 400 px
        // high layout gives a margin of 600 - 200 = 400.
        Loger.d(TAG, "onLikeViewClicked: ");
        long now = System.currentTimeMillis();
        long duration = now - mLastClickTime;
        if (duration < SINGLE_TAP_COMBO_MIN_INTERVAL) {
            mLikeCount++;
        } else {
            mLikeCount = 1;
        }
        // 设置layout位置，使其垂直中心位于点击位置
        ViewUtils.setViewTopMargin(this, (int) (event.getY() - getHeight() / 2));
        mLastClickTime = System.currentTimeMillis();
        showOnly(event);
    }

    /**
     * The badge is refreshed before the flights start, so it matches the count this tap produced.
     */
    private void showOnly(MotionEvent event) {
        showCombo();
        startBezierAnimation(event);
    }

    private void showCombo() {
        if (mComboContainer != null && mLikeNumView != null) {
            // A single tap shows no combo; the row appears from the second tap of a combo.
            if (mLikeCount > 1) {
                mComboContainer.setVisibility(VISIBLE);
                mLikeNumView.setNum(Math.min(mLikeCount, MAX_COMBO_NUM));
                mComboLevelView.setVisibility(VISIBLE);
                // For example, a count of 25 fails isOneLevel, passes isTwoLevel and shows badge
                // 2.
                int drawableIndex = 0;
                if (isOneLevel()) {
                    drawableIndex = 1;
                } else if (isTwoLevel()) {
                    drawableIndex = 2;
                } else if (isThreeLevel()) {
                    drawableIndex = 3;
                } else if (mLikeCount >= FOUR_LEVEL_MAX_COMBO_NUM) {
                    drawableIndex = mLevelDrawableArray.length - 1;
                }
                mComboLevelView.setImageDrawable(mLevelDrawableArray[drawableIndex]);
                // Pulses only on even counts, such as 2, 4 and 6 but not 3 or 5.
                if (mLikeCount % 2 == 0) {
                    scaleComboLevelView();
                }
            } else {
                mComboContainer.setVisibility(GONE);
            }
        }
    }

    private boolean isOneLevel() {
        return mLikeCount >= ONE_LEVEL_MAX_COMBO_NUM && mLikeCount < TWO_LEVEL_MAX_COMBO_NUM;
    }

    private boolean isTwoLevel() {
        return mLikeCount >= TWO_LEVEL_MAX_COMBO_NUM && mLikeCount < THREE_LEVEL_MAX_COMBO_NUM;
    }

    private boolean isThreeLevel() {
        return mLikeCount >= THREE_LEVEL_MAX_COMBO_NUM && mLikeCount < FOUR_LEVEL_MAX_COMBO_NUM;
    }

    /**
     * Shrinks the badge to 95 % and back over 1300 ms; the overshoot interpolator runs past the
     * end value before settling.
     */
    private void scaleComboLevelView() {
        if (mComboLevelView != null) {
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(mComboLevelView, "ScaleX", 1.0f, 0.95f, 1), ObjectAnimator.ofFloat(mComboLevelView, "ScaleY", 1.0f, 0.95f, 1));
            set.setInterpolator(new OvershootInterpolator());
            set.setDuration(1300);
            set.start();
        }
    }

    /**
     * 开始动画
     *
     * @param event MotionEvent
     */
    private void startBezierAnimation(MotionEvent event) {
        // Allocated once and overwritten each tap. Each curve copies it into a new PointF, so a
        // later tap does not shift curves already running.
        if (mStartPoint == null) {
            mStartPoint = new PointF();
        }
        int controlX = (int) event.getRawX();
        // Right-going curves end at least 40 dp from the left edge.
        int offsetThreshold = SystemUtil.dpToPx(40);
        // x is the raw screen coordinate, while y is half this layout's height, which after the
        // margin step lines up with the tap.
        mStartPoint.x = event.getRawX();
        mStartPoint.y = getHeight() / 2.0f;
        for (int i = 0; i < mDrawables.length; i++) {
            animateBezierView(controlX, offsetThreshold, i);
        }
    }

    private void animateBezierView(int controlX, int offsetThreshold, int index) {
        final SuperLikeBezierItemView itemView = obtainBezierItemView();
        itemView.setmBallImageView(mDrawables[index]);
        addView(itemView);
        // 生成两个随机点 得到二阶贝塞尔曲线的三个点
        PointF controlPoint = new PointF();
        PointF endPoint = new PointF();
        // With a height of zero or less the range is empty, so randInt returns 0.
        endPoint.y = randInt(1, getHeight());
        // When the end lies below the start, the range is empty, nextInt throws and randInt gives
        // 0, so the curve bends toward the top.
        controlPoint.y = randInt((int) endPoint.y, (int) mStartPoint.y);
        if (index % 2 == 0) {
            endPoint.x = randInt(offsetThreshold, getWidth());
            // The control x lies five sixths of the way from start to end; with start 100 and end
            // 400 it is 100 + 150 + 100 = 350.
            controlPoint.x = mStartPoint.x + (endPoint.x - mStartPoint.x) / 2
                    + (endPoint.x - mStartPoint.x) / 3;
        } else {
            // Left-going curves end anywhere from 1 up to the tap's raw x.
            endPoint.x = randInt(1, controlX);
            // The control x lies five sixths of the way from end back to start; with end 60 and
            // start 300 it is 60 + 120 + 80 = 260.
            controlPoint.x = endPoint.x + (mStartPoint.x - endPoint.x) / 2
                    + (mStartPoint.x - endPoint.x) / 3;
        }

        // BezierEvaluator bends the path through the control point, and each frame moves the view
        // to the evaluated point.
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint),
                new PointF(mStartPoint.x, mStartPoint.y), endPoint);
        animator.addUpdateListener(animation -> {
            PointF thePoint = (PointF) animation
                    .getAnimatedValue();
            itemView.setX(thePoint.x);
            itemView.setY(thePoint.y);
        });
        animator.setDuration(BEZIER_ANIMATION_DURATION);
        // 烟花animator
        final AnimatorSet fireworkAnimatorSet = new AnimatorSet();
        fireworkAnimatorSet.setDuration(200);
        fireworkAnimatorSet.playTogether(ObjectAnimator.ofFloat(itemView.mFireworkView, "ScaleX", 1.0f, 1.3f, 1.0f),
                ObjectAnimator.ofFloat(itemView.mFireworkView, "ScaleY", 1.0f, 1.3f, 1.0f));
        fireworkAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The ball image is swapped for the firework when the burst starts, so the ball
                // shows only during the flight.
                ViewUtils.setVisibility(itemView.mBallImageView, GONE);
                ViewUtils.setVisibility(itemView.mFireworkView, VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 播放完bezier动画后，再播放烟花动画
        final AnimatorSet moveAnimatorSet = new AnimatorSet();
        moveAnimatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs after both flight and burst. The view is detached, its images are put back
                // to the ball-visible state and it returns to the cache.
                removeView(itemView);
                ViewUtils.setVisibility(itemView.mBallImageView, VISIBLE);
                ViewUtils.setVisibility(itemView.mFireworkView, GONE);
                if (mImgViewReuseCache != null) {
                    mImgViewReuseCache.recycledObj(itemView);
                }
                // Views from this or later taps may still be flying; only when none remain does
                // reset hide the combo.
                boolean hasItemView = false;
                for (int i = 0; i < getChildCount(); ++i) {
                    if (getChildAt(i) instanceof SuperLikeBezierItemView) {
                        hasItemView = true;
                        break;
                    }
                }
                if (!hasItemView) {
                    reset();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Flight first, then burst, so removal waits for both, 600 ms in total.
        moveAnimatorSet.playSequentially(animator, fireworkAnimatorSet);
        moveAnimatorSet.start();
    }

    /**
     * Gives a uniform int in [min, max] inclusive, e.g. randInt(1, 5) yields 1 to 5. If max is
     * below min, nextInt throws and the result stays 0.
     */
    private int randInt(int min, int max) {
        int result = 0;
        try {
            result = mRandom.nextInt(max - min + 1) + min;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 贝塞尔 TypeEvaluator
     */
    private static class BezierEvaluator implements TypeEvaluator {
        /**
         * Fixed middle point of the curve; the start and end points come from the animator.
         */
        private final PointF controlPoint;

        BezierEvaluator(PointF controlPoint) {
            this.controlPoint = controlPoint;
        }

        @Override
        public Object evaluate(float t, Object startValue, Object endValue) {
            return interpolate(t, (PointF) startValue, (PointF) endValue);
        }

        public PointF interpolate(float t, PointF startPoint, PointF endPoint) {
            // Computes (1 - t)^2·start + 2t(1 - t)·control + t^2·end. At t = 0.5, start (0,0),
            // control (100,0) and end (100,100) give (75, 25).
            float temp = 1.0f - t;
            PointF result = new PointF();
            result.x = temp * temp * startPoint.x + 2f * t * temp
                    * controlPoint.x + t * t * endPoint.x;
            result.y = temp * temp * startPoint.y + 2f * t * temp
                    * controlPoint.y + t * t * endPoint.y;
            return result;
        }
    }

    /**
     * Once posted, each run adds one and reposts itself 100 ms later, so the count climbs until
     * the runnable is removed from the queue.
     */
    private Runnable mLongClickRunnable = new Runnable() {

        @Override
        public void run() {
            mLikeCount++;
            UiThreadUtil.postDelay(mLongClickRunnable, LONG_PRESS_COMBO_INTERVAL);
        }
    };
}
