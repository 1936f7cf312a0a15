/*
 * Downloads images for the Fresco pipeline over HttpURLConnection on a pool of three threads.
 * fetch hands the blocking work to the pool and registers a cancellation hook on the producer
 * context. fetchSync opens the connection through downloadFrom, which follows redirects that
 * change scheme, up to five of them, and passes the response stream and content length to the
 * callback. The connection is disconnected once the callback returns, and IOExceptions are
 * reported through onFailure.
 */
package com.tencent.qqsports.imagefetcher.utils;

import android.net.Uri;

import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.NetworkFetcher;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.tencent.qqsports.imagefetcher.ImageFetcherMgr;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Description: fresco image loader support. 网络层的封装
 */

public class HttpEngineNetworkFetcher extends BaseNetworkFetcher<FetchState> {
    private static final String TAG = "HttpEngineNetworkFetcher";
    private static final int NUM_NETWORK_THREADS = 3;
    /**
     * Timeouts in milliseconds: 10 seconds for reads and 4 seconds to connect.
     */
    static final int DEFAULT_HTTP_SO_TIMEOUT = 10 * 1000;
    static final int DEFAULT_HTTP_CONNECT_TIMEOUT = 4 * 1000;
    private final ExecutorService mExecutorService;
    private static final int HTTP_TEMPORARY_REDIRECT = 307;
    private static final int HTTP_PERMANENT_REDIRECT = 308;
    private static final int MAX_REDIRECTS = 5;

    /**
     * Creates its own fixed pool, which sets how many downloads run at once.
     */
    HttpEngineNetworkFetcher() {
        this(Executors.newFixedThreadPool(NUM_NETWORK_THREADS));
    }

    private HttpEngineNetworkFetcher(ExecutorService executorService) {
        mExecutorService = executorService;
    }

    @Override
    public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
        // No extra per-request state is needed beyond the plain FetchState.
        return new FetchState(consumer, context);
    }

    @Override
    public void fetch(final FetchState fetchState, final NetworkFetcher.Callback callback) {
        // For a null fetchState nothing is submitted and the callback is never called.
        if (fetchState != null) {
            Loger.d(TAG, "url: " + fetchState.getUri());
            final Future<?> future = mExecutorService.submit(() -> fetchSync(fetchState, callback));
            fetchState.getContext().addCallbacks(
                    new BaseProducerContextCallbacks() {
                        @Override
                        public void onCancellationRequested() {
                            // cancel(false) does not interrupt a download already running;
                            // onCancellation is reported only when cancel succeeds.
                            if (future.cancel(false)) {
                                callback.onCancellation();
                            }
                        }
                    });
        }
    }

    private void fetchSync(FetchState fetchState, NetworkFetcher.Callback callback) {
        HttpURLConnection downloadUconnect = null;
        try {
            downloadUconnect = downloadFrom(fetchState.getUri(), MAX_REDIRECTS);
            if (callback != null) {
                int contentLen = downloadUconnect.getContentLength();
                Loger.i(TAG, "-->fetchSync(), openConnection begin, url=" + fetchState.getUri() +", contentLen: " + contentLen);
                // The stream must be consumed inside onResponse, because the finally block
                // disconnects the connection as soon as it returns.
                callback.onResponse(downloadUconnect.getInputStream(), contentLen);
            }
        } catch (IOException ioe) {
            callback.onFailure(ioe);
        } finally {
            // 释放连接
            if (downloadUconnect != null) {
                // Releases the connection on success and on failure alike.
                downloadUconnect.disconnect();
            }
        }
    }

    private HttpURLConnection downloadFrom(Uri uri, int maxRedirects) throws IOException {
        HttpURLConnection connection = openConnectionTo(uri);
        // getResponseCode sends the request and reads the status line.
        int responseCode = connection.getResponseCode();
        if (isHttpSuccess(responseCode)) {
            return connection;
        } else if (isHttpRedirect(responseCode)) {
            String nextUriString = connection.getHeaderField("Location");
            // The redirect response is closed before the next hop is opened.
            connection.disconnect();
            Uri nextUri = (nextUriString == null) ? null : Uri.parse(nextUriString);
            String originalScheme = uri.getScheme();
            String nextScheme = (nextUri == null) ? null : nextUri.getScheme();
            // 仅跟随协议发生变化的重定向
            if (maxRedirects > 0 && nextScheme != null && !nextScheme.equals(originalScheme)) {
                return downloadFrom(nextUri, maxRedirects - 1);
            } else {
                // Starting from 5, the count reaches 0 after five scheme-changing hops; that case
                // gets the too-many-redirects message, and every other case gets the
                // invalid-redirect message.
                String message = maxRedirects == 0
                        ? error("URL %s follows too many redirects", uri.toString())
                        : error("URL %s returned %d without a valid redirect", uri.toString(), responseCode);
                throw new IOException(message);
            }
        } else {
            // Any status that is neither 2xx nor a redirect, such as 404, is turned into an
            // IOException that carries the code.
            connection.disconnect();
            throw new IOException(String.format(Locale.getDefault(), "Image URL %s returned HTTP code %d", uri.toString(), responseCode));
        }
    }

    private static HttpURLConnection openConnectionTo(Uri uri) throws IOException {
        URL url = new URL(uri.toString());
        HttpURLConnection ret = (HttpURLConnection) url.openConnection();
        // User-Agent and referer values come from ImageFetcherMgr on each connection.
        ret.setRequestProperty("User-Agent", ImageFetcherMgr.getUserAgent());
        // 带上referer
        ret.setRequestProperty("referer", ImageFetcherMgr.getReferer());
        ret.setConnectTimeout(DEFAULT_HTTP_CONNECT_TIMEOUT);
        ret.setReadTimeout(DEFAULT_HTTP_SO_TIMEOUT);
        return ret;
    }

    private static String error(String format, Object... args) {
        return String.format(Locale.getDefault(), format, args);
    }

    /**
     * Accepts 300, 301, 302, 303, 307 and 308.
     */
    public static boolean isHttpRedirect(int code) {
        switch (code) {
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_SEE_OTHER:
            case HTTP_TEMPORARY_REDIRECT:
            case HTTP_PERMANENT_REDIRECT:
                return true;
        }
        return false;
    }

    public static boolean isHttpSuccess(int code) {
        // Any status from 200 to 299 counts as success.
        return code >= HttpURLConnection.HTTP_OK && code < HttpURLConnection.HTTP_MULT_CHOICE;
    }
}
