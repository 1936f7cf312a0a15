/*
 * Defines the contract a splash-screen banner offers its host: its view, foreground and background
 * hooks, release, and access to the inner view controller. The nested Builder gathers style,
 * gradient colours, text, sizes, finger delay and a hot-zone factor. Its build method creates a
 * SplashBannerLayout from those settings and anchors it bottom-centre in a FrameLayout. The hot
 * zone is the banner height enlarged by the factor as a percentage, and it is never smaller than
 * the height itself.
 */
package com.tencent.ams.splash.view.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public interface SplashBannerController {

    View getView();

    void onSwitchForeground();

    void onSwitchBackground();

    void release();

    /**
     * 获取controller
     */
    SplashBannerViewController getBannerViewController();

    /**
     * A plain annotation type used only as a holder of int constants; setStyle accepts any int
     * without checking it against these values.
     */
    public @interface SplashBannerStyle {
        int NONE = 0; // 没有导航文字
        int LEFT = 1; // 导航文字在左边
        int RIGHT = 2; // 导航文字在右边
    }

    public static class Builder {

        private int style = SplashBannerStyle.NONE;// 导航文字的位置

        private int startBackgroundColor = Color.parseColor("#99000000");// 渐变开始的颜色
        private int endBackgroundColor = Color.parseColor("#B23281F6");// 渐变结束的颜色
        private long changeBackgroundColorInterval = 1000L;// 颜色渐变的间隔时间

        private String bannerText = "点击这里，跳转详情页面";// 导航文字
        private int bannerTextColor = Color.WHITE;// 导航文字的颜色
        private int marginBottom = 0;// 最近屏幕底部预留的高度
        private int height = 0;// 真实的内容的高度
        /**
         * 100 means no enlargement; values below 100 are treated as 100 by getRealFactor.
         */
        private int factor = 100;// 热区放大比例（百分比）
        private long fingerAnimationDelay = 0L; // 动态手指图标出现的延迟时间

        public long getFingerAnimationDelay() {
            return fingerAnimationDelay;
        }

        public Builder setFingerAnimationDelay(long fingerAnimationDelay) {
            this.fingerAnimationDelay = fingerAnimationDelay;
            return this;
        }

        public int getStyle() {
            return style;
        }

        public int getStartBackgroundColor() {
            return startBackgroundColor;
        }

        public int getEndBackgroundColor() {
            return endBackgroundColor;
        }

        public long getChangeBackgroundColorInterval() {
            return changeBackgroundColorInterval;
        }

        public String getBannerText() {
            return bannerText;
        }

        public int getBannerTextColor() {
            return bannerTextColor;
        }

        public int getMarginBottom() {
            return marginBottom;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Example: height 100 and factor 150 give 1.5 × 100 = 150. With factor 80 the result stays
         * 100, because the ratio is clamped to 1.
         */
        public int getHotZoneHeight() {
            return (int) (getRealFactor() * height);
        }

        public int getFactor() {
            return factor;
        }

        /**
         * Example: factor 80 gives 0.8, which is raised to 1.0; factor 150 gives 1.5 unchanged.
         * The value is returned boxed as a Float.
         */
        public Float getRealFactor() {
            float realFactor = factor / 100f;
            return realFactor >= 1 ? realFactor : 1f;
        }

        public Builder setFactor(int factor) {
            this.factor = factor;
            return this;
        }

        public Builder setBannerText(String bannerText) {
            this.bannerText = bannerText;
            return this;
        }

        public Builder setBannerTextColor(int bannerTextColor) {
            this.bannerTextColor = bannerTextColor;
            return this;
        }

        public Builder setStartBackgroundColor(int startBackgroundColor) {
            this.startBackgroundColor = startBackgroundColor;
            return this;
        }

        public Builder setEndBackgroundColor(int endBackgroundColor) {
            this.endBackgroundColor = endBackgroundColor;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setChangeBackgroundColorInterval(long changeBackgroundColorInterval) {
            this.changeBackgroundColorInterval = changeBackgroundColorInterval;
            return this;
        }

        public Builder setBottomMargin(int marginBottom) {
            this.marginBottom = marginBottom;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public SplashBannerController build(Context context) {
            // The builder itself is passed in, so the layout reads the values set at this moment,
            // including height and factor.
            SplashBannerController ret = new SplashBannerLayout(context, this);
            View view = ret.getView();
            if (view != null) {
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // The layout is taller than the banner by the hot-zone extra, and the banner sits
                // centred in it. Subtracting half the extra keeps the visible banner at
                // marginBottom. Example: marginBottom 40, height 100, factor 150 gives 40 − (150 −
                // 100) / 2 = 15. An extra larger than twice the margin makes the margin negative.
                lp.bottomMargin = (marginBottom - (getHotZoneHeight() - height) / 2);
                view.setLayoutParams(lp);
            }
            return ret;
        }
    }
}
