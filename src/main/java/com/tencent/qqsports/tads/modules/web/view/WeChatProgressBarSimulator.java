/*
 * Drives a ProgressBar through a simulated page-load sequence on a 0–1000 scale. Start shows the
 * bar at 100, then plays a fast rise to 500 followed by a slow rise to 950. Finish cancels that
 * pair, animates to 1000, then hides the bar and notifies the listener. The bar and the animators
 * are shared between the two calls, so finish is meant to follow start, and a finish call made
 * while the finish animation is still running is ignored.
 */
package com.tencent.qqsports.tads.modules.web.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.IntEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

/**
 * 微信加载条具体实现
 * <ol>
 * <li>开始加载动画进度增长较快，达到一半后开始进入慢动作</li>
 * <li>慢动作阶段进度增长较慢，最多增长到95%。</li>
 * <li>当进度完成后，进行进度条拉升动画，随后再隐藏加载条，结束加载条显示动画。</li>
 * </ol>
 * 
 */
public class WeChatProgressBarSimulator {

    private ProgressBar progressBar;
    private AnimatorSet animators;
    private ValueAnimator fastGrowAnimator;
    private ValueAnimator slowGrowAnimator;
    private ValueAnimator finishAnimator;
	private OnSimulationFinishListener onSimulationFinishListener;

    public WeChatProgressBarSimulator(ProgressBar progressBar) {
        this.progressBar = progressBar;
        // A max of 1000 rather than 100 gives the int "progress" property finer steps, so the long
        // slow phase still moves visibly.
        progressBar.setMax(1000);
        progressBar.setVisibility(View.GONE);
        animators = new AnimatorSet();
        // Fast phase: a 2 s ease-in-out climb from the current progress to 500, half the bar.
        fastGrowAnimator = ObjectAnimator.ofInt(progressBar, "progress", (int) (0.5 * 1000))
                .setDuration(2000);
        fastGrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // Slow phase: a 5 s decelerating climb that stops at 950, so the bar never looks complete
        // before finish is called.
        slowGrowAnimator = ObjectAnimator.ofInt(progressBar, "progress", (int) (0.95 * 1000))
                .setDuration(5000);

        slowGrowAnimator.setInterpolator(new DecelerateInterpolator());
        animators.playSequentially(fastGrowAnimator, slowGrowAnimator);
    }

    public void startProgressSimulation() {
        // Starts at 10% (100 of 1000) so the bar is visibly non-empty the moment it appears.
        progressBar.setProgress((int) (0.1 * progressBar.getMax()));
        progressBar.setVisibility(View.VISIBLE);
        animators.start();
    }

    public void finishProgressSimulation() {
        // Stops the grow phases at whatever value they reached; the finish animation then runs
        // from that value to 1000 in 500 ms.
        if (animators.isRunning()) {
            animators.cancel();
        }

        // Keeps repeated finish calls from restarting the animation and firing the listener twice.
        if (finishAnimator != null && finishAnimator.isRunning()) {
            return;
        }

        finishAnimator = ObjectAnimator.ofInt(progressBar, "progress", 1000).setDuration(500);
        finishAnimator.setInterpolator(new AccelerateInterpolator());
        finishAnimator.setEvaluator(new IntEvaluator());
        finishAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding and notifying happen only here, once the finish animation ends, so the
                // listener fires after the bar has filled.
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
				if (onSimulationFinishListener != null) {
					onSimulationFinishListener.onSimulationFinished();
				}
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        finishAnimator.start();
    }
	
	public OnSimulationFinishListener getOnSimulationFinishListener() {
        return onSimulationFinishListener;
    }

    /**
     * The listener is read only when the finish animation ends, so setting it any time before then
     * is enough.
     */
    public void setOnSimulationFinishListener(OnSimulationFinishListener onSimulationFinishListener) {
        this.onSimulationFinishListener = onSimulationFinishListener;
    }
	
	public interface OnSimulationFinishListener {

		void onSimulationFinished();
	}
}
