/*
 * Opens the share dialog for a web page and handles the extra function buttons it shows.
 * shareHandler checks the activity and whether a dialog is already open, then chooses a button
 * layout. It uses the lists from IShareHelperListener if it returns a config; otherwise it shows
 * the copy-link, refresh and open-in-browser row only when refresh is allowed. After logging a
 * click event it builds the dialog with this object as the button listener, so onShareIconClick
 * later runs the chosen action and adds the current url and title to the event properties. All
 * page state (url, title, refresh) is read from the listener at the moment it is needed.
 */
package com.tencent.qqsports.webview.jsbridge;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.TipsToast;
import com.tencent.qqsports.components.ActivityHelper;
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.modules.interfaces.share.ShareIconClickListener;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;
import com.tencent.qqsports.webview.R;

import java.util.ArrayList;
import java.util.Properties;

public class WebViewShareHelper implements ShareIconClickListener {

    /**
     * Supplied by the page host; with a null listener the url and title become null, a forced
     * refresh does nothing and the default button layout is used.
     */
    public interface IShareHelperListener {

        String onGetLoadUrl();
        String onGetTitle();
        void onForceRefresh();

        ShareBtnConfig onGetShareBtnConfig();
    }

    private Activity mActivity;
    private IShareHelperListener iShareHelperListener;

    public WebViewShareHelper(Activity activity, IShareHelperListener iShareHelperListener) {
        super();
        this.mActivity = activity;
        this.iShareHelperListener = iShareHelperListener;
    }

    // 10001: 复制链接, 10002: 强制刷新, 10003: 浏览器打开
    private static final ArrayList<Integer> S_WEB_SHARE_FUNC_BTNS = new ArrayList<Integer>() {
        // The list is an anonymous ArrayList subclass filled in an instance initializer, which is
        // why it declares its own serialization id.
        private static final long serialVersionUID = 3003269150495678329L;
        {
            add(10001);
            add(10002);
            add(10003);
        }};

    public void shareHandler(ShareContentPO shareContentPO, boolean isRefreshLoadUrl, IShareResultHandler shareListener) {
        // With no activity, no content or a finishing activity, nothing happens and no click is
        // tracked.
        if (null != mActivity && null != shareContentPO && !ActivityHelper.isActivityFinished(mActivity)) {
            // Returns early while a share dialog is already open, so a repeated tap neither stacks
            // dialogs nor logs another click.
            if (ShareModuleMgr.isShowing()) {
                return;
            }
            ShareBtnConfig shareBtnConfig = null;
            ShareBtnConfig topShareBtnConfig = null;
            if (null != iShareHelperListener) {
                topShareBtnConfig = iShareHelperListener.onGetShareBtnConfig();
            }
            // If the listener returns a config, its top and bottom lists are used as they are;
            // otherwise isRefreshLoadUrl=true adds the buttons 10001-10003, and false adds no
            // extra buttons.
            if (null != topShareBtnConfig) {
                shareBtnConfig = ShareBtnConfig.newInstance(topShareBtnConfig.topList,
                        topShareBtnConfig.bottomList);
            } else  {
                shareBtnConfig = ShareBtnConfig.newExtraInstance(null, isRefreshLoadUrl ?
                        S_WEB_SHARE_FUNC_BTNS : null);
            }
            // Tracking runs before the dialog is shown and only once the guards above have passed.
            trackShareBtnClick();
            triggerShare(shareContentPO, shareBtnConfig, shareListener);
        }
    }

    /**
     * Defaults isRefreshLoadUrl to true, so the three function buttons appear whenever the
     * listener gives no config.
     */
    public void shareHandler(ShareContentPO shareContentPO, IShareResultHandler shareListener) {
        shareHandler(shareContentPO, true, shareListener);
    }

    /**
     * Registering this object as the click listener is what routes button taps to
     * onShareIconClick.
     */
    protected void triggerShare(ShareContentPO shareContentPO, ShareBtnConfig shareBtnConfig, IShareResultHandler shareListener) {
        ShareModuleMgr.buildDialog(mActivity, shareContentPO)
                .withExtraBtn(shareBtnConfig)
                .withBtnClick(this)
                .withResultHandler(shareListener)
                .show();
    }

    @Override
    public ShareContentPO onShareIconClick(int btnType, ShareContentPO shareContentPO, Properties additionalProp) {
        if (10003 == btnType) {
            openInExternalBrowser();
        } else if (10002 == btnType) {
            forceRefresh();
        } else if (10001 == btnType) {
            copyUrl();
        }
        WDKBossStat.putKeValueToProperty(additionalProp, "url", getLoadUrl());
        WDKBossStat.putKeValueToProperty(additionalProp, "title", getShowTitle());
        return shareContentPO;
    }

    private void openInExternalBrowser() {
        if ((null != mActivity) && !ActivityHelper.isActivityFinished(mActivity)) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // The URL is read from the listener when the button is tapped, so it reflects the page
            // the user is on at that moment.
            Uri content_url = Uri.parse(getLoadUrl());
            intent.setData(content_url);
            // The chooser lets the user pick which app handles the VIEW intent, rather than using
            // a default handler.
            mActivity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }

    private String getLoadUrl() {
        return null != iShareHelperListener ? iShareHelperListener.onGetLoadUrl() : null;
    }

    private String getShowTitle() {
        return null != iShareHelperListener ? iShareHelperListener.onGetTitle() : null;
    }

    public void forceRefresh() {
        if (null != iShareHelperListener) {
            iShareHelperListener.onForceRefresh();
        }
    }

    private void copyUrl() {
        if ((null != mActivity) && !ActivityHelper.isActivityFinished(mActivity)) {
            ClipboardManager clipboardManager = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (null != clipboardManager) {
                String loadUrl = getLoadUrl();
                // With no URL the clipboard stays untouched and no success tip is shown.
                if (null == loadUrl || TextUtils.isEmpty(loadUrl)) {
                    return;
                }
                // Surrounding whitespace is trimmed from the URL before it is copied.
                ClipData clipData = ClipData.newPlainText("data", loadUrl.trim());
                clipboardManager.setPrimaryClip(clipData);
                TipsToast.getInstance().showTipsText(CApplication.getRes().getString(R.string.copy_h5_success_tips));
            }
        }
    }

    /**
     * 分享按钮点击打点上报
     */
    private void trackShareBtnClick() {
        // Records the top share-button click on the H5 page, together with the url and title read
        // at that moment.
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "BtnName", "cell_share_top");
        WDKBossStat.putKeValueToProperty(properties, "PagesName", "h5_page");
        WDKBossStat.putKeValueToProperty(properties, "url", getLoadUrl());
        WDKBossStat.putKeValueToProperty(properties, "title", getShowTitle());
        WDKBossStat.trackEiEvent(mActivity, null, "click", properties);
    }
}
