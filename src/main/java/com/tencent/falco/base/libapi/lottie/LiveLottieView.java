package com.tencent.falco.base.libapi.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A layout slot for a lottie view: init() puts the lottie view that the lottie service made into
 * it, and the playback calls go to that view. Before init() they do nothing.
 */
public class LiveLottieView extends FrameLayout {
    private LottieAnimationViewInterface lottieView;

    public LiveLottieView(Context context) {
        super(context);
    }

    public LiveLottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(LottieAnimationViewInterface view) {
        if (lottieView instanceof View) {
            removeView((View) lottieView);
        }
        lottieView = view;
        if (view instanceof View) {
            addView((View) view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setAnimation(String assetName) {
        if (lottieView != null) {
            lottieView.setAnimation(assetName);
        }
    }

    public void setRepeatMode(int mode) {
        if (lottieView != null) {
            lottieView.setRepeatMode(mode);
        }
    }

    public void setRepeatCount(int count) {
        if (lottieView != null) {
            lottieView.setRepeatCount(count);
        }
    }

    public void playAnimation() {
        if (lottieView != null) {
            lottieView.playAnimation();
        }
    }

    public void cancelAnimation() {
        if (lottieView != null) {
            lottieView.cancelAnimation();
        }
    }
}
