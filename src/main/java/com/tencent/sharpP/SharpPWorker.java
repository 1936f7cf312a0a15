/*
 * Saves a remote SharpP image to local storage: a still image is decoded to ARGB pixels and
 * written as a JPEG, while an animated one is fetched again by its URL through the download
 * manager and copied to a .gif file. decodeSharpP admits at most five saves at a time, drains the
 * stream, parses the header and branches on the image mode. The result reaches the
 * IImgSaveListener on the UI thread, either directly or after the asynchronous download and copy.
 * saveStaticSharppToFile is a separate synchronous path that writes a still image to a URI's
 * output stream and returns its result instead of calling a listener.
 */
package com.tencent.sharpP;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.MediaUtils;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.download.DownloadManager;
import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.imagefetcher.IImgSaveListener;
import com.tencent.qqsports.imagefetcher.LibImageFetcherGlobalConfig;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.ArrayList;

public class SharpPWorker {
    private static final String TAG = SharpPWorker.class.getSimpleName();
    private static final int MAX_DECODING_SIZE = 5;
    /**
     * Holds the URLs of saves in progress, at most MAX_DECODING_SIZE entries, and is read and
     * changed only inside synchronized blocks on the list itself.
     */
    private static final ArrayList<String> workingList = new ArrayList<>(MAX_DECODING_SIZE);
    private static final String TYPE_SHARPP = "sharpp";

    /**
     * True only for the type string "sharpp" in any letter case; null and empty give false.
     */
    public static boolean isSharpp(String pVal) {
        return !TextUtils.isEmpty(pVal) && pVal.equalsIgnoreCase(TYPE_SHARPP);
    }

    /**
     * 解码SharpP 流并保存图片
     *
     * @param requestUrl
     * @param path
     * @param saveListener
     * @param is
     * @param isTest
     */
    public static void decodeSharpP(String requestUrl, String path, final IImgSaveListener saveListener, InputStream is, boolean isTest) {
        if (TextUtils.isEmpty(requestUrl)) {
            return;
        }

        // A URL that is already saving counts as busy, the same as a full list. Both cases report
        // failure to the listener. Saves may run on several threads at once, so the list is checked
        // and filled under its lock.
        boolean busy;
        synchronized (workingList) {
            busy = workingList.size() >= MAX_DECODING_SIZE || workingList.contains(requestUrl);
            if (!busy) {
                workingList.add(requestUrl);
            }
        }
        if (busy) {
            if (!isTest) {
                showToast("当前保存图片任务超出最大限制，请稍后保存...");
            }
        } else {
            // The URL is removed in finally, so its slot is freed even if decoding throws. For
            // animated images the slot is freed as soon as the download has been started. Once the
            // header is read, the decode or download reports the result; an unreadable stream or
            // header, or an exception, falls through to the failure report below.
            try {
                // 解码为rgb数据
                byte[] byteArray = SharpPUtils.toByteArray(is);
                // Returning here keeps a second, failure report from being sent after
                // doDecodeSharpPImg or the download has already reported.
                if (decodeSharpPtoRGBWithByte(requestUrl, path, saveListener, byteArray, isTest) == SharpPUtils.SHARPP_STATUS_OK) {
                    return;
                }
            } catch (Exception e) {
                Loger.w(TAG, "exception: " + e);
            } finally {
                synchronized (workingList) {
                    workingList.remove(requestUrl);
                }
            }
        }

        notifySaveImgFaied(requestUrl, saveListener);
    }

    /**
     * Posts to the UI thread; with a null listener the posted task does nothing.
     */
    private static void notifySaveImgFaied(final String requestUrl, final IImgSaveListener saveListener) {
        UiThreadUtil.runOnUiThread(()-> {
            if (saveListener != null) {
                saveListener.onSaveImgFailed(requestUrl);
            }
        });
    }

    private static void notifySaveImgSuccess(final String requestUrl, final String path,
                                             final IImgSaveListener saveListener) {
        UiThreadUtil.runOnUiThread(() -> {
            if (saveListener != null) {
                saveListener.onSaveImgSuccess(requestUrl, path);
            }
        });
    }

    /**
     * Returns the header-parse status, BITSTREAM_ERROR for null bytes, or INIT_ERROR if parsing
     * throws; it says nothing about whether the later decode or download succeeds. The decoder is
     * closed in finally on every path.
     */
    private static int decodeSharpPtoRGBWithByte(String requestUrl, String path, final IImgSaveListener saveListener, byte[] bytes, boolean isTest) {
        if (bytes == null) {
            return SharpPUtils.SHARPP_STATUS_BITSTREAM_ERROR;
        }
        int ret = SharpPUtils.SHARPP_STATUS_INIT_ERROR;
        SharpPDecoder decoder = new SharpPDecoder();
        try {
            ret = decoder.parseHeader(bytes);
            if (ret == SharpPUtils.SHARPP_STATUS_OK) {
                int imageMode = decoder.getSharpPType();
                Loger.d(TAG, "decodeSharpP image Mode : " + imageMode);
                // Animated images are not decoded here; the original URL is downloaded again as a
                // file instead.
                if (SharpPUtils.IMAGE_MODE_Animation == imageMode || SharpPUtils.IMAGE_MODE_AnimationWithAlpha == imageMode) {
                    downloadGifForSaveSharpP(requestUrl, path, isTest, saveListener);
                } else {
                    doDecodeSharpPImg(decoder, bytes, requestUrl, path, saveListener);
                }
            }
        } catch (Exception e) {
            Loger.w(TAG, "parse header exception: " + e);
        } finally {
            decoder.closeDecode();
        }
        return ret;
    }

    /**
     * Reports to the listener exactly once, from finally: success only when the decode returned OK
     * and the JPEG file was written, failure on any other outcome including an exception.
     */
    private static void doDecodeSharpPImg(SharpPDecoder decoder, byte[] bytes,
                                          final String requestUrl, final String path, final IImgSaveListener saveListener) {
        boolean isSuccess = false;
        String finalPath = null;
        try {
            decoder.startDecode(bytes);
            int ret = decoder.decodeSharpPInternel(bytes);
            if (ret == SharpPUtils.SHARPP_STATUS_OK) {
                int NewBmpW = decoder.getWidth();
                int NewBmpH = decoder.getHeight();
                int BMP_w = NewBmpW;
                int BMP_h = NewBmpH;

                finalPath = path + SharpPWorker.EXTENSION_JPEG;
                // One int per pixel matches ARGB_8888's four bytes per pixel: a 100 x 50 image
                // needs 5000 ints, the 20000 bytes that copyPixelsFromBuffer fills.
                int[] pixels = new int[BMP_w * BMP_h];
                Bitmap bmp = Bitmap.createBitmap(BMP_w, BMP_h, Bitmap.Config.ARGB_8888);

                decoder.getCropRGBData(0, 0, BMP_w, BMP_h, pixels);
                // The pixels are already in the Java array, so the native decoder can be released
                // before the Bitmap is filled and compressed.
                decoder.closeDecode();
                bmp.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
                // The bitmap is recycled only after bitmap2InputStream has produced its in-memory
                // JPEG.
                isSuccess = FileHandler.saveStreamToFile(SharpPUtils.bitmap2InputStream(bmp), finalPath);
                bmp.recycle();
            }
        } catch (Exception e) {
            Loger.w(TAG, "exception: " + e);
        } finally {
            Loger.d(TAG, "decodeSharpP isSuccess : " + isSuccess + ", requestUrl : " + requestUrl + ", path : " + finalPath);
            if (isSuccess) {
                notifySaveImgSuccess(requestUrl, finalPath, saveListener);
            } else {
                notifySaveImgFaied(requestUrl, saveListener);
            }
        }
    }

    private static final String EXTENSION_GIF = ".gif";
    private static final String EXTENSION_JPEG = ".jpeg";

    /**
     * Skips the download when the target .gif already exists and reports it as saved. Otherwise
     * the listener decides the outcome: an error reports failure, completion copies the downloaded
     * file to path + ".gif" off the UI thread and reports by the copy's result, and a pause
     * reports nothing.
     */
    private static void downloadGifForSaveSharpP(final String requestUrl,
                                                 final String path, boolean isTest, final IImgSaveListener saveListener) {
        if (!isTest) {
            showToast("正在保存图片，请稍候...");
        }
        final String gifPath = path + EXTENSION_GIF;
        if (FileHandler.isDirFileExist(gifPath)) {
            notifySaveImgSuccess(requestUrl, gifPath, saveListener);
            return;
        }
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadProgress(String url, String downloadPath, String saveName, long finished, long total, int fromPercent,
                                           DownloadRequest request) {
                Loger.d(TAG, "gif download progress : " + fromPercent);
            }

            @Override
            public void onDownloadError(String url, String downloadPath, String mSaveName, long finished, long total, int fromPercent,
                                        DownloadRequest request) {
                Loger.e(TAG, "gif download error!!! progress :  " + fromPercent);
                notifySaveImgFaied(requestUrl, saveListener);
            }

            @Override
            public void onDownloadPaused(String url, String downloadPath, String mSaveName, long finished, long total, int fromPercent,
                                         DownloadRequest request) {
                //donothing
            }

            @Override
            public void onDownloadComplete(String url, String downloadPath, String mSaveName, long finished, long total, DownloadRequest request) {
                Loger.d(TAG, "gif download completed! ");
                AsyncOperationUtil.asyncOperation(()-> {
                    boolean isSuccess = false;
                    try {
                        // The downloaded file is copied, not moved, so the source file stays where
                        // the download manager saved it.
                        isSuccess = FileHandler.copyFile(mSaveName, gifPath);
                    } catch (Exception e) {
                        Loger.w(TAG, "download rename: " + e);
                    }
                    return isSuccess;
                }, res-> {
                    if (res) {
                        notifySaveImgSuccess(requestUrl, gifPath, saveListener);
                    } else {
                        notifySaveImgFaied(requestUrl, saveListener);
                    }
                });
            }
        };
        // Returns before any of the callbacks above run.
        DownloadManager.getInstance().startDownload(requestUrl, null, listener);
    }

    private static final String TOAST_MSG = "努力为您保存中，请稍后再试...";

    /**
     * Toasts are always shown from the UI thread, whatever thread the save runs on.
     */
    private static void showToast(final String msg) {
        UiThreadUtil.runOnUiThread(() -> LibImageFetcherGlobalConfig.getInstance().showToast(msg));
    }

    /**
     * Synchronous and not counted in workingList, so the five-save limit does not apply. Returns
     * false for a null decoder or bytes, a failed decode or an exception while writing; otherwise
     * it returns the result of writing the JPEG to the output stream for the given URI.
     */
    public static boolean saveStaticSharppToFile(SharpPDecoder decoder, String requestUrl, Uri uri, byte[] bytes, boolean isTest) {
        if (bytes == null || decoder == null) {
            return false;
        }
        if (!isTest) {
            LibImageFetcherGlobalConfig.getInstance().showToast("正在保存图片，请稍候...");
        }
        InputStream redStream = null;
        // The decoder is started before decodeSharpPInternel, and it is closed again on both the
        // failure and the success path.
        decoder.startDecode(bytes);
        int ret = decoder.decodeSharpPInternel(bytes);
        if (ret != SharpPUtils.SHARPP_STATUS_OK) {
            decoder.closeDecode();
            return false;
        }
        int NewBmpW = decoder.getWidth();
        int NewBmpH = decoder.getHeight();
        int BMP_w = NewBmpW;
        int BMP_h = NewBmpH;

        int[] pixels = new int[BMP_w * BMP_h];
        Bitmap bmp = Bitmap.createBitmap(BMP_w, BMP_h, Bitmap.Config.ARGB_8888);

        decoder.getCropRGBData(0, 0, BMP_w, BMP_h, pixels);

        decoder.closeDecode();

        bmp.copyPixelsFromBuffer(IntBuffer.wrap(pixels));
        redStream = SharpPUtils.bitmap2InputStream(bmp);

        bmp.recycle();
        decoder.closeDecode();
        boolean isSuccess = false;
        try {
            isSuccess = FileHandler.saveStream2Uri(redStream, MediaUtils.getOutputStream(uri.toString()));
            Loger.d(TAG, "saveStaticSharppToFile >> isSuccess : " + isSuccess +
                    ", requestUrl : " + requestUrl + ", path : " + uri);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // redStream is always set here, since every earlier exit either returns or throws
            // before the try.
            try {
                redStream.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return isSuccess;
    }
}
