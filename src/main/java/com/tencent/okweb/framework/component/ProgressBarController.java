/*
 * Drives a thin simulated loading bar for a web page: the bar is added hidden to the root view,
 * shown when a main-frame page begins, and advanced by a self-reposting UI task until it nears the
 * end. Any error, timeout, completion or reset stops the task and either fills the bar to the
 * maximum or, if it is already full, finishes it. Nothing is shown when the page declares no title
 * bar. The bar's color can come from a URL query parameter, and onDestroy removes the bar and
 * clears the started flag.
 */
package com.tencent.okweb.framework.component;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.okweb.framework.core.client.BaseWebClient;
import com.tencent.okweb.framework.widget.WebLoadProgressBar;
import com.tencent.okweb.thread.OkWebThread;
import com.tencent.okweb.utils.OkWebDeviceUtil;
import com.tencent.okweb.utils.OkWebLog;

/**
 * ProgressBar
 */
public class ProgressBarController implements IComponent {
    private static final String TAG = "ProgressBarController";
    /**
     * 最大进度
     */
    private static final int MAX_PROGRESS = 500;
    private WebLoadProgressBar mProgressBar;
    private ViewGroup mRootView;
    private int mTopMargin;
    /**
     * Set once the main-frame animation has started, so later onPageBegin calls do not restart it
     * until onDestroy clears the flag.
     */
    private boolean isLoadFinished = false;
    /** H5是否含有标题栏，这个参数为true的时候才会显示进度条 */
    private boolean isHasTitle = true;

    public ProgressBarController(ViewGroup rootView) {
        initProgressBar(rootView);
    }

    public WebLoadProgressBar getProgressBar() {
        return mProgressBar;
    }

    private void initProgressBar(ViewGroup rootView) {
        if (rootView == null) {
            return;
        }
        mRootView = rootView;
        if (mProgressBar == null) {
            Context context = rootView.getContext();
            mProgressBar = new WebLoadProgressBar(context);
            mProgressBar.setMax(MAX_PROGRESS);
            mProgressBar.setProgress(0);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, OkWebDeviceUtil.dp2px(context,2));
            // Falls back to 45dp when no margin was set; because this runs from the constructor,
            // mTopMargin is still 0 here, so setTopMargin has to update the existing params
            // afterwards.
            layoutParams.topMargin = mTopMargin == 0 ? OkWebDeviceUtil.dp2px(context,45) : mTopMargin;
            mProgressBar.setLayoutParams(layoutParams);
            mRootView.addView(mProgressBar);
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * 在加载进度条前，调整Top
     *
     * @param topMargin 顶部距离
     */
    public void setTopMargin(int topMargin) {
        mTopMargin = topMargin;
        if (mProgressBar == null) {
            return;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mProgressBar.getLayoutParams();
        layoutParams.topMargin = mTopMargin;
        mProgressBar.setLayoutParams(layoutParams);
    }

    public void setProgressBarColor(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (mProgressBar == null) {
            return;
        }
        Uri parse = Uri.parse(url);
        // The _pcr value is a hex color without the leading hash, e.g. _pcr=FF0000 becomes
        // #FF0000; values that already start with # are ignored, and unparsable ones are logged
        // while the color stays unchanged.
        String _pcr = parse.getQueryParameter("_pcr");
        if (!TextUtils.isEmpty(_pcr) && !_pcr.startsWith("#")) {
            String colorStr = "#" + _pcr;
            try {
                int color = Color.parseColor(colorStr);
                mProgressBar.setProgressBarColor(color);
            } catch (IllegalArgumentException e) {
                OkWebLog.printStackTrace(e);
            }
        }
    }

    /**
     * 设置H5是否有标题栏，如果H5有标题栏就会显示进度条。
     * @param hasTitle 是否含有标题栏
     */
    public void setHasTitle(boolean hasTitle) {
        this.isHasTitle = hasTitle;
    }

    /**
     * 进度未满时补满，否则结束进度条
     */
    private void progressBarEnd() {
        int currentProgress = mProgressBar.getProgress();
        // Below the maximum the bar is set to full, passing an extra argument of 100 that the bar
        // handles itself; a bar already at the maximum is finished only if it is visible.
        if (currentProgress < MAX_PROGRESS) {
            OkWebLog.i(TAG, "progressBarEnd: currentProgress is " + currentProgress);
            mProgressBar.setProgress(MAX_PROGRESS, 100);
        } else {
            if (mProgressBar.getVisibility() == View.VISIBLE) {
                mProgressBar.finish();
            }

        }
    }

    /**
     * 停止进度动画，并隐藏或结束进度条
     */
    private void hide() {
        OkWebThread.removeUITask(mRunnable);
        // A bar that was never shown needs no ending, and without a title bar it is simply hidden
        // instead of being filled.
        if (mProgressBar.getVisibility() == View.GONE) {
            return;
        }
        if (!isHasTitle){
            mProgressBar.setVisibility(View.GONE);
            return;
        }
        progressBarEnd();
    }

    @Override
    public void onPageBegin(boolean isMainFrame) {
        if (!isHasTitle){
            return;
        }
        if (isMainFrame && !isLoadFinished) {
            isLoadFinished = true;
            OkWebThread.removeUITask(mRunnable);
            mProgressBar.setVisibility(View.VISIBLE);
            OkWebThread.postUITask(mRunnable);
        }
    }

    /**
     * Steps are 6 below 333, then 1 below 94 percent of the maximum (470 for 500), then 0, which
     * stops the animation; e.g. 330 gives 6, 400 gives 1 and 470 gives 0.
     */
    private int getNextDelta(int currentProgress) {
        if (currentProgress < 333) {
            return 6;
        } else if (currentProgress < MAX_PROGRESS * (00.94)) {
            return 1;
        } else if (currentProgress >= MAX_PROGRESS * (00.94)) {
            return 0;
        } else {
            return 6;
        }
    }

    /**
     * 进度条动画
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mProgressBar == null) {
                return;
            }
            int progress = mProgressBar.getProgress();
            int delta = getNextDelta(progress);
            if (progress < MAX_PROGRESS && delta > 0) {
                mProgressBar.setProgress(progress + delta);
                // The task reposts itself with a delay argument of 1 after each step; starting
                // from 0, the bar reaches 336 after 56 steps of 6, then crawls by 1 until 470,
                // where a zero delta ends the loop.
                OkWebThread.postUITask(this, 1);
            }
        }
    };

    /**
     * 无需实现
     */
    @Override
    public void onTitleChange(String title) {

    }

    @Override
    public void onPageError(String title, String message, boolean canRetry) {
        hide();
    }

    @Override
    public void onPageComplete() {
        hide();
    }

    @Override
    public void onTimeout(String message) {
        hide();
    }

    @Override
    public void reset() {
        hide();
    }

    @Override
    public void onDestroy() {
        OkWebThread.removeUITask(mRunnable);
        if (mRootView != null && mProgressBar != null) {
            mRootView.removeView(mProgressBar);
        }
        mProgressBar = null;
        isLoadFinished = false;
    }

    @Override
    public void onBackPress() {
    }

    /**
     * 无需实现
     */
    @Override
    public void setWebClient(BaseWebClient client) {

    }
}
