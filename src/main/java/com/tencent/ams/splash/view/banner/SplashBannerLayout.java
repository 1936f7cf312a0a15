/*
 * Wraps a SplashBannerView in a RelativeLayout sized to the enlarged hot zone, with the banner
 * centred inside. onMeasure asks the inner controller for its width, scales it by the builder's
 * real factor and caps it at TadUtil.sWidth. The height is forced to the builder's hot-zone
 * height. The inner controller is started on the first draw after the layout has a width, stopped
 * on background and released on release. An ARGB evaluator that interpolates colours in linearized
 * RGB is also nested here.
 */
package com.tencent.ams.splash.view.banner;

import android.animation.TypeEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

public class SplashBannerLayout extends RelativeLayout implements SplashBannerController {

    public static final int DEFAULT_OUTER_PADDING = 35;

    private static final String TAG = "SplashBannerLayout";

    private SplashBannerController.Builder mBuilder = null;
    private SplashBannerViewController mBannerViewController = null;
    private int mPlayCount = 0;

    public SplashBannerLayout(Context context, SplashBannerController.Builder builder) {
        super(context);
        mBuilder = builder;
        initView();
    }

    private void initView() {
        if (mBuilder == null) {
            SLog.e(TAG, "init banner error, mBuilder is null.");
            return;
        }

        // A ViewGroup skips onDraw by default; enabling it is required because onDraw is where the
        // banner is started.
        setWillNotDraw(false);

        // When the builder is null this is never created, and every later method skips the
        // controller.
        mBannerViewController =
                new SplashBannerView(getContext(), mBuilder);

        View bannerView = mBannerViewController.getView();
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, mBuilder.getHeight());
        lp.addRule(CENTER_IN_PARENT);
        addView(bannerView, lp);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBannerViewController != null && mBannerViewController.getView() != null) {

        }
        if (mBannerViewController != null) {
            // The banner is measured with at most TadUtil.sWidth minus 35 relative units of
            // padding, then scaled by the factor. Example: measured width 300 and factor 150 give
            // 450, which is capped to TadUtil.sWidth if that is smaller.
            int width = (int) (mBannerViewController.measureWidth(
                    MeasureSpec.makeMeasureSpec(
                            TadUtil.sWidth - TadUtil.getRelativeSize(DEFAULT_OUTER_PADDING),
                            MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(TadUtil.sHeight, MeasureSpec.AT_MOST))
                    * mBuilder.getRealFactor());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(
                    width > TadUtil.sWidth ? TadUtil.sWidth : width,
                    MeasureSpec.EXACTLY);
            int height = mBuilder.getHotZoneHeight();
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // mPlayCount limits starting to the first draw; the width check waits until the layout has
        // been given a size.
        if (mPlayCount == 0 && getWidth() != 0) {
            mPlayCount++;
            SLog.d(TAG, "first draw");
            if (mBannerViewController != null) {
                mBannerViewController.start();
            }
        }
    }

    public void release() {
        SLog.d(TAG, "relase");
        if (mBannerViewController != null) {
            mBannerViewController.release();
        }
    }

    /**
     * Coming back to the foreground does nothing, so a banner stopped by onSwitchBackground is not
     * restarted here.
     */
    public void onSwitchForeground() {
    }

    public void onSwitchBackground() {
        if (mBannerViewController != null) {
            mBannerViewController.stop();
        }
    }

    public SplashBannerViewController getBannerViewController() {
        return mBannerViewController;
    }

    @Override
    public View getView() {
        return this;
    }

    public static class ArgbEvaluator implements TypeEvaluator {

        /**
         * Returns the in-between value for a color interpolation between two color values,
         * computed in "linearized" RGB space instead of sRGB color-space.
         *
         * @param fraction   The fraction from the starting to the ending values
         * @param startValue The start value.
         * @param endValue   The end value.
         * @return A value that is calculated to be the linearly interpolated result, derived by
         * evaluating the overall proportion of startValue to endValue by the fraction.
         */
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            int startInt = (Integer) startValue;
            // Each channel is taken by shifting and masking one byte, then scaled to 0..1; a value
            // that is not an Integer fails the cast with ClassCastException.
            float startA = ((startInt >> 24) & 0xff) / 255.0f;
            float startR = ((startInt >> 16) & 0xff) / 255.0f;
            float startG = ((startInt >> 8) & 0xff) / 255.0f;
            float startB = (startInt & 0xff) / 255.0f;
            // convert from sRGB to linear
            startR = (float) Math.pow(startR, 2.2);
            startG = (float) Math.pow(startG, 2.2);
            startB = (float) Math.pow(startB, 2.2);

            int endInt = (Integer) endValue;
            float endA = ((endInt >> 24) & 0xff) / 255.0f;
            float endR = ((endInt >> 16) & 0xff) / 255.0f;
            float endG = ((endInt >> 8) & 0xff) / 255.0f;
            float endB = (endInt & 0xff) / 255.0f;
            // convert from sRGB to linear
            endR = (float) Math.pow(endR, 2.2);
            endG = (float) Math.pow(endG, 2.2);
            endB = (float) Math.pow(endB, 2.2);

            // compute the interpolated color in linear space
            float a = startA + fraction * (endA - startA);
            // Colour channels are blended after the 2.2 power curve, while alpha is blended
            // directly. Example: red from 0 to 255 at fraction 0.5 gives 0.5 linear, then
            // 0.5^(1/2.2) ≈ 0.73, about 186 rather than 128.
            float r = startR + fraction * (endR - startR);
            float g = startG + fraction * (endG - startG);
            float b = startB + fraction * (endB - startB);

            // convert back to sRGB in the [0..255] range
            a = a * 255f;
            r = (float) Math.pow(r, 1.0 / 2.2) * 255.0f;
            g = (float) Math.pow(g, 1.0 / 2.2) * 255.0f;
            b = (float) Math.pow(b, 1.0 / 2.2) * 255.0f;

            // Each channel is rounded and packed back into one ARGB int. An alpha of 128 or more
            // makes the packed int negative, as with any Android colour int.
            return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
        }
    }
}
