/*
 * Animates the switch between light and dark styling when a module's theme changes, blending a
 * font color and an indicator color and pushing each step to a listener. start records a target
 * font color and tells the listener at once through onBgColorStartChanged when the background
 * brightness flips. It then runs a 100 ms animation whose frames call onLightDarkSwitch with
 * colors interpolated by ArgbEvaluator. mCurrentFontColorInt and mTmpTargetFontColorInt hold the
 * from and to colors, and a target of 0 means no switch is pending. State starts as black font on
 * a light background.
 */
package com.tencent.qqsports.common.manager;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;

import com.tencent.qqsports.basebusiness.R;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.ColorUtils;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.schedule.pojo.BgPicForAppPO;

/**
 * 描述  ：  用于处理模块主题切换时顶部状态栏颜色、标识指示器颜色以及二级模块标题栏等颜色变化
 */

public class ThemeColorManager {
    private static final String TAG = "ThemeColorManager";
    private boolean isAnimateFinish;
    private int mCurrentFontColorInt;   //当前模块切换样式字体的颜色(白/黑)
    private int mTmpTargetFontColorInt;  //目标模块的切换颜色值(白/黑)
    private boolean mIsBgLight;     //页面背景是否为亮色  true故然不透明设置为黑色字体默认，false为透明时用白色字体
    public static final int COLOR_WHITE = Color.WHITE;        //白色
    public static final int APP_BG_COLOR = CApplication.getColorFromRes(R.color.app_bg_color);     //app的背景颜色
    public static final int COLOR_BLACK_1 = CApplication.getColorFromRes(R.color.black1);       //黑色
    private static final int COLOR_BLUE_1 = CApplication.getColorFromRes(R.color.blue1);  //模块二级标题栏高亮蓝色

    private final ArgbEvaluator argbEvaluator = new ArgbEvaluator();     //字体颜色模块切换的估值器
    /**
     * Animates a plain float up to 1.0 that serves only as the blend fraction.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(1.0f).setDuration(100);    //模块切换动画

    private final OnThemeColorChangeListener mOnThemeColorChangedListener;//颜色切换的更新回调

    public ThemeColorManager(OnThemeColorChangeListener onThemeColorChangeListener) {
        this.mOnThemeColorChangedListener = onThemeColorChangeListener;
        mCurrentFontColorInt = COLOR_BLACK_1;   //设置首页默认主题颜色
        mIsBgLight = true; //首页背景色设置为亮色
        animator.addUpdateListener(this::onAnimationUpdate);
    }

    private void onAnimationUpdate(ValueAnimator animator) {
        float percent = (float) animator.getAnimatedValue();
        // Set on the frame that reaches 1.0; the next update callback after it is skipped once and
        // the flag cleared.
        if (isAnimateFinish) {
            isAnimateFinish = false;
            return;
        }
        isAnimateFinish = percent >= 1.0f;
        if (mOnThemeColorChangedListener != null) {
            int fontColorInt = (int) argbEvaluator.evaluate(percent, mCurrentFontColorInt, mTmpTargetFontColorInt);
            // The indicator goes white to blue when heading to a light background and blue to
            // white when heading to a dark one. start has already set mIsBgLight to the
            // destination, so this reads the target state.
            int indicatorColor = (int) argbEvaluator.evaluate(percent, mIsBgLight ? COLOR_WHITE : COLOR_BLUE_1, mIsBgLight ? COLOR_BLUE_1 : COLOR_WHITE);
            mOnThemeColorChangedListener.onLightDarkSwitch(fontColorInt, indicatorColor);
            Loger.d(TAG, "-->onAnimationUpdate()--percent:" + percent + ", fontColorInt: " + fontColorInt + ", indicatorColor: " + indicatorColor + ", isBgLight: " + mIsBgLight);
        }
        // At the end the target becomes the current color and the target is cleared to 0, the
        // no-pending marker.
        if (percent >= 1.0f) {
            mCurrentFontColorInt = mTmpTargetFontColorInt;
            mTmpTargetFontColorInt = 0;
        }
    }

    /**
     * 启动换面主题切换，如果上一次切换尚未完成，则以上一次的目标颜色作为当前颜色开始切换
     *
     * @param targetFontColorInt 目标模块颜色值(白/黑)
     * @param toBgLight          tabFragment所在页面是否为亮色，true:黑色字体，false:白色字体
     */
    public void start(int targetFontColorInt, boolean toBgLight) {
        // When the font color equals the pending target (or, with none pending, the current
        // color), toBgLight is ignored as well.
        if (targetFontColorInt == (mTmpTargetFontColorInt != 0 ? mTmpTargetFontColorInt : mCurrentFontColorInt)) return;
        // A switch still in flight is cut short and its target becomes the new starting color. For
        // example, black to white interrupted by a request for black sets current to white and
        // animates white to black.
        if (mTmpTargetFontColorInt != 0) {
            mCurrentFontColorInt = mTmpTargetFontColorInt;
        }
        mTmpTargetFontColorInt = targetFontColorInt;

        // The listener hears of the background change before the animation starts, and only when
        // the brightness actually changes.
        if (mIsBgLight != toBgLight) {
            if (mOnThemeColorChangedListener != null)
                mOnThemeColorChangedListener.onBgColorStartChanged(toBgLight);
            mIsBgLight = toBgLight;
        }
        animator.start();
    }

    /**
     * 执行切换启动或刷新时修改StatusBar的字体颜色(黑/白)
     *
     * @param data
     */
    public void start(BgPicForAppPO data) {
        // No data means black font on a light background; an unparseable font color also falls
        // back to black.
        int textColor = data == null ? COLOR_BLACK_1 : ColorUtils.parseColor(data.getFontColor(), COLOR_BLACK_1);
        start(textColor, data == null || data.isLightBgColor());
    }

    /**
     * 刷新statusBar的颜色值
     */
    public void refreshStatusBarStyle() {
        // Re-sends the current background brightness without animating or changing any state.
        if (mOnThemeColorChangedListener != null)
            mOnThemeColorChangedListener.onBgColorStartChanged(mIsBgLight);
    }

    /**
     * 当前页面是否为亮色背景
     *
     * @return
     */
    public boolean isBgLight() {
        return mIsBgLight;
    }

    public interface OnThemeColorChangeListener {

        /**
         * 执行模块切换时动画的切换字体颜色(黑/白)
         *
         * @param fontColor       字体颜色
         * @param specColorNormal 模块指示器默认颜色(不选中的颜色)
         */
        void onLightDarkSwitch(int fontColor, int specColorNormal);

        /**
         * 执行切换StatusBar的字体颜色(黑/白)
         *
         * @param toBgLight 模块页面对应的背景图片是否时亮色
         */
        void onBgColorStartChanged(boolean toBgLight);
    }
}
