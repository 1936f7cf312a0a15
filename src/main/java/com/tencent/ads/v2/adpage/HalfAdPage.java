/*
 * Web landing page shown as a half-screen panel that slides in from the bottom of its parent and
 * styles itself from host settings. When a service handler is present, initView fetches a
 * HostAppPropertyHolder. The holder supplies title colours, light or dark icons, whether to
 * animate in each orientation, and an optional loading view that replaces the base spinner.
 * loadWebView shows that loading view and hides the web view until onPageFinished or showErrorPage
 * removes it. Closing goes through closeWithAnim, which slides the page down before doClose; in
 * landscape, doDetectRemoveHalfPage tears down the parent container.
 */
package com.tencent.ads.v2.adpage;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.ads.utility.OrientationDetector;
import com.tencent.ads.utility.Utils;
import com.tencent.ams.adcore.plugin.AdCoreBaseMraidAdView;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.view.AdCorePage;
import com.tencent.ams.adcore.view.AdCorePageListener;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;
import com.tencent.ams.adcore.view.HostAppPropertyHolder;

public class HalfAdPage extends AdCorePage{

    /**
     * Null when no service handler was given; every override then falls back to base behaviour and
     * default images.
     */
    protected HostAppPropertyHolder mHostAppPropertyHolder;
    /**
     * Host loading view currently added to this page, or null. It is kept so it can be removed
     * once loading ends.
     */
    protected View mPageLoadingView;

    public HalfAdPage(Context context, AdCorePageListener listener, boolean isLandingView, boolean isTransparentLoading, AdCoreServiceHandler serviceHandler) {
        super(context, listener, isLandingView, isTransparentLoading, serviceHandler);
    }

    @Override
    protected void initView() {
        if(adServiceHandler != null) {
            mHostAppPropertyHolder = adServiceHandler.getHostAppPropertyHolder(mContext);
            handleShowAnimation();
        }
        // The holder and isShowAnimation are set before super.initView(), so the overrides in this
        // class that read the holder see the host values whenever they run during that call.
        super.initView();
    }

    @Override
    public void loadWebView(String url) {
        super.loadWebView(url);
        // Runs after the base load starts, so the host loading view covers the page while it
        // loads.
        showLoadingPageView();
    }

    @Override
    protected void setTitleBackgroundColor() {
        if (mHostAppPropertyHolder != null && trl != null) {
            trl.setBackgroundColor(mHostAppPropertyHolder.getTitleBarBackgroundColor());
            return;
        }
        super.setTitleBackgroundColor();
    }

    @Override
    protected void setTitleTextColor() {
        if (mHostAppPropertyHolder != null && titleView != null) {
            titleView.setTextColor(mHostAppPropertyHolder.getTitleTextColor());
            return;
        }
        super.setTitleTextColor();
    }

    /**
     * Left empty so no back button is built here; the back button is created in
     * buildLeftTitleButtons instead.
     */
    @Override
    protected void buildPreviousTitleButton() {
    }

    @Override
    protected void buildLeftTitleButtons(RelativeLayout layout) {
        mImgBtnPrevious = createImageButton(getAdBackImage());
        // The icon ignores taps, so they fall through to the surrounding layout, whose listener
        // makes the whole left area act as the back button.
        mImgBtnPrevious.setClickable(false);
        // 24 dp square: an sDensity of 3.0 gives 72 by 72 pixels.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) (AdCoreUtils.sDensity * 24),
                (int) (AdCoreUtils.sDensity * 24));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(mImgBtnPrevious, lp);
        layout.setId(105);
        layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onPreviousButtonClicked();
            }
        });
    }

    protected void onPreviousButtonClicked() {
        if (mWebViewWrapper == null || mWebViewWrapper.getWebview() == null) {
            return;
        }
        // When the error view is showing, back dismisses it and restores the web view and last
        // title instead of navigating. The back button is hidden if the web view has no history to
        // return to.
        if (mLnrError != null && mLnrError.isShown()) {
            mLnrError.setVisibility(View.GONE);
            if (!mWebViewWrapper.canGoBack()) {
                hidePreviousButton();
            }
            titleView.setText(mLastTitle);
            mWebViewWrapper.getWebview().setVisibility(View.VISIBLE);
        } else {
            mWebViewWrapper.goBack();
        }
    }

    protected String getAdBackImage() {
        if(mHostAppPropertyHolder != null && mHostAppPropertyHolder.isUseLightIcon()){
            return "images/ad_back_light.png";
        }
        return "images/ad_back.png";
    }

    @Override
    protected void buildRightTitleButtons(LinearLayout layout) {
        ImageButton btnClose = createImageButton(getAdCloseImage());
        btnClose.setOnClickListener(this);
        // Tapping close slides the page out before closing rather than closing at once.
        btnClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWithAnim();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (AdCoreUtils.sDensity * 24),
                (int) (AdCoreUtils.sDensity * 24));
        layout.addView(btnClose, lp);
    }

    protected String getAdCloseImage() {
        if(mHostAppPropertyHolder != null && mHostAppPropertyHolder.isUseLightIcon()){
            return "images/ad_close_light.png";
        }
        return "adcore/images/ad_close.png";
    }

    @Override
    protected boolean showLoading() {
        // True only when the host supplies no loading view, so the base spinner and the host view
        // are never both used.
        return mHostAppPropertyHolder == null || mHostAppPropertyHolder.getPageLoadingView() == null;
    }

    @Override
    public void adRemoveRichAd() {
        // Removal requested by the rich ad also goes through the animated close.
        this.closeWithAnim();
    }

    @Override
    public void onPageFinished(String url) {
        super.onPageFinished(url);
        if(mHostAppPropertyHolder != null){
            // Loading is done: hide and detach the host loading view, then reveal the web view
            // that showLoadingPageView made invisible.
            mHostAppPropertyHolder.hideLoadingView();
            Utils.removeView(mPageLoadingView);
            if(mWebViewWrapper != null && mWebViewWrapper.getWebview() != null){
                mWebViewWrapper.getWebview().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorPage() {
        super.showErrorPage();
        // Removes the host loading view on error as well, so it does not sit over the error page.
        if(mHostAppPropertyHolder != null){
            mHostAppPropertyHolder.hideLoadingView();
            Utils.removeView(mPageLoadingView);
        }
    }

    public void showWithAnim() {
        // A detached page has no parent to measure, so nothing happens.
        if(isDetached) {
            return;
        }
        // Re-read on each call because the orientation may have changed since initView.
        handleShowAnimation();
        setVisibility(VISIBLE);
        if (isShowAnimation) {
            // Starts just below the parent's bottom edge: with a parent 1200 px tall, y goes from
            // 1200 to 0 over 200 ms. The parent must be a View here.
            setY(((View)getParent()).getHeight());
            ValueAnimator animator = ObjectAnimator.ofFloat(this, "y", new float[]{getY(), 0});
            animator.setDuration(200);
            animator.start();
        }
    }

    public void closeWithAnim() {
        if(isDetached) {
            return;
        }
        if (isShowAnimation) {
            // Mirror of the show animation: slides from the current y down to the parent's height.
            // Only when the animation ends is the page hidden and doClose called.
            ValueAnimator animator = ObjectAnimator.ofFloat(this, "y", new float[]{getY(), ((View)getParent()).getHeight()});
            animator.setDuration(200);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibility(View.GONE);
                    doClose();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animator.start();
        } else {
            // Without animation, the page closes at once.
            doClose();
        }
    }

    @Override
    public void onApplicationResignActive(Enum<AdCoreBaseMraidAdView.ActiveType> resignType) {
        super.onApplicationResignActive(resignType);
        if(mHandler != null){
            // Schedules message 1004 on the base handler 200 ms later; what it does is decided by
            // that handler.
            mHandler.sendEmptyMessageDelayed(1004, 200);
        }
    }

    @Override
    protected void doDetectRemoveHalfPage() {
        // The page is removed only in landscape and only when the parent is a ViewGroup; in
        // portrait it is left alone.
        if(OrientationDetector.isLandscape(getContext()) && getParent() instanceof ViewGroup){
            ViewGroup vg = (ViewGroup)getParent();
            if(vg != null){
                vg.setVisibility(View.GONE);
                // Hides and empties the whole parent container, which detaches this page together
                // with any sibling views.
                vg.removeAllViews();
            }
            this.closeLandingView();
        }
    }

    private void handleShowAnimation(){
        // Without host settings, isShowAnimation keeps its existing value.
        if(mHostAppPropertyHolder == null){
            return;
        }
        if(OrientationDetector.isLandscape(mContext)) {
            isShowAnimation = mHostAppPropertyHolder.isShowPageAnimationInLandscape();
        } else {
            isShowAnimation = mHostAppPropertyHolder.isShowPageAnimationInPortrait();
        }
    }

    private void showLoadingPageView(){
        if(mHostAppPropertyHolder != null){
            mPageLoadingView = mHostAppPropertyHolder.getPageLoadingView();
        }
        if(mPageLoadingView == null){
            return;
        }
        try {
            // Centred in this page at its own size.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mPageLoadingView, params);
        } catch (Throwable e) {
            mPageLoadingView = null;
            return;
        }
        mHostAppPropertyHolder.showLoadingView();
        if(mWebViewWrapper != null && mWebViewWrapper.getWebview() != null){
            // INVISIBLE hides the web view but keeps its layout, so it reappears in place in
            // onPageFinished.
            mWebViewWrapper.getWebview().setVisibility(View.INVISIBLE);
        }
    }

}
