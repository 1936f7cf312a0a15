package com.tencent.okweb.framework.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The thin page-load bar: a horizontal progress bar that can run to a value and hide when done.
 */
public class WebLoadProgressBar extends ProgressBar {

    public WebLoadProgressBar(Context context) {
        super(context, null, android.R.attr.progressBarStyleHorizontal);
        setIndeterminate(false);
    }

    public void setProgressBarColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    /**
     * Runs to the given progress over the duration in ms, then finishes the bar.
     */
    public void setProgress(int progress, int duration) {
        ObjectAnimator animator = ObjectAnimator.ofInt(this, "progress", getProgress(), progress);
        animator.setDuration(duration);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
            }
        });
        animator.start();
    }

    public void finish() {
        setVisibility(View.GONE);
        setProgress(0);
    }
}
