/*
 * Builds the title bar of the ad landing page and handles clicks on its buttons. The constructor
 * sends the base page's exception and mind-ping reports to EventCenter, and ties each mind ping to
 * the given order. addTitleBar takes a title bar from the service handler if one is offered, or
 * else builds a default CommonLPTitleBar. It adds the bar to the layout and tags its exit, right
 * and back buttons with VIEW_TAG values, which onClick then switches on. updateRightImgButton
 * retags the right button as SHARE or REFRESH, so what a click on it does depends on the latest
 * call.
 */
package com.tencent.ams.splash.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.ams.adcore.utility.AdCoreSystemUtil;
import com.tencent.ams.adcore.utility.AdShareInfoHelper;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.view.AdCorePage;
import com.tencent.ams.adcore.view.AdCorePageListener;
import com.tencent.ams.splash.core.SplashConfigure;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.manager.CanvasAdManager;
import com.tencent.ams.splash.service.AppTadConfig;
import com.tencent.ams.splash.utility.TadUtil;

public class TadPage extends AdCorePage implements View.OnClickListener
{
    private static final String TAG = "TadPage";

    /**
     * Set in addTitleBar. It can be non-null even when addTitleBar returned early because a part
     * was missing, and then no click listeners are attached.
     */
    private CommonLPTitleBar mCommonLPTitleBar;

    // 标题padding值
    private int paddingLROfTitleTextView;
    /**
     * Both paddings are the title view's original values, read in addTitleBar. invalidateTitleView
     * uses them as the base and doubles the left/right one while the back button is shown, so they
     * must be captured before any padding change.
     */
    private int paddingTBOfTitleTextView;

    /**
     * These values are stored as view tags so onClick can tell which button was pressed. REFRESH
     * and SHARE belong to the same right button, which updateRightImgButton retags.
     */
    private enum VIEW_TAG {
        EXIT, REFRESH, SHARE, BACK, ERROR_REFRESH
    }

    public TadPage(Context context, AdCorePageListener adPageListener,
            boolean isIndependentActivity, boolean isFromSplash,
            TadServiceHandler serviceHandler, final TadOrder order)
    {
        super(context, adPageListener, isIndependentActivity, isFromSplash, serviceHandler);
        // The order is captured here, so every mind ping from the base page is reported against
        // this page's order.
        setReportListener(new AdCorePage.ReportListener() {
            @Override
            public void onException(Throwable t, String exceptionCode) {
                EventCenter.getInstance().fireReportException(t, exceptionCode);
            }

            @Override
            public void onMindPing(String oid, String type) {
                SLog.d(TAG, "onMindPing, oid: " + oid + ", type: " + type);
                EventCenter.getInstance().fireReportMind(order, type);
            }
        });
        setInPlayer(false);
    }

    @Override
    protected void addTitleBar()
    {
        try {
            // The handler used here comes from AppTadConfig, not the serviceHandler passed to the
            // constructor.
            if (AppTadConfig.getInstance().getTadServiceHandler() != null) {
                mCommonLPTitleBar = AppTadConfig.getInstance().getTadServiceHandler().customTitleBar(mContext);
            } else {
                SLog.d(TAG, "getTadServiceHandler is null");
            }

            // Falls back to the default bar when there is no handler or the handler returned no
            // custom bar.
            if (mCommonLPTitleBar == null) {
                SLog.d(TAG, "create common titleBar instance failed");
                mCommonLPTitleBar = new CommonLPTitleBar(mContext);
                mCommonLPTitleBar.init();
            }

            // All five parts must exist. Otherwise the method returns without adding the bar or
            // attaching any listeners.
            if (mCommonLPTitleBar.getTitleBar() == null ||
                    mCommonLPTitleBar.getExitView() == null ||
                    mCommonLPTitleBar.getTitleView() == null ||
                    mCommonLPTitleBar.getRefreshAndShareButton() == null ||
                    mCommonLPTitleBar.getBackButton() == null) {
                SLog.d(TAG, "create titleBar failed");
                return;
            }

            mCommonLPTitleBar.getTitleBar().setId(99);
            // The bar fills the full width and is pinned to the top, with a height converted from
            // the bar's own dp value to pixels.
            RelativeLayout.LayoutParams lpTitleBar = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    TadUtil.dip2px(mCommonLPTitleBar.getTitleBarHeightInDp()));
            lpTitleBar.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mCommonLPTitleBar.setVisibility(View.VISIBLE);
            addView(mCommonLPTitleBar.getTitleBar(), lpTitleBar);

            // View配置
            // close button
            mCommonLPTitleBar.getExitView().setTag(VIEW_TAG.EXIT);
            mCommonLPTitleBar.getExitView()
                    .setOnClickListener(this);

            // titleView, mImgBtnRight, mImgBtnPrevious and mLoadingView are not declared in this
            // class. Assigning them here lets the inherited page logic drive this bar's views.
            titleView = mCommonLPTitleBar.getTitleView();
            paddingLROfTitleTextView = titleView.getPaddingLeft();
            paddingTBOfTitleTextView = titleView.getPaddingTop();

            // right button
            mImgBtnRight = mCommonLPTitleBar.getRefreshAndShareButton();
            // Starts as REFRESH and stays that way until updateRightImgButton switches it to
            // SHARE.
            mImgBtnRight.setTag(VIEW_TAG.REFRESH);
            mImgBtnRight.setOnClickListener(this);

            mImgBtnPrevious = mCommonLPTitleBar.getBackButton();
            mImgBtnPrevious.setTag(VIEW_TAG.BACK);
            mImgBtnPrevious.setOnClickListener(this);

            mLoadingView = mCommonLPTitleBar.getTitleBarLoadingView();
        } catch (Throwable e) {
            SLog.d(TAG, "addTitleBar failed");
        }
    }

    @Override
    public void updateRightImgButton(boolean showShareButton, View imgBtnRight,
            boolean needShow)
    {
        // Both the bar and the button must be non-null. Otherwise only a verbose log is written.
        if (mCommonLPTitleBar != null && imgBtnRight != null) {
            boolean isNetworkAvailable = AdCoreSystemUtil.isNetworkAvailable();

            // 是否支持分享，需要同时满足三个条件
            // 1.showShareButton为true
            // 2.网络连通
            // 3.配置允许显示分享按钮
            boolean canShowShareButton = showShareButton
                    && isNetworkAvailable
                    && SplashConfigure.enableSdkLandingPageShare;
            SLog.d(TAG, "updateRightImgButton, isShare: " + showShareButton
                    + ", isNetworkAvailable: " + isNetworkAvailable
                    + ", enableSdkLandingPageShare: "
                    + SplashConfigure.enableSdkLandingPageShare
                    + ", canShare: " + canShowShareButton);

            // For example, if showShareButton is true but the network is down, the button shows
            // the refresh image and keeps the REFRESH tag, so a click reloads the page.
            if (canShowShareButton) {
                mCommonLPTitleBar.switchRefreshAndShareImage(true);
                imgBtnRight.setTag(VIEW_TAG.SHARE);
            } else {
                mCommonLPTitleBar.switchRefreshAndShareImage(false);
                imgBtnRight.setTag(VIEW_TAG.REFRESH);
            }

            // isShown is false also when an ancestor is hidden. So hiding happens only while the
            // button is actually on screen, and showing sets VISIBLE whenever it is not.
            if (needShow) {
                if (!imgBtnRight.isShown()) {
                    imgBtnRight.setVisibility(View.VISIBLE);
                }
            } else {
                if (imgBtnRight.isShown()) {
                    imgBtnRight.setVisibility(View.GONE);
                }
            }
        } else {
            SLog.v(TAG, "updateRightImgButton failed");
        }
    }
    
    @Override
    public void onClick(View v)
    {
        // Clicks on views without a VIEW_TAG tag are ignored.
        if (v.getTag() == null || !(v.getTag() instanceof VIEW_TAG)) {
            return;
        }

        VIEW_TAG tag = (VIEW_TAG) v.getTag();
        switch (tag) {
            case EXIT: {
                // The listener is told first. Then either the hosting Activity finishes, when this
                // page runs as its own activity, or only the landing view closes.
                if (mAdPageListener != null) {
                    mAdPageListener.onCloseButtonClicked();
                }

                if (isIndependentActivity) {
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                } else {
                    closeLandingView();
                }
                break;
                }
            case REFRESH: {
                SLog.v(TAG, "refreshImgBtn onClick");
                reloadWebView();
                break;
                }
            case ERROR_REFRESH: {
                SLog.v(TAG, "errorRefreshBtn onClick");
                reloadWebView();
                break;
                }
            case SHARE: {
                // If no share info is cached, it is read from the page through the JS bridge using
                // the last title. The result is stored, so later clicks reuse it. If it is still
                // null, the click does nothing.
                if (shareInfo == null) {
                    // 分享时尝试再次从页面获取分享信息
                    SLog.v(TAG, "share info is null while share button is clicked, get shareInfo from web page.");
                    shareInfo = AdShareInfoHelper.getShareInfo(mJsBridge, mLastTitle, mWebViewWrapper);
                }

                SLog.v(TAG, "shareImgBtn onClick");
                if (shareInfo != null) {
                    SLog.d(TAG, "shareInfo, title: " + shareInfo.getTitle()
                            + ", subTitle: " + shareInfo.getSubtitle()
                            + ", url: " + shareInfo.getUrl()
                            + ", logo: " + shareInfo.getLogo());
                    mJsBridge.showSharePanel(shareInfo.getTitle(),
                        shareInfo.getSubtitle(),
                        shareInfo.getUrl(),
                        shareInfo.getLogo(),
                        true, null);
                }
                break;
                }
            case BACK: {
                if (mWebViewWrapper == null) {
                    return;
                }

                // While the error layer is visible, back dismisses it and shows the web view again
                // instead of navigating. The back button is hidden only when the web view has no
                // history left.
                if (mLnrError != null && mLnrError.isShown()) {
                    mLnrError.setVisibility(View.GONE);
                    if (!mWebViewWrapper.canGoBack()) {
                        mImgBtnPrevious.setVisibility(View.GONE);
                        // Called after the back button has been hidden, so the title gets its
                        // single, original padding.
                        invalidateTitleView();
                    }

                    if (titleView != null) {
                        titleView.setText(mLastTitle);
                    }

                    if (mWebViewWrapper.getWebview() != null) {
                        mWebViewWrapper.getWebview().setVisibility(View.VISIBLE);
                    }
                } else {
                    // webview后退
                    mWebViewWrapper.goBack();
                }
                break;
                }
        }
    }


    /**
     * Does nothing unless all three views exist. Example: with original left/right padding of
     * 10px, the title gets 20px per side while the back button is shown, and 10px when it is not.
     */
    private void invalidateTitleView() {
        if (mImgBtnPrevious == null) {
            return;
        }

        if (titleView == null) {
            return;
        }

        if (mImgBtnRight == null) {
            return;
        }

        if (mImgBtnPrevious.isShown()) {
            titleView.setPadding(paddingLROfTitleTextView * 2, paddingTBOfTitleTextView,
                    paddingLROfTitleTextView * 2, paddingTBOfTitleTextView);
        } else {
            titleView.setPadding(paddingLROfTitleTextView, paddingTBOfTitleTextView,
                    paddingLROfTitleTextView, paddingTBOfTitleTextView);
        }
        titleView.invalidate();
    }

    @Override
    public void openCanvasAd(String link) 
    {
        // oid and soid come from the base page and are passed on to CanvasAdManager unchanged.
        SLog.d(TAG,"openCanvasAd, url: " + link + ", oid: " + oid + ", soid: " + soid);
        CanvasAdManager.get().openCanvasLandingPage(mContext,link,null,oid,soid);
    }
}
