/*
 * Holds ten int animation settings, built through the nested Builder. Callers get a Builder from
 * newAnimConfig, chain setters for the animations they want, then call build, which copies the
 * builder's values into a new AnimConfig. That AnimConfig has getters but no setters. Any value
 * left unset reads back as -1.
 */
package com.tencent.qqsports.common;

public class AnimConfig {

    /**
     *　自右向左进入的动画
     */
    private int mPushLeftAnim;

    /**
     *　自左向右进入的动画
     */
    private int mPushRightAnim;

    /**
     * 从底部到顶部的动画
     */
    private int mBottomInAnim;

    /**
     * 自顶部到底部的动画
     */
    private int mBottomOutAnim;

    /**
     * 上下滑动，后退动画
     */
    private int slideInFromTopToBot;

    /**
     * 上下滑动，前进动画
     */
    private int slideOutFromBotToTop;

    /**
     * Set through Builder.commonLargeLeftInAnim; -1 when that setter was not called.
     */
    private int mCommonLargeLeftInAnim;

    /**
     * Set through Builder.commonLargeRightOutAnim; -1 when that setter was not called.
     */
    private int mCommonLargeRightOutAnim;

    /**
     * 渐变动画
     */
    private int mFadeInAnim;

    /**
     * 渐变动画退出
     */
    private int mFadeOutAnim;

    /**
     * Private, so instances come only from Builder.build. Each builder field is copied by value,
     * so later builder changes do not reach this object. A newly added field must be copied here
     * too, or it stays at 0.
     */
    private AnimConfig(Builder builder) {
        mPushLeftAnim = builder.pushLeftAnim;
        mPushRightAnim = builder.pushRightAnim;
        mBottomInAnim = builder.bottomInAnim;
        mBottomOutAnim = builder.bottomOutAnim;
        mCommonLargeLeftInAnim = builder.commonLargeLeftInAnim;
        mCommonLargeRightOutAnim = builder.commonLargeRightOutAnim;
        mFadeInAnim = builder.fadeInAnim;
        mFadeOutAnim = builder.fadeOutAnim;
        slideInFromTopToBot = builder.slideInFromTopToBot;
        slideOutFromBotToTop = builder.slideOutFromBotToTop;
    }

    public int getPushLeftAnim() {
        return mPushLeftAnim;
    }

    public int getPushRightAnim() {
        return mPushRightAnim;
    }

    public int getBottomInAnim() {
        return mBottomInAnim;
    }

    public int getBottomOutAnim() {
        return mBottomOutAnim;
    }

    public int getSlideInFromTopToBot() {
        return slideInFromTopToBot;
    }

    public int getSlideOutFromBotToTop() {
        return slideOutFromBotToTop;
    }

    public int getFadeInAnim() {
        return mFadeInAnim;
    }

    public int getFadeOutAnim() {
        return mFadeOutAnim;
    }

    public int getCommonLargeLeftInAnim() {
        return mCommonLargeLeftInAnim;
    }

    public int getCommonLargeRightOutAnim() {
        return mCommonLargeRightOutAnim;
    }

    /**
     * Each call returns a separate Builder with every value at -1.
     */
    public static Builder newAnimConfig() {
        return new Builder();
    }

    /**
     * Not shared with the configs it builds: build can be called again after more setter calls to
     * get a second config with the changed values.
     */
    static final public class Builder {
        /**
         * -1 is the default for every animation here, and the matching getter returns it when its
         * setter was never called.
         */
        private int pushLeftAnim = -1;
        private int pushRightAnim = -1;
        private int bottomInAnim = -1;
        private int bottomOutAnim = -1;
        private int slideInFromTopToBot = -1;
        private int slideOutFromBotToTop = -1;
        private int commonLargeLeftInAnim = -1;
        private int commonLargeRightOutAnim = -1;
        private int fadeInAnim = -1;
        private int fadeOutAnim = -1;

        private Builder(){

        }

        /**
         * Each call makes a new AnimConfig from the current values; e.g. pushLeftAnim(5).build()
         * gives getPushLeftAnim() == 5 and -1 from the other nine getters.
         */
        public AnimConfig build() {
            return new AnimConfig(this);
        }

        /**
         * Setters store any int without checks and return this, so calls can be chained.
         */
        public Builder pushLeftAnim(int pushLeftAnim) {
            this.pushLeftAnim = pushLeftAnim;
            return this;
        }

        public Builder pushRightAnim(int pushRightAnim) {
            this.pushRightAnim = pushRightAnim;
            return this;
        }

        public Builder bottomInAnim(int bottomInAnim) {
            this.bottomInAnim = bottomInAnim;
            return this;
        }

        public Builder bottomOutAnim(int bottomOutAnim) {
            this.bottomOutAnim = bottomOutAnim;
            return this;
        }

        public Builder slideInFromTopToBot(int slideInFromTopToBot) {
            this.slideInFromTopToBot = slideInFromTopToBot;
            return this;
        }

        public Builder slideOutFromBotToTop(int slideOutFromBotToTop) {
            this.slideOutFromBotToTop = slideOutFromBotToTop;
            return this;
        }

        public Builder commonLargeLeftInAnim(int commonLargeLeftInAnim) {
            this.commonLargeLeftInAnim = commonLargeLeftInAnim;
            return this;
        }

        public Builder commonLargeRightOutAnim(int commonLargeRightOutAnim) {
            this.commonLargeRightOutAnim = commonLargeRightOutAnim;
            return this;
        }

        public Builder fadeInAnim(int fadeInAnim) {
            this.fadeInAnim = fadeInAnim;
            return this;
        }

        public Builder fadeOutAnim(int fadeOutAnim) {
            this.fadeOutAnim = fadeOutAnim;
            return this;
        }
    }
}
