/*
 * Pre-downloads web resources listed in a WebResPreloadData config and later serves them from disk
 * as intercepted WebView responses. preDownload stores the config and starts one download per
 * normalized URL, keyed by the MD5 of that URL. When a download completes, a background task
 * checks the file's MD5 and trims a known trailing block if one was appended. getWebResource
 * serves a file only when the page's scheme and authority are in the config's cross-domain
 * whitelist and the resource is either listed or matches the config's rules. When the file or its
 * cached headers are missing, it starts a fresh download and returns null for that request.
 */
package com.tencent.qqsports.webview.predownload;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.download.DownloadManager;
import com.tencent.qqsports.download.listener.DownloadListener;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.webview.WebResPreloadData;
import com.tencent.qqsports.servicepojo.webview.WebResPreloadItem;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WebResPreloadManager {
    private static final String TAG = "WebResPreloadManager";
    /**
     * Used as the response encoding when neither the config nor the Content-Type header gives a
     * charset.
     */
    private static final String DEFAULT_CHARSET = Charset.defaultCharset().name();

    /**
     * Replaced on every preDownload call and read by getWebResource, so it is null until the first
     * preDownload.
     */
    private WebResPreloadData preloadData;
    /**
     * Only the length of this string is used, as the size of the trailing block that
     * handleDownloadedRes checks for and cuts off.
     */
    private static final String RES_INVALID_STR = "/*  |xGv00|d0bb9a5104f9476cdffbe53846b13fd9 */";
    private static final String TEST_URL = "https://app.example/mkbsapp/twisting-machine.htm?sceneFrom=630-ND003";
    /**
     * These are compared with the hex strings of the tail block's first two and last two bytes:
     * "2f","2a" at the start and "2a","2f" at the end.
     */
    private static final String RES_INVALID_FLAG_2A = "2a";
    private static final String RES_INVALID_FLAG_2F = "2f";

    private WebResPreloadManager() {}

    /**
     * Holder-class idiom: the instance is created when getInstance first touches this class, and
     * class loading makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final WebResPreloadManager instance = new WebResPreloadManager();
    }

    public static WebResPreloadManager getInstance() {
        return InstanceHolder.instance;
    }

    public void preDownload(final WebResPreloadData preloadData) {
        this.preloadData = preloadData;
        // The items' url fields are rewritten in place to their normalized form, which is the same
        // form getWebResource uses to look items up. Items whose URL normalizes to null are
        // skipped.
        if (preloadData != null && preloadData.preload != null && preloadData.preload.size() > 0) {
            for (WebResPreloadItem item : preloadData.preload) {
                item.url = getCheckedUrl(item.url);
                if (!TextUtils.isEmpty(item.url)) {
                    Loger.d(TAG, "taskID = " + getTaskId(item.url));
                    download(getTaskId(item.url), item.url, preloadData.getContentMD5(item.url, item.md5reg), null);
                }
            }
        }
    }

    /**
     * contentMD5 is not part of the request. It is captured only for the completion check, and
     * requestHeader may be null.
     */
    private void download(final String taskId, final String url, final String contentMD5, final Map<String, String> requestHeader) {
        if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(url)) {
            return;
        }

        // Only completion is acted on. Progress, error and pause events do nothing, so a failed
        // download is retried only when getWebResource next asks for the resource.
        DownloadManager.getInstance().startDownload(getDownloadRequest(taskId, url, null, requestHeader), new DownloadListener() {
            @Override
            public void onDownloadProgress(String s, String s1, String s2, long l, long l1, int i, DownloadRequest downloadRequest) {
            }

            @Override
            public void onDownloadError(String s, String s1, String s2, long l, long l1, int i, DownloadRequest downloadRequest) {

            }

            @Override
            public void onDownloadComplete(final String taskId, final String url, final String filePath, long l, long l1, DownloadRequest downloadRequest) {
                // Handed to AsyncOperationUtil so that hashing and truncating the file do not run
                // inside the listener callback.
                AsyncOperationUtil.asyncOperation(() -> processDownloadedRes(taskId, filePath, contentMD5));
            }

            @Override
            public void onDownloadPaused(String s, String s1, String s2, long l, long l1, int i, DownloadRequest downloadRequest) {

            }

            private void processDownloadedRes(String taskId, String filePath, String md5) {
                handleDownloadedRes(taskId, filePath, md5);
            }
        });
    }

    /**
     * 检查下载的资源是否有CMS平台追加的额外字节
     * 对文件长度做随机访问，读取文件内容
     */
    private void handleDownloadedRes(final String taskId, final String filePath, final String secretMD5) {
        // A file whose MD5 already passes is left alone. A file that fails but lacks the tail
        // marker is also left unchanged. Only a marked file is truncated by the block length and
        // checked again.
        if (!TextUtils.isEmpty(filePath) && !isValidAuthMd5(filePath, secretMD5)) {
            long fileLength = FileHandler.getFileSize(filePath);
            final long EXTRA_LENGTH = RES_INVALID_STR.length();//cms平台追加的额外数据，46个字节
            if (isCmsAppendExtraByte(filePath, fileLength, EXTRA_LENGTH)) {
                FileHandler.setFilelengthByRandomAccess(filePath, fileLength - EXTRA_LENGTH);
                if (!isValidAuthMd5(filePath, secretMD5)) {//当文件处理完之后重新校验md5，还不一致则删除掉，重新下载
                    DownloadManager.getInstance().clearDownloadTaskInfo(taskId);
                }
            }
        }
    }

    /**
     * 从文件的随机位置读取指定的长度，判断特征数据
     */
    private boolean isCmsAppendExtraByte(final String filePath, final long fileLength, final long EXTRA_LENGTH) {
        boolean isCmsAppendedExtraByte = false;
        // A file no longer than the block cannot carry it, and this check also keeps the read
        // offset below from going negative or starting at zero.
        if (fileLength <= EXTRA_LENGTH) {
            return isCmsAppendedExtraByte;
        }
        byte[] tailBytes = FileHandler.readFileByRandomAccess(filePath, fileLength - EXTRA_LENGTH, EXTRA_LENGTH);
        String[] hex2StrArr = FileHandler.byte2hex(tailBytes);
        // Requiring more than two hex entries keeps the start and end comparisons from landing on
        // the same entries. A tail that matches only at one end is not treated as the appended
        // block.
        if (hex2StrArr != null && hex2StrArr.length > 2
                && TextUtils.equals(RES_INVALID_FLAG_2F, hex2StrArr[0])
                && TextUtils.equals(RES_INVALID_FLAG_2A, hex2StrArr[1])
                && TextUtils.equals(RES_INVALID_FLAG_2A, hex2StrArr[hex2StrArr.length - 2])
                && TextUtils.equals(RES_INVALID_FLAG_2F, hex2StrArr[hex2StrArr.length - 1])) {
            isCmsAppendedExtraByte = true;
        }
        return isCmsAppendedExtraByte;
    }

    private boolean isValidAuthMd5(String filePath, String secretMD5) {
        String fileMD5 = CommonUtil.md5File(new File(filePath));
        // This is a substring test, not equality: it passes when the computed file hash contains
        // secretMD5 anywhere.
        return !TextUtils.isEmpty(fileMD5) && fileMD5.contains(secretMD5);
    }

    /**
     * storeFileName is always passed as null here. Caching the response headers is what lets
     * getWebResource later read them through syncGetRespHeaders and replay them.
     */
    private DownloadRequest getDownloadRequest(final String id, final String url, final String storeFileName, final Map<String, String> requestHeader) {
        DownloadRequest request = DownloadRequest.newInstance(id, url, storeFileName);
        request.setRequestHeader(requestHeader);
        request.setCacheResponseHeader(true);
        request.setPriority(0);
        return request;
    }

    public WebResourceResponse getWebResource(final String url, String resUrl, final Map<String, String> requestHeader) {
        Loger.d(TAG, "getWebResource() -> resource url : " + resUrl + "; preloadData = " + preloadData + "; requestheader = " + requestHeader);
        if (!isReadyForDownloadRes(url, resUrl)) return null;
        WebResourceResponse webResourceResponse = null;
        resUrl = getCheckedUrl(resUrl);
        String taskId = getTaskId(resUrl);
        WebResPreloadItem item = preloadData.getResItem(resUrl);
        boolean isInList = item != null;
        boolean isMatchRules = preloadData.isMatchRules(resUrl);
        Loger.d(TAG, "taskId = " + taskId + "; isInList = " + isInList + "; isMatchRules = " + isMatchRules);
        if (isInList || isMatchRules) {
            // Listed items take their expected MD5 from the item's md5reg, while rule matches use
            // getCacheMD5. The same value is used to look up the file and to re-download it.
            String contentMD5 = isInList ? preloadData.getContentMD5(resUrl, item.md5reg) : preloadData.getCacheMD5(resUrl);
            String filePath = DownloadManager.getInstance().syncGetDownloadFilePath(taskId, resUrl, contentMD5);
            BufferedInputStream bis = null;
            try {
                // A missing path or a zero-length file counts as not downloaded and starts a new
                // download.
                boolean isDownLoaded = !TextUtils.isEmpty(filePath) && FileHandler.getFileSize(filePath) > 0;
                Loger.d(TAG, "taskId: " + taskId + "; filePath: " + filePath + "; isDownLoaded: " + isDownLoaded);
                if (isDownLoaded) {
                    Map<String, List<String>> headers = DownloadManager.getInstance().syncGetRespHeaders(taskId, resUrl);

                    // A file without cached headers cannot be served with its original headers.
                    // Its task info is cleared and the download restarted, and this request gets
                    // null.
                    if (CollectionUtils.isEmpty(headers)) {
                        Loger.d(TAG, "syncGetRespHeaders = null downLoad() taskID = " + taskId + "; url =" + resUrl + "; contentMD5=" + contentMD5);
                        DownloadManager.getInstance().clearDownloadTaskInfo(taskId);
                        download(taskId, resUrl, contentMD5, requestHeader);
                        return null;
                    }
                    // getWhiteHeaders normally returns the Access-Control-Allow-Origin entry here,
                    // because isReadyForDownloadRes already found the page origin in the same
                    // list.
                    HashMap<String, String> filterHeaders = getFilteredHeaders(headers, getWhiteHeaders(url, preloadData.crossDomainWhitelist));
                    final String[] contentTypeAndEncoding = new String[2];
                    parseContentTypeAndEncoding(contentTypeAndEncoding, item, filterHeaders);
                    String mime = contentTypeAndEncoding[0];
                    String encoding = contentTypeAndEncoding[1];
                    // On success the stream is owned by the returned response and is not closed
                    // here.
                    bis = new BufferedInputStream(new FileInputStream(filePath));
                    webResourceResponse = createWebResourceResponse(mime, encoding, bis, filterHeaders);
                } else {
                    Loger.d(TAG, "content = null -> downLoad() taskID = " + taskId + "; url =" + resUrl + "; contentMD5=" + contentMD5);
                    download(taskId, resUrl, contentMD5, requestHeader);
                }
            } catch (FileNotFoundException e) {
                FileHandler.close(bis);
                Loger.e(TAG, "exception: " + e);
            }
        }
        return webResourceResponse;
    }

    /**
     * All five conditions must hold. An empty config, an empty page or resource URL, or a page
     * origin outside the whitelist makes getWebResource return null at once.
     */
    boolean isReadyForDownloadRes(final String url, final String resUrl) {
        return preloadData != null
                && !preloadData.isEmpty()
                && !TextUtils.isEmpty(url)
                && !TextUtils.isEmpty(resUrl)
                && inWhiteList(url, preloadData.crossDomainWhitelist);
    }

    private WebResourceResponse createWebResourceResponse(String mime, String encoding, InputStream content, final Map<String, String> headers) {
        Loger.d(TAG, "createWebResourceResponse()");
        WebResourceResponse response = new WebResourceResponse(mime, encoding, content);
        response.setResponseHeaders(headers);
        Loger.d(TAG, "createWebResourceResponse " + "headers = " + headers);
        return response;
    }

    private String getTaskId(String url) {
        // The task id is the MD5 of the normalized URL, while an empty or null URL is returned
        // unchanged. download then rejects that value as an empty id.
        return !TextUtils.isEmpty(url) ? CommonUtil.md5String(url) : url;
    }

    private boolean inWhiteList(String webViewUrl, List<String> whiteList) {
        boolean result = false;
        if (!(TextUtils.isEmpty(webViewUrl) || CollectionUtils.isEmpty(whiteList))) {
            try {
                Uri uri = Uri.parse(webViewUrl);
                if (uri != null) {
                    String url = uri.getScheme() + "://" + uri.getAuthority();
                    for (String string : whiteList) {
                        if (!TextUtils.isEmpty(string)) {
                            if (TextUtils.equals(string, url)) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Loger.e(TAG, "exception: " + e);
            }
        }
        Loger.d(TAG, "webViewUrl = " + webViewUrl + "; inWhiteList = " + result);
        return result;
    }

    /**
     * Returns null when nothing matches, or a one-entry map whose Access-Control-Allow-Origin
     * value is the matching whitelist entry.
     */
    private HashMap<String, String> getWhiteHeaders(String url, List<String> crossDomainWhiteList) {
        HashMap<String, String> whiteHeaders = null;
        if (!TextUtils.isEmpty(url) && !CollectionUtils.isEmpty(crossDomainWhiteList)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String preFixUrl = uri.getScheme() + "://" + uri.getAuthority();
                for (String whiteUrl : crossDomainWhiteList) {
                    if (!TextUtils.isEmpty(whiteUrl) && TextUtils.equals(whiteUrl, preFixUrl)) {
                        whiteHeaders = new HashMap<>(1);
                        whiteHeaders.put("Access-Control-Allow-Origin", whiteUrl);
                        break;
                    }
                }
            }
        }
        return whiteHeaders;
    }

    /**
     * Cached headers with exactly one value are kept, minus the ignored ones, and multi-valued
     * headers are dropped. Each white header then replaces both its exact-case key and its
     * lower-case key. If no cached header survives, whiteHeaders is returned as it came in,
     * possibly null.
     */
    private HashMap<String, String> getFilteredHeaders(Map<String, List<String>> srcHeaders, HashMap<String, String> whiteHeaders) {
        Loger.d(TAG, "srcHeaders = " + srcHeaders + "; extraHeaders = " + whiteHeaders);
        HashMap<String, String> tempHeaders = new HashMap<>();
        if (srcHeaders != null) {
            for (Map.Entry<String, List<String>> element : srcHeaders.entrySet()) {
                if (isIgnoreHeader(element)) continue;
                List<String> headerValues = element.getValue();
                if (headerValues != null && headerValues.size() == 1) {
                    tempHeaders.put(element.getKey(), headerValues.get(0));
                }
                Loger.d(TAG, "header = " + element);
            }
        }
        if (!CollectionUtils.isEmpty(tempHeaders)) {
            if (!CollectionUtils.isEmpty(whiteHeaders)) {
                for (Map.Entry<String, String> header : whiteHeaders.entrySet()) {
                    String key = header.getKey();
                    if (!TextUtils.isEmpty(key)) {
                        tempHeaders.remove(key);
                        tempHeaders.remove(key.toLowerCase());
                        tempHeaders.put(key, header.getValue());
                    }
                }
            }
            whiteHeaders = tempHeaders;
        }
        return whiteHeaders;
    }

    private boolean isIgnoreHeader(Map.Entry<String, List<String>> element) {
        return "Set-Cookie".equalsIgnoreCase(element.getKey()) //过滤下发的cookie
                || "Cache-Control".equalsIgnoreCase(element.getKey()) || "Expires".equalsIgnoreCase(element.getKey()) || "Etag".equalsIgnoreCase(element.getKey()); //过滤缓存的相关字段，避免命中系统的缓存
    }

    /*
    优先使用配置的mimetype，没有则通过返回包的Content-Type来获取，再没有则使用默认值
     */
    private void parseContentTypeAndEncoding(String[] contentTypeAndEncoding, WebResPreloadItem item, Map<String, String> headers) {
        // Example: with no configured mimetype, the header "text/javascript; charset=UTF-8" yields
        // mime "text/javascript" and encoding "utf-8". If nothing is found at all, the result is
        // "text/html" with the default charset.
        String contentType = null;
        if (item != null) {
            contentType = item.mimetype;
        }
        if (headers != null && TextUtils.isEmpty(contentType)) {
            Set<Map.Entry<String, String>> headerSet = headers.entrySet();
            for (Map.Entry<String, String> header : headerSet) {
                if (header != null && "Content-Type".equalsIgnoreCase(header.getKey())) {
                    contentType = header.getValue();
                    break;
                }
            }
        }
        String encoding = getEncoding(contentType);
        String mime = getMime(contentType);
        contentTypeAndEncoding[0] = TextUtils.isEmpty(mime) ? "text/html" : mime;
        contentTypeAndEncoding[1] = TextUtils.isEmpty(encoding) ? DEFAULT_CHARSET : encoding;
    }

    private String getMime(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            // The part before the first ";" is returned untrimmed. A value of only ";" splits into
            // an empty array, which the length check turns into null.
            String[] arrs = contentType.split(";");
            if (arrs.length > 0) {
                String mime = arrs[0];
                return mime;
            }
        }
        return null;
    }

    private String getEncoding(String contentType) {
        if (!TextUtils.isEmpty(contentType)) {
            // Lower-casing lets "Charset=" match, so the returned encoding is always lower case.
            // Trace: "text/html; charset=UTF-8; x" becomes "charset=utf-8;x" after the spaces are
            // removed, and substring(8, 13) gives "utf-8".
            contentType = contentType.toLowerCase();
            int index = contentType.indexOf("charset");
            if (index != -1) {
                String encoding = contentType.substring(index).replace(" ", "");
                int endIndex = encoding.indexOf(";");
                return encoding.substring("charset=".length(), endIndex == -1 ? encoding.length() : endIndex);
            }
        }
        return null;
    }

    private String getCheckedUrl(String url) {
        String resUrl = null;
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String authority = uri.getAuthority();
                String path = uri.getPath();
                // Rebuilds the URL from scheme, authority and path only, dropping the query and
                // fragment. The key matches between preDownload and getWebResource because both
                // use this form.
                resUrl = scheme + "://" + authority + path;
            } catch (Exception e) {
                Loger.e(TAG, "wrong format url: " + url);
            }
        }
        return resUrl;
    }

    public static String getTestUrl() {
        return TEST_URL;
    }
}
