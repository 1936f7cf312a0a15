/*
 * Runs one HTTP download on a worker thread and can resume it from a saved record. runDownload
 * loads or makes the task's DownloadDataInfo through the InternalDownloadListener and may send a
 * Range header. It streams the body into the temp file and saves progress to the record about
 * every 200 ms. It stops when the mCancelled or mPaused flag is set, then checks the md5 and asks
 * the listener to move the file into the disk cache. Pause, progress, error and finish reach the
 * listener on the main thread through onUi, and mPaused is set on every ending except cancel.
 */
package com.tencent.qqsports.download;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.download.data.DownloadDataInfo;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.download.listener.DownloadMgrCallback;
import com.tencent.qqsports.download.listener.DownloadRequest;
import com.tencent.qqsports.download.listener.InternalDownloadListener;
import com.tencent.qqsports.logger.Loger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Description: HTTP下载: fetches the url into the task's temp file, resuming with a Range request
 * from what the download record says is done, then checks the md5 and hands the file to the cache.
 */
public class Downloader extends BaseDownloader {
    private static final String TAG = "Downloader";
    private static final int BUFFER_SIZE = 16 * 1024;
    private static final long PROGRESS_INTERVAL_MS = 200;
    /** Error code for a finished file whose md5 is not the expected one. */
    public static final int ERROR_MD5 = -2;
    /** Error code for a network or file failure without an HTTP status. */
    public static final int ERROR_IO = -3;

    public Downloader(DownloadRequest request, InternalDownloadListener listener) {
        super(request, listener);
    }

    @Override
    protected void runDownload() {
        final String taskId = getTaskId();
        final File tempFile = new File(getTempFilePath());
        DownloadDataInfo record = loadRecord(taskId);
        // Without slicing the transfer starts at byte 0. Otherwise it uses the smaller of the
        // record's count and the temp file's length, so a record saying 5000 over a 3000-byte file
        // resumes at 3000.
        long done = mRequest.isSliceDownload() ? Math.min(record.getCompleteSize(), tempFile.length()) : 0;
        // The total may stay 0 or below when neither the record nor the request knows the size;
        // later checks treat that as unknown.
        long total = record.getDownloadSize() > 0 ? record.getDownloadSize() : mRequest.getFileSize();
        int responseCode = 0;
        HttpURLConnection conn = null;
        try {
            File dir = tempFile.getParentFile();
            // A directory that can't be made becomes an IOException, so the catch below reports it
            // with ERROR_IO.
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            conn = (HttpURLConnection) new URL(getDownloadUrl()).openConnection();
            // A connect timeout or read timeout raises an IOException and ends up in the same
            // error path.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            Map<String, String> headers = mRequest.getRequestHeader();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // a resume asks the app's file-info query (a HEAD request) first: a server that takes no
            // ranges gets a request for the whole file
            if (done > 0 && !acceptsRanges()) {
                // This changes the request itself, so later runs of the same request also start
                // from byte 0.
                mRequest.disableSliceDownload();
                done = 0;
            }
            // The Range is skipped when the record already holds the whole file, e.g. done 2048 of
            // 2048; the server then answers 200 and the file is fetched again from the start.
            if (done > 0 && (total <= 0 || done < total)) {
                conn.setRequestProperty(HttpConstants.RANGE, "bytes=" + done + "-");
            }
            responseCode = conn.getResponseCode();
            // A 200 carries the whole body even if a Range was sent, so the count restarts at 0
            // and the content length, when known, replaces the total.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                done = 0;
                long length = conn.getContentLengthLong();
                total = length > 0 ? length : total;
            } else if (responseCode == HttpURLConnection.HTTP_PARTIAL) {
                long length = conn.getContentLengthLong();
                // A 206 length counts only the remaining bytes: done 1000 plus length 3000 gives a
                // total of 4000.
                total = length > 0 ? done + length : total;
            } else {
                // Any other status is reported from the catch with that status as the error code,
                // e.g. 404.
                throw new IOException("http status " + responseCode);
            }
            record.setDownloadSize(total);
            record.setEndPos(total > 0 ? total - 1 : 0);
            try (InputStream in = conn.getInputStream(); RandomAccessFile out = new RandomAccessFile(tempFile, "rw")) {
                // Truncating to the resume point drops bytes past it (a 200 truncates to 0), so
                // the file holds exactly the counted bytes.
                out.setLength(done);
                out.seek(done);
                byte[] buffer = new byte[BUFFER_SIZE];
                long lastNotify = 0;
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    // The flags are checked after the write so the chunk just read is counted and
                    // saved before stopping.
                    if (mCancelled || mPaused) {
                        break;
                    }
                    long now = System.currentTimeMillis();
                    // lastNotify starts at 0, so the first chunk always saves the record and
                    // reports progress.
                    if (now - lastNotify >= PROGRESS_INTERVAL_MS) {
                        lastNotify = now;
                        saveRecord(record, done);
                        onUi(done, total, responseCode, (d, t, c) -> mListener.onDownloadUpdate(this, mRequest, d, t, c));
                    }
                }
            }
            // This save covers the bytes read since the last throttled save, including on cancel
            // and pause.
            saveRecord(record, done);
            if (mCancelled) {
                Loger.i(TAG, "cancelled, taskId: " + taskId);
                return;
            }
            if (mPaused) {
                onUi(done, total, responseCode, (d, t, c) -> mListener.onDownloadPause(this, mRequest, d, t, c));
                return;
            }
            // a body that ends before its length is a failed transfer: the record keeps what came, for a resume
            if (total > 0 && done < total) {
                throw new IOException("body ended at " + done + " of " + total);
            }
            String md5 = mRequest.getMd5String();
            if (!TextUtils.isEmpty(md5)) {
                String fileMd5 = CommonUtil.md5File(tempFile);
                // The check passes when the expected string appears anywhere in the file's hash,
                // ignoring case; an unreadable file (null hash) fails it.
                if (fileMd5 == null || !fileMd5.toLowerCase().contains(md5.toLowerCase())) {
                    Loger.e(TAG, "md5 mismatch, expected: " + md5 + ", file: " + fileMd5);
                    // Dropping the record makes the next run start over: a new record has a count
                    // of 0, so min(0, file length) resumes at 0.
                    mListener.removeDownloadInfos(taskId);
                    mPaused = true;
                    onUi(done, total, ERROR_MD5, (d, t, c) -> mListener.onDownloadError(this, mRequest, d, t, c));
                    return;
                }
            }
            // Response headers are handed to the cache only when the request asked for them.
            Map<String, List<String>> respHeaders = mRequest.isCacheResponseHeader() ? conn.getHeaderFields() : null;
            mFinalFilePath = mListener.getFinalDownloadPath(taskId);
            // If the cache doesn't take the file, the temp file becomes the final path and the
            // record is kept; on success the record is deleted.
            if (!mListener.syncFileToDiskCache(taskId, tempFile.getAbsolutePath(), respHeaders)) {
                mFinalFilePath = tempFile.getAbsolutePath();
            } else {
                mListener.removeDownloadInfos(taskId);
            }
            mPaused = true;
            onUi(done, total, 0, (d, t, c) -> mListener.onDownloadFinish(this, mRequest, d, t));
        } catch (IOException | RuntimeException e) {
            Loger.e(TAG, "download failed, taskId: " + taskId + ", " + e);
            saveRecord(record, done);
            mPaused = true;
            onUi(done, total, responseCode > 0 ? responseCode : ERROR_IO, (d, t, c) -> mListener.onDownloadError(this, mRequest, d, t, c));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * False only when the app's file-info query (DownloadManager's DownloadMgrCallback) answers
     * "Accept-Ranges: none"; true without a query, or when it fails or takes over 10 s.
     */
    private boolean acceptsRanges() {
        DownloadMgrCallback query = DownloadManager.getInstance().getDownloadMgrCallback();
        if (query == null) {
            return true;
        }
        // The latch blocks the download thread until the callback answers or 10 s pass; a copy of
        // the headers is passed, so the query can't alter the request's map.
        CountDownLatch answered = new CountDownLatch(1);
        AtomicReference<Map<String, List<String>>> info = new AtomicReference<>();
        Map<String, String> headers = mRequest.getRequestHeader();
        query.onQueryFileInfo(getDownloadUrl(), headers != null ? new HashMap<>(headers) : null, (success, respHeaders) -> {
            info.set(success ? respHeaders : null);
            answered.countDown();
        });
        try {
            // await's result is ignored: on timeout info stays null and the method returns true.
            answered.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is set again so code after this still sees the interrupt.
            Thread.currentThread().interrupt();
        }
        if (info.get() != null) {
            for (Map.Entry<String, List<String>> header : info.get().entrySet()) {
                // The header name is compared ignoring case, but the value must equal an entry of
                // the header's list exactly.
                if (HttpConstants.ACCEPT_RANGE.equalsIgnoreCase(header.getKey()) && header.getValue() != null
                        && header.getValue().contains(HttpConstants.HTTP_NO_ACCEPT_RANGE_VALUE)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The task's one download record, made when it has none yet. */
    private DownloadDataInfo loadRecord(String taskId) {
        List<DownloadDataInfo> infos = mListener.getDownloadInfoFromTaskId(taskId);
        if (infos != null && !infos.isEmpty()) {
            DownloadDataInfo info = infos.get(0);
            // Only the first record is used; one saved for another url is deleted along with all
            // the task's rows, so its progress is never applied to this url.
            if (TextUtils.equals(info.getUrlStr(), getDownloadUrl())) {
                return info;
            }
            mListener.removeDownloadInfos(taskId);
        }
        DownloadDataInfo info = new DownloadDataInfo();
        info.setTaskId(taskId);
        info.setUrlStr(getDownloadUrl());
        info.setMd5Str(mRequest.getMd5String());
        info.setDownloadSize(mRequest.getFileSize());
        return info;
    }

    /**
     * The first save inserts and keeps the new id so later saves update the same row; an insert
     * returning 0 or less leaves id 0, so the next save inserts again.
     */
    private void saveRecord(DownloadDataInfo record, long completeSize) {
        record.setCompleteSize(completeSize);
        if (record.getId() > 0) {
            mListener.updateDownloadInfos(record);
        } else {
            long id = mListener.insertDownloadInfo(record);
            if (id > 0) {
                record.setId(id);
            }
        }
    }

    /**
     * done and total change in the loop and can't be captured by a lambda, so their values travel
     * through onUi's parameters instead.
     */
    private interface Result {
        void send(long done, long total, int code);
    }

    /** The listeners update views, so each result reaches them on the main thread. */
    private static void onUi(long done, long total, int code, Result result) {
        UiThreadUtil.runOnUiThread(() -> result.send(done, total, code));
    }
}
