/*
 * Produces a multipart/form-data body from a map of field names to file paths and a map of text
 * fields. Each file becomes a part made of a disposition header, the file's bytes and a CRLF, and
 * one block holding all text fields and the closing delimiter follows. getContentLength
 * precomputes the total size and caches both it and the encoded field block, which writeTo reuses,
 * so both maps should be final before either is called. While streaming, writeTo checks the owning
 * request for cancellation and posts progress to the UI thread. With no file entries, nothing is
 * written and the length stays -1.
 */
package com.tencent.qqsports.httpengine.netreq;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.logger.Loger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 格式化multipart/form-data格式请求的的类
 */
public class MultiPartFormFormatter {

    private static final String TAG = "MultiPartFormFormatter";
    private static final String MULTI_PART_BOUNDARY = "----------ABCD";
    private static final String BODY_PART_BOUNDARY = "------------ABCD";
    /**
     * Part delimiters are two hyphens plus the boundary declared in getContentType, and the final
     * delimiter adds two trailing hyphens, as multipart/form-data requires.
     */
    private static final String BODY_END_PART_BOUNDARY = BODY_PART_BOUNDARY + "--";

    private static final String CR_LF = "\r\n";

    private HashMap<String, String> postNamePair;
    private Map<String, String> postNameFilePair;

    private static final String CONTENT_DISPOSITION = BODY_PART_BOUNDARY + "\r\n" + "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"" + "\r\n" + "Content-Type:  %s " + "\r\n\r\n";
    private static final String BODY_CONTENT_TYPE = "Content-Type:  %s " + CR_LF;
    private static final String FIELD_CONTENT_DISPOSITION_KEY_VALUE = BODY_PART_BOUNDARY + "\r\n" + "Content-Disposition: form-data; name=\"%s\"" + "\r\n\r\n" + "%s" + "\r\n";

    /**
     * -1 means the length has not been computed yet; once computed it is not recalculated.
     */
    private int contentLen = -1;
    private byte[] mByteBuf;
    private byte[] mEncodedNVBuf;
    private Runnable mUploadRunnable;
    private UploadProgressMonitorListener mUploadProgressMonitorListener;
    private NetRequest mNetReq;

    private static final String TOTAL_PROGRESS_KEY = "totalProgress";

    MultiPartFormFormatter(NetRequest netRequest, Map<String, String> nameFilePair, HashMap<String, String> nameValuePair) {
        mNetReq = netRequest;
        postNamePair = nameValuePair;
        setPostNameFilePair(nameFilePair);
    }

    private void setPostNameFilePair(Map<String, String> nameFilePairs) {
        postNameFilePair = nameFilePairs;
    }

    void setUploadProgressMonitorListener(UploadProgressMonitorListener listener) {
        mUploadProgressMonitorListener = listener;
    }

    private void notifyUploadProgress(final int uploadedSize, final int totalSize) {
        UiThreadUtil.removeRunnable(mUploadRunnable);
        // The sizes are captured as finals and the listener is read only when the runnable runs on
        // the UI thread, so a listener cleared in between receives nothing.
        mUploadRunnable = () -> {
            UploadProgressMonitorListener listener = mUploadProgressMonitorListener;
            if (listener != null) {
                listener.onUploadProgress(getProgressKey(), uploadedSize, totalSize);
            }
        };
        UiThreadUtil.runOnUiThread(mUploadRunnable);
    }

    private String getProgressKey() {
        // Progress is keyed by the request's unique key, or by the fixed totalProgress key when no
        // request was given.
        return mNetReq != null ? mNetReq.getUniqKey() : TOTAL_PROGRESS_KEY;
    }

    void writeTo(OutputStream out) throws IOException {
        BufferedInputStream bis = null;
        // The total is taken before any bytes are written, so every progress callback compares
        // against the same precomputed length.
        int totalSize = getContentLength();
        int uploadedFileSectionSize = 0;
        boolean cancelled = false;
        try {
            if (postNameFilePair != null && postNameFilePair.size() > 0) {
                Set<Map.Entry<String, String>> entrySet = postNameFilePair.entrySet();
                String postField, filePath;
                for (Map.Entry<String, String> entry : entrySet) {
                    postField = entry.getKey();
                    filePath = entry.getValue();
                    if (!TextUtils.isEmpty(filePath)) {
                        String fileSectionHeader = getContentDisposition(postField, filePath);
                        byte[] bytes = fileSectionHeader.getBytes();
                        out.write(bytes);
                        uploadedFileSectionSize += bytes.length;
                        int ret;
                        if (mByteBuf == null) {
                            // The 2048-byte buffer is allocated once and reused for every file and
                            // for later calls.
                            mByteBuf = new byte[1024 * 2];
                        }
                        bis = new BufferedInputStream(new FileInputStream(filePath));
                        while ((ret = bis.read(mByteBuf)) >= 0) {
                            out.write(mByteBuf, 0, ret);
                            uploadedFileSectionSize += ret;
                            // Cancellation is checked after each chunk is written and before
                            // progress is reported, so a cancelled upload gets no progress update
                            // for that chunk.
                            cancelled = mNetReq != null && mNetReq.isCancelled();
                            if (cancelled) {
                                break;
                            }
                            notifyUploadProgress(uploadedFileSectionSize, totalSize);
                        }
                        bis.close();
                        cancelled = mNetReq != null && mNetReq.isCancelled();
                        // A cancelled upload stops after the current file, leaving out its
                        // trailing CRLF, the remaining files, the field block and the final
                        // progress call.
                        if (cancelled) {
                            break;
                        }
                        byte[] retLine = CR_LF.getBytes();
                        out.write(retLine);
                        uploadedFileSectionSize += retLine.length;
                    }
                }
                cancelled = mNetReq != null && mNetReq.isCancelled();
                if (mEncodedNVBuf == null && !cancelled) { // encode k-v pairs
                    encodedNV();
                }

                if (mEncodedNVBuf != null && !cancelled) {
                    out.write(mEncodedNVBuf);
                    uploadedFileSectionSize += mEncodedNVBuf.length;
                }
                if (mUploadProgressMonitorListener != null && !cancelled) {
                    Loger.i(TAG, "now upload finished, totalSize: " + totalSize + ", uploadedSize: " + uploadedFileSectionSize);
                    // Completion is reported as totalSize of totalSize rather than the counted
                    // bytes, so the listener receives two equal values.
                    notifyUploadProgress(totalSize, totalSize);
                }
            }
        } catch (IOException e) {
            Loger.e(TAG, "write to outputstream error: " + e);
            // The error is logged and rethrown; the finally block still closes the last opened
            // file stream.
            throw e;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                    Loger.e(TAG, "exception: " + e);
                }
            }
        }
    }

    int getContentLength() {
        if (contentLen < 0 && postNameFilePair != null && postNameFilePair.size() > 0) {
            String postName, filePath;
            int totalFileSize = 0;
            Set<Map.Entry<String, String>> fileSet = postNameFilePair.entrySet();
            for (Map.Entry<String, String> fileEntry : fileSet) {
                postName = fileEntry.getKey();
                filePath = fileEntry.getValue();
                // Example: one 1000-byte file with a 150-byte header and a 60-byte field block
                // gives 2 + 150 + 1000 + 60 = 1272. A missing file adds 0 bytes, since File.length
                // returns 0 for it.
                if (!TextUtils.isEmpty(postName) && !TextUtils.isEmpty(filePath)) {
                    int retLineLen = CR_LF.getBytes().length;
                    totalFileSize += (retLineLen + getContentDisposition(postName, filePath).getBytes().length +
                             new File(filePath).length());
                }
            }
            if (mEncodedNVBuf == null) { // encode k-v pairs
                // Encoding the fields here fills the cache that writeTo later writes unchanged.
                encodedNV();
            }
            int mEncodeNVBufLen = mEncodedNVBuf != null ? mEncodedNVBuf.length : 0;
            contentLen = totalFileSize + mEncodeNVBufLen;
        }
        return contentLen;
    }

    private String getContentDisposition(String postField, String filePath) {
        // The filename and content type in each part header both come from HttpUtils, derived from
        // the file path.
        String fileName = HttpUtils.httpFileName(filePath);
        String contentType = HttpUtils.httpContentType(filePath);
        String contentDisposition = String.format(CONTENT_DISPOSITION, postField, fileName, contentType);
        return contentDisposition;
    }

    private void encodedNV() {
        if (mEncodedNVBuf == null) {
            StringBuilder bld = new StringBuilder();
            if (postNamePair != null && postNamePair.size() > 0) {
                Set<Map.Entry<String, String>> set = postNamePair.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    // Each field becomes the delimiter, CRLF, the disposition line, a blank line,
                    // the value and a CRLF, in map iteration order.
                    String part = String.format(FIELD_CONTENT_DISPOSITION_KEY_VALUE, entry.getKey(), entry.getValue());
                    bld.append(part);
                }
            }
            // The closing delimiter is always appended, so an empty or null field map still yields
            // a non-empty buffer.
            String endLine = BODY_END_PART_BOUNDARY + CR_LF;
            bld.append(endLine);
            Loger.d(TAG, "key value: " + bld);
            mEncodedNVBuf = bld.toString().getBytes();
        }
    }

    String getContentType() {
        return "multipart/form-data; boundary=" + MULTI_PART_BOUNDARY;
    }

}
