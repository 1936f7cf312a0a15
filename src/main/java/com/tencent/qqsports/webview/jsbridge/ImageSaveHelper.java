/*
 * Hands H5 page images, given as a URL or as a base64 data string, to an IImageSaver supplied by
 * the host app so they can be saved or decoded. Each public entry returns at once on an empty
 * string; otherwise it queues the work through AsyncOperationUtil, where initImageSaver fetches
 * the saver the first time it is needed. For base64 input, getExtensionFromData picks the file
 * type from the MIME text and getBase64Data strips the header before the saver is called.
 * Exceptions inside the queued work are logged and swallowed, so a listener may never be called
 * back.
 */
package com.tencent.qqsports.webview.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.imagefetcher.IDecodeBase64ImageListener;
import com.tencent.qqsports.imagefetcher.IImageSaver;
import com.tencent.qqsports.imagefetcher.ISaveImageListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.interfaces.hostapp.HostAppModuleMgr;

import java.util.HashMap;

/**
 * 用于保存H5图片的函数封装
 * Saves the H5 Image
 */

public class ImageSaveHelper {

    public static final String TAG = "ImageSaveHelper";

    private static final String FORMAT_PNG = "image/png";
    private static final String FORMAT_JPEG = "image/jpeg";
    private static final String FORMAT_GIF = "image/gif";

    /**
     * Maps each supported MIME type to the file extension that is passed to the saver; only these
     * three types are recognised.
     */
    private static HashMap<String, String> sFormatSuffix;// 保存图片格式  save the picture format
    static {
        sFormatSuffix = new HashMap<>();
        sFormatSuffix.put(FORMAT_PNG, "png");
        sFormatSuffix.put(FORMAT_JPEG, "jpeg");
        sFormatSuffix.put(FORMAT_GIF, "gif");
    }

    private final Context mContext;

    /**
     * Stays null until initImageSaver runs inside a queued task, and stays null if the host module
     * does not return an IImageSaver.
     */
    private IImageSaver mImageSaver;

    public ImageSaveHelper(Context context) {
        mContext = context;
    }

    /**
     * Forwards only if a saver was obtained by an earlier save or decode call; otherwise it does
     * nothing.
     */
    public void onDestroy() {
        if (null != mImageSaver) {
            mImageSaver.onDestroy();
        }
    }

    /**
     * The saver gets null here whenever the helper was built with a non-Activity context.
     */
    protected Activity getAttachedActivity() {
        return mContext instanceof Activity ? (Activity) mContext : null;
    }

    /**
     * A null or empty url returns without touching the listener; otherwise the saver is called
     * from the async task, and if none is available the request is silently dropped.
     */
    public void saveImageByUrl(final String url, final ISaveImageListener saveIamgeListener) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AsyncOperationUtil.asyncOperation(() -> {
            try {
                initImageSaver();
                if (null != mImageSaver) {
                    Loger.d(TAG, "save url - " + url);
                    mImageSaver.saveImage(getAttachedActivity(), url, saveIamgeListener);
                }
            } catch (Exception e) {
                Loger.d(TAG, "saveImage exception, e = " + e);
            }
        });
    }

    private void initImageSaver() {
        if (null == mImageSaver) {
            Object iImageSaver = HostAppModuleMgr.obtainImageSaver();
            if (iImageSaver instanceof IImageSaver) {
                mImageSaver = (IImageSaver) iImageSaver;
            }
        }
    }

    /**
     * For input like "data:image/png;base64,iVBOR...", the saver receives "iVBOR..." with the file
     * type "png".
     */
    public void saveImageByBase64(final String base64, final ISaveImageListener saveIamgeListener) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        AsyncOperationUtil.asyncOperation(() -> {
            try {
                initImageSaver();
                if (null != mImageSaver) {
                    String fileType = getExtensionFromData(base64);
                    String base64Data = getBase64Data(base64);
                    Loger.d(TAG, "save base64 - " + base64);
                    mImageSaver.saveBase64Image(getAttachedActivity(), base64Data, fileType, saveIamgeListener);
                }
            } catch (Exception e) {
                Loger.d(TAG, "saveImage exception, e = " + e);
            }
        });
    }

    /**
     * Parses the string in the same way as saveImageByBase64, but passes the result to the saver's
     * decode call, which reports back through the decode listener.
     */
    public void decodeBase64Img(final String base64, final IDecodeBase64ImageListener listener) {
        if (TextUtils.isEmpty(base64)) {
            return;
        }
        AsyncOperationUtil.asyncOperation(() -> {
            try {
                initImageSaver();
                if (null != mImageSaver) {
                    String fileType = getExtensionFromData(base64);
                    String base64Data = getBase64Data(base64);
                    Loger.d(TAG, "save base64 - " + base64);
                    mImageSaver.decodeBase64Img(getAttachedActivity(), base64Data, fileType, listener);
                }
            } catch (Exception e) {
                Loger.d(TAG, "saveImage exception, e = " + e);
            }
        });
    }

    /**
     * Checks jpeg, then png, then gif anywhere in the whole string, and the first match wins; with
     * no match it returns an empty string.
     */
    private String getExtensionFromData(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            if (base64.contains(FORMAT_JPEG)) {
                return sFormatSuffix.get(FORMAT_JPEG);
            } else if (base64.contains(FORMAT_PNG)) {
                return sFormatSuffix.get(FORMAT_PNG);
            } else if (base64.contains(FORMAT_GIF)) {
                return sFormatSuffix.get(FORMAT_GIF);
            }
        }
        return "";
    }

    /**
     * Keeps only the text after the first comma; input without a comma is returned unchanged.
     */
    private String getBase64Data(String base64) {
        if (!TextUtils.isEmpty(base64)) {
            int index = base64.indexOf(",");
            if (index >= 0) {
                base64 = base64.substring(index + 1);
            }
        } else {
            base64 = null;
        }
        return base64;
    }
}
