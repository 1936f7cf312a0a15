/*
 * Shows a slide navigation tab item with a text label, an optional small icon to its right and an
 * optional smaller superscript label, and measures the width they need. fillItemData first turns
 * the incoming object into an ISlideNavDataItem, either using it directly or wrapping a supported
 * type in a pooled SlideItemData. updateViews then sets the text and measures the text, icon and
 * superscript in that order. The icon and superscript widths are kept in fields that
 * getFitContentWidth adds to the base width. The icon's alpha follows selection and scroll
 * progress, and toggleNavBarItemView animates its level.
 */
package com.tencent.qqsports.components.slidenav;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.schedule.pojo.ScheduleCustomData;
import com.tencent.qqsports.servicepojo.SlideTabInfo;
import com.tencent.qqsports.servicepojo.schedule.CompetitionRankTab;

public class SlideNavBarTxtView extends SlideNavBarItemView {
    private static final String TAG = "SlideNavBarTxtView";
    /**
     * Upper bound of Drawable levels; toggleNavBarItemView moves between 0, half of this value and
     * this value.
     */
    private static final int MAX_LEVEL = 10000;
    private static final int DRAWABLE_ALPHA_MAX = 0xff;
    private static final int DRAWABLE_HEIGHT = SystemUtil.dpToPx(8);
    private static final int SUPERSCRIPT_LEFT_MARGIN = SystemUtil.dpToPx(2);//上角标文字的左边距
    private static final float SCRIPT_TXT_SCALE_FACTOR = 0.6f; //上角标文字对应主文字的缩放因子
    private static final int ANIM_DURATION = 180;

    private ValueAnimator mAnimator = null;
    private ISlideNavDataItem mSlideNavItemData; //来自接口的数据模型
    /**
     * After prepareDataInfo at most one of these two fields is set; mViewDataInfo comes from the
     * SlideItemData pool and is recycled on the next fill.
     */
    private SlideItemData mViewDataInfo; //视图对应的数据模型
    private Drawable rightDrawable = null;
    private Drawable transDrawable = null;
    /**
     * Holds twice the icon width plus padding, because space for the icon is reserved on both
     * sides of the text.
     */
    private int mDrawableExtraWidth = 0;
    private int mScriptTxtWidth = 0; //上角标文字附加的宽度
    private TextView mSuperScritTxt; //上角标文字

    public Drawable getDrawableRight() {
        return rightDrawable;
    }

    public SlideNavBarTxtView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public SlideNavBarTxtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public SlideNavBarTxtView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super.init(ctx);
        mTxtView = findViewById(R.id.tab_txt);
    }

    protected int getLayoutResId() {
        return R.layout.slide_nav_bar_txt_layout;
    }

    @Override
    public Object getItemData() {
        return mDataItem;
    }

    @Override
    public int getFitContentWidth() {
        return super.getFitContentWidth() + mDrawableExtraWidth + mScriptTxtWidth;
    }

    @Override
    public int fillItemData(Object tabDataItem, ColorStateList textColor) {
        prepareDataInfo(tabDataItem);
        return updateViews(textColor);
    }

    /**
     * Recycles the previous pooled SlideItemData first, so each fill obtains a fresh one. An
     * object of none of the listed types leaves both data fields null, and updateViews then
     * returns 0 without touching the views.
     */
    private void prepareDataInfo(Object tabDataItem) {
        mDataItem = tabDataItem;
        SlideItemData.recycleInstance(mViewDataInfo);
        mViewDataInfo = null;
        mSlideNavItemData = null;
        if (mDataItem instanceof ISlideNavDataItem) {
            mSlideNavItemData = (ISlideNavDataItem)mDataItem;
        } else if (mDataItem instanceof ScheduleCustomData.ScheduleCustomItem) {
            mViewDataInfo = SlideItemData.obtainInstance();
            ScheduleCustomData.ScheduleCustomItem customItem = (ScheduleCustomData.ScheduleCustomItem)mDataItem;
            mViewDataInfo.setContentTxt(customItem.getName());
            mViewDataInfo.setIconResId(customItem.getDrawableResId());
        } else if (mDataItem instanceof CompetitionRankTab.RankTabPo) {
            CompetitionRankTab.RankTabPo rankTabPo = (CompetitionRankTab.RankTabPo)mDataItem;
            mViewDataInfo = SlideItemData.obtainInstance();
            mViewDataInfo.setContentTxt(rankTabPo.desc);
        } else if (mDataItem instanceof CharSequence) {
            mViewDataInfo = SlideItemData.obtainInstance();
            mViewDataInfo.setContentTxt((CharSequence) mDataItem);
        } else if (mDataItem instanceof SlideTabInfo) {
            SlideTabInfo slideTabItem = (SlideTabInfo) mDataItem;
            mViewDataInfo = SlideItemData.obtainInstance();
            mViewDataInfo.setContentTxt(slideTabItem.tabName);
        }
    }

    private int updateViews(ColorStateList textColor) {
        // An item that implements ISlideNavDataItem takes priority over the wrapped copy.
        ISlideNavDataItem dataItem = mSlideNavItemData != null ? mSlideNavItemData : mViewDataInfo;
        int contentWidth = 0;
        if (dataItem != null && mTxtView != null) {
            if (textColor != null) {
                mTxtView.setTextColor(textColor);
            }
            initTextColorSize();
            CharSequence txt = dataItem.getContentTxt();
            mTxtView.setText(txt);
            // The three widths are summed in this order; the icon and superscript calls also
            // refresh mDrawableExtraWidth and mScriptTxtWidth for getFitContentWidth.
            contentWidth += measureTextWidth(mTxtView, txt);
            contentWidth += updateRightIconRes(dataItem.getIconResId());
            contentWidth += updateSuperScriptTxt(dataItem.getSuperScriptTxt());
        }
        return contentWidth;
    }

    /**
     * Example, if DRAWABLE_HEIGHT is 24px: the padding is 24/5 = 4, a 30x20 icon scales to 36px
     * wide, and the extra width is 2 * (36 + 4) = 80.
     */
    private int updateRightIconRes(int iconRes) {
        int drawableTotalWidth = 0;
        mDrawableExtraWidth = 0;
        if (iconRes != 0) {
            rightDrawable = ContextCompat.getDrawable(getContext(), iconRes);
            drawableTotalWidth = getRightDrawableWidth();
            rightDrawable.setBounds(0, 0, drawableTotalWidth, DRAWABLE_HEIGHT);

            int drawablePadding = DRAWABLE_HEIGHT / 5;
            mTxtView.setCompoundDrawablePadding(drawablePadding);
            //左右两侧用透明占位图，使文字保持居中
            Drawable transDrawable = getPlaceHolderDrawable(drawableTotalWidth, DRAWABLE_HEIGHT);
            // Both slots receive the same shared placeholder object, sized like the icon;
            // rightDrawable itself is only given bounds here and is not attached to the TextView.
            mTxtView.setCompoundDrawables(transDrawable, null, getPlaceHolderDrawable(drawableTotalWidth, DRAWABLE_HEIGHT), null);
            drawableTotalWidth += drawablePadding;
            mDrawableExtraWidth += 2 * drawableTotalWidth;
        } else {
            mTxtView.setCompoundDrawablePadding(0);
            mTxtView.setCompoundDrawables(null, null, null, null);
        }
        return mDrawableExtraWidth;
    }

    /**
     * Example: a 30px superscript with a 6px margin gives (30 + 6) * 2 = 72, counted twice in the
     * same way as the icon's width. Empty text hides any existing superscript view and reports 0.
     */
    private int updateSuperScriptTxt(CharSequence superScriptTxt) {
        mScriptTxtWidth = 0;
        Loger.i(TAG, "superScriptTxt: " + superScriptTxt +":end");
        if (!TextUtils.isEmpty(superScriptTxt)) {
            createSuperScriptView();
            mSuperScritTxt.setVisibility(VISIBLE);
            // Copies the main label's current colour and scaled size when the superscript is
            // filled; later changes reach it through onSetTextColor and onSetTextSize.
            mSuperScritTxt.setTextColor(mTxtView.getCurrentTextColor());
            setScriptTxtSize(mTxtView.getTextSize());
            mSuperScritTxt.setText(superScriptTxt);
            mScriptTxtWidth += measureTextWidth(mSuperScritTxt, superScriptTxt) + SUPERSCRIPT_LEFT_MARGIN;
            mScriptTxtWidth *= 2;
        } else {
            if (mSuperScritTxt != null) {
                mSuperScritTxt.setVisibility(GONE);
            }
        }
        return mScriptTxtWidth;
    }

    private void createSuperScriptView() {
        // Created once on first use and then reused; it sits to the right of tab_txt, centred
        // vertically, with the same margin that the width calculation adds.
        if (mSuperScritTxt == null) {
            mSuperScritTxt = new TextView(getContext());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.tab_txt);
            params.leftMargin = SUPERSCRIPT_LEFT_MARGIN;
            addView(mSuperScritTxt, params);
        }
    }

    private Drawable getPlaceHolderDrawable(int width, int height) {
        if (transDrawable == null) {
            transDrawable = new ColorDrawable(Color.TRANSPARENT);
        }
        transDrawable.setBounds(0, 0, width, height);
        return transDrawable;
    }

    private int measureTextWidth(TextView txtView, CharSequence txt) {
        int textWidth = 0;

        TextPaint textPaint = txtView != null ? txtView.getPaint() : null;
        if (textPaint != null && txt != null) {
            // Adding 0.5 before the int cast rounds to the nearest pixel, so 12.4 gives 12 and
            // 12.6 gives 13.
            textWidth = (int) (textPaint.measureText(txt, 0, txt.length()) + 0.5F);
        }
        return textWidth;
    }

    /**
     * Scales the icon to DRAWABLE_HEIGHT and keeps its aspect ratio, with integer division
     * truncating the result. A missing icon, or a drawable with no positive intrinsic height, gets
     * a square DRAWABLE_HEIGHT.
     */
    public int getRightDrawableWidth() {
        int iconHeight = rightDrawable != null ? rightDrawable.getIntrinsicHeight() : 0;
        //以图标高度为标准，根据图标比例计算图标宽度
        int totalWidth = iconHeight > 0 ? DRAWABLE_HEIGHT * (rightDrawable.getIntrinsicWidth()) / iconHeight : DRAWABLE_HEIGHT;
        return totalWidth;
    }

    @Override
    public void setSelectedState() {
        super.setSelectedState();
        if (rightDrawable != null) {
            rightDrawable.setAlpha(DRAWABLE_ALPHA_MAX);
        }
    }

    @Override
    public void onScrollPercent(float percent) {
        super.onScrollPercent(percent);
        if (rightDrawable != null) {
            // Alpha follows scroll progress linearly, so 0.5 gives (int)(255 * 0.5) = 127; the
            // selected state is fully opaque and the normal state fully transparent.
            rightDrawable.setAlpha((int) (DRAWABLE_ALPHA_MAX * percent));
        }
    }

    @Override
    public void setNormalState() {
        super.setNormalState();
        if (rightDrawable != null) {
            rightDrawable.setAlpha(0);
        }
    }

    @Override
    protected void onSetTextColor(int color) {
        super.onSetTextColor(color);
        if (mSuperScritTxt != null) {
            mSuperScritTxt.setTextColor(color);
        }
    }

    @Override
    protected void onSetTextSize(float size) {
        super.onSetTextSize(size);
        setScriptTxtSize(size);
    }

    private void setScriptTxtSize(float size) {
        if (mSuperScritTxt != null) {
            // Superscript size is 0.6 of the main size in pixels, so 40px text gives 24px.
            mSuperScritTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * SCRIPT_TXT_SCALE_FACTOR);
        }
    }

    /**
     * 以动画切换右边图标的level
     * @return 是否切换到了中间level
     */
    public boolean toggleNavBarItemView() {
        boolean isSetStart = false;
        if (rightDrawable != null) {
            // Ending a running animation first jumps it to its final level, so curLevel below
            // holds the last target rather than a mid-animation value.
            if (mAnimator != null && mAnimator.isRunning()) {
                mAnimator.end();
            }
            int curLevel = rightDrawable.getLevel();
            // Trace: from 0, animate 0 to 5000 and return true; from 5000, animate to 10000, which
            // the listener writes as 0, and return false; the next call starts again from 0.
            int nextLevel = curLevel == 0 || curLevel == MAX_LEVEL ? MAX_LEVEL/2 : MAX_LEVEL;
            isSetStart = nextLevel == MAX_LEVEL/2;
            // The listener and duration are set up once; each later call only changes the value
            // range.
            if (mAnimator == null) {
                mAnimator = new ValueAnimator();
                mAnimator.addUpdateListener(animation -> {
                    Object value = animation.getAnimatedValue();
                    if (value instanceof Integer) {
                        int level = (Integer)value;
                        Loger.d(TAG, "onAnimationUpdate: level " + level);
                        // The listener reads the rightDrawable field on every frame, so it follows
                        // a later change of icon.
                        rightDrawable.setLevel(level >= MAX_LEVEL ? 0 : level);
                    }
                });
                mAnimator.setDuration(ANIM_DURATION);
            }
            mAnimator.setIntValues(curLevel, nextLevel);
            mAnimator.start();
        }
        return isSetStart;
    }

}
