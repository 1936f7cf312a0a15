/*
 * Handles two bridge methods that start native sharing. "share" parses the params into a
 * JsShareParam and hands H5 share content to a WebViewShareHelper. "setShareByBase64" forwards a
 * button config, decodes a base64 image from the params and shares the bitmap, answering the page
 * with "1", "0" or "-1" through onJsRespCallback. The class is also the helper's listener and
 * answers URL, title and button-config queries from the last bridge message and from bridge data.
 * onDestroy releases the image helper and drops the share helper, so a later share fetches or
 * builds a new one.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.components.AbsActivity;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.jsbridge.action.JSBridgeActionDef;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.share.IShareResultHandler;
import com.tencent.qqsports.modules.interfaces.share.ShareHelper;
import com.tencent.qqsports.modules.interfaces.share.ShareModuleMgr;
import com.tencent.qqsports.servicepojo.share.ShareBtnConfig;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;
import com.tencent.qqsports.servicepojo.webview.JsShareParam;
import com.tencent.qqsports.webview.jsbridge.ImageSaveHelper;
import com.tencent.qqsports.webview.jsbridge.WebViewShareHelper;

import java.util.List;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享消息的bridgeAction
 */
public class JSBridgeActionShare extends JSBridgeAction implements WebViewShareHelper.IShareHelperListener {
    public static final String TAG = "JSBridgeActionShare";

    private static final String JS_SHARE = "share";
    private static final String JS_SET_SHARE_BY_BASE_64 = "setShareByBase64";

    /**
     * Created on the first share, preferring the helper the bridge provides under key
     * GET_DATA_SHARE_HANDLER. It is dropped in onDestroy.
     */
    private WebViewShareHelper mWebViewShareHelper;

    /**
     * Created on the first base64 share that has an attached activity and reused afterwards;
     * released in onDestroy.
     */
    private ImageSaveHelper mImageSaveHelper;

    public JSBridgeActionShare(JSBridge jsBridge) {
        super(jsBridge);
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        if (message != null) {
            String methodName = message.getMethodName();
            return JS_SHARE.equals(methodName) || JS_SET_SHARE_BY_BASE_64.equals(methodName);
        }
        return false;
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message != null && !TextUtils.isEmpty(message.paramStr)) {
            // Either branch, a JSON error or an unrecognised method name all end in true; only a
            // null message or empty params return false.
            boolean success = true;
            try {
                // Parsed for both methods, so malformed JSON skips both branches.
                JSONObject jsonObject = new JSONObject(message.paramStr);
                String methodName = message.methodName;
                if (methodName != null) {
                    if (JS_SHARE.equals(methodName)) {
                        // Gson parses the raw param string a second time into JsShareParam;
                        // onShare returns early on a null result.
                        JsShareParam shareParam = GsonUtil.parseObj(JsShareParam.class, message.paramStr);
                        onShare(shareParam);
                    } else if (JS_SET_SHARE_BY_BASE_64.equals(methodName)) {
                        List<Integer> shareBtnList = ShareHelper.parseJsonArray(jsonObject.optJSONArray("shareBtnList"));
                        // No function-button list is passed for this method.
                        ShareBtnConfig shareBtnConfig = ShareBtnConfig.newInstance(shareBtnList, null);
                        onSetShareByBase64(shareBtnConfig, jsonObject.optString("base64"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                success = true;
            }
            return success;
        }
        return false;
    }

    /**
     * A null, empty or whitespace-only title such as "  " becomes the fixed 【分享】 placeholder; any
     * other title is kept as is, untrimmed.
     */
    private String checkTitle(String title) {
        return TextUtils.isEmpty(title) || TextUtils.isEmpty(title.trim()) ? "【分享】" : title;
    }

    // 分享消息
    private void onShare(JsShareParam shareParam) {
        if (shareParam == null) return;
        if (mWebViewShareHelper == null) {
            Object shareHandler = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_SHARE_HANDLER);
            if (shareHandler instanceof WebViewShareHelper) {
                mWebViewShareHelper = (WebViewShareHelper) shareHandler;
            } else {
                // The fallback helper gets this action as its IShareHelperListener, so its queries
                // are answered by onGetLoadUrl, onGetTitle and onGetShareBtnConfig below.
                mWebViewShareHelper = new WebViewShareHelper(getAttachedActivity(), this);
            }
        }
        // The checked title is written back into shareParam before ShareContentPO is built from
        // it.
        shareParam.title = checkTitle(shareParam.title);
        mWebViewShareHelper.shareHandler(ShareContentPO.newH5Instance(shareParam), isH5(), null);
    }

    /**
     * 分享图片base64编码
     */
    private void onSetShareByBase64(final ShareBtnConfig shareBtnConfig, String base64) {
        // The button config goes out as ACTION_SET_SHARE_BTNS, the same code setSharePanel uses,
        // before any check or decoding.
        onJSBridgeAction(JSBridgeActionDef.ACTION_SET_SHARE_BTNS, shareBtnConfig);
        // The number of entries in topList picks the path: 0 answers "-1" at once, 1 opens the
        // share dialog straight to that target, and 2 or more go through the bridge's share
        // helper.
        int shareBtnCnt = shareBtnConfig == null ? 0 : CollectionUtils.sizeOf(shareBtnConfig.topList);
        Activity activity = getAttachedActivity();
        if (shareBtnCnt > 0 && activity != null) {
            if (mImageSaveHelper == null) {
                mImageSaveHelper = new ImageSaveHelper(activity);
            }
            // Shown only when the activity is an AbsActivity, and dismissed first thing in the
            // decode callback.
            showActivityProgressDialog("正在准备图片信息");
            mImageSaveHelper.decodeBase64Img(base64, bitmap -> {
                dismissActivityProgressDialog();
                if (bitmap == null) {
                    // A failed decode answers "-1"; a finished share answers "1" or "0" from the
                    // result handler below.
                    onJsRespCallback("-1");
                } else {
                    ShareContentPO contentPO = new ShareContentPO();
                    contentPO.setContentType(ShareContentPO.SHARE_CONTENT_TYPE_IMAGE);
                    contentPO.setFilePath(null);
                    contentPO.setBitmap(bitmap);
                    IShareResultHandler resultHandler = new IShareResultHandler() {

                        @Override
                        public void onShareResult(boolean shareSuccess, ShareContentPO contentPO, Properties properties) {
                            Loger.d(TAG, "-->onShareBase64Picture()--shareSuccess=" + shareSuccess + ",contentPO=" + contentPO);
                            onJsRespCallback(shareSuccess ? "1" : "0");
                        }
                    };
                    // A count of 1 means topList holds exactly one entry, the target passed to
                    // directlyTo.
                    if (shareBtnCnt == 1) {
                        ShareModuleMgr.buildDialog(getAttachedActivity(), contentPO)
                                .withResultHandler(resultHandler)
                                .directlyTo(shareBtnConfig.topList.get(0))
                                .show();
                    } else {
                        // Unlike onShare, no fallback helper is built here; if the bridge supplies
                        // no WebViewShareHelper, the bitmap is not shared and the page gets no
                        // response.
                        Object shareHandler = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_SHARE_HANDLER);
                        if (shareHandler instanceof WebViewShareHelper) {
                            WebViewShareHelper webViewShareHelper = (WebViewShareHelper) shareHandler;
                            webViewShareHelper.shareHandler(contentPO, resultHandler);
                        }

                    }

                }

            });
        } else {
            // Reached when topList is null or empty or no activity is attached; the base64 string
            // is then never decoded.
            onJsRespCallback("-1");
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        super.onDestroy(activity);
        if (mImageSaveHelper != null) mImageSaveHelper.onDestroy();
        // The share helper may have come from the bridge, so it is only dereferenced here; the
        // next share fetches or builds one again.
        mWebViewShareHelper = null;
    }

    @Override
    public String onGetLoadUrl() {
        // mJsBridgeMessage is inherited; the URL is that of the message it holds, or null when
        // none is held.
        return mJsBridgeMessage != null ? mJsBridgeMessage.url : null;
    }

    @Override
    public String onGetTitle() {
        // Bridge data under GET_DATA_TITLE; null unless it is a String.
        Object title = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_TITLE);
        return title instanceof String ? (String) title : null;
    }

    @Override
    public ShareBtnConfig onGetShareBtnConfig() {
        // Bridge data under GET_DATA_SHARE_WEB_BTNCONFIG; null unless it is a ShareBtnConfig.
        Object btnConfig = jsBrigeGetActionData(JSBridgeActionDef.GET_DATA_SHARE_WEB_BTNCONFIG);
        return btnConfig instanceof ShareBtnConfig ? (ShareBtnConfig) btnConfig : null;
    }

    @Override
    public void onForceRefresh() {
        // Listener callback, answered by sending ACTION_SHARE_REFRESH with no payload.
        onJSBridgeAction(JSBridgeActionDef.ACTION_SHARE_REFRESH);
    }

    private void showActivityProgressDialog(String msg) {
        Activity activity = getAttachedActivity();
        // Other activity types get no dialog; dismissActivityProgressDialog applies the same
        // check, so show and dismiss stay paired.
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).showProgressDialog(msg);
        }
    }

    private void dismissActivityProgressDialog() {
        Activity activity = getAttachedActivity();
        if (activity instanceof AbsActivity) {
            ((AbsActivity) activity).dismissProgressDialog();
        }
    }
}
