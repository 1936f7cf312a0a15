/*
 * Wraps an APK file as an OkHttp request body that reports upload progress. The length comes from
 * the file, and writeTo copies the file to the sink in reads of at most 2048 bytes. After each
 * read it sends a percentage to the InstallCallBack.
 */
package com.lanvenex.remotedevicehelp.sdk.core;

import com.lanvenex.icsdk.common.ICLog;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody {


    public <T> RequestBody toRequestBody(final MediaType mediaType, final File file, final InstallCallBack callBack) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                // A missing file has length 0, which the percentage code treats as 0 percent.
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                Source source = null;
                try {
                    source = Okio.source(file);
                    Buffer buf = new Buffer();
                    long len; // 总字节长度，避免多次调用contentLength()方法
                    long total = 0;
                    long read;
                    len = contentLength();
                    // Each read moves up to 2048 bytes into buf, and sink.write drains exactly
                    // that many, so buf does not grow. For a 5000-byte file read in full chunks,
                    // the callback gets 40, 81 and 100.
                    while ((read = source.read(buf, 2048)) != -1) {
                        sink.write(buf, read);
                        total += read;
                        ICLog.debug("ProgressRequestBody", total + "/" + len);
                        if (callBack != null) {
                            int percent = 0;
                            if (0 == len || 0 == total) {
                                percent = 0;
                            } else {
                                // Long arithmetic keeps total * 100 from overflowing on large
                                // files. The cast truncates, so 4096 of 5000 gives 81 rather than
                                // 82.
                                percent = (int) (total * 100 / len);
                            }
                            callBack.onProgress(1, percent, null);
                        }
                    }
                } catch (Exception e) {
                    // Read or write errors are logged and turned into onError(1001) instead of
                    // being rethrown.
                    ICLog.error("ProgressRequestBody", "Exception:" + e.toString());
                    if (callBack != null) {
                        callBack.onError(1001, e.getMessage());
                    }
                } finally {
                    // The source is closed in finally, so the file is released on both the success
                    // and error paths; a failure to close is only logged.
                    try {
                        if (source != null) {
                            source.close();
                        }
                    } catch (Exception e) {
                        ICLog.error("ProgressRequestBody", "source.close() Exception:" + e.toString());
                    }
                }
            }
        };
    }


}
