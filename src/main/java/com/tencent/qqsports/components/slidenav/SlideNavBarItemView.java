/*
 * Base tab view for a sliding navigation bar that moves its TextView between a normal look and a
 * selected look. A subclass inflates its layout via init, assigns mTxtView, and calls
 * initTextColorSize or setTextColorSize to record the default colour, the pressed-selected colour
 * and a base text size. Until then colorEvaluator is null and mDefaultTextSize is 0, and the
 * scroll and state methods change nothing. onScrollPercent, setSelectedState and setNormalState
 * map a 0..1 fraction onto a colour blend and onto a size between the base and the base times the
 * scale factor. The red-point methods do nothing here.
 */
package com.tencent.qqsports.components.slidenav;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.components.R;
import com.tencent.qqsports.logger.Loger;

/**
 * @desc 滑动导航条中的子部件的基类（即子tab view）
 */

public abstract class SlideNavBarItemView extends RelativeLayout {
    private static final String TAG = "SlideNavBarItemView";
    private static final float FONT_SIZE_SCALE_FACTOR = 1.08f; // 缩放的范围
    /**
     * Resolved once when the class loads. It is used as the selected colour only when no entry in
     * the text's ColorStateList matches the pressed-selected state.
     */
    private static final int SEL_COLOR_DEFAULT = CApplication.getColorFromRes(R.color.std_blue1);

    /**
     * Created only by parseColorStateList, and its presence gates every colour animation.
     * setTextColorSize alone records colours but leaves this null, so colours then stay fixed
     * while scrolling.
     */
    private ArgbEvaluator colorEvaluator;
    /**
     * Growth factor of the selected text; 1.08 means the selected text is 8% larger than the base
     * size.
     */
    private float mFontScaleFactor = FONT_SIZE_SCALE_FACTOR;

    protected int mDefaultColor;
    protected int mSelColor;
    protected float mDefaultTextSize;
    protected TextView mTxtView;
    protected Object mDataItem;

    /**
     * Only getContentTxt must be implemented; the superscript defaults to null and the icon to 0.
     */
    public interface ISlideNavDataItem {
        @Nullable
        CharSequence getContentTxt();

        @Nullable
        default CharSequence getSuperScriptTxt() {
            return null;
        }

        @DrawableRes
        default int getIconResId() {
            return 0;
        }
    }

    /**
     * In SlideNavBarRedCountView this binds the item and returns the measured text width plus the
     * badge width.
     */
    public abstract int fillItemData(Object item, ColorStateList textColor);

    @LayoutRes
    protected abstract int getLayoutResId();

    public SlideNavBarItemView(Context context) {
        super(context);
    }

    public SlideNavBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideNavBarItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SlideNavBarItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void setLayoutWidth(int width) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Any params that are not LinearLayout params are replaced with new ones of the given
        // width and MATCH_PARENT height, which drops margins or other settings. Otherwise only the
        // width changes.
        if (!(lp instanceof LinearLayout.LayoutParams)) {
            lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            lp.width = width;
        }
        setLayoutParams(lp);
    }

    public int getFitContentWidth() {
        // Uses the TextView's laid-out width, so it is 0 before the first layout pass.
        return mTxtView != null ? mTxtView.getWidth() : 0;
    }

    protected void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            // attachToRoot true makes the inflated views children of this layout.
            inflater.inflate(getLayoutResId(), this, true);
        }
    }

    protected void initTextColorSize() {
        if (mTxtView != null) {
            // The colours and base size are read from mTxtView, so it must be assigned before this
            // call.
            parseColorStateList(mTxtView.getTextColors());
            parseTxtDefaultSize();
        }
    }

    public void setDataItem(Object dataItem) {
        mDataItem = dataItem;
    }

    public Object getItemData() {
        return mDataItem;
    }

    public CharSequence getTabTxtName() {
        return mTxtView != null ? mTxtView.getText() : null;
    }

    /**
     * percent 0 means the normal look and 1 the fully selected look. The colour is left alone when
     * both colours are equal, because blending would change nothing.
     */
    public void onScrollPercent(float percent) {
        if (mTxtView != null) {
            if (mSelColor != mDefaultColor && colorEvaluator != null) {
                onScrollSetTextColor(percent);
            }
            if (mDefaultTextSize > 0) {
                onScrollSetTextSize(percent);
            }
        }
    }

    public void setSelectedState() {
        if (mTxtView != null) {
            mTxtView.setSelected(true);
            if (mDefaultTextSize > 0) {
                onScrollSetTextSize(1);
            }
            if (colorEvaluator != null && mDefaultColor != mSelColor) {
                onScrollSetTextColor(1);
            }
        }
    }

    public void setNormalState() {
        if (mTxtView != null) {
            mTxtView.setSelected(false);
            if (mDefaultTextSize > 0) {
                onScrollSetTextSize(0);
            }
            // Read only for the log line below.
            final int now = mTxtView.getCurrentTextColor();
            Loger.v(TAG, "now color: " + now + ", defaultColor: " + mDefaultColor + ", this: " + this);
            if (colorEvaluator != null && mDefaultColor != mSelColor) {
                onScrollSetTextColor(0);
            }
        }
    }

    public void hideRedPoint() {

    }

    public void showRedPoint() {

    }

    public boolean isRedPointShown() {
        return false;
    }

    @Override
    public boolean isSelected() {
        // Selection is tracked on the TextView, not on this layout itself.
        return mTxtView != null && mTxtView.isSelected();
    }

    /**
     * 设置字体颜色和大小
     *
     * @param textSizeRes :文字的大小对应的R.dimen
     */
    protected void setTextColorSize(ColorStateList textColor, @DimenRes int textSizeRes, boolean selHasFakeBold) {
        if (textColor == null || mTxtView == null) {
            return;
        }
        mTxtView.setTextColor(textColor);
        // Records the endpoint colours but does not create colorEvaluator.
        extractColor(textColor);
        // A resource id of 0 leaves the current size and bold setting untouched.
        if (textSizeRes != 0) {
            int textSize = CApplication.getDimensionPixelSize(textSizeRes);
            setDefaultTextSize(textSize);
            if (mTxtView.getPaint() != null) {
                mTxtView.getPaint().setFakeBoldText(selHasFakeBold);
            }
            // Applies the base size at once, i.e. the unselected size.
            onScrollSetTextSize(0);
        }
    }

    /**
     * 设置默认文本尺寸
     */
    protected void setDefaultTextSize(int sizePx) {
        // Any positive size replaces the base size; 0 or a negative value keeps the previous one.
        if (sizePx > 0.0001f) {
            mDefaultTextSize = sizePx;
        }
        Loger.i(TAG, "setDefaultTextSize: " + mDefaultTextSize + ", size: " + sizePx);
    }

    /**
     * 设置文字多大倍率，必须>=1
     */
    protected void setTextScaleFactor(float scale) {
        // Values below 1 are ignored, keeping the previous factor. A value of exactly 1 turns off
        // size growth.
        if (scale >= 1) {
            mFontScaleFactor = scale;
        }
    }

    private void parseColorStateList(ColorStateList stateList) {
        // Runs only until the evaluator exists, so later calls do not refresh the colours from the
        // TextView.
        if (stateList != null && colorEvaluator == null) {
            extractColor(stateList);
            if (colorEvaluator == null) {
                colorEvaluator = new ArgbEvaluator();
            }
        }
    }

    private void extractColor(ColorStateList stateList) {
        if (stateList != null) {
            mDefaultColor = stateList.getDefaultColor();
            mSelColor = stateList.getColorForState(PRESSED_SELECTED_STATE_SET, SEL_COLOR_DEFAULT);
        }
    }

    private void parseTxtDefaultSize() {
        // Only fills the base size when none is set yet, so a size set through setTextColorSize
        // takes priority.
        if (mDefaultTextSize < 0.0001f) {  // 如果还没有解析到有效值就解析一下原生的
            setDefaultTextSize((int) mTxtView.getTextSize());
        }
    }

    public void setNormalStateDisableTxtColor(@ColorInt int disableColor) {
        // Applies the colour only while unselected; setSelectedStateDisableTxtColor below does the
        // opposite.
        if (mTxtView != null && !isSelected()) {
            onSetTextColor(disableColor);
        }
    }

    public void setSelectedStateDisableTxtColor(@ColorInt int disableColor) {
        if (mTxtView != null && isSelected()) {
            onSetTextColor(disableColor);
        }
    }

    public void resetTextColorState() {
        // Puts back the endpoint colour for the current state, undoing either disable colour.
        onSetTextColor(isSelected() ? mSelColor : mDefaultColor);
    }

    protected void onScrollSetTextColor(float percent) {
        if (colorEvaluator != null) {
            // ArgbEvaluator blends each channel linearly. percent 0 gives mDefaultColor, 1 gives
            // mSelColor, and 0.5 gives the channel-wise midpoint.
            int rlColor = (int) colorEvaluator.evaluate(percent, mDefaultColor, mSelColor);
            onSetTextColor(rlColor);
        }
    }

    protected void onSetTextColor(int color) {
        if (mTxtView != null) {
            mTxtView.setTextColor(color);
        }
    }

    protected void onScrollSetTextSize(float percent) {
        if (mDefaultTextSize > 0) {
            // Example: with a base of 30 px and factor 1.08, percent 0.5 gives
            // 30*(1+0.08*0.5)=31.2 px and percent 1 gives 32.4 px.
            float newFontSize = mDefaultTextSize * (1 + (mFontScaleFactor - 1) * percent);
            onSetTextSize(newFontSize);
        }
    }

    protected void onSetTextSize(float sizePx) {
        if (mTxtView != null) {
            // Pixel units match the pixel-based base size; SP would scale it again by the font
            // setting.
            mTxtView.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }
}
