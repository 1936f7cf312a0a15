/*
 * Gets the image of a real-time splash order within a deadline, using a locally cached copy when
 * there is one and downloading it otherwise. loadImage hands the work to a pooled thread and
 * blocks the caller on a shared BlockingItem until that thread puts a Response or the timeout runs
 * out. The worker tries loadCachedImage first, then requestImage, and after a download writes the
 * raw bytes to disk with cacheImage so a later call can hit the cache. Both paths decode through
 * decodeBitmap, and each stage fires a real-time splash report through EventCenter.
 */
package com.tencent.ams.splash.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.ams.adcore.common.utils.BlockingItem;
import com.tencent.ams.adcore.sharpp.SharpPHelper;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.fodder.TadImageManager;
import com.tencent.ams.splash.service.SplashConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class RealTimeImageLoader {

    private static final String TAG = "RealTimeImageLoader";

    /**
     * These values are sent as the custom field of the error report fired by reportError.
     */
    private static final int NET_ERRRO = 1;
    private static final int TIME_OUT_ERROR = 2;
    private static final int URL_ERROR = 4;

    /**
     * Hands a Response from the worker thread to the caller waiting in loadImage.
     */
    private BlockingItem<Response> mResponseBlockingItem = new BlockingItem<>();

    /**
     * 加载图片，耗时操作，不可在主线程执行
     *
     * @param timeout 图片加载超时时间
     */
    public Bitmap loadImage(TadOrder tadOrder, long timeout) {
        if (mResponseBlockingItem != null) {
            try {
                long timeMills = System.currentTimeMillis();
                // A cache hit is put at once. On a miss, the download result is put before
                // caching, so the waiting caller is not held up by the disk write.
                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        long timeMills = System.currentTimeMillis();
                        Response response = loadCachedImage(tadOrder);
                        timeMills = System.currentTimeMillis();
                        if (response != null && response.bitmap != null) {
                            SLog.i(
                                    TAG,
                                    "loadImage - loadCachedImage cost:"
                                            + (System.currentTimeMillis() - timeMills)
                                            + "ms");
                            mResponseBlockingItem.put(response);
                            reportSplashEvent(tadOrder, 1168, new String[] {},
                                    new String[] {});
                        } else {
                            Response requestResponse = requestImage(tadOrder, timeout);
                            mResponseBlockingItem.put(requestResponse);
                            SLog.i(
                                    TAG,
                                    "loadImage - requestImage cost:"
                                            + (System.currentTimeMillis() - timeMills)
                                            + "ms");
                            // 缓存服务端实时返回的图片
                            long cacheImageTimeMills = System.currentTimeMillis();
                            boolean cacheSuccess = cacheImage(tadOrder, requestResponse);
                            SLog.i(TAG, "loadImage - cacheImage cacheSuccess: " + cacheSuccess
                                    + ", cost:" + (System.currentTimeMillis() - cacheImageTimeMills) + "ms");
                        }
                    }
                });
                // Waits at most timeout ms. A null result counts as a timeout and is reported as
                // TIME_OUT_ERROR with the time actually spent. A non-null Response can still carry
                // a null bitmap, which is returned as it is.
                Response response = mResponseBlockingItem.tryTake(timeout);
                long cost = System.currentTimeMillis() - timeMills;
                SLog.d(TAG, "loadImage finish, cost: " + cost + "ms, timeout: " + (response == null));
                if (response != null) {
                    return response.bitmap;
                } else {
                    reportError(tadOrder, TIME_OUT_ERROR, cost);
                }
            } catch (InterruptedException e) {
                SLog.w(TAG, "loadImage failed, timeout: " + timeout, e);
            }
        }
        return null;
    }

    /**
     * 加载缓存的图片, 耗时操作，不可在主线程执行
     */
    private Response loadCachedImage(TadOrder order) {
        // The same config switch gates both this read and the write in cacheImage.
        if (!SplashConfig.getInstance().enableRealTimeMaterialCache()) {
            SLog.w(TAG, "loadCachedImage cancel: config close");
            return null;
        }

        if (order == null) {
            return null;
        }

        String rawUrl = order.resourceUrl0;
        int imageType;
        // Type 1 orders are stored and decoded as SharpP. Every other value is handled as type 2
        // and decoded with BitmapFactory.
        if (order.realTimeImageType == 1) {
            imageType = 1;
        } else {
            imageType = 2;
        }

        // The cache path comes from the resource URL and the image type, the same pair cacheImage
        // uses, so a file written there is found here.
        String filePath = TadImageManager.get().getFileName(rawUrl, imageType);

        BufferedInputStream in = null;
        try {
            int checkResult = TadImageManager.get().validateFileForReason(
                    rawUrl,
                    filePath,
                    imageType);
            // The file is read only when the check result is 1. Any other result is logged and
            // counts as a cache miss.
            if (checkResult != 1) {
                SLog.w(TAG, "loadCachedImage fail checkResult: " + checkResult);
                return null;
            }
            in = new BufferedInputStream(new FileInputStream(filePath));
            Response response = decodeBitmap(order, in);
            return response;
        } catch (Throwable e) {
            SLog.w(TAG, "loadCachedImage fail", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable e) {

                }
            }
        }
        return null;
    }

    /**
     * 缓存此次实时拉取的图片
     */
    private boolean cacheImage(TadOrder order, Response response) {
        if (!SplashConfig.getInstance().enableRealTimeMaterialCache()) {
            SLog.w(TAG, "cacheImage cancel: config close");
            return false;
        }

        // Only the raw bytes are written, so a Response without bytes, such as one from a skipped
        // download, is not cached.
        if (order == null || response == null || response.bytes == null) {
            SLog.w(TAG, "cacheImage failed: invalid params");
            return false;
        }

        SLog.i(TAG, "cacheImage start");
        byte[] byteArray = response.bytes;

        String rawUrl = order.resourceUrl0;
        int imageType = order.realTimeImageType == 1 ? 1 : 2;

        String filePath = TadImageManager.get().getFileName(rawUrl, imageType);
        String tmpFilePath = TadImageManager.get().getTmpFileName(rawUrl, imageType);

        OutputStream out = null;
        boolean writeResult = false;
        try {
            File localFile = new File(filePath);
            File tmpFile = new File(tmpFilePath);
            // Both parent directories must exist or be created. If either fails, the method falls
            // through and returns false.
            boolean dirValid = (localFile.getParentFile().exists() || localFile.getParentFile().mkdirs())
                    && (tmpFile.getParentFile().exists() || tmpFile.getParentFile().mkdirs());

            if (dirValid) {
                // The bytes go to the temporary path first and are then renamed onto the cached
                // path, so the cached file appears in one rename and is not filled in piece by
                // piece. deleteOnExit marks the temporary file for removal when the VM exits.
                tmpFile.deleteOnExit();
                out = new FileOutputStream(tmpFile);
                out.write(byteArray);
                writeResult = tmpFile.renameTo(localFile);
                SLog.i(TAG, "cacheImage result: " + writeResult);
                return writeResult;
            }
        } catch (Throwable e) {
            SLog.w(TAG, "cacheImage fail", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable e) {

                }
            }
        }
        SLog.w(TAG, "cacheImage failed");
        return false;
    }

    private Response requestImage(TadOrder order, long requestTimeout) {
        InputStream inputStream = null;
        HttpURLConnection connection = null;
        Response response = new Response();
        // A non-real-time order or a timeout of zero or less returns an empty Response with no
        // bitmap and no bytes. loadImage then gets a null bitmap and nothing is cached.
        if (order == null || !order.isRealTimeMaterialOrder) {
            return response;
        }

        SLog.d(TAG, "fetchImage, requestTimeout: " + requestTimeout);
        if (requestTimeout <= 0) {
            return response;
        }

        String urlStr = order.resourceUrl0;
        URL url;
        try {
            // A malformed URL is reported as URL_ERROR with zero duration, before any start event
            // is fired.
            url = new URL(urlStr);
        } catch (Exception e) {
            SLog.e(TAG, "image download error.", e);
            Response urlErrorResponse = new Response();
            reportError(order, URL_ERROR, 0);
            return urlErrorResponse;
        }
        reportStart(order);
        try {
            long startTimeMills = System.currentTimeMillis();
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod("GET");
            // The same timeout applies to connecting and to each read, so a slow transfer can take
            // longer than timeout overall.
            connection.setConnectTimeout((int) requestTimeout);
            connection.setReadTimeout((int) requestTimeout);
            connection.connect();

            int responseCode = connection.getResponseCode();
            SLog.d(TAG, "fetchImage, download start, responseCode: " + responseCode + ", url: " + urlStr);
            // Any code below 400, redirects included, is read as an image. Codes of 400 and above
            // are reported as NET_ERRRO with the elapsed time.
            if (responseCode >= 0 && responseCode < 400) {
                inputStream = connection.getInputStream();
                SLog.d(TAG, "fetchImage, download finish, cost: " + (System.currentTimeMillis() - startTimeMills));
                // The 1166 report fires once the response stream is opened, before decodeBitmap
                // reads the body.
                reportSplashEvent(order, 1166, new String[] {"duration"},
                        new String[] {String.valueOf(System.currentTimeMillis() - startTimeMills)});
                Response decodeBitmapResponse = decodeBitmap(order, inputStream);
                // Returning here still runs the finally block, which disconnects and closes the
                // stream after decodeBitmap has read it.
                return decodeBitmapResponse;
            } else {
                reportError(order, NET_ERRRO, (System.currentTimeMillis() - startTimeMills));
            }
        } catch (Throwable e) {
            // Connection and read failures are only logged, and the method returns the empty
            // Response.
            SLog.e(TAG, "image download error.", e);
        } finally {
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Throwable e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return response;
    }

    private Response decodeBitmap(TadOrder order, InputStream in) {
        long startTime = System.currentTimeMillis();
        Response response = null;
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len = 0;
            // Reads the whole stream into memory in 4096-byte chunks. The bytes are kept next to
            // the decoded bitmap so they can be cached.
            while ((len = in.read(buffer, 0, 4096)) != -1) {
                out.write(buffer, 0, len);
            }
            byte[] byteArray = out.toByteArray();
            if (byteArray != null) {
                Bitmap bm = null;
                if (order.realTimeImageType == 1) {
                    bm = SharpPHelper.decodeSharpPtoBitmap(
                            byteArray,
                            AdCoreUtils.sWidth,
                            AdCoreUtils.sHeight);
                } else {
                    bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                }
                // A Response is built even when decoding yields null, so the caller can get bytes
                // with no bitmap. Null is returned only when reading or decoding throws.
                response = new Response();
                response.bytes = byteArray;
                response.bitmap = bm;
            }
        } catch (Throwable e) {
            SLog.w(TAG, "decodeBitmap failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        // 1164 fires when a Response was built and 1165 when it was not, each with the time spent
        // reading and decoding.
        if (response != null) {
            reportSplashEvent(order, 1164,
                    new String[] {"duration"},
                    new String[] {String.valueOf(System.currentTimeMillis() - startTime)});
        } else {
            reportSplashEvent(order, 1165,
                    new String[] {"duration"},
                    new String[] {String.valueOf(System.currentTimeMillis() - startTime)});
        }
        return response;
    }

    /**
     * Error report 1163 carries the cause code in custom and the elapsed ms in duration. For
     * example, a timeout after 1500 ms sends custom=2 and duration=1500.
     */
    private void reportError(TadOrder order, int custom, long duration) {
        reportSplashEvent(
                order,
                1163,
                new String[] {"custom", "duration"},
                new String[] {String.valueOf(custom), String.valueOf(duration)});
    }

    private void reportStart(TadOrder order) {
        reportSplashEvent(order, 1162, new String[] {}, new String[] {});
    }

    private void reportSplashEvent(TadOrder order, int eventId, String[] customKeys, String[] customValues) {
        // Order details are formatted only when debug logging is on, but the report itself fires
        // every time.
        if (SLog.isDebug()) {
            SLog.d(TAG, "reportSplashEvent order:" + order.oid + ", errorCode:" + eventId + ", keys: "
                    + Arrays.toString(customKeys) + ", values: " + Arrays.toString(customValues));
        }
        EventCenter.getInstance().fireRealTimeSplashReport(order, eventId, customKeys, customValues);
    }

    /**
     * Carries the result from the worker to the caller. bytes holds the raw image data for caching
     * and bitmap holds the decoded image, and either may be null.
     */
    private static class Response {

        public byte[] bytes;
        public Bitmap bitmap;
    }
}
