/*
 * Half-screen landing page variant with a fixed dark theme. It ignores host colours and icon
 * settings, always uses the light back and close images, and keeps the back button hidden until
 * the web history is deep enough.
 */
package com.tencent.ads.v2.adpage;

import android.content.Context;
import android.view.View;
import android.webkit.WebBackForwardList;

import com.tencent.ams.adcore.view.AdCorePageListener;
import com.tencent.ams.adcore.view.AdCoreServiceHandler;

public class RedEnvelopeRainAdPage extends HalfAdPage {

    public RedEnvelopeRainAdPage(Context context, AdCorePageListener listener, boolean isLandingView, boolean isTransparentLoading, AdCoreServiceHandler serviceHandler) {
        super(context, listener, isLandingView, isTransparentLoading, serviceHandler);
    }

    @Override
    protected void setBackgroundColor() {
       // Fixed page background, regardless of any host style.
       setBackgroundColor(0xff231e3b);
    }

    @Override
    protected void setTitleBackgroundColor() {
        if(trl != null){
            trl.setBackgroundColor(0xff181230);
        }
    }

    @Override
    protected void setTitleTextColor() {
        if(titleView != null){
            this.titleView.setTextColor(0xffffffff);
        }
    }

    @Override
    protected void onPreviousButtonClicked() {
        if (mWebViewWrapper == null || mWebViewWrapper.getWebview() == null) {
            return;
        }
        if (mLnrError != null && mLnrError.isShown()) {
            mLnrError.setVisibility(View.GONE);
            if (!mWebViewWrapper.canGoBack()) {
                // When the error view is dismissed and there is no history, the back image is
                // simply hidden.
                mImgBtnPrevious.setVisibility(View.GONE);
            }
            titleView.setText(mLastTitle);
            mWebViewWrapper.getWebview().setVisibility(View.VISIBLE);
        } else {
            mWebViewWrapper.goBack();
        }
    }

    @Override
    public void showPreviousButton() {
        if(mWebViewWrapper != null) {
            // If the wrapper is missing or returns something other than a WebBackForwardList, the
            // index check is skipped and the base logic decides.
            Object wbfl = mWebViewWrapper.copyBackForwardList();
            if(wbfl instanceof WebBackForwardList){
                WebBackForwardList webBackForwardList = (WebBackForwardList) wbfl;
                int currIndex = webBackForwardList.getCurrentIndex();
                // Back stays hidden while the current entry is at index 0 or 1. For example, on
                // the second page loaded (index 1) there is no back button; it first appears at
                // index 2.
                if(currIndex <= 1) {
                    hidePreviousButton();
                    return;
                }
            }
        }
        super.showPreviousButton();
    }

    @Override
    protected String getAdBackImage() {
        return "images/ad_back_light.png";
    }

    @Override
    protected String getAdCloseImage() {
        return "images/ad_close_light.png";
    }
}
