/*
 * Holds the per-instance styling, layout and timing settings for danmaku, with a public constant
 * default for each. Instances come only from getConfig, whose private constructor pushes every
 * default through the matching setter. So the settings whose setters run SystemUtil.dpToPx hold
 * converted values from the start, while the others keep the raw numbers. Two setters,
 * setWindowMarginTop and setViewWH, report whether a stored value changed. The one static flag,
 * sGlobalDrawCacheEnable, is shared by all instances and is separate from the per-instance
 * draw-cache flag.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.graphics.Color;

import com.tencent.qqsports.common.util.SystemUtil;

public class Config {
    /**
     * Default for sDelayTime; the constructor stores it unchanged, with no unit conversion, and
     * the same holds for LONG_DELAY_TIME below.
     */
    public static final int SHORT_DELAY_TIME = 4000;

    public static final int LONG_DELAY_TIME = 9000;

    // 垂直屏弹幕显示时间
    public static final int VERTICAL_DURATION = 5500;

    /**
     * Unlike the image paddings further down, both vertical padding defaults go through dpToPx in
     * setPaddingVerticalTop and setPaddingVerticalBottom, so the stored values are the converted
     * results rather than these raw numbers.
     */
    public static final float DEFAULT_PADDING_VERTICAL_TOP = 2;
    public static final float DEFAULT_PADDING_VERTICAL_BOTTOM = 2;
    /**
     * 弹幕默认显示时间
     */
    public static final int DEFAULT_DURATION = 8000;
    /**
     * 默认三行
     */
    public static final int DEFAULT_ROWS_R2L = 3;
    /**
     * 默认字体大小
     */
    public static final int DEFAULT_TEXT_SIZE = 16;
    /**
     * 字体颜色
     */
    public static final int DEFAULT_TEXT_COLOR = 0xffffffff;
    /**
     * 默认背景框颜色
     */
    public static final int DEFAULT_BORDER_FILL_COLOR = Color.argb(128, 0, 0, 0);
    /**
     * 默认顶部距离
     */
    public static final int DEFAULT_MARGIN_TOP = 6;
    /**
     * 默认离底部的距离
     */
    public static final int DEFAULT_MARGIN_VERTICAL = 0;
    /**
     * 默认离左右边界的距离
     */
    public static final int DEFAULT_MARGIN_HORIZONTAL = 3;
    /**
     * 默认左右边距
     */
    public static final float DEFAULT_PADDING_HORIZONTAL_LEFT = 0;
    /**
     * Both horizontal padding defaults are 0, but their setters still pass them through dpToPx
     * before storing.
     */
    public static final float DEFAULT_PADDING_HORIZONTAL_RIGHT = 0;
    /**
     * 边框宽度
     */
    public static final float DEFAULT_BORDER_WIDTH = 2;
    /**
     * 边框颜色
     */
    public static final int DEFAULT_BORDER_COLOR = 0xffffffff;
    /**
     * 弧形背景
     */
    public static final float DEFAULT_BORDER_RADIO = 18.0f;

    /**
     * Default for the per-instance mDrawCacheEnable; the static sGlobalDrawCacheEnable starts true
     * on its own, and neither setter changes the other flag.
     */
    public static final boolean DEFAULT_DRAW_CACHE_ENABLE = true;

    /**
     * 碰撞盒的边界
     */
    public static final float DEFAULT_COLLISION_LEFT = 12;
    /**
     * Both collision defaults of 12 are converted by setCollisionLeft and setCollisionRight, so
     * the getters return the dpToPx result, not 12.
     */
    public static final float DEFAULT_COLLISION_RIGHT = 12;

    /**
     * 左图边距
     */
    public static final float DEFAULT_LEFT_IMAGE_PADDING_LEFT = 0;
    /**
     * The left- and right-image defaults are stored exactly as given by their setters, with no
     * dpToPx conversion, unlike the text paddings and margins.
     */
    public static final float DEFAULT_LEFT_IMAGE_PADDING_RIGHT =  8;
    public static final float DEFAULT_LEFT_IMAGE_OUTTER_TOP = 0;
    public static final float DEFAULT_LEFT_IMAGE_OUTTER_BOTTOM = 0;
    /**
     * 右图边距
     */
    public static final float DEFAULT_RIGHT_IMAGE_PADDING_LEFT = 8;
    public static final float DEFAULT_RIGHT_IMAGE_PADDING_RIGHT =  8;
    public static final float DEFAULT_RIGHT_IMAGE_OUTTER_TOP = 0;
    public static final float DEFAULT_RIGHT_IMAGE_OUTTER_BOTTOM = 0;
    /**
     * 底部文本框的颜色
     */
    public static final int DEFAULT_UNDERLINE_COLOR = 0xffffffff;
    public static final float DEFAULT_UNDERLINE_HEIGHT = 0;
    /**
     * shadow宽度和颜色
     */
    public static final int DEFAULT_SHADOW_COLOR = Color.parseColor("#4D000000");
    public static final float DEFAULT_SHADOW_WIDTH = 3;
    /**
     * stroke宽度和颜色
     */
    public static final int DEFAULT_STROKE_COLOR = 0xff000000;
    public static final float DEFAULT_STROKE_WIDTH = 1f;
    /**
     * 默认透明度
     */
    public static final int DEFAULT_ALPHA = 255;

    public static final boolean DEFAULT_CLICK_ENABLE = true;

    public static final boolean DEFAULT_HAS_ANTI_ALIAS = true;

    /**
     * Quick drawing starts off, while anti-aliasing and click handling start on.
     */
    public static final boolean DEFAULT_QUICK_DRAW_ENABLE = false;
    private static boolean sGlobalDrawCacheEnable = true;
    /**
     * Changes only the shared static flag; the per-instance value read by isDrawCacheEnable is not
     * affected.
     */
    public static void setsGlobalDrawCacheEnable(boolean enable) {
        sGlobalDrawCacheEnable = enable;
    }

    public static boolean isGlobalDrawCacheEnable() {
        return sGlobalDrawCacheEnable;
    }

    /**
     * Returns a fresh instance on every call, each with its own defaults, so changes made to one
     * Config never reach another; only the static draw-cache flag is shared.
     */
    public static Config getConfig() {
        return new Config();
    }

    /**
     * 滚动弹幕的行数
     */
    private int mRowCount;

    public int getRowCount() {
        return mRowCount;
    }

    /**
     * No range check: a zero or negative row count is stored as given. The constructor starts it
     * at DEFAULT_ROWS_R2L (3).
     */
    public void setRowCount(int row) {
        mRowCount = row;
    }

    private int mWindowMarginTop;

    /**
     * 弹幕距离弹幕区顶部的距离
     */
    public int getWindowMarginTop() {
        return mWindowMarginTop;
    }

    /**
     * Converts the argument with SystemUtil.dpToPx and stores it only when the converted value
     * differs from the stored one. Returns true on a change and false otherwise. Example: the
     * field starts at 0, so the constructor's call with 6 returns true whenever 6 converts to a
     * non-zero value, and an immediate second call with 6 returns false.
     */
    public boolean setWindowMarginTop(int marginTop) {
        int margin = SystemUtil.dpToPx(marginTop);
        boolean returnValue = false;
        // The comparison is on converted values, so two different inputs that convert to the same
        // result count as no change.
        if (margin != mWindowMarginTop) {
            this.mWindowMarginTop = margin;
            returnValue = true;
        }
        return returnValue;
    }
    /**
     * 弹幕距离弹幕区底部的距离
     */
    private int mMarginVertical;

    public int getMarginVertical() {
        return mMarginVertical;
    }

    /**
     * 设置弹幕边的距离
     */
    public void setMarginVertical(int marginVertical) {
        // Stores the dpToPx result, so getMarginVertical returns the converted value. Unlike
        // setWindowMarginTop, it does not report whether anything changed.
        this.mMarginVertical = SystemUtil.dpToPx(marginVertical);
    }

    /**
     * lDelayTime and sDelayTime are stored and returned as given; nothing in this class reads them
     * beyond their getters.
     */
    private int lDelayTime;

    public void setlDelayTime(int lDelayTime) {
        this.lDelayTime = lDelayTime;
    }

    public int getlDelayTime() {
        return lDelayTime;
    }

    private int sDelayTime;

    public void setsDelayTime(int sDelayTime) {
        this.sDelayTime = sDelayTime;
    }

    public int getsDelayTime() {
        return sDelayTime;
    }

    /**
     * 设定每条弹幕持续的时间
     */
    private int mDuration;

    /**
     * Multiplier applied to mDuration by getFactorDuration. It starts at 1.0, so the scaled
     * duration equals mDuration until setFactor changes it.
     */
    private float mFactor = 1.0f;

    public int getDuration() {
        return mDuration;
    }

    /**
     * Scales mDuration by mFactor and truncates toward zero. For example, 8000 with factor 1.25
     * gives 10000, and 4001 with factor 0.5 gives 2000 (2000.5 cut). A factor of 0 gives 0.
     * DanmakuDataSource uses this value, not getDuration, when building and rescaling danmaku.
     */
    int getFactorDuration() {
        return (int) (mDuration * mFactor);
    }

    /**
     * 设置默认的持续时间
     */
    public void setDuration(int duration) {
        // Stored raw. Changing it alone does not touch danmaku already built;
        // DanmakuDataSource.reloadConfig pushes the new getFactorDuration to them.
        mDuration = duration;
    }

    /**
     * No range check: a negative factor makes getFactorDuration negative.
     */
    void setFactor(float floatValue) {
        mFactor = floatValue;
    }

    float getFactor() {
        return mFactor;
    }

    private float mTextSize;

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * Text size goes through dpToPx, so getTextSize returns the converted float, not the argument.
     */
    public void setTextSize(float textSize) {
        this.mTextSize = SystemUtil.dpToPx(textSize);
    }

    private boolean mClickEnable;

    public boolean isClickEnable() {
        return mClickEnable;
    }

    public void setClickEnable(boolean mClickEnable) {
        this.mClickEnable = mClickEnable;
    }

    private int mAlpha;

    public int getAlpha() {
        return mAlpha;
    }

    /**
     * No clamping: values outside 0 to 255 are stored as given. The constructor sets 255.
     */
    public void setAlpha(int alpha) {
        this.mAlpha = alpha;
    }

    private float mUnderLineHeight;

    public float getUnderLineHeight() {
        return mUnderLineHeight;
    }

    public void setUnderLineHeight(float height) {
        this.mUnderLineHeight = height;
    }

    /**
     * Border, stroke and shadow widths and the underline height are all stored unconverted, unlike
     * the paddings, margins, radius, collision bounds and text size.
     */
    private float mBorderWidth;

    public float getBorderWidth() {
        return mBorderWidth;
    }

    public void setBorderWidth(float width) {
        this.mBorderWidth = width;
    }

    private float mStrokeWidth;

    public float getStrokeWidth() {
        return mStrokeWidth;
    }

    private boolean mHasAntiAlias;

    public boolean hasAntiAlias() {
        return mHasAntiAlias;
    }

    public void setHasAntiAlias(boolean hasAntiAlias) {
        this.mHasAntiAlias = hasAntiAlias;
    }


    private int mMarginHorizontal;

    public int getMarginHorizontal() {
        return mMarginHorizontal;
    }

    /**
     * Stored after dpToPx; the constructor passes DEFAULT_MARGIN_HORIZONTAL (3).
     */
    public void setMarginHorizontal(int marginHorizontal) {
        this.mMarginHorizontal = SystemUtil.dpToPx(marginHorizontal);
    }

    private int mUnderLineColor;
    public int getUnderLineColor() {
        return mUnderLineColor;
    }

    public void setUnderLineColor(int underLineColor) {
        this.mUnderLineColor = underLineColor;
    }

    private int mBorderColor;

    public int getBorderColor() {
        return mBorderColor;
    }

    public void setBorderColor(int borderColor) {
        this.mBorderColor = borderColor;
    }

    private int mStrokeColor;

    public int getStrokeColor() {
        return mStrokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.mStrokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.mStrokeWidth = strokeWidth;
    }

    public int getShadowColor() {
        return mShadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.mShadowColor = shadowColor;
    }

    private int mShadowColor;

    public float getShadowWidth() {
        return mShadowWidth;
    }

    public void setShadowWidth(float shadowWidth) {
        this.mShadowWidth = shadowWidth;
    }

    private float mShadowWidth;

    public int getTextColor() {
        return mTextColor;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    private int mTextColor;

    private float mPaddingVerticalTop;

    public float getPaddingVerticalTop() {
        return mPaddingVerticalTop;
    }

    public void setPaddingVerticalTop(float paddingVerticalTop) {
        this.mPaddingVerticalTop = SystemUtil.dpToPx(paddingVerticalTop);
    }

    private float mPaddingVerticalBottom;

    public float getPaddingVerticalBottom() {
        return mPaddingVerticalBottom;
    }

    public void setPaddingVerticalBottom(float paddingBottom) {
        this.mPaddingVerticalBottom = SystemUtil.dpToPx(paddingBottom);
    }

    public float getPaddingHorizontalLeft() {
        return mPaddingHorizontalLeft;
    }

    public void setPaddingHorizontalLeft(float paddingHorizontalLeft) {
        this.mPaddingHorizontalLeft = SystemUtil.dpToPx(paddingHorizontalLeft);
    }

    private float mPaddingHorizontalLeft;

    public float getPaddingHorizontalRight() {
        return mPaddingHorizontalRight;
    }

    public void setPaddingHorizontalRight(float paddingRight) {
        this.mPaddingHorizontalRight = SystemUtil.dpToPx(paddingRight);
    }

    private float mPaddingHorizontalRight;

    public float getBorderRadio() {
        return mBorderRadio;
    }

    /**
     * The corner radius is stored after dpToPx; the constructor passes DEFAULT_BORDER_RADIO
     * (18.0).
     */
    public void setBorderRadio(float borderRadio) {
        this.mBorderRadio = SystemUtil.dpToPx(borderRadio);
    }

    private float mBorderRadio;

    public float getCollisionRight() {
        return mCollisionRight;
    }

    public void setCollisionRight(float collisionRight) {
        this.mCollisionRight = SystemUtil.dpToPx(collisionRight);
    }

    public float getCollisionLeft() {
        return mCollisionLeft;
    }

    public void setCollisionLeft(float collisionLeft) {
        this.mCollisionLeft = SystemUtil.dpToPx(collisionLeft);
    }

    private float mCollisionLeft;

    private float mCollisionRight;

    public float getLeftImagePaddingLeft() {
        return mLeftImagePaddingLeft;
    }

    public void setLeftImagePaddingLeft(float leftImagePaddingLeft) {
        this.mLeftImagePaddingLeft = leftImagePaddingLeft;
    }

    public float getLeftImagePaddingRight() {
        return mLeftImagePaddingRight;
    }

    public void setLeftImagePaddingRight(float leftImagePaddingRight) {
        this.mLeftImagePaddingRight = leftImagePaddingRight;
    }

    public float getLeftImageOutterTop() {
        return mLeftImageOutterTop;
    }

    public void setLeftImageOutterTop(float leftImageOutterTop) {
        this.mLeftImageOutterTop = leftImageOutterTop;
    }

    public float getLeftImageOutterBottom() {
        return mLeftImageOutterBottom;
    }

    public void setLeftImageOutterBottom(float leftImageOutterBottom) {
        this.mLeftImageOutterBottom = leftImageOutterBottom;
    }

    public float getRightImagePaddingLeft() {
        return mRightImagePaddingLeft;
    }

    public void setRightImagePaddingLeft(float rightImagePaddingLeft) {
        this.mRightImagePaddingLeft = rightImagePaddingLeft;
    }

    public float getRightImagePaddingRight() {
        return mRightImagePaddingRight;
    }

    public void setRightImagePaddingRight(float rightImagePaddingRight) {
        this.mRightImagePaddingRight = rightImagePaddingRight;
    }

    public float getRightImageOutterTop() {
        return mRightImageOutterTop;
    }

    public void setRightImageOutterTop(float rightImageOutterTop) {
        this.mRightImageOutterTop = rightImageOutterTop;
    }

    public float getRightImageOutterBottom() {
        return mRightImageOutterBottom;
    }

    public void setRightImageOutterBottom(float rightImageOutterBottom) {
        this.mRightImageOutterBottom = rightImageOutterBottom;
    }

    /**
     * These eight image fields change only through their setters, which store raw values.
     */
    private float mLeftImagePaddingLeft;
    private float mLeftImagePaddingRight;
    private float mLeftImageOutterTop;
    private float mLeftImageOutterBottom;
    private float mRightImagePaddingLeft;
    private float mRightImagePaddingRight;
    private float mRightImageOutterTop;
    private float mRightImageOutterBottom;

    private boolean mQuickDrawEnable;
    private boolean mDrawCacheEnable;

    public boolean isQuickDrawEnable() {
        return mQuickDrawEnable;
    }

    public void setQuickDrawEnable(boolean quickDrawEnable) {
        this.mQuickDrawEnable = quickDrawEnable;
    }

    public boolean isDrawCacheEnable() {
        return mDrawCacheEnable;
    }

    public void setDrawCacheEnable(boolean drawCacheEnable) {
        this.mDrawCacheEnable = drawCacheEnable;
    }

    /**
     * The view size starts at 0 x 0 and changes only through setViewWH.
     */
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Stores both dimensions and returns true if either one differs from what was stored;
     * identical input leaves the fields alone and returns false. Example: from 0 x 0,
     * setViewWH(1080, 0) returns true because the width changed, and repeating it returns false.
     */
    public boolean setViewWH(int viewWidth, int viewHeight) {
        boolean result = false;
        if (mViewWidth != viewWidth || mViewHeight != viewHeight) {
            mViewWidth = viewWidth;
            mViewHeight = viewHeight;
            result = true;
        }
        return result;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    /**
     * Private, so getConfig is the only way to create an instance. Every default goes through its
     * setter rather than a direct field assignment, so the dp-converting setters also apply dpToPx
     * to the defaults.
     */
    private Config() {
        setDuration(DEFAULT_DURATION);
        this.setlDelayTime(LONG_DELAY_TIME);
        this.setsDelayTime(SHORT_DELAY_TIME);
        // The change flag returned here is discarded; on a new instance it would only show whether
        // the converted margin is non-zero.
        setWindowMarginTop(DEFAULT_MARGIN_TOP);
        setMarginVertical(DEFAULT_MARGIN_VERTICAL);
        setMarginHorizontal(DEFAULT_MARGIN_HORIZONTAL);
        setPaddingHorizontalLeft(DEFAULT_PADDING_HORIZONTAL_LEFT);
        setPaddingHorizontalRight(DEFAULT_PADDING_HORIZONTAL_RIGHT);
        setPaddingVerticalTop(DEFAULT_PADDING_VERTICAL_TOP);
        setPaddingVerticalBottom(DEFAULT_PADDING_VERTICAL_BOTTOM);
        setCollisionLeft(DEFAULT_COLLISION_LEFT);
        setCollisionRight(DEFAULT_COLLISION_RIGHT);
        setAlpha(DEFAULT_ALPHA);
        setTextSize(DEFAULT_TEXT_SIZE);
        setTextColor(DEFAULT_TEXT_COLOR);
        setBorderColor(DEFAULT_BORDER_COLOR);
        setBorderWidth(DEFAULT_BORDER_WIDTH);
        setBorderRadio(DEFAULT_BORDER_RADIO);
        setUnderLineColor(DEFAULT_UNDERLINE_COLOR);
        setUnderLineHeight(DEFAULT_UNDERLINE_HEIGHT);
        setStrokeColor(DEFAULT_STROKE_COLOR);
        setStrokeWidth(DEFAULT_STROKE_WIDTH);
        setShadowColor(DEFAULT_SHADOW_COLOR);
        setShadowWidth(DEFAULT_SHADOW_WIDTH);
        setLeftImagePaddingLeft(DEFAULT_LEFT_IMAGE_PADDING_LEFT);
        setLeftImagePaddingRight(DEFAULT_LEFT_IMAGE_PADDING_RIGHT);
        setLeftImageOutterTop(DEFAULT_LEFT_IMAGE_OUTTER_TOP);
        setLeftImageOutterBottom(DEFAULT_LEFT_IMAGE_OUTTER_BOTTOM);
        setRightImagePaddingLeft(DEFAULT_RIGHT_IMAGE_PADDING_LEFT);
        setRightImagePaddingRight(DEFAULT_RIGHT_IMAGE_PADDING_RIGHT);
        setRightImageOutterTop(DEFAULT_RIGHT_IMAGE_OUTTER_TOP);
        setRightImageOutterBottom(DEFAULT_RIGHT_IMAGE_OUTTER_BOTTOM);

        setHasAntiAlias(DEFAULT_HAS_ANTI_ALIAS);

        setClickEnable(DEFAULT_CLICK_ENABLE);

        setQuickDrawEnable(DEFAULT_QUICK_DRAW_ENABLE);

        setDrawCacheEnable(DEFAULT_DRAW_CACHE_ENABLE);
        setRowCount(DEFAULT_ROWS_R2L);
        // Matches the field's initializer of 1.0, so getFactorDuration starts equal to mDuration
        // (8000).
        setFactor(1.0f);
    }
}
