/*
 * Adds a title bar above the parent web view fragment. It reads the title and visibility flags
 * from the arguments, builds the bar in initView, and swaps the bar's right-hand action between a
 * share button, a follow label and a jump label; each of these first removes every existing
 * action, so only the last one set remains. A share click probes the page for a global _share
 * function through two chained JavaScript evaluations; it calls that function if present and
 * otherwise shares the page title plus the first image larger than 150 by 150. Between
 * onActivityCreated and onDestroy the fragment is registered as a key listener on a BaseActivity,
 * so the hardware back key goes through onBackKeyEvent. Background changes set isTitleBarWhiteBg,
 * which later icon and label colors read.
 */
package com.tencent.qqsports.webview.webfrags;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.immersive.SystemUiManager;
import com.tencent.qqsports.common.util.InputMethodUtil;
import com.tencent.qqsports.components.BaseActivity;
import com.tencent.qqsports.components.IActivityKeyListener;
import com.tencent.qqsports.components.titlebar.TitleBar;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;
import com.tencent.qqsports.webview.JavaScriptHelper;
import com.tencent.qqsports.webview.R;
import com.tencent.qqsports.webview.pojo.WebAttendTagCallBackParam;
import com.tencent.smtt.sdk.WebBackForwardList;

import java.util.Properties;

/**
 * 共用的web页，有title的Fragment
 *
 */
public class WebViewTitleBarFragment extends WebViewFragment implements IActivityKeyListener {
    private static final String TAG = "WebViewTitleBarFragment";

    /**
     * Argument key for title bar visibility; initData treats a missing key as true.
     */
    public static final String EXTRA_SHOW_TITLE_BAR = "isShowTitleBar";

    /**
     * Picks the black or white variant of every icon and label drawn after it is set; only
     * setTitleBarBg changes it.
     */
    private boolean isTitleBarWhiteBg = true;
    protected TitleBar mTitleBar;
    protected String mTitle;
    private boolean mIsShowHomeAction = true;
    /**
     * Null means undecided: initData fills it from the arguments only while it is still null, so a
     * value set earlier is kept, and initTitleBar hides the bar while it is null or false.
     */
    protected Boolean mIsShowTitleBar = null;

    private static final String TAG_ATTENDED = "已关注";
    private static final String TAG_NOT_ATTENDED = "+关注";
    /**
     * When false, showShareBtn only clears the actions and adds no button.
     */
    protected boolean supportShareFunc = true;//默认支持分享功能

    public WebViewTitleBarFragment() {

    }

    /**
     * Empty title or url values are left out of the bundle, so later getString calls return null
     * for them rather than an empty string.
     */
    public static WebViewTitleBarFragment newInstance(String title, String url) {
        Bundle argument = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            argument.putString("title", title);
        }
        if (!TextUtils.isEmpty(url)) {
            argument.putString("url", url);
        }
        WebViewTitleBarFragment fragment = new WebViewTitleBarFragment();
        fragment.setArguments(argument);
        return fragment;
    }

    public static WebViewTitleBarFragment newInstance(Bundle bundle) {
        WebViewTitleBarFragment fragment = new WebViewTitleBarFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The parent runs first. With no arguments the defaults stay: null title, home action shown,
     * sharing on, and mIsShowTitleBar null, which hides the bar.
     */
    @Override
    protected boolean initData() {
        boolean ret = super.initData();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTitle = bundle.getString("title");
            mIsShowHomeAction = bundle.getBoolean("isShowHomeAction", true);
            if (mIsShowTitleBar == null) {
                mIsShowTitleBar = bundle.getBoolean(EXTRA_SHOW_TITLE_BAR, true);
            }
            supportShareFunc = bundle.getBoolean("support_share_function", true);
        }
        return ret;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_webview_titlebar_layout;
    }

    /**
     * The bar must be looked up before initTitleBar runs, because every title bar helper silently
     * skips work while mTitleBar is null.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        if (view != null) {
            mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
            initTitleBar();
            if (adjustSystemUI()) {
                SystemUiManager.adjustViewHeight(getActivity(), mTitleBar, 0);
            }
        }

    }

    /**
     * A visible bar gets the title only if it is non-empty; the home action is either removed or
     * wired to the back logic.
     */
    protected void initTitleBar() {
        if (mTitleBar != null) {
            if (mIsShowTitleBar != null && mIsShowTitleBar) {
                mTitleBar.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mTitle)) {
                    mTitleBar.setTitle(mTitle);
                }
                if (!mIsShowHomeAction) {
                    mTitleBar.removeHomeAction();
                } else {
                    setHomeActionAsBack();
                }
            } else {
                mTitleBar.setVisibility(View.GONE);
            }
        }

        // Runs even when the bar is hidden, so a hidden bar still holds a share action unless
        // supportShareFunc is false.
        showShareBtn(v -> onShareBtnClick());
    }

    @Override
    public void onLoadFinished(View view, String url) {
        super.onLoadFinished(view, url);
        // History is rechecked after every page load, so the close button appears after the first
        // in-page navigation.
        showOrHideCloseBtn();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration here is paired with removal in onDestroy; outside a BaseActivity, key
        // events never reach this fragment.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).addKeyListener(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).removeKeyListener(this);
        }
    }

    /**
     * Throws when the layout lacks a view with id titlebar. An empty title keeps the current text,
     * and the home action is always rebound as back.
     */
    protected TitleBar configureTitleBar(String title) {
        if (mTitleBar == null) {
            throw new RuntimeException("U have to add titlebar in your xml and the titlebar's id is 'titlebar'");
        }
        if (!TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
        setHomeActionAsBack();
        return mTitleBar;
    }

    protected TitleBar getTitleBar() {
        if (mTitleBar == null) {
            throw new RuntimeException("U have to add titlebar in your xml and the titlebar's id is 'titlebar'");
        }
        return mTitleBar;
    }

    /**
     * The page gets the first chance to consume back; only when onBackKeyEvent returns false does
     * the whole activity quit.
     */
    protected void setHomeActionAsBack() {
        if (mTitleBar != null) {
            mTitleBar.setHomeActionAsBack(v -> {
                if (!onBackKeyEvent()) {
                    quitFragmentActivity();
                }
            });
        }
    }

    protected void quitFragmentActivity() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).quitActivity();
        }
    }

    /**
     * A size above 1 means at least one earlier page exists in history. Nothing here hides the
     * button, so once shown it stays.
     */
    private void showOrHideCloseBtn() {
        WebBackForwardList backForwardHistFList = webView != null ? webView.copyBackForwardList() : null;
        if (backForwardHistFList != null && backForwardHistFList.getSize() > 1) {
            showCloseBtn();
        }
    }

    /**
     * White sets black text, a black back icon and a divider; any other background sets white
     * text, a white back icon and no divider.
     */
    @Override
    public void setTitleBarBg(int color, boolean isWhite) {
        super.setTitleBarBg(color, isWhite);
        if (mTitleBar != null) {
            mTitleBar.setTitleBarBg(color);
            if (isWhite) {
                isTitleBarWhiteBg = true;
                mTitleBar.setTitleColor(CApplication.getColorFromRes(R.color.std_black0));
                mTitleBar.updateHomeBtnImgRes(R.drawable.nav_back_black_selector);
                mTitleBar.setShowDivider(true);
            } else {
                isTitleBarWhiteBg = false;
                mTitleBar.setTitleColor(CApplication.getColorFromRes(R.color.white));
                mTitleBar.updateHomeBtnImgRes(R.drawable.nav_back_white_selector);
                // On a dark background an existing action is replaced by the share button, so its
                // icon switches to the white variant; a follow or jump label present at that
                // moment is lost.
                if (mTitleBar.getActionCount() != 0)
                    showShareBtn(v -> onShareBtnClick());
                mTitleBar.setShowDivider(false);
            }
            // Runs last so the close icon uses the flag just set.
            updateCloseBtnColor();
        }
    }

    /**
     * The label starts from the current attend state of tagId. A click submits the attend request,
     * and its callback rereads the state instead of using the success flag. It then updates the
     * label and passes the JSON of tagId and that state to the page method jsMethodName.
     */
    @Override
    public void setFollowButton(String tagId, String jsMethodName) {
        Loger.d(TAG, "isAttended, tagId: " + tagId);
        if (mTitleBar != null) {
            mTitleBar.removeAllActions();
            TitleBar.TitleBarTextAction followAction = new TitleBar.TitleBarTextAction(HostAppModuleMgr.isTagAttended(tagId) ? TAG_ATTENDED : TAG_NOT_ATTENDED, v -> {
                HostAppModuleMgr.submitAttendTagRequest(tagId, (successed, result) -> {
                    Loger.d(TAG, "attend tag result, issuccess: " + successed + ", msg: " + result);
                    boolean isAttended = HostAppModuleMgr.isTagAttended(tagId);
                    if (v instanceof TextView)
                        ((TextView) v).setText(isAttended ? TAG_ATTENDED : TAG_NOT_ATTENDED);
                    String param = GsonUtil.toJson(WebAttendTagCallBackParam.newInstance(tagId, isAttended));
                    Loger.d(TAG, "parameter: " + param);
                    exeJsMethod(jsMethodName, param);
                }, true);

                // This check runs right after the request is submitted, not in its callback, so
                // the click event is logged only if the tag is not attended at that moment.
                if (!HostAppModuleMgr.isTagAttended(tagId)) {
                    HostAppModuleMgr.bossFollowViewClickEvent(getActivity(), "H5", tagId, mLoadUrl);
                }
            });
            mTitleBar.addAction(followAction);
            // The label color follows the current background: black on white, white otherwise.
            followAction.setLabelColor(CApplication.getColorFromRes(isTitleBarWhiteBg ? R.color.std_black0 : R.color.std_white0));
            HostAppModuleMgr.bossFollowViewShowEvent(getActivity(), "H5", tagId, mLoadUrl);
        }
    }

    /**
     * Clears the page-supplied share config and binds the button straight to window._share,
     * without probing whether the page defines it.
     */
    @Override
    public void showShareBtn() {
        if (mTitleBar != null) {
            mWebShareBtnConfig = null;
            showShareBtn(v -> triggerShare());
        }
    }

    /**
     * Removes every action first, so calling it also drops any follow or jump label.
     */
    private void showShareBtn(TitleBar.TitleBarPerform action) {
        if (mTitleBar != null) {
            mTitleBar.removeAllActions();
            if (supportShareFunc) {
                mTitleBar.addAction(new TitleBar.TitleBarImageAction(isTitleBarWhiteBg ? R.drawable.nav_more_black_selector : R.drawable.nav_more_white, action));
            }
        }
    }

    /**
     * The first evaluation defines isExitsFunction in the page, and only its callback calls it
     * with '_share', so the helper always exists before use. The result string is compared
     * case-insensitively with "true"; any other value falls back to commonShare.
     */
    private void onShareBtnClick() {
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
            String isExitsFunction = "javascript:" +
                    "function isExitsFunction(funcName) {\n" +
                    "  try {\n" +
                    "    if (typeof(eval(funcName)) == \"function\") {\n" +
                    "      return true;\n" +
                    "    }\n" +
                    "  } catch(e) {}\n" +
                    "  return false;\n" +
                    "}";
            JavaScriptHelper.evaluateJavascript(webView, isExitsFunction, value -> JavaScriptHelper.evaluateJavascript(webView, "javascript:isExitsFunction('_share')", value1 -> {
                if ("true".equalsIgnoreCase(value1)) {
                    triggerShare();
                } else {
                    commonShare();
                }
            }));
        }
    }

    private void triggerShare() {
        JavaScriptHelper.evaluateJavascript(webView, "javascript:window._share()", null);
    }

    /**
     * Same two-step pattern: define getImage, then call it with 150 and 150. The resulting string
     * goes through checkPath, and the description is empty.
     */
    private void commonShare() {
        String commonShareFunction = "function getImage(width, height) {\n" +
                "    var images = document.getElementsByTagName('img');\n" +
                "    for (var index = 0; index < images.length; index++) {\n" +
                "        var img = images[index];\n" +
                "        var imgData = new Image();\n" +
                "        imgData.src = img.src;\n" +
                "        if (imgData.width > width && imgData.height > height) {\n" +
                "            return imgData.src;\n" +
                "        }\n" +
                "    }\n" +
                "}";
        JavaScriptHelper.evaluateJavascript(webView, commonShareFunction, value -> JavaScriptHelper.evaluateJavascript(webView, "javascript:getImage(150, 150)", value1 -> {
            ShareContentPO shareContentPO = ShareContentPO.newH5Instance(
                    checkTitle(mTitle),
                    "",
                    checkPath(value1),
                    mLoadUrl
            );
            Loger.d(TAG, "imgData title: " + mTitle + ", url path:" + value1);
            shareHandler(shareContentPO, null);
        }));
    }

    private String checkPath(String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            imgPath = imgPath.replace("\"", "");
        }
        return TextUtils.equals("null", imgPath) || (!TextUtils.isEmpty(imgPath) && !URLConstants.isHttpUrl(imgPath)) ? null : imgPath;
    }

    @Override
    public void clearActionButton() {
        if (mTitleBar != null) {
            mTitleBar.removeAllActions();
        }
    }

    @Override
    public void setActionButton(String actionLabel, AppJumpParam jumpParam, String schemeUrl) {
        setActionBtn(actionLabel, jumpParam, schemeUrl);
    }

    /**
     * The click does nothing when jumpParam is null or the fragment is detached from its activity.
     */
    private void setActionBtn(String actionLabel, final AppJumpParam jumpParam, String schemeUrl) {
        if (mTitleBar != null) {
            mTitleBar.removeAllActions();
            TitleBar.TitleBarTextAction textAction = new TitleBar.TitleBarTextAction(actionLabel, v -> {
                if (jumpParam != null && getActivity() != null) {
                    JumpProxyManager.getInstance().jumpToActivity(getActivity(), jumpParam);
                }
            });
            mTitleBar.addAction(textAction);
            textAction.setLabelColor(CApplication.getColorFromRes(isTitleBarWhiteBg ? R.color.std_black0 : R.color.std_white0));
        }
    }

    /**
     * Sets the click listener each time it is called, which replaces the previous listener.
     */
    private void showCloseBtn() {
        if (mTitleBar != null) {
            mTitleBar.showLeftCloseBtn();
            if (mTitleBar.getLeftCloseBtn() != null) {
                mTitleBar.getLeftCloseBtn().setOnClickListener(v -> onCloseBtnClick());
            }
        }
    }

    /**
     * Hides the keyboard before quitting; outside a BaseActivity a click does nothing.
     */
    protected void onCloseBtnClick() {
        if (getActivity() instanceof BaseActivity) {
            InputMethodUtil.hideKeyboard(getActivity());
            ((BaseActivity) getActivity()).quitActivity();
        }
    }

    /**
     * Does nothing while the bar is not visible, so the close icon keeps its previous tint.
     */
    private void updateCloseBtnColor() {
        if (mTitleBar != null && mTitleBar.getVisibility() == View.VISIBLE) {
            mTitleBar.setTipsImageResId(isTitleBarWhiteBg ? R.drawable.nav_close_balck : R.drawable.nav_close_white);
        }
    }

    private void hidenCloseBtn() {
        if (mTitleBar != null) {
            mTitleBar.hideLeftCloseBtn();
        }
    }

    /**
     * The title is stored even when empty or when the bar is missing, so onGetTitle and the PV
     * properties always report the latest value; the bar keeps its old text when the title is
     * empty.
     */
    @Override
    public void setTitle(String title) {
        mTitle = title;
        if (mTitleBar != null && !TextUtils.isEmpty(title)) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void onLoadBegin(View view, String targetUrl) {
        Loger.d(TAG, "onLoadBegin, url: " + targetUrl + ", isShowLoading: " + mIsShowLoading);
        super.onLoadBegin(view, targetUrl);
    }

    /**
     * Consumes only the back key, and only when onBackKeyEvent handles it; returning false lets
     * the activity process the key.
     */
    @Override
    public boolean onActivityKeyDown(int keyCode, KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && onBackKeyEvent();
    }

    /**
     * A non-empty config shows the probing share button, while a null or empty config removes
     * every action, including follow or jump labels.
     */
    @Override
    public void onSetShareBtns(ShareBtnConfig config) {
        super.onSetShareBtns(config);
        if (mTitleBar != null) {
            if (config != null && !config.isEmpty()) {
                showShareBtn(v -> onShareBtnClick());
            } else {
                mTitleBar.removeAllActions();
            }
        }
    }

    @Override
    public Object onJSBridgeActionGetData(JSBridgeAction action, int code) {
        Object data = super.onJSBridgeActionGetData(action, code);
        // The title is the fallback only when the parent returns nothing for GET_DATA_TITLE.
        if (data == null && code == JSBridgeActionDef.GET_DATA_TITLE) {
            data = onGetTitle();
        }
        return data;
    }

    @Override
    public String onGetTitle() {
        return mTitle;
    }

    @Override
    public void appendExtraToPV(Properties properties, int pvCode) {
        super.appendExtraToPV(properties, pvCode);
        WDKBossStat.putKeValueToProperty(properties, "title", mTitle);
    }
}
