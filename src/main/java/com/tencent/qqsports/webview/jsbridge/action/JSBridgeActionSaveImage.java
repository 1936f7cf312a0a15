/*
 * Saves an image named by a page's "saveImage" call, where the JSON "image" field holds either a
 * URL or Base64 image data. An ImageSaveHelper for the attached activity is created lazily on
 * first use and released in onDestroy. When saving completes, the listener shows the result toast
 * through ImageSaver and replies "1" or "0" to the page.
 */
package com.tencent.qqsports.webview.jsbridge.action;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.imagefetcher.ISaveImageListener;
import com.tencent.qqsports.imagefetcher.utils.ImageSaver;
import com.tencent.qqsports.jsbridge.JSBridge;
import com.tencent.qqsports.jsbridge.JSBridgeMessage;
import com.tencent.qqsports.jsbridge.action.JSBridgeAction;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.webview.jsbridge.ImageSaveHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 文章页js通知android保存图片
 * <p/>
 */
public class JSBridgeActionSaveImage extends JSBridgeAction {
    private static final String TAG = "JSBridgeActionSaveImage";
    private final static String JS_SAVE_IMAGE = "saveImage";

    /**
     * Created on the first save and set to null in onDestroy, so a save after destroy builds a new
     * helper.
     */
    private ImageSaveHelper mImageSaveHelper;

    public JSBridgeActionSaveImage(JSBridge jsBridge) {
        super(jsBridge);
    }

    private ImageSaveHelper ensureImageSaveHelperNotNull() {
        if (mImageSaveHelper == null) {
            // The helper is built with whatever activity is attached at the moment of first use.
            mImageSaveHelper = new ImageSaveHelper(getAttachedActivity());
        }
        return mImageSaveHelper;
    }

    @Override
    public void onDestroy(Activity act) {
        super.onDestroy(act);
        if (mImageSaveHelper != null) {
            mImageSaveHelper.onDestroy();
            mImageSaveHelper = null;
        }
    }

    @Override
    public boolean isMatch(JSBridgeMessage message) {
        String cmd = message == null ? null : message.getMethodName();
        return message != null && JS_SAVE_IMAGE.equals(cmd);
    }

    @Override
    public boolean doAction(JSBridgeMessage message) {
        if (message == null || TextUtils.isEmpty(message.paramStr)) {
            return false;
        }
        try {
            JSONObject jsonObject = new JSONObject(message.paramStr);
            String imgUrl = jsonObject.optString("image");
            onJsSaveImage(imgUrl);
        } catch (JSONException e) {
            Loger.e(TAG, "exception: " + e);
        }
        // Returns true for any non-empty body, even when parsing fails and nothing is saved.
        return true;
    }

    private void onJsSaveImage(String imgUrlOrBase64Str) {
        ensureImageSaveHelperNotNull();
        // An empty "image" value is ignored, and no reply is sent.
        if (!TextUtils.isEmpty(imgUrlOrBase64Str) && mImageSaveHelper != null) {
            ISaveImageListener saveImgListener = (fileFullName, errMsg, isSuccess) -> {
                ImageSaver.toastImgSaveResult(fileFullName, errMsg, isSuccess);
                onJsRespCallback(isSuccess ? "1" : "0");
            };
            // CommonUtil.isUrl picks the route: text it accepts as a URL is saved by URL, and
            // everything else is treated as Base64 data.
            if (CommonUtil.isUrl(imgUrlOrBase64Str)) {
                mImageSaveHelper.saveImageByUrl(imgUrlOrBase64Str, saveImgListener);
            } else {
                mImageSaveHelper.saveImageByBase64(imgUrlOrBase64Str, saveImgListener);
            }
        }
    }
}
