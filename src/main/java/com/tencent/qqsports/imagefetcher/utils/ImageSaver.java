/*
 * Saves images to storage from a URL, a base64 string or a Bitmap, and reports each result to an
 * ISaveImageListener. The user-facing entry points go through doSaveImgAction, which moves to the
 * main thread and asks for write-storage permission before running the actual save;
 * saveImageToCache skips that step and goes straight to background work. Writing happens in
 * ImgDownloadSaver or in AsyncOperationUtil background blocks. After a successful write the path
 * is handed to the media scanner through the shared mScannerConnection field, a toast may be
 * shown, and the listener is called. mSavedFileMap holds URLs saved by saveImageToCache so a later
 * saveImage of the same URL reuses that file, and onDestroy drops the scanner connection.
 */
package com.tencent.qqsports.imagefetcher.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.BitmapUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.ObjectHelper;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.imagefetcher.FrescoManager;
import com.tencent.qqsports.imagefetcher.IDecodeBase64ImageListener;
import com.tencent.qqsports.imagefetcher.IImageSaver;
import com.tencent.qqsports.imagefetcher.IImgSaveListener;
import com.tencent.qqsports.imagefetcher.ISaveImageListener;
import com.tencent.qqsports.imagefetcher.ImgDownloadSaver;
import com.tencent.qqsports.imagefetcher.LibImageFetcherGlobalConfig;
import com.tencent.qqsports.imagefetcher.R;
import com.tencent.qqsports.logger.Loger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class ImageSaver implements IImageSaver {
    private static final String TAG = "ImageSaver";

    /**
     * Prefix for cache file names; the md5 of the URL is appended, so the same URL always maps to
     * the same temp path.
     */
    private static final String IMG_TEMP_FILE = "tmpImg_";

    // 保存图片时采用的质量
    private static final int IMG_SAVE_QUALITY = 80;

    /**
     * Created lazily; maps an image URL to the file saveImageToCache wrote for it, and is read
     * only by saves with no target path.
     */
    private HashMap<String, String> mSavedFileMap;
    /**
     * At most one scanner connection is kept; it is replaced per request when not connected, and
     * cleared after a scan completes or in onDestroy.
     */
    private MediaScannerConnection mScannerConnection = null;

    @Override
    public void saveImage(Activity activity, String imgUrl, ISaveImageListener saveListener) {
        // A null target lets ImgDownloadSaver choose the location and allows a hit in
        // mSavedFileMap; saveToCache false enables toasts.
        doSaveImgAction(activity, imgUrl, saveListener, () -> saveImgExecute(imgUrl, null, saveListener, false));
    }

    public void saveImageToCache(String imgUrl, ISaveImageListener listener) {
        // Runs without the permission request or main-thread hop, so no toast is shown and only
        // the listener learns the outcome.
        AsyncOperationUtil.asyncOperation(() -> {
            String saveTarget = CacheManager.getTempFilePath(IMG_TEMP_FILE + CommonUtil.md5String(imgUrl));
            saveImgExecute(imgUrl, saveTarget, listener, true);
            }
        );
    }

    @Override
    public void saveBase64Image(Activity activity, String base64Str, String extName, ISaveImageListener saveListener) {
        // An empty string does nothing at all; the listener is never called.
        if (!TextUtils.isEmpty(base64Str)) {
            doSaveImgAction(activity, null, saveListener, () -> saveBase64Execute(base64Str, extName, saveListener));
        }
    }

    @Override
    public void decodeBase64Img(Activity activity, String base64Str, String extName,
                                IDecodeBase64ImageListener decodeBase64Listener) {
        // An empty string is reported as a null bitmap right away on the calling thread, so the
        // listener must be non-null here.
        if (!TextUtils.isEmpty(base64Str)) {
            decodeBase64Execute(base64Str, extName, decodeBase64Listener);
        } else { // 解码失败
            decodeBase64Listener.onDecodeBase64ImgDone(null);
        }
    }

    public void saveBitmapToFile(Activity activity, String fileName, Bitmap bitmap,
                                 ISaveImageListener saveListener) {
        // An empty name or a null bitmap returns without any callback.
        if (!TextUtils.isEmpty(fileName) && bitmap != null) {
            // fileName is passed in the imgUrl slot, so a permission denial reports the file name
            // where a URL would go.
            doSaveImgAction(activity, fileName, saveListener, () -> {
                saveBitmapExecute(fileName, bitmap, saveListener);
            });
        }
    }

    /**
     * Checks activity and saveAction with ObjectHelper; off the main thread it reposts itself to
     * the UI thread and returns, so the permission request always starts on the main thread.
     * Granted runs saveAction; denied reports failure with a null path and no toast.
     */
    private void doSaveImgAction(Activity activity, String imgUrl, ISaveImageListener saveListener, Runnable saveAction) {
        ObjectHelper.requireNotNull(activity, "activity should not be null!");
        ObjectHelper.requireNotNull(saveAction, "saveAction should not be null!");
        if (!UiThreadUtil.isMainThread()) {
            UiThreadUtil.runOnUiThread(() -> {
                doSaveImgAction(activity, imgUrl, saveListener, saveAction);
            });
            return;
        }
        FrescoManager.requestPermission(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, (success) -> {
            if (success) {
                saveAction.run();
            } else {
                notifySaveImgFinished(saveListener, imgUrl, null, false);
            }
        });
    }

    private void saveImgExecute(String imgUrl, String targetFilePath, ISaveImageListener saveListener, boolean saveToCache) {
        // An empty URL returns without calling the listener.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        final String hitFilePath = mSavedFileMap != null ? mSavedFileMap.get(imgUrl) : null;
        // Example: saveImageToCache(u) stores u → its tmpImg_ path; a later saveImage(u) lands
        // here and reports that path as success without downloading. This path calls the listener
        // on the current thread, unlike the posted calls below.
        if (!TextUtils.isEmpty(hitFilePath) && TextUtils.isEmpty(targetFilePath)) { // 仅在未指定目标文件时使用已保存的结果
            if (!saveToCache) {
                toastImgSaveResult(imgUrl, hitFilePath, true);
            }
            if (saveListener != null) {
                saveListener.onSaveImageFinished(imgUrl, hitFilePath, true);
            }
            return;
        }
        ImgDownloadSaver.saveEncodedImage(imgUrl, targetFilePath, new IImgSaveListener() {
            @Override
            public void onSaveImgSuccess(String imgUrl, String savedFileName) {
                Loger.d(TAG, "onSaveImgSuccess, imgUrl: " + imgUrl + ", savedFileName: " + savedFileName);
                notifySystemToPickPicture(savedFileName); // 需要实时通知媒体库更新
                // Only saveImageToCache passes a target, so only its results go into the map.
                if (!TextUtils.isEmpty(targetFilePath)) { // 这里只记录保存到指定目标文件的结果
                    cacheSavedImageResult(imgUrl, savedFileName);
                }
                if (!saveToCache) { // 保存到缓存文件时不提示用户
                    toastImgSaveResult(imgUrl, savedFileName, true);
                }
                if (saveListener != null) {
                    // Posted so the listener runs on the UI thread whichever thread
                    // ImgDownloadSaver calls back on.
                    UiThreadUtil.postRunnable(() -> notifyImgSaved(saveListener, imgUrl, savedFileName));
                }
            }

            private void notifyImgSaved(ISaveImageListener listener, String imgUrl, String savedFileName) {
                listener.onSaveImageFinished(imgUrl, savedFileName, true);
            }

            @Override
            public void onSaveImgFailed(String imgUrl) {
                Loger.e(TAG, "onSaveImgFailed, imgUrl: " + imgUrl);
                // Failure toast only for user-visible saves, matching the success branch.
                if (!saveToCache) {
                    toastImgSaveResult(imgUrl, null, false);
                }
                if (saveListener != null) {
                    UiThreadUtil.postRunnable(() -> notifyImgFailed(saveListener, imgUrl));
                }
            }

            private void notifyImgFailed(ISaveImageListener listener, String imgUrl) {
                listener.onSaveImageFinished(imgUrl, null, false);
            }
        }, saveToCache);
    }

    private void decodeBase64Execute(String base64Str, String fileName, IDecodeBase64ImageListener decodeBase64Listener) {
        // The first lambda decodes in the background; BitmapFactory returns null for bytes that
        // are not a decodable image, and that value goes to the second lambda.
        AsyncOperationUtil.asyncOperation(() -> {
                    byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
                , bitmap -> {
                    if (decodeBase64Listener != null) {
                        decodeBase64Listener.onDecodeBase64ImgDone(bitmap);
                    }
                }
        );
    }

    // 保存base64格式的图片
    private void saveBase64Execute(String base64Str, String extName, ISaveImageListener saveListener) {
        // A null or empty path from writeBase64ImgToFile means failure; base64 saves always report
        // a null URL and show no toast.
        AsyncOperationUtil.asyncOperation(() -> writeBase64ImgToFile(base64Str, extName)
                , savedFileName -> {
                    if (!TextUtils.isEmpty(savedFileName)) {
                        notifySystemToPickPicture(savedFileName); // 需要实时通知媒体库更新
                        notifySaveImgFinished(saveListener, null, savedFileName, true);
                    } else {
                        notifySaveImgFinished(saveListener, null, null, false);
                    }
                }
        );
    }

    /**
     * Names the file by the current time, e.g. getPhotoDownloadFile("image_1234") + ".png" for
     * extName "png", with no dot when extName is empty. Returns the path only when the bytes were
     * written; any exception is logged and yields null.
     */
    private static String writeBase64ImgToFile(String base64Str, String extName) {
        boolean saveSuccess = false;
        String imagePath = null;
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            byte[] bytes = Base64.decode(base64Str, Base64.DEFAULT);
            if (bytes != null) {
                imagePath = CacheManager.getPhotoDownloadFile("image_" + System.currentTimeMillis()) + (!TextUtils.isEmpty(extName) ? "." + extName : "");
                Loger.d(TAG, "saveBase64Execute - imagePath = " + imagePath + ", bytes length: " + bytes.length);
                File file = new File(imagePath);
                // createNewFile returns false for an existing file, so a second save with the same
                // millisecond and extension writes nothing and returns null.
                if (file.createNewFile()) {
                    fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos);
                    bos.write(bytes);
                    saveSuccess = true;
                }
            }
        } catch (Exception e) {
            Loger.d(TAG, "saveBase64Execute - exception = " + e);
        } finally {
            try {
                // Closing the buffered stream first flushes its buffered bytes into fos before the
                // file is closed.
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                Loger.d(TAG, "saveBase64Execute - close exception = " + e);
            }
        }
        Loger.d(TAG, "saveBase64Execute: " + saveSuccess + ", path: " + imagePath);
        return saveSuccess ? imagePath : null;
    }

    /**
     * Null-safe listener call made on the current thread.
     */
    private static void notifySaveImgFinished(ISaveImageListener saveListener, String imgUrl, String savedFileName, boolean success) {
        if (saveListener != null) {
            saveListener.onSaveImageFinished(imgUrl, savedFileName, success);
        }
    }

    // 保存Bitmmap到本地
    private void saveBitmapExecute(String fileName, Bitmap bitmap, ISaveImageListener saveListener) {
        AsyncOperationUtil.asyncOperation(() -> {
            // The name is forced to a jpg extension under the download dir, e.g. "goal" →
            // <dir>/goal.jpg, encoded at quality 80.
            String dstFileName = CacheManager.getPhotoDownloadDir() + File.separator + checkAndConvertJpgExt(fileName);
            Loger.d(TAG, "full file name: " + dstFileName);
            // null on failure, so the emptiness check in the callback picks the branch.
            return !BitmapUtil.saveBitmapJpg(bitmap, dstFileName, IMG_SAVE_QUALITY) ? null : dstFileName;
            }
            , savedFileName -> {
                // Unlike the base64 path, bitmap saves show a toast, and fileName is reported in
                // the URL slot.
                if (!TextUtils.isEmpty(savedFileName)) {
                    notifySystemToPickPicture(savedFileName); // 需要实时通知媒体库更新
                    toastImgSaveResult(null, savedFileName, true);
                    notifySaveImgFinished(saveListener, fileName, savedFileName, true);
                } else {
                    toastImgSaveResult(null, null, false);
                    notifySaveImgFinished(saveListener, fileName, savedFileName, false);
                }
            }
        );
    }

    /**
     * Only the exact suffixes .jpg, .JPG, .jpeg and .JPEG are kept; "a.Jpg" becomes "a.Jpg.jpg"
     * and "a.png" becomes "a.png.jpg". An empty or null name is returned unchanged.
     */
    private String checkAndConvertJpgExt(String fileName) {
        if (!TextUtils.isEmpty(fileName)
                && !fileName.endsWith(".jpg")
                && !fileName.endsWith(".JPG")
                && !fileName.endsWith(".jpeg")
                && !fileName.endsWith(".JPEG")) {
            fileName += ".jpg";
        }
        return fileName;
    }

    /**
     * A repeated URL overwrites the earlier path.
     */
    private void cacheSavedImageResult(String imgUrl, String savedFile) {
        if (mSavedFileMap == null) {
            mSavedFileMap = new HashMap<>();
        }
        mSavedFileMap.put(imgUrl, savedFile);
    }

    /**
     * 通知系统对图片更新扫描
     */
    public void notifySystemToPickPicture(final String picPath) {
        Loger.d(TAG, "-->notifySystemToPickPicture(), picPath=" + picPath);
        // An open connection is reused to scan this path at once; otherwise a new connection is
        // built and the scan waits for it to connect.
        if (mScannerConnection != null && mScannerConnection.isConnected()) {
            mScannerConnection.scanFile(picPath, null);
            Loger.w(TAG, "notifySystemToPickPicture(), busy ignore duplicated request");
            return;
        }

        // The old connection, still not connected, is disconnected before the field is
        // overwritten.
        if (mScannerConnection != null) {
            mScannerConnection.disconnect();
        }

        // The client captures picPath, so this connection scans only the path it was created for.
        mScannerConnection = new MediaScannerConnection(CApplication.getAppContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            /**
             * scanFile准备好后调用，只有调用后才能执行回调
             */
            @Override
            public void onMediaScannerConnected() {
                Loger.d(TAG, "-->onMediaScannerConnected()");
                try {
                    // Rechecks the field, which onDestroy or a later request may have cleared or
                    // replaced before the connection finished.
                    if (mScannerConnection != null
                            && mScannerConnection.isConnected()) {
                        mScannerConnection.scanFile(picPath, null);
                    }
                } catch (Exception e) {
                    Loger.d(TAG, "scanFile exception, e = " + e);
                }
            }

            /**
             * scanFile执行完毕后调用
             */
            @Override
            public void onScanCompleted(String path, Uri uri) {
                Loger.d(TAG, "onScanCompleted(), path=" + path + ", uri=" + uri);
                try {
                    if (mScannerConnection != null
                            && mScannerConnection.isConnected()) {
                        // The first completed scan closes and clears the connection, so the next
                        // request builds a new one.
                        mScannerConnection.disconnect(); // 一次性连接
                        mScannerConnection = null;
                    }
                } catch (Exception e) {
                    Loger.d(TAG, "mScannerConnection exception, e = " + e);
                }
            }
        });
        // connect is asynchronous; the scan happens only in onMediaScannerConnected.
        mScannerConnection.connect();
    }

    @Override
    public void onDestroy() {
        // Disconnects only when connected; the finally block clears the field even if disconnect
        // throws.
        try {
            if (mScannerConnection != null && mScannerConnection.isConnected()) {
                mScannerConnection.disconnect();
            }
        } catch (Exception e) {
            Loger.e(TAG, "disconnnect exception: " + e);
        } finally {
            mScannerConnection = null;
        }
    }

    /**
     * The message depends only on saveSuccess and is shown through LibImageFetcherGlobalConfig;
     * the URL and file name do not affect it.
     */
    public static void toastImgSaveResult(String imgUrl, String savedFileName, boolean saveSuccess) {
        LibImageFetcherGlobalConfig.getInstance().showToast(saveSuccess ? CApplication.getStringFromRes(R.string.pic_saved_success)
                : CApplication.getStringFromRes(R.string.pic_save_error));
    }
}
