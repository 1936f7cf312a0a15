/*
 * Wraps another RequestBody so that uploading it reports progress. Content type and length are
 * delegated to the wrapped body, while writeTo routes its bytes through a counting ForwardingSink
 * that posts the running total to the listener on the UI thread, tagged with the upload key.
 * Writes into a sink whose class is named Buffer, made while debug and the Chuck switch are on,
 * are logged but not reported.
 */
package com.tencent.qqsports.okhttp;

import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.HttpSpConfig;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 上传文件的进度监听
 */
public class ProgressRequestBody extends RequestBody {
    private static final String TAG = "ProgressRequestBody";
    private final UploadProgressMonitorListener progressListener;
    private RequestBody requestBody;
    private String key;
    /**
     * Cached total from contentLength(). A value of 0 means it has not been fetched yet, so a body
     * that reports 0 is queried again on every write.
     */
    private long contentLength = 0;
    private boolean needNotifyUploadProgress = true; // 是否需要在真实上传时请求进度

    /**
     * Package-private. The null check comes after the assignments, so a null body throws
     * IllegalArgumentException before the wrapper can be used.
     */
    ProgressRequestBody(String key, RequestBody requestBody, UploadProgressMonitorListener progressListener) {
        this.key = key;
        this.requestBody = requestBody;
        this.progressListener = progressListener;
        if (requestBody == null) {
            throw new IllegalArgumentException("request body must not be null ....");
        }
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(forwardSink(sink));
        requestBody.writeTo(bufferedSink);
        //必须调用flush米奥则最后一部分内容可能不会被写入
        bufferedSink.flush();
    }

    private ForwardingSink forwardSink(Sink sink) {
        // Reset on every writeTo, so the flag follows the sink of the latest write rather than an
        // earlier one.
        needNotifyUploadProgress = true;
        // Per the log, a write into an in-memory Buffer under the debug Chuck switch is not the
        // real upload, so progress stays muted for this pass.
        if (HttpEngineConfig.isDebug() && HttpSpConfig.isChuckEnabled() && "Buffer".equals(sink.getClass().getSimpleName())) {
            Loger.w(TAG,"Only notify upload progress for real upload process, but not this one.");
            needNotifyUploadProgress = false;
        }
        return new ForwardingSink(sink) {
            private long bytesWritten = 0;
            // One shared instance lets removeRunnable drop a post that is still pending. It reads
            // bytesWritten when it runs, so it reports the newest count.
            private Runnable notifyRunnable = () -> notifyProgress();

            private void notifyProgress() {
                if (progressListener != null) {
                    progressListener.onUploadProgress(key, bytesWritten, contentLength);
                }
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // A failed write is logged with both counters and rethrown, and its bytes are not
                // added.
                try {
                    super.write(source, byteCount);
                } catch (Exception e) {
                    Loger.e(TAG, "exception: " + e + ", contentLength: " + contentLength + ", bytesWritten: " + bytesWritten);
                    throw e;
                }
                if (contentLength == 0) {
                    //获得contentLength的值后保存
                    contentLength = contentLength();
                }
                //增加当前写入的字节数
                bytesWritten += byteCount;
                //回调上传进度接口
                Loger.i(TAG, "key = " + key + ", bytesWritten = " + bytesWritten + ", contentLength = " + contentLength + ", notifyProgress=" + needNotifyUploadProgress);
                if (needNotifyUploadProgress) {
                    // Removing before posting coalesces bursts. If two 8192-byte writes land
                    // before the UI thread runs, the first post is dropped and one callback
                    // reports 16384.
                    UiThreadUtil.removeRunnable(notifyRunnable);
                    UiThreadUtil.postRunnable(notifyRunnable);
                }
            }
        };
    }

}
