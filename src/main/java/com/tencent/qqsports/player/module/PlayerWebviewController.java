/*
 * Controls web views, React Native pages and native "more" panels that the player shows over the
 * video, taking UI events straight to the view layer. Almost all work is delegated to a
 * PlayerCodecWebViewController created in the constructor, which receives this object both as its
 * more-panel callback and as its pre-show listener. Events whose payload is not a WebViewParam are
 * ignored. Preloading is stopped whenever the player resets, errors, stops or is released, or the
 * page pauses. More-panel requests from the inner controller are passed on through the base class
 * notify methods.
 */
package com.tencent.qqsports.player.module;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.codec.biz.CodecWebViewController;
import com.tencent.qqsports.codec.biz.IMoreControllerCallback;
import com.tencent.qqsports.codec.biz.MoreStyleParams;
import com.tencent.qqsports.codec.biz.WebViewParam;
import com.tencent.qqsports.codec.export.IPlayerViewProvider;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.NotchPhoneUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.player.event.Event;
import com.tencent.qqsports.player.event.IEventDispatcher;
import com.tencent.qqsports.player.module.more.BaseSlideMoreController;
import com.tencent.qqsports.player.module.tag.CustomWebViewFragmentFactory;
import com.tencent.qqsports.player.module.tag.PlayerCodecWebViewController;
import com.tencent.qqsports.video.R;

/**
 * Desc: 多个小窗口webview的控制器，从事件上直达视图层，不需要从播放器中转
 *
 */

public class PlayerWebviewController extends BaseSlideMoreController implements CodecWebViewController.IWebViewPreShowListener, IMoreControllerCallback {
    private static final String TAG = "PlayerWebviewController";
    private final PlayerCodecWebViewController innerController;  // 处理浮层、预加载、显示、隐藏等控制webview数据处理、UI在此控制器处理

    public interface IOpenWebviewCallback {
        /**
         * 跳转到指定的url页面
         *
         * @param type url页面的跳转类型
         * @param url 跳转链接
         */
        void onOpenPlayerWebview(String url, int type);
    }

    public PlayerWebviewController(Context context, IEventDispatcher dispatcher, ViewGroup container,
                                   PlayerVideoViewContainer mPlayerContainerView, IPlayerViewProvider playerViewProvider) {
        super(context, dispatcher, container, mPlayerContainerView);
        // The inner controller reports back through this object: IMoreControllerCallback for panel
        // show, replace and hide, and the listener set on the next line for onWebViewPreShow.
        innerController = new PlayerCodecWebViewController(playerViewProvider, new CustomWebViewFragmentFactory(), this);
        innerController.setWebViewPreShowListener(this);
    }

    @Override
    protected void hideSelf() {
        innerController.hideSelf();
    }

    @Override
    protected int getLayoutResId() {
        // No layout of its own is inflated; the root view is taken from the inner controller in
        // showSelf.
        return 0;
    }

    @Override
    protected void showSelf() {
        innerController.showSelf();
        // mRootView must be read after the inner controller has shown, so that the base class
        // works with the view that controller owns.
        mRootView = innerController.getRootView();
    }

    @Override
    public void onUIEvent(Event event) {
        super.onUIEvent(event);
        switch (event.getId()) {
            case 10131:
                onShowWebview(event.getMessage());
                break;
            case 10132:
                onHideWebview(event.getMessage());
                break;
            case 10130:
                // Unlike the other cases, this passes the event's string message to the web view
                // without a type check.
                innerController.updateParamToWebView(event.getStringMessage());
                break;
            case 10133:
                onPreLoadWebviewStart(event.getMessage());
                break;
            case 10134:
                stopPreloadWebview();
                break;
            case 10141:
                onShowRN(event.getMessage());
                break;
            case 10142:
                onShowNativeMore(event.getMessage());
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏浮层活动webview
     *
     * @param param 参数信息
     */
    private void onHideWebview(Object param) {
        Loger.i(TAG, "onHideWebview, param = " + paramToString(param));
        if (param instanceof WebViewParam) {
            innerController.hideWebView((WebViewParam) param);
        }
    }

    private void onShowRN(Object param) {
        Loger.i(TAG, "onShowRN, param = " + paramToString(param));
        if (param instanceof WebViewParam) {
            innerController.onShowRN((WebViewParam) param);
        }
    }

    private void onShowNativeMore(Object param) {
        Loger.i(TAG, "onShowNativeMore, param = " + paramToString(param));
        // A native more fragment opens only in full screen, when landscape more mode is not active
        // and the payload is a Fragment; it is shown with type 2 and the style built below.
        if (isPlayerFullScreen() && !isLandscapeMoreMode() && param instanceof Fragment) {
            Loger.i(TAG, "onShowNativeMore, execute...");
            notifyShowMoreFragment(2, (Fragment)param, generateMoreStyle());
        }
    }

    private MoreStyleParams generateMoreStyle() {
        // Without an Activity context no style is built and null is passed on. Otherwise the right
        // padding equals the notch height when the notch sits on the right, and 0 when it does
        // not.
        if (mContext instanceof Activity) {
            MoreStyleParams moreStyle = new MoreStyleParams();
            moreStyle.mContainerColor = CApplication.getColorFromRes(R.color.more_mode_marketing_panel_bg);
            int notchHeight = NotchPhoneUtil.getNotchHeight((Activity)mContext);
            moreStyle.mPaddingRight = NotchPhoneUtil.isNotchOnRight((Activity)mContext) ? notchHeight : 0;
            return moreStyle;
        }
        return null;
    }

    /**
     * 显示播放器浮层webview
     *
     * @param param 参数信息
     */
    private void onShowWebview(Object param) {
        Loger.i(TAG, "onShowWebview, param = " + paramToString(param));
        if (param instanceof WebViewParam) {
            innerController.openWebView((WebViewParam) param);
        }
    }

    private void onPreLoadWebviewStart(Object param) {
        Loger.i(TAG, "onPreLoadWebviewStart, param = " + paramToString(param));
        if (param instanceof WebViewParam) {
            innerController.preLoadWebView((WebViewParam) param);
        }
    }

    private void stopPreloadWebview() {
        Loger.i(TAG, "stopPreloadWebview");
        innerController.stopPreloadWebView();
    }

    @Override
    protected boolean onPlayerReset() {
        // Each of these teardown hooks stops preloading before deferring to the base class, so no
        // preloaded web view outlives the playback it was loaded for.
        stopPreloadWebview();
        return super.onPlayerReset();
    }

    @Override
    protected void onPlayError(String errMsg) {
        stopPreloadWebview();
        super.onPlayError(errMsg);
    }

    @Override
    protected boolean onVideoStoped() {
        stopPreloadWebview();
        return super.onVideoStoped();
    }

    @Override
    protected boolean onVideoReleased() {
        stopPreloadWebview();
        return super.onVideoReleased();
    }

    @Override
    protected boolean onPagePaused() {
        stopPreloadWebview();
        return super.onPagePaused();
    }

    @Override
    public void onShowMoreFragment(int type, Fragment fragment, MoreStyleParams moreStyleParams) {
        notifyShowMoreFragment(type, fragment, moreStyleParams);
    }

    @Override
    public void onReplaceMoreFragment(Fragment fragment) {
        Loger.i(TAG, "onReplaceMoreFragment");
        notifyReplaceMoreFragment(fragment);
    }

    @Override
    public void onHideMoreFragment(boolean immediately) {
        Loger.i(TAG, "onHideMoreFragment, immediate = " + immediately);
        // The immediately flag only appears in the log; the base hide is called the same way in
        // both cases.
        notifyHideMoreFragment();
    }

    @Override
    public void onWebViewPreShow(WebViewParam param) {
        Loger.i(TAG, "onWebViewPreShow, param = " + paramToString(param));
        // The pre-show notice is republished to other controllers as event 10139, carrying the
        // same param.
        publishEvent(10139, param);
    }

    private String paramToString(Object webViewParam) {
        // Any argument that is not a WebViewParam, null included, is logged as an empty string.
        String retStr = "";
        if (webViewParam instanceof WebViewParam) {
            WebViewParam param = (WebViewParam) webViewParam;
            retStr = "url = " + param.url + ", openType = " + param.openType + ", extra = " + param.mExtraObj;
        }
        return retStr;
    }
}
