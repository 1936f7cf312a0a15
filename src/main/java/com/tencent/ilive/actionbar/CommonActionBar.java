/*
 * Wraps a title-bar content view, either inflated from a layout or supplied by the caller, and
 * exposes setters that fill and show or hide its parts: title and subtitle, left and right text or
 * image buttons, extra images driven by alpha, red-dot badges and a divider. init must run after
 * mContentView is set, as both constructors do, because every other method uses the views it looks
 * up. On each side the text and the main image are mostly shown one at a time: setting one hides
 * the other. The status bar height is computed once and cached in a static field shared by all
 * instances.
 */
package com.tencent.ilive.actionbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.falco.utils.UIUtil;

public class CommonActionBar extends BaseActionBar {
    static final String TAG = CommonActionBar.class.getSimpleName();

    protected Context mContext;

    protected TextView mTitle;
    protected TextView mSubTitle;

    protected TextView mLeftText;
    protected TextView mRightText;

    protected ImageView mLeftImage;
    protected ImageView mLeftImageHide;

    protected ImageView mRightImage;
    protected ImageView mRightImageHide;
    protected ImageView mRightFirstImage;
    protected TextView rightRedPoint;
    protected TextView mRightFirstRedPoint;
    protected View mDivider;

    protected int mHeight;
    /**
     * -1 marks "not yet computed"; once set, the value is reused for every later call in the
     * process.
     */
    static int sStatusBarHeight = -1;

    public CommonActionBar(Context context) {
        super(context);
        mContext = context;

        // Inflating with a null root means the layout_* attributes on the layout's root are not
        // applied at this point.
        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_live_common_title_bar, null);
        init();
    }

    public CommonActionBar(Context context, View contentView) {
        super(context);
        mContext = context;
        mContentView = contentView;
        init();
    }

    protected void init() {
        mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        mTitle = (TextView) mContentView.findViewById(R.id.title);
        mSubTitle = (TextView) mContentView.findViewById(R.id.subTitle);
        mLeftText = (TextView) mContentView.findViewById(R.id.leftText);
        mRightText = (TextView) mContentView.findViewById(R.id.rightText);
        mLeftImage = (ImageView) mContentView.findViewById(R.id.leftImage);
        mRightImage = (ImageView) mContentView.findViewById(R.id.rightImage);
        mRightFirstImage = (ImageView) mContentView.findViewById(R.id.rightImage_first);
        mLeftImageHide = (ImageView) mContentView.findViewById(R.id.leftImage_hide);
        mRightImageHide = (ImageView) mContentView.findViewById(R.id.rightImage_hide);
        rightRedPoint = (TextView) mContentView.findViewById(R.id.right_red_point);
        mRightFirstRedPoint = (TextView) mContentView.findViewById(R.id.rightImage_first_red_point);
        mDivider = mContentView.findViewById(R.id.divider_line);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    //上下切换
    public void setSubTitle(CharSequence subTitle) {
        mSubTitle.setText(subTitle);
        boolean isEmpty = TextUtils.isEmpty(subTitle);
        if (!isEmpty && mSubTitle.getVisibility() == View.GONE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                mTitle.setLayoutParams(layoutParams);
            }
            mSubTitle.setVisibility(View.VISIBLE);
        } else if (isEmpty && mSubTitle.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitle.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.gravity = Gravity.CENTER;
                mTitle.setLayoutParams(layoutParams);
            }
            mSubTitle.setVisibility(View.GONE);
        }
    }

    public void setLeftText(CharSequence text) {
        mLeftText.setText(text);

        mLeftText.setVisibility(View.VISIBLE);
        mLeftImage.setVisibility(View.GONE);
    }

    public void setLeftImage(final int resId) {
        mLeftImage.setImageResource(resId);

        mLeftText.setVisibility(View.GONE);
        mLeftImage.setVisibility(View.VISIBLE);
    }

    //图标上加箭头
    public void setLeftTextWithArrow(CharSequence text) {
        mLeftText.setText(text);
        mLeftText.setPadding(40, 0, 0, 0);
        mLeftText.setVisibility(View.VISIBLE);

        mLeftImage.setVisibility(View.VISIBLE);
    }

    public void setLeftImageAlpha(float alpha) {
        mLeftImage.setVisibility(View.VISIBLE);
        mLeftImage.setAlpha(alpha);
    }

    public void setHideLeftImageAlpha(float alpha) {
        mLeftImageHide.setVisibility(View.VISIBLE);
        mLeftImageHide.setAlpha(alpha);
    }

    /**
     * Made visible but fully transparent, so later setHideLeftImageAlpha calls can fade it in
     * without changing its visibility.
     */
    public void setHideLeftImage(final int resId) {

        mLeftImageHide.setImageResource(resId);
        mLeftImageHide.setVisibility(View.VISIBLE);
        mLeftImageHide.setAlpha(0);
    }

    public void setLeftImageVisible(boolean visible) {
        mLeftImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * One listener serves both left views; the hidden left image gets none.
     */
    public void setLeftListener(View.OnClickListener listener) {
        mLeftText.setOnClickListener(listener);
        mLeftImage.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        mRightText.setText(text);

        mRightText.setVisibility(View.VISIBLE);
        mRightImage.setVisibility(View.GONE);
    }

    /**
     * Chains through the colour overloads down to setRightText(text), which shows the text and
     * hides the right image; the drawables then sit 2dp from the text.
     */
    public void setRightText(CharSequence text, int normalColorRes, Drawable drawableLeft, Drawable drawableRight) {
        setRightText(text, normalColorRes);
        mRightText.setCompoundDrawablePadding(UIUtil.dp2px(mContext, 2.0f));
        mRightText.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, drawableRight, null);
    }

    public void setRightText(CharSequence text, int normalColorRes) {
        setRightText(text, mContext.getResources().getColorStateList(normalColorRes));
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels.
     */
    public void setRightText(CharSequence text, int normalColorRes, int textSizeDp) {
        setRightText(text, mContext.getResources().getColorStateList(normalColorRes));
        mRightText.setTextSize(textSizeDp);
    }

    public void setRightText(CharSequence text, ColorStateList normalColors) {
        setRightText(text);
        mRightText.setTextColor(normalColors);
    }

    public void setRightImage(final int resId) {
        mRightImage.setImageResource(resId);
        mRightText.setVisibility(View.GONE);
        mRightImage.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the right text but leaves mRightImage as it is, so both images can show together.
     */
    public void setRightFirstImage(final int resId) {
        mRightFirstImage.setImageResource(resId);
        mRightText.setVisibility(View.GONE);
        mRightFirstImage.setVisibility(View.VISIBLE);
    }

    public void setHideRightImage(final int resId) {
        mRightImageHide.setImageResource(resId);
        mRightImageHide.setVisibility(View.VISIBLE);
        mRightImageHide.setAlpha(0);
    }

    public void setRightImageAlpha(float alpha) {
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setAlpha(alpha);
    }

    public void setHideRightImageAlpha(float alpha) {
        mRightImageHide.setVisibility(View.VISIBLE);
        mRightImageHide.setAlpha(alpha);
    }

    /**
     * mRightFirstImage is not covered; it takes its listener through setRightFirstListener.
     */
    public void setRightListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
        mRightImage.setOnClickListener(listener);
    }

    public void setRightFirstListener(View.OnClickListener listener) {
        mRightFirstImage.setOnClickListener(listener);
    }

    /**
     * Only the right text and main right image are toggled; the first and hidden right images keep
     * their state.
     */
    public void enableRightButton(boolean enable) {
        mRightText.setEnabled(enable);
        mRightImage.setEnabled(enable);
    }


    /**
     * Leaves the hidden left image untouched.
     */
    public void hideLeftButton() {
        mLeftImage.setVisibility(View.GONE);
        mLeftText.setVisibility(View.GONE);
    }

    public void hideRightButton() {
        mRightText.setVisibility(View.GONE);
        mRightImage.setVisibility(View.GONE);
    }

    public void showRightRedPoint() {
        rightRedPoint.setVisibility(View.VISIBLE);
    }

    public void hideRightRedPoint() {
        rightRedPoint.setVisibility(View.GONE);
    }

    public void showRightFirstRedPoint() {
        mRightFirstRedPoint.setVisibility(View.VISIBLE);
    }

    public void hideRightFirstRedPoint() {
        mRightFirstRedPoint.setVisibility(View.GONE);
    }

    /**
     * Returns the height from the dimension resource read in init, not a measured height.
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * Looks up the system status_bar_height dimension by name and falls back to 25dp when it is
     * missing or not positive. Either way, the first result is cached, so later calls ignore the
     * context they are passed.
     */
    public static int getStatusBarHeight(Context context) {
        if (sStatusBarHeight != -1) {
            return sStatusBarHeight;
        }

        int height = -1;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = resources.getDimensionPixelSize(resourceId);
        }
        if (height <= 0) {
            height = UIUtil.dp2px(context, 25.0f);
        }

        sStatusBarHeight = height;
        return sStatusBarHeight;
    }

    public View getTitleView() {
        return mTitle;
    }

    public String getTitleText() {
        CharSequence titleText = mTitle.getText();
        // Returns null only when the title view gives back null text.
        return titleText != null ? titleText.toString() : null;
    }

    /**
     * 设置背景
     */
    public void setActionBarBackground(int backgroundId) {
        mContentView.setBackgroundResource(backgroundId);
    }

    /**
     * 纯色背景
     */
    public void setBackgroundColor(int color) {
        // Replaces any background set earlier, including one from setActionBarBackground.
        mContentView.setBackground(new ColorDrawable(color));
    }

    public void disableDividerLine() {
        mDivider.setVisibility(View.GONE);
    }
}
