/*
 * Shows a two-sided support bar for a match, with an icon, a count text and a coloured ratio strip
 * for each side, and lets the user pick one side. fillMatchSupportInfo stores the counts and
 * colours, sets the icon and clickable state, then posts the first ratio animation.
 * computeSupportRatio turns the counts and the current width into the two width fractions, and
 * showRatioBarProgress applies them to the strips, either stepped by the animator or straight at
 * 100 percent. A click disables all four targets and notifies listeners with side 1 or 2, and
 * notifySupportDone then either locks in the chosen side or re-enables clicks.
 */
package com.tencent.qqsports.basebusiness.widgets;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.basebusiness.widgets.suppport.ISupportBar;
import com.tencent.qqsports.basebusiness.widgets.suppport.OnSupportClickListener;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.NumberUtils;
import com.tencent.qqsports.common.util.ViewUtils;
import com.tencent.qqsports.config.helper.MatchHelper;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.match.MatchDetailInfo;

import java.util.ArrayList;
import java.util.List;

public class SupportProgressBar extends RelativeLayout implements ISupportBar {
    private static final String TAG = "SupportProgressBar";

    protected ImageView leftSupportIcon = null;
    protected ImageView rightSupportIcon = null;
    protected View mLeftRatioView = null;
    protected View mRightRatioView = null;
    protected TextView leftSupportText = null;
    protected TextView rightSupportText = null;
    protected TextView mPopupTextView = null;
    protected int leftSupportCount = 0;
    protected int rightSupportCount = 0;
    protected int mLeftSupportColor;
    protected int mRightSupportColor;
    /**
     * Cached by computeSupportRatio and read by showRatioBarProgress, so a ratio computation must
     * run before any width update.
     */
    protected int totalRatioBarWidth = 0;
    /**
     * Fractions of the bar width after the text-width clamp in computeSupportRatio; when they
     * differ they always sum to 1.
     */
    protected float mLeftRatio = 0f;
    protected float mRightRatio = 0f;

    protected List<OnSupportClickListener> mOnSptListeners = null;

    /**
     * Set once the first grow animation starts; later refreshes then jump straight to the final
     * widths instead of animating again.
     */
    protected boolean mDrawAnimationBeenShown = false;
    private boolean mEmbedInHeader = false; // 是否内嵌入header区域内

    private static final int SCROLL_DURATION = 600;
    /**
     * Only getAnimatedFraction is read in the update listener, so the 0..100 int values themselves
     * are not used.
     */
    private ValueAnimator intValueAnimator = ValueAnimator.ofInt(0, 100);

    private OnClickListener mLeftSupportClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Loger.d(TAG, "left support is triggered ...");
            if (mOnSptListeners != null) {
                disableSptClick();
                synchronized (this) {
                    for (OnSupportClickListener onSptListener : mOnSptListeners) {
                        // Side 1 is the left team, matching supportType 1 in setSupportStatus and
                        // supportStatus 1 in notifySupportDone.
                        onSptListener.onTeamSupported(1);
                    }
                }
            }
        }
    };

    private OnClickListener mRightSupportClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Loger.d(TAG, "right support is triggered ...");
            if (mOnSptListeners != null && v != null && v.isClickable()) {
                // All four targets are disabled before listeners run, so a second tap cannot send
                // another request until notifySupportDone re-enables them on failure.
                disableSptClick();
                synchronized (this) {
                    for (OnSupportClickListener onSptListener : mOnSptListeners) {
                        onSptListener.onTeamSupported(2);
                    }
                }
            }
        }
    };

    /**
     * The other two constructors chain here with null attrs and style 0, so init runs exactly once
     * per instance.
     */
    public SupportProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SupportProgressBar(Context context) {
        this(context, null);
    }

    public SupportProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the inflated layout to this view, and every findViewById below depends on its
        // ids; init sets listeners on the four click targets without a null check.
        inflater.inflate(getLayoutResId(), this, true);

        leftSupportIcon = (ImageView) this.findViewById(R.id.left_support_icon);
        rightSupportIcon = (ImageView) this.findViewById(R.id.right_support_icon);
        mLeftRatioView = this.findViewById(R.id.left_ratio_view);
        mRightRatioView = this.findViewById(R.id.right_ratio_view);
        leftSupportText = (TextView) this.findViewById(R.id.left_support_text);
        rightSupportText = (TextView) this.findViewById(R.id.right_support_text);
        mPopupTextView = (TextView) this.findViewById(R.id.popup_addpoint);

        leftSupportIcon.setOnClickListener(mLeftSupportClickListener);
        leftSupportText.setOnClickListener(mLeftSupportClickListener);
        rightSupportIcon.setOnClickListener(mRightSupportClickListener);
        rightSupportText.setOnClickListener(mRightSupportClickListener);
    }

    private int getLayoutResId() {
        return R.layout.support_progress_bar;
    }

    @Override
    public void fillMatchSupportInfo(MatchDetailInfo matchDetailInfo) {
        Loger.d(TAG, "--->fillMatchSupportInfo(MatchDetailInfo matchDetailInfo" + matchDetailInfo + ")");
        Loger.d(TAG, "--->fillMatchSupportInfo()--begin--leftSupportCount:" + leftSupportCount + ",rightSupportCount:" + rightSupportCount);
        // A null info leaves all earlier counts, colours and views untouched.
        if (matchDetailInfo != null) {
            leftSupportCount = matchDetailInfo.getLeftSupport();
            rightSupportCount = matchDetailInfo.getRightSupport();
            mLeftSupportColor = MatchHelper.getLeftSupportColor(matchDetailInfo);
            mRightSupportColor = MatchHelper.getRightSupportColor(matchDetailInfo);

            leftSupportText.setText(NumberUtils.addComma(leftSupportCount));
            rightSupportText.setText(NumberUtils.addComma(rightSupportCount));

            ViewUtils.setBackground(mLeftRatioView, getLeftSupportBarDrawable(mLeftSupportColor));
            ViewUtils.setBackground(mRightRatioView, getRightSupportBarDrawable(mRightSupportColor));
            setSupportStatus(matchDetailInfo.getSupportType());
            // Deferred by 20 ms so the view and the count texts can be laid out first, because
            // computeSupportRatio reads their widths and gives up when the bar width is still
            // zero.
            postDelayed(this::showRatioBarAnimation, 20);
        }
        Loger.d(TAG, "--->fillMatchSupportInfo()--end--leftSupportCount:" + leftSupportCount + ",rightSupportCount:" + rightSupportCount);
    }

    private void setSupportStatus(int leftOrRightSupport) {
        Loger.d(TAG, "set Support status: " + leftOrRightSupport + ", this: " + this);
        // 1 marks the left side chosen and 2 the right, and both lock clicks; any other value
        // shows both icons unselected and makes them clickable again.
        switch (leftOrRightSupport) {
            case 1:
                leftSupportIcon.setImageDrawable(getLeftSupportDrawable(true));
                rightSupportIcon.setImageDrawable(getRightSupportDrawable(false));
                disableSptClick();
                break;
            case 2:
                leftSupportIcon.setImageDrawable(getLeftSupportDrawable(false));
                rightSupportIcon.setImageDrawable(getRightSupportDrawable(true));
                disableSptClick();
                break;
            default:
                leftSupportIcon.setImageDrawable(getLeftSupportDrawable(false));
                rightSupportIcon.setImageDrawable(getRightSupportDrawable(false));
                enableSptClick();
                break;
        }
    }

    @Override
    public void notifySupportDone(boolean success, int supportStatus) {
        Loger.d(TAG, "-->notifySupportDone(), success=" + success + ", supportStatus=" + supportStatus);
        // A success with a status other than 1 or 2 plays no popup and falls into the default
        // branch of setSupportStatus, which re-enables clicks.
        if (success) {
            if (supportStatus == 1) {
                showSupportPopupAnimation(leftSupportIcon, mLeftSupportColor);
            } else if (supportStatus == 2) {
                showSupportPopupAnimation(rightSupportIcon, mRightSupportColor);
            }
            setSupportStatus(supportStatus);
            // Recomputes the ratios from the stored counts; notifySupportDone does not change
            // leftSupportCount or rightSupportCount.
            showCompletedProgressBar();
        } else {
            enableSptClick();
        }
    }

    private void showSupportPopupAnimation(View v, int color) {
        mPopupTextView.setTextColor(color);
        // The popup starts just below the tapped icon and animates its y to minus (icon height
        // plus popup height). It is visible only while the 1000 ms animation runs and is hidden in
        // onAnimationEnd.
        mPopupTextView.setX(v.getX());
        mPopupTextView.setY(v.getY() + v.getHeight());
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPopupTextView, "y", 0-(v.getHeight() + mPopupTextView.getHeight()));
        animator.setDuration(1000);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mPopupTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mPopupTextView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private boolean computeSupportRatio() {
        // Returns false without touching the cached ratios, so callers skip the width update while
        // the bar is hidden.
        if (getVisibility() != VISIBLE) {
            Loger.d(TAG, "View not visible");
            return false;
        }
        totalRatioBarWidth = getWidth();
        if (totalRatioBarWidth <= 0) {
            // Before the first layout getWidth is 0, so the measured width is tried instead; if
            // both are 0 nothing is drawn.
            totalRatioBarWidth = getMeasuredWidth();
        }

        if (leftSupportCount < 0 || rightSupportCount < 0 || totalRatioBarWidth <= 0) {
            Loger.w(TAG, "UI not ready, not show ratio bar, this: " + this);
            return false;
        }

        int sptTotalCount = leftSupportCount + rightSupportCount;
        // With no support on either side, the bar splits evenly at 0.5 and 0.5.
        if (sptTotalCount <= 0) {
            mLeftRatio = 0.5f;
            mRightRatio = 0.5f;
        } else {
            mLeftRatio = leftSupportCount * 1.0f / sptTotalCount;
            mRightRatio = rightSupportCount * 1.0f / sptTotalCount;
        }
        // each side is at least as wide as its count text
        float leftTextRatio = leftSupportText.getWidth() * 1.0f / totalRatioBarWidth;
        mLeftRatio = Math.max(mLeftRatio, leftTextRatio);
        // The variable is reused here for the right text's share of the width.
        leftTextRatio = rightSupportText.getWidth() * 1.0f / totalRatioBarWidth;
        mRightRatio = Math.max(mRightRatio, leftTextRatio);
        // The larger side gives way so the two fractions sum to 1. Example: counts 99 and 1, width
        // 400 and right text 60 px give a right ratio of max(0.01, 0.15) = 0.15, so the left ratio
        // becomes 0.85 instead of 0.99.
        if (mLeftRatio > mRightRatio) {
            mLeftRatio = 1 - mRightRatio;
        } else if (mLeftRatio < mRightRatio) {
            mRightRatio = 1 - mLeftRatio;
        }
        return true;
    }

    private void showRatioBarAnimation() {
        Loger.d(TAG, "mDrawAnimationBeenShown: " + mDrawAnimationBeenShown + ", this: " + this);
        if (leftSupportCount < 0 || rightSupportCount < 0) {
            return;
        }
        // Only the first successful computation animates. If it fails before any animation,
        // nothing is shown until a later call succeeds.
        if (computeSupportRatio() && !mDrawAnimationBeenShown) {
            mDrawAnimationBeenShown = true;
            startAnimation();
        } else if (mDrawAnimationBeenShown) {
            showCompletedProgressBar();
            Loger.d(TAG, "direct to show bar progress 100 percent ...");
        }
    }

    private void showCompletedProgressBar() {
        Loger.d(TAG, "-->showCompletedProgressBar()--");
        if (computeSupportRatio()) {
            showRatioBarProgress(100);
        }
    }

    private void showRatioBarProgress(int progress) {
        // Each strip is floored at its count text's width at every progress step. Example: width
        // 400, left ratio 0.85 and left text 40 px give targetLeft 340; at progress 50 the left
        // strip is 170.
        int targetLeftWidth = Math.max((int) (mLeftRatio * totalRatioBarWidth), leftSupportText.getWidth());
        int currLeftWidth = Math.max((int) (targetLeftWidth * (progress / 100f)), leftSupportText.getWidth());
        ViewUtils.setViewWidth(mLeftRatioView, currLeftWidth);

        // The right target is the remainder of the bar, but never narrower than the right text;
        // with a 60 px right text and targetLeft 340 it is 60.
        int targetRightWidth = Math.max(totalRatioBarWidth - targetLeftWidth, rightSupportText.getWidth());
        int currRightWidth = Math.max((int) (targetRightWidth * (progress / 100f)), rightSupportText.getWidth());
        ViewUtils.setViewWidth(mRightRatioView, currRightWidth);
        // At the end, the right strip is set to exactly the remainder of the total width so the
        // two strips fill the bar, as in 340 + 60 = 400.
        if (progress >= 100) {
            int leftW = targetLeftWidth;
            int rightW = totalRatioBarWidth - leftW;
            ViewUtils.setViewWidth(mLeftRatioView, leftW);
            ViewUtils.setViewWidth(mRightRatioView, rightW);
        }
        Loger.d(TAG, "-->showRatioBarProgress(), progress=" + progress
                + ", mLeftRatio=" + mLeftRatio
                + ", mRightRatio=" + mRightRatio
                + ", currLeftWidth=" + currLeftWidth
                + ", currRightWidth=" + currRightWidth
                + ", totalRatioBarWidth=" + totalRatioBarWidth);
    }

    private void disableSptClick() {
        disableClickable(leftSupportIcon);
        disableClickable(leftSupportText);
        disableClickable(rightSupportIcon);
        disableClickable(rightSupportText);
    }

    private void enableSptClick() {
        enableClickable(leftSupportIcon);
        enableClickable(leftSupportText);
        enableClickable(rightSupportIcon);
        enableClickable(rightSupportText);
    }

    /**
     * Null views are ignored, so a layout without one of the targets still works.
     */
    private void enableClickable(View v) {
        if (v != null) {
            v.setClickable(true);
        }
    }

    private void disableClickable(View v) {
        if (v != null) {
            v.setClickable(false);
        }
    }

    @Override
    public synchronized void addSptListener(OnSupportClickListener onSptListener) {
        if (onSptListener != null) {
            if (mOnSptListeners == null) {
                mOnSptListeners = new ArrayList<>(4);
            }
            if (!mOnSptListeners.contains(onSptListener)) {
                mOnSptListeners.add(onSptListener);
            }
        }
    }

    @Override
    public synchronized void removeSptListener(OnSupportClickListener onSptListener) {
        if (onSptListener != null && mOnSptListeners != null) {
            // Removing a listener that was never added has no effect.
            mOnSptListeners.remove(onSptListener);
        }
    }

    /**
     * Only changes which icon drawables the next setSupportStatus call picks; icons already set
     * stay as they are.
     */
    public void setInHeader(boolean hasHeader) {
        mEmbedInHeader = hasHeader;
    }

    protected Drawable getLeftSupportDrawable(boolean isSelected) {
        if (mEmbedInHeader) {
            // Inside the header, fixed selected and normal resources are used and the team colour
            // is not applied.
            return CApplication.getDrawableFromRes(isSelected ? R.drawable.team_good_left_sel : R.drawable.team_good_left_nor);
        }
        // Outside the header, the selected icon is drawn in the team colour from the last
        // fillMatchSupportInfo call, and the unselected one in a grey resource colour.
        return MatchHelper.getLeftSupportDrawable(isSelected ? mLeftSupportColor : CApplication.getColorFromRes(R.color.std_grey1));
    }

    protected Drawable getRightSupportDrawable(boolean isSelected) {
        if (mEmbedInHeader) {
            return CApplication.getDrawableFromRes(isSelected ? R.drawable.team_good_right_sel : R.drawable.team_good_right_nor);
        }
        return MatchHelper.getRightSupportDrawable(isSelected ? mRightSupportColor : CApplication.getColorFromRes(R.color.std_grey1));
    }

    private void startAnimation() {
        // Cancels any running animation before restarting, so two runs never drive the widths at
        // the same time.
        stopAnimation();
        if (intValueAnimator != null) {
            intValueAnimator.setDuration(SCROLL_DURATION);
            intValueAnimator.addUpdateListener(animation -> {
                // The fraction over the 600 ms run is mapped to a progress of 0 to 100;
                // showRatioBarProgress snaps to exact widths once it reaches 100.
                showRatioBarProgress((int) (animation.getAnimatedFraction() * 100));
            });
            intValueAnimator.start();
        }
    }

    private boolean isAnimating() {
        return intValueAnimator != null && intValueAnimator.isRunning();
    }

    private void stopAnimation() {
        if (isAnimating()) {
            intValueAnimator.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation and snaps to the final widths so the strips are not left at an
        // in-between width when the view is detached.
        stopAnimation();
        showCompletedProgressBar();
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // One runnable is created lazily and reused for every configuration change.
        if (mOrienRunnable == null) {
            mOrienRunnable = () -> showCompletedProgressBar();
        }
        // The 30 ms delay lets the view be laid out again, so the ratios are recomputed against
        // the new width.
        postDelayed(mOrienRunnable, 30);
    }

    private Runnable mOrienRunnable = null;

    /**
     * Builds a plain rectangle in the team colour with the left overlay drawable layered on top;
     * it is static and depends only on its argument.
     */
    public static Drawable getLeftSupportBarDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        Drawable[] layers = new Drawable[2];
        layers[0] = gradientDrawable;
        layers[1] = CApplication.getDrawableFromRes(com.tencent.qqsports.widgets.R.drawable.live_image_supportrate_left);
        return new LayerDrawable(layers);
    }

    /**
     * Same layering as the left bar, but with the right-side overlay resource.
     */
    public static Drawable getRightSupportBarDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(color);
        Drawable[] layers = new Drawable[2];
        layers[0] = gradientDrawable;
        layers[1] = CApplication.getDrawableFromRes(com.tencent.qqsports.widgets.R.drawable.live_image_supportrate_right);
        return new LayerDrawable(layers);
    }

}
