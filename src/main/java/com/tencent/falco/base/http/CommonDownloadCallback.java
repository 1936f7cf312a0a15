/*
 * Streams the body of a download response into the file at filePath and reports progress, success
 * or failure to a DownloadCallback, each call posted to the Android main thread. Failure codes are
 * -1 when the request itself fails, the HTTP status for any reply other than 200, and -2 when
 * reading or writing throws. Each failure is also written to the online log and, with the time
 * elapsed since construction, to the monitor reporter when one exists. The file is opened only
 * after a 200 reply, so a failed request leaves it untouched.
 */
package com.tencent.falco.base.http;

import android.os.Handler;
import android.os.Looper;

import com.tencent.falco.base.libapi.datareport.MonitorReportInterface;
import com.tencent.falco.base.libapi.http.DownloadCallback;
import com.tencent.falco.base.libapi.http.HttpInterface;
import com.tencent.falco.base.libapi.log.LiveLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class CommonDownloadCallback implements Callback {

    private final DownloadCallback callback;
    private final String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String filePath;
    private final long startTime;
    private final MonitorReportInterface monitorReporter;

    public CommonDownloadCallback(final String url, final String filePath, DownloadCallback callback,
                                  HttpInterface.HttpComponentAdapter adapter) {
        this.startTime = System.currentTimeMillis();
        this.url = url;
        this.callback = callback;
        this.filePath = filePath;
        monitorReporter = adapter.getMonitorReporter();
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(-1);
                }
            }
        });
        LiveLogger.onlineLogImmediately().e("Http下载失败", "CommonDownloadCallback", "http download failure");

        if (monitorReporter != null) {
            monitorReporter.onHttpRequestError(url, System.currentTimeMillis() - startTime, -1, "Http下载失败");
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        // Only exactly 200 counts as success; other 2xx codes such as 204 also take this failure
        // path.
        if (response.code() != 200) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(response.code());
                    }
                }
            });

            LiveLogger.onlineLogImmediately().e("Http下载失败", "CommonDownloadCallback", "http request error, rsp code = " + response.code());
            if (monitorReporter != null) {
                monitorReporter.onHttpRequestError(url, System.currentTimeMillis() - startTime,
                        response.code(), "http rsp code = " + response.code());
            }
            // The body is unread here, so it is closed explicitly to release the connection.
            if (response.body() != null) {
                response.body().close();
            }
            return;
        }

        // Bytes are copied in chunks of up to 2 KB, with one progress post per chunk read.
        byte[] buf = new byte[2 * 1024];
        int len;
        InputStream is = null;
        FileOutputStream fos = null;
        // From here on, any exception ends in onFail(-2), including FileOutputStream throwing when
        // the parent directory of filePath does not exist; the file may then hold a partial
        // download.
        try {
            is = response.body().byteStream();
            final long total = response.body().contentLength();
            final File file = new File(filePath);
            // Opening the stream replaces any existing file at filePath.
            fos = new FileOutputStream(file);
            long sum = 0;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                // Copied to a final local so each posted runnable keeps the byte count from its
                // own pass of the loop.
                final long finalSum = sum;
                // This is the percentage of the declared content length, truncated. For example,
                // 3072 of 4096 bytes gives 75, and 4095 gives 99.97, which truncates to 99 until
                // the last chunk lands.
                final int progress = (int) (finalSum * 1.0f / total * 100.0f);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(finalSum, total,progress);
                        }
                    }
                });
            }
            fos.flush();

            // onSuccess is posted only after the whole stream has been read and flushed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(file);
                    }
                }
            });

            if (monitorReporter != null) {
                monitorReporter.onRequestSuccess(url, System.currentTimeMillis() - startTime);
            }
        } catch (final Exception e) {

            LiveLogger.onlineLogImmediately().e("Http下载失败", "CommonDownloadCallback", "download onResponse e = " + e.getMessage());

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onFail(-2);
                    }
                }
            });

            if (monitorReporter != null) {
                monitorReporter.onHttpRequestError(url, System.currentTimeMillis() - startTime,
                        -2, "download onResponse e = " + e.getMessage());
            }
        } finally {
            // Both streams are closed whatever the outcome, each guarded separately so that one
            // failing close does not skip the other.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
