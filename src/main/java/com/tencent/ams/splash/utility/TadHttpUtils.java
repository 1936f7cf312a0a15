/*
 * Extends AdCoreHttpUtils with bitmap loading from assets or disk and with JSON requests over
 * HttpURLConnection. fromFileToBitmap reads the image bounds first, then asks
 * calculateInSampleSize for a power-of-two downscale toward TadUtil.sWidth by sHeight, and finally
 * decodes again with that factor. The getHttpJson overloads either POST a JSON body or GET a url,
 * repeat a failed attempt up to maxRetryCount more times, and return the response body as one
 * string. The POST variant handles cookies only when a SplashConfig switch allows it and reports
 * how long each cookie step took. The GET variant always handles cookies.
 */
package com.tencent.ams.splash.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.ams.adcore.network.AdCoreCookieHelper;
import com.tencent.ams.adcore.network.AdCoreHttpUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.report.PingEvent;
import com.tencent.ams.splash.report.SplashReporter;
import com.tencent.ams.splash.service.SplashConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class TadHttpUtils extends AdCoreHttpUtils {
    private static final String TAG = "AdHttpUtils";

    /**
     * Decodes a file from the app's assets at full size; an IOException from opening it yields
     * null.
     */
    public static Bitmap bitmapFromFile(Context context, String filePath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options _Options = new BitmapFactory.Options();
            _Options.inSampleSize = 1;

            _Options.inJustDecodeBounds = false;
            _Options.inDither = false;

            InputStream is = context.getAssets().open(filePath);
            bitmap = BitmapFactory.decodeStream(is, null, _Options);
        } catch (IOException e) {
        }
        return bitmap;
    }

    public static Bitmap fromFileToBitmap(String bitmapFilePath) {
        Bitmap bitmap = null;
        // A missing file skips decoding entirely and null is returned.
        boolean isFileExists = new File(bitmapFilePath).exists();
        if (isFileExists) {
            BufferedInputStream bufferedInputStream = null;
            try {
                int imSampleSize = 1;
                int screenWidth = TadUtil.sWidth;
                int screenHeight = TadUtil.sHeight;

                BitmapFactory.Options _options = new BitmapFactory.Options();
                _options.inSampleSize = 1;
                // Without a known screen size the sample size stays 1 and the image decodes at
                // full resolution.
                if (screenWidth > 0 && screenHeight > 0) {
                    _options.inJustDecodeBounds = true;
                    bufferedInputStream = new BufferedInputStream(new FileInputStream(bitmapFilePath));
                    // With inJustDecodeBounds set, only outWidth and outHeight are filled. This
                    // pass consumes the stream, which is why a fresh stream is opened for the real
                    // decode.
                    BitmapFactory.decodeStream(bufferedInputStream, null, _options);
                    imSampleSize = calculateInSampleSize(_options, screenWidth, screenHeight);
                    _options.inSampleSize = imSampleSize;
                }

                SLog.d(TAG, "fromFileToBitmap, screenWidth: " + screenWidth
                        + ", screenHeight: " + screenHeight + ", imSampleSize: " + imSampleSize);

                bufferedInputStream = new BufferedInputStream(new FileInputStream(bitmapFilePath));
                _options.inJustDecodeBounds = false;
                _options.inDither = false;

                bitmap = BitmapFactory.decodeStream(
                        bufferedInputStream, null, _options);

            } catch (OutOfMemoryError e) {
                // Each of these failures returns null, and the finally block still closes the
                // stream opened last.
                return null;
            } catch (IllegalArgumentException iae) {
                return null;
            } catch (FileNotFoundException e) {
                return null;
            } finally {
                try {
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                } catch (Exception e) {
                }
            }
        }
        SLog.d(TAG, "fromFileToBitmap, mPath: " + bitmapFilePath + ", bitmap: " + bitmap
                + ", isFileExists: " + isFileExists);
        return bitmap;
    }

    /**
     * Doubles the factor while both halved sides, divided by it, still exceed the request, so
     * neither decoded side drops below the requested size. Example: a 4320x7680 image with a
     * 1080x1920 request gives halves of 2160 and 3840. Since 3840>1920 and 2160>1080, the factor
     * becomes 2. Then 3840/2=1920 is not greater than 1920, so the result is 2 and the image
     * decodes at 2160x3840.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Null options or a non-positive requested size means no downscaling.
        if (options == null || reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        final int imageHeight = options.outHeight;
        final int imageWidth = options.outWidth;
        SLog.d(TAG, "calculateInSampleSize, imageWidth: " + imageWidth
                + ", imageHeight: " + imageHeight + ", reqWidth: " + reqWidth + ", reqHeight: " + reqHeight);

        int inSampleSize = 1;
        // 图片大于目标尺寸才需要压缩
        if (imageHeight > reqHeight || imageWidth > reqWidth) {
            final int halfHeight = imageHeight / 2;
            final int halfWidth = imageWidth / 2;

            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static String readInputStreamAsString(InputStream in)
            throws IOException {
        // Lines are joined with no separator, so line breaks in the body are dropped. The bytes
        // are decoded with the platform default charset.
        InputStreamReader is = new InputStreamReader(in);
        StringBuilder sb = new StringBuilder();
        BufferedReader br = new BufferedReader(is);
        String line = br.readLine();
        while (line != null) {
            sb.append(line);
            line = br.readLine();
        }
        return sb.toString();
    }

    public static String getHttpJson(String url, String jsonParam, int connectTimeout, int maxRetryCount) {
        // The same value serves as both the read timeout and the connect timeout.
        return getHttpJson(url, jsonParam, connectTimeout, connectTimeout, maxRetryCount);
    }

    public static String getHttpJson(String url, String jsonParam, int readTimeout,
            int connectTimeout, int maxRetryCount) {
        // A null url or body returns null without making a request.
        if (url == null || jsonParam == null) {
            return null;
        }

        String json = null;
        HttpURLConnection urlConnection = null;
        try {
            // A malformed url throws here, outside the retry loop; the outer catch handles it and
            // null is returned.
            URL urlHandle = new URL(url);
            // needRetry is cleared at the start of each pass and set again only by a caught
            // exception while retries remain. With maxRetryCount 3 there are at most four
            // attempts, and json is returned as last assigned, or null if no attempt read a body.
            boolean needRetry = true;
            int retryCount = 0;
            while (needRetry) {
                needRetry = false;
                try {
                    SLog.d(TAG, "getHttpJson, start request.");
                    urlConnection = (HttpURLConnection) urlHandle.openConnection();
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Charset", "UTF-8");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setConnectTimeout(connectTimeout);
                    urlConnection.setReadTimeout(readTimeout);
                    urlConnection.setDoOutput(true);

                    // 注入cookie
                    long start = System.currentTimeMillis();
                    // The elapsed time is reported under event id 58 even when injection is
                    // switched off, in which case it is close to zero.
                    if (SplashConfig.getInstance().enableSplashRequestInjectCookies()) {
                        AdCoreCookieHelper.injectCookieIfNessary(url, urlConnection);
                    }
                    long delta = System.currentTimeMillis() - start;
                    SLog.d(TAG, "getHttpJson, injectCookieIfNessary, delta: " + delta);
                    SplashReporter.getInstance()
                            .fill(58, new String[]{"duration"},
                                    new String[]{String.valueOf(delta)});

                    // send
                    DataOutputStream os = new DataOutputStream(urlConnection.getOutputStream());
                    // getBytes encodes the body with the platform default charset.
                    os.write(jsonParam.getBytes());
                    os.flush();

                    // An error status makes getInputStream throw, which counts as a failed attempt
                    // and may be retried.
                    InputStream in = urlConnection.getInputStream();
                    if (in != null) {
                        json = readInputStreamAsString(in);
                    }

                    // 保存cookie
                    start = System.currentTimeMillis();
                    if (SplashConfig.getInstance().enableSplashRequestInjectCookies()) {
                        AdCoreCookieHelper.saveCookieToCookieStore(url, urlConnection);
                    }
                    delta = System.currentTimeMillis() - start;
                    SLog.d(TAG, "getHttpJson, saveCookieToCookieStore, delta: " + delta);
                    SplashReporter.getInstance()
                            .fill(59, new String[]{"duration"},
                                    new String[]{String.valueOf(delta)});
                } catch (Exception e) {
                    // Any Exception counts as a failure, not only a timeout, and uses up one
                    // retry.
                    SLog.e(TAG, "network error.", e);
                    if (retryCount < maxRetryCount) {
                        needRetry = true;
                        SLog.d(TAG, "timeout, retryTimes " + retryCount);
                        retryCount++;
                    }
                }
            }
        } catch (Throwable e) {
            // Catches what escapes the retry loop, such as a bad url, and leaves json as it was.
            SLog.e(TAG, "network error.", e);
        } finally {
            // The connection is disconnected once after the loop, whatever the outcome.
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Throwable e) {
                }
            }
        }
        return json;
    }

    /**
     * The GET variant sends no body and uses connectTimeout for both timeouts. Unlike the POST
     * variant, it injects and saves cookies without checking SplashConfig.
     */
    public static String getHttpJson(String url, int connectTimeout, int maxRetryCount) {
        if (url == null) {
            return null;
        }

        String json = null;
        HttpURLConnection urlConnection = null;
        try {
            boolean needRetry = true;
            int retryCount = 0;
            URL urlHandle = new URL(url);
            while (needRetry) {
                needRetry = false;
                try {
                    SLog.d(TAG, "getHttpJson, url: " + urlHandle);
                    urlConnection = (HttpURLConnection) urlHandle.openConnection();
                    urlConnection.setInstanceFollowRedirects(true);
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("Charset", "UTF-8");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setConnectTimeout(connectTimeout);
                    urlConnection.setReadTimeout(connectTimeout);

                    // 注入cookie
                    AdCoreCookieHelper.injectCookieIfNessary(url, urlConnection);

                    InputStream in = urlConnection.getInputStream();
                    if (in != null) {
                        json = readInputStreamAsString(in);
                    }

                    // 保存cookie
                    AdCoreCookieHelper.saveCookieToCookieStore(url, urlConnection);
                } catch (Exception e) {
                    SLog.e(TAG, "getHttpJson, network error.", e);
                    if (retryCount < maxRetryCount) {
                        needRetry = true;
                        SLog.d(TAG, "getHttpJson, timeout, retryTimes " + retryCount);
                        retryCount++;
                    }
                }
            }
        } catch (Throwable e) {
            SLog.e(TAG, "getHttpJson, network error.", e);
        } finally {
            if (urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Throwable e) {
                }
            }
        }
        return json;
    }

    public static String getHttpJson(String url, String jsonParam, int timeout) {
        // Three retries means up to four attempts, with timeout used for both reading and
        // connecting.
        int maxRetryCount = 3; // default retry 3 times
        return getHttpJson(url, jsonParam, timeout, maxRetryCount);
    }

    public static boolean ping(PingEvent pingEvent) {
        // Forwards to the inherited four-argument ping with GET, an empty body and false as the
        // last argument.
        return ping(pingEvent.url, "GET", "", false);
    }
}
