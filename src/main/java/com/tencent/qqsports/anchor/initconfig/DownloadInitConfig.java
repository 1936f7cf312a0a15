/*
 * Configures the download manager. The icon and file authority are set at once, and the cache
 * folder is prepared on a background thread. A callback lets the manager look up remote file info:
 * it sends an HTTP HEAD request and passes back either the response headers or a failure.
 */
package com.tencent.qqsports.anchor.initconfig;

import com.tencent.qqsports.anchor.R;
import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.download.DownloadConfig;
import com.tencent.qqsports.download.DownloadManager;
import com.tencent.qqsports.download.listener.DownloadMgrCallback;
import com.tencent.qqsports.httpengine.netreq.HttpHeadReq;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DownloadInitConfig {

    public static final String TAG = "DownloadInitConfig";
    private  static final String DOWN_LOAD_CACHE_DIR = "downLoad";

    public static void init() {
        DownloadConfig.setAppIconRes(R.drawable.entry_logo);
        DownloadConfig.setFileAuthority(CAppConfig.FILE_PROVIDER_AUTHORITY);
        asyncConfig();
        // The download manager calls this for each file-info query. The result reaches
        // queryFileInfoCallback later, from the request listener, not from this lambda.
        DownloadManager.getInstance().setDownloadMgrCallback((url, headers, queryFileInfoCallback) -> {
            final HttpHeadReq headReq = new HttpHeadReq(url, new HttpReqListener() {
                @Override
                public void onReqComplete(NetRequest request, Object rspData, Object userData) {
                    notifyQueryResult(queryFileInfoCallback, true, request.getRespHeaders());
                }

                @Override
                public void onReqError(NetRequest request, int retCode, String retMsg, Object userData) {
                    Loger.w(TAG, "query download file size error, retcode: " + retCode
                            + ", retMsg: " + retMsg);
                    notifyQueryResult(queryFileInfoCallback, false, null);
                }
            });
            // An empty header map is replaced by an immutable single-entry map. Otherwise the
            // caller's map is edited in place: both the exact and the lower-case spelling of
            // Accept-Ranges are removed before it is put back. For example, {accept-ranges=none,
            // Range=bytes=0-} becomes {Range=bytes=0-, Accept-Ranges=bytes}.
            if (CollectionUtils.isEmpty(headers)) {
                headers = Collections.singletonMap("Accept-Ranges", "bytes");
            } else {
                // 强制设置Accept-Ranges: bytes
                headers.remove("Accept-Ranges");
                headers.remove("Accept-Ranges".toLowerCase());
                headers.put("Accept-Ranges", "bytes");
            }
            headReq.setHeader(headers);
            headReq.start();
        });
    }
    /**
     * A null callback means nothing is waiting for the result, so the result is dropped.
     */
    private static void notifyQueryResult(DownloadMgrCallback.QueryFileInfoCallback queryFileInfoCallback, boolean succ, Map<String, List<String>> respHeaders) {
        if (queryFileInfoCallback != null) {
            queryFileInfoCallback.onQueryFileInfoResult(succ, respHeaders);
        }
    }


    private static void asyncConfig() {
        AsyncOperationUtil.asyncOperation(DownloadInitConfig::syncInit);
    }

    /**
     * Prepares the download cache folder on the calling thread; init reaches it only through
     * asyncConfig's background call.
     */
    public static void syncInit() {
        final String downloadCacheFolder = CacheManager.getCacheFolder(DOWN_LOAD_CACHE_DIR);
        DownloadManager.getInstance().syncInitConfig(downloadCacheFolder);
    }
}
