package com.tencent.qqsports.httpengine.http;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tencent.qqsports.common.util.SystemUtil;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * HTTP helpers: parameter encoding, hosts, user agent, file parts and the retry rules.
 */
public class HttpUtils {
    private static final String UTF_8 = "UTF-8";
    private static final String DEFAULT_CONTENT_TYPE = "application/octet-stream";

    private HttpUtils() {
    }

    /** URL-encodes a value (UTF-8); null gives "". */
    public static String encodeParam(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, UTF_8);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** Undoes encodeParam; a malformed value comes back as it was. */
    public static String decodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, UTF_8);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /** The form body "k1=v1&k2=v2", each key and value URL-encoded. */
    public static byte[] encodeParameters(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getKey() == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(encodeParam(entry.getKey())).append('=').append(encodeParam(entry.getValue()));
            }
        }
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    public static String getHostFromUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The same url on another host; host may carry a port ("127.0.0.1:8080"). A null protocol
     * keeps the url's own.
     */
    public static URL rebuildWithHost(URL url, String host, String protocol) throws MalformedURLException {
        String newProtocol = TextUtils.isEmpty(protocol) ? url.getProtocol() : protocol;
        int port = url.getPort();
        String newHost = host;
        int colon = host != null ? host.lastIndexOf(':') : -1;
        if (colon > 0 && host.indexOf(':') == colon) {
            newHost = host.substring(0, colon);
            port = Integer.parseInt(host.substring(colon + 1));
        }
        return new URL(newProtocol, newHost, port, url.getFile());
    }

    /** "QQSports/VERSION (Android OS; MODEL)", added to every request and web page. */
    public static String getAppUserAgent() {
        return "QQSportsAnchor/" + SystemUtil.getAppVersion() + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }

    public static String httpFileName(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "file";
        }
        int idx = filePath.lastIndexOf('/');
        return idx >= 0 && idx < filePath.length() - 1 ? filePath.substring(idx + 1) : filePath;
    }

    /** The MIME type from the file's extension; application/octet-stream when unknown. */
    public static String httpContentType(String filePath) {
        String fileName = httpFileName(filePath);
        int dot = fileName.lastIndexOf('.');
        String type = null;
        if (dot >= 0 && dot < fileName.length() - 1) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileName.substring(dot + 1).toLowerCase());
        }
        return TextUtils.isEmpty(type) ? DEFAULT_CONTENT_TYPE : type;
    }

    public static boolean isHttpSuccess(int httpCode) {
        return httpCode >= 200 && httpCode < 300;
    }

    /** Gateway failures (502, 503, 504) may succeed on another try or host. */
    public static boolean isNeedRetry(int httpCode) {
        return httpCode == 502 || httpCode == 503 || httpCode == 504;
    }

    /** Timeouts, refused connections and unknown hosts may succeed on another try or host. */
    public static boolean isNeedRetry(Throwable throwable) {
        return throwable instanceof SocketTimeoutException || throwable instanceof ConnectException
                || throwable instanceof UnknownHostException
                || (throwable != null && "org.apache.http.conn.ConnectTimeoutException".equals(throwable.getClass().getName()));
    }
}
