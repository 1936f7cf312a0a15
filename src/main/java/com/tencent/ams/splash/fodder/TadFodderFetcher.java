/*
 * Downloads preloaded material files (images, videos, H5 packages and Hippy bundles) on a worker
 * thread, with up to three attempts per task. run picks a path by type. Images go through
 * fetchImage and saveInputStreamToFile, which write the whole response body to tmpPath each time.
 * The other types go through fetchFodder and saveFile, which resume from the byte count stored in
 * TadFodderItem using an HTTP Range header. A file that passes validation is moved from tmpPath to
 * path by renameTmpToReal and may then be mirrored to sharedPath. Results are reported through
 * EventCenter and, once per run, through OnTaskFinishListener.
 */
package com.tencent.ams.splash.fodder;

import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.data.TadOrder;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.http.TadRequestListener;
import com.tencent.ams.splash.utility.SharpPUtils;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;

/**
 * Each instance handles one file and is queued by priority on the work thread pool. All fields are
 * fixed at construction except start, which every resumable attempt resets from item.progress.
 */
public class TadFodderFetcher extends WorkThreadManager.PriorityRunnable {

    private static final String TAG = "TadFodderFetcher";
    /**
     * A fetch method that returns false three times in a row makes the run a failure, so each run
     * sends at most three requests.
     */
    private static final int MAX_RETRY_COUNT = 3;
    private TadOrder order;
    /**
     * Persistent download record for the resumable types. Its progress and fileSize drive both the
     * Range header and the completion check, so it must be non-null for types 1, 2 and 4.
     */
    private TadFodderItem item;
    private String url;
    private String path;
    /**
     * Everything is first written here and only moved to path after validation returns 1, so a
     * half-written file never sits at the final path.
     */
    private String tmpPath;
    /**
     * Optional mirror location. An empty value makes copyFileToSharedPathIfNecessary return false
     * without copying.
     */
    private String sharedPath;
    /**
     * Selects the branch in run: 0 for image, 1 for video, 2 for H5 and 4 for Hippy. Any other
     * value makes run do nothing, and the listener is not called either.
     */
    private int type;
    /**
     * Byte offset in tmpPath where the current resumable attempt starts writing. It matches the
     * offset requested in the Range header.
     */
    private int start;
    private OnTaskFinishListener mOnTaskFinishListener;
    /**
     * Passed to image validation and to the SharpP-to-JPEG conversion. It stays 0 unless the third
     * constructor is used.
     */
    private int imgType;

    /**
     * Used for resumable downloads. The url and the starting offset are both copied from item, so
     * a partially downloaded item continues where it stopped.
     */
    public TadFodderFetcher(TadOrder order, TadFodderItem item, String path,
                            String tmpPath, String sharedPath, int type, OnTaskFinishListener finishListener) {
        this.order = order;
        this.item = item;
        this.url = item.url;
        this.start = item.progress;
        this.path = path;
        this.tmpPath = tmpPath;
        this.sharedPath = sharedPath;
        this.type = type;
        this.mOnTaskFinishListener = finishListener;
        // set priority
        if (type == 1) {
            this.priority = TadFodderManager.getPriorityById(item.vid);
        } else if (type == 2) {
            this.priority = TadFodderManager.getPriorityById(item.url);
        }
    }

    /**
     * Leaves item null. fetchFodder reads item fields, so this constructor fits the image path
     * (type 0), which never touches item.
     */
    public TadFodderFetcher(TadOrder order, String url, String path, String tmpPath,
                            String sharedPath, int type, OnTaskFinishListener finishListener) {
        this.order = order;
        this.url = url;
        this.path = path;
        this.tmpPath = tmpPath;
        this.sharedPath = sharedPath;
        this.type = type;
        this.mOnTaskFinishListener = finishListener;
        // set priority
        this.priority = TadFodderManager.getPriorityById(url);
    }

    /**
     * Same as the constructor above, plus the imgType used when the file is validated and
     * converted.
     */
    public TadFodderFetcher(TadOrder order, String url, String path, String tmpPath,
                            String sharedPath, int type, int imgType, OnTaskFinishListener finishListener) {
        this(order, url, path, tmpPath, sharedPath, type, finishListener);
        this.imgType = imgType;
    }

    @Override
    public void run() {
        boolean isFinish = false;
        SLog.d(TAG, "run, type: " + type + ", priority: " + priority);
        switch (type) {
            case 0:
                int count = 0;
                // The assignment inside the condition keeps the last result. The loop stops as
                // soon as an attempt reports that no retry is needed.
                while (count < MAX_RETRY_COUNT && !(isFinish = fetchImage())) {
                    count++;
                }

                // Success is derived from count alone. For example, attempts one and two fail and
                // attempt three succeeds: count ends at 2, so isFinish is true. Three failures
                // give count 3, which fires the preload error with reason "2".
                isFinish = count != MAX_RETRY_COUNT;
                if (!isFinish) {
                    SLog.d(TAG, "run, image download error, retryCount : " + count);
                    EventCenter.getInstance().firePreloadMaterialError(
                            order, 0, "2");
                }

                // Called exactly once per run for types 0, 1, 2 and 4, after any error event. It
                // receives the url this task was built with.
                if (mOnTaskFinishListener != null) {
                    mOnTaskFinishListener.onTaskFinish(isFinish, url);
                }

                break;
            case 2:
                // Orders with an interactive web bonus page are downloaded under the "cny-h5" tag.
                // They report type 3 instead of 2 in the run-level error event.
                boolean isCnyH5Bonus = TadUtil.isWebBonusPageInteractiveOrder(order);
                count = 0;
                while (count < MAX_RETRY_COUNT && !(isFinish = fetchFodder(isCnyH5Bonus ? "cny-h5" : "h5"))) {
                    count++;
                }
                isFinish = count != MAX_RETRY_COUNT;
                if (!isFinish) {
                    SLog.d(TAG, "run, h5 download error, retryCount : " + count);
                    EventCenter.getInstance().firePreloadMaterialError(
                            order, isCnyH5Bonus ? 3 : 2, "2");
                }

                if (mOnTaskFinishListener != null) {
                    mOnTaskFinishListener.onTaskFinish(isFinish, url);
                }

                // Runs after the listener has been notified and only when the download succeeded,
                // so the zip is already at its final path when it is extracted.
                if (isCnyH5Bonus && isFinish) {
                    // 下载文件结束后，解压
                    TadUtil.unzipGestureResourceFile(order);
                }
                break;
            case 1:
                count = 0;
                while (count < MAX_RETRY_COUNT && !(isFinish = fetchFodder("vi"))) {
                    count++;
                }
                isFinish = count != MAX_RETRY_COUNT;
                if (!isFinish) {
                    SLog.d(TAG, "run, video download error, retryCount : " + count);
                    EventCenter.getInstance().firePreloadMaterialError(
                            order, 1, "2");
                }

                if (mOnTaskFinishListener != null) {
                    mOnTaskFinishListener.onTaskFinish(isFinish, url);
                }
                break;
            case 4:
                count = 0;
                // The fetch result is not stored here. isFinish is recomputed from count below, as
                // in the other branches.
                while (count < MAX_RETRY_COUNT && !(fetchFodder("hippy"))) {
                    count++;
                }
                isFinish = count != MAX_RETRY_COUNT;
                if (!isFinish) {
                    SLog.d(TAG, "run, hippy download error, retryCount : " + count);
                    EventCenter.getInstance().firePreloadMaterialError(
                            order, 4, "2");
                }

                if (mOnTaskFinishListener != null) {
                    mOnTaskFinishListener.onTaskFinish(isFinish, url);
                }
                break;
            default:
                break;
        }
    }

    // 返回true表示无需再重试
    private boolean fetchImage() {
        boolean isError = false;
        InputStream inStream = null;
        SLog.d(TAG, "fetchImage, path: " + path);
        // A previous run already produced the final file. Only the shared copy and the JPEG
        // conversion are attempted, and if either fails, false causes another attempt.
        if (TadUtil.isFileExist(path)) {
            // 尝试拷贝到Shared目录下
            boolean isCopySuccess = copyFileToSharedPathIfNecessary(url, 0);
            // 判断是否能够转换到JPEG格式
            boolean isConvertSuccess = SharpPUtils.convertSharpPToJpegIfNeeded(url, path, sharedPath, imgType);
            SLog.d(TAG, "fetchImage, image file is exist, try copyFileToSharedPath, "
                    + "copyRet: " + isCopySuccess + ", convertRet: " + isConvertSuccess);
            return isCopySuccess && isConvertSuccess;
        }

        URL mURL;
        try {
            // A malformed URL returns true, because retrying the same string cannot succeed.
            mURL = new URL(url);
        } catch (Exception ex) {
            SLog.e(TAG, "image download error.", ex);
            // 地址无效时不再重试
            return true;
        }
        TadRequestListener requestListener = new TadRequestListener("im");
        requestListener.onStart();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) mURL.openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30000);
            conn.connect();
            int responseCode = conn.getResponseCode();
            SLog.d(TAG, "fetchImage, download start, responseCode: " + responseCode + ", url: " + url);
            // Codes from 0 to 399 are treated as usable, so redirects and 304 responses fall into
            // the read branch.
            if (responseCode >= 0 && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                inStream = conn.getInputStream();
                if (inStream != null) {
                    requestListener.onReceived();
                    // Validation, renaming and cleanup all happen inside this call. Their outcome
                    // does not change the return value, which depends only on the connection and
                    // on exceptions.
                    saveInputStreamToFile(inStream, url, order, requestListener);
                    // 判断是否能够转换到JPEG格式
                    SharpPUtils.convertSharpPToJpegIfNeeded(url, path, sharedPath, imgType);
                } else {
                    // A null stream leaves isError false, so the caller stops retrying.
                    requestListener.onFailed();
                    // 请求失败直接结束
                }
            } else {
                isError = true;
                requestListener.onFailed();
            }
        } catch (Exception ex) {
            SLog.e(TAG, "image download error.", ex);
            isError = true;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                }
            }
        }
        return !isError;
    }

    // 返回true表示无需再重试
    private boolean fetchFodder(String source) {
        // Resynchronised on every attempt, because saveFile advances item.progress during the
        // previous attempt. The retry then resumes from the new offset.
        start = item.progress;
        SLog.d(TAG, "fetchFodder, tag: " + source + ", oid: " + (order == null ? "" : order.oid)
                + ", start: " + start);
        // Skips the request when the record shows a finished download (a known fileSize equal to
        // progress) or when the offset is invalid. Both cases count as needing no retry.
        if ((item.fileSize > 0 && item.fileSize == item.progress) || start < 0) {
            SLog.d(TAG, "fetchFodder, file is completed or start < 0.");
            return true;
        }

        boolean isEror = true;
        URL mURL;
        try {
            // As in fetchImage, a URL that cannot be parsed ends the retries immediately.
            mURL = new URL(url);
        } catch (Throwable e) {
            SLog.e(TAG, "fetchFodder, new RUL error.", e);
            // 地址无效时不再重试
            return true;
        }
        InputStream inStream = null;
        TadRequestListener requestListener = new TadRequestListener(source);
        long startTime = 0;
        try {
            startTime = System.currentTimeMillis();
            HttpURLConnection conn = (HttpURLConnection) mURL
                    .openConnection();
            conn.setInstanceFollowRedirects(true);
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(30000);
            // Requests the remaining bytes from the stored offset. For example, progress 4096 and
            // fileSize 10000 send "bytes=4096-", and saveFile writes from position 4096 onward.
            conn.addRequestProperty("Range", "bytes=" + start + "-");
            conn.setRequestProperty("Connection","Keep-Alive");
            conn.connect();

            int responseCode = conn.getResponseCode();
            SLog.d(TAG, "fetchFodder, download start, responseCode: " + responseCode);
            // 300 redirect，304 not modify
            if (responseCode >= 0 && responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                inStream = conn.getInputStream();
                // Advances item.progress by the bytes written. It does not throw; failures show up
                // only as progress short of fileSize.
                saveFile(inStream);
                // Records the elapsed milliseconds of this attempt on the item. That value is
                // later reported as the success time.
                item.updateTime(System.currentTimeMillis() - startTime);
                // Completion is judged only by the byte count. A fileSize of 0 is replaced by
                // progress in saveFile at end of stream, so a download of unknown size counts as
                // complete once the stream ends.
                if (item.progress == item.fileSize) {
                    // download completed
                    if ("vi".equals(source)) {
                        // VI
                        int ret = TadVideoManager.get().validateFileForReason(item.vid, tmpPath);
                        SLog.d(TAG, "resource download, video, oid: "
                                + (order == null ? "" : order.oid) + ", validate ret: " + ret);
                        // 1 means the file is valid. -1 is reported as an MD5 mismatch, and any
                        // other value just drops the progress record so the next run starts from
                        // zero.
                        if (ret == 1) {
                            boolean isRenameSuccess = renameTmpToReal();
                            // On failure renameFile has already deleted the temporary file, so the
                            // progress record is removed as well to keep it from pointing at bytes
                            // that no longer exist.
                            if (!isRenameSuccess) {
                                EventCenter.getInstance().fireDebugEvent(
                                        6,
                                        "video preload rename file error.",
                                        null);
                                // rename失败，直接清除下载进度
                                TadFodderItem.delete(item.vid);
                            } else {
                                // 同步到Shared目录下
                                String netType = requestListener.getNetworkType();
                                EventCenter.getInstance().firePreloadMaterialSuccess(
                                        order,
                                        1, item.time, netType);
                                // The shared copy is attempted only after the success event. Its
                                // result is ignored, so it never changes this attempt's outcome.
                                copyFileToSharedPathIfNecessary(item.vid,
                                        1);
                            }
                            SLog.d(TAG, "resource download, video, oid: "
                                    + (order == null ? "" : order.oid) + ", download success, isRenameSuccess: " + isRenameSuccess);
                            requestListener.onReceived(item.time);
                        } else {
                            if (ret == -1) {
                                SLog.d(TAG, "resource download, video, oid: "
                                        + (order == null ? "" : order.oid) + ", md5 check error.");
                                EventCenter.getInstance().firePreloadMaterialError(
                                        order, 1, "1");
                            }
                            TadFodderItem.delete(item.vid);
                        }
                    } else if ("h5".equals(source) || "cny-h5".equals(source)) {
                        // H5 and Hippy files are keyed by the MD5 of the item url. The same id is
                        // used for validation, record deletion and the shared copy.
                        String referId = TadUtil.toMd5(item.url);
                        int ret = TadH5Manager.get().validateFileForReason(referId, tmpPath);
                        SLog.d(TAG, "resource download, H5, oid: "
                                + (order == null ? "" : order.oid) + ", validate ret: " + ret);
                        if (ret == 1) {
                            boolean isRenameSuccess = renameTmpToReal();
                            if (!isRenameSuccess) {
                                EventCenter.getInstance().fireDebugEvent(
                                        7,
                                        "H5 preload rename file error.",
                                        null);
                                // rename失败，直接清除下载进度
                                TadFodderItem.delete(referId);
                            } else {
                                // H5 同步到Shared目录下
                                String netType = requestListener.getNetworkType();
                                // The success event distinguishes the bonus-page variant with type
                                // 3. The MD5 error below always reports type 2.
                                EventCenter.getInstance().firePreloadMaterialSuccess(
                                        order,
                                        "cny-h5".equals(source) ? 3 : 2, item.time, netType);
                                copyFileToSharedPathIfNecessary(referId,
                                        2);
                            }
                            SLog.d(TAG, "resource download, H5, oid: "
                                    + (order == null ? "" : order.oid) + ", download success, isRenameSuccess: " + isRenameSuccess);
                            requestListener.onReceived(item.time);
                        } else {
                            if (ret == -1) {
                                SLog.d(TAG, "resource download, H5, oid: "
                                        + (order == null ? "" : order.oid) + ", md5 check error.");
                                EventCenter.getInstance().firePreloadMaterialError(
                                        order, 2, "1");
                            }
                            TadFodderItem.delete(referId);
                        }
                    } else if ("hippy".equals(source)) {
                        String referId = TadUtil.toMd5(item.url);
                        int ret = TadHippyManager.get().validateFileForReason(referId, tmpPath);

                        SLog.d(TAG, "resource download, Hippy, oid: "
                                + (order == null ? "" : order.oid) + ", validate ret: " + ret);
                        if (ret == 1) {
                            boolean isRenameSuccess = renameTmpToReal();
                            if (!isRenameSuccess) {
                                EventCenter.getInstance().fireDebugEvent(
                                        46,
                                        "Hippy preload rename file error.",
                                        null);
                                // rename失败，直接清除下载进度
                                TadFodderItem.delete(referId);
                            } else {
                                // 同步到Shared目录下
                                String netType = requestListener.getNetworkType();
                                EventCenter.getInstance().firePreloadMaterialSuccess(
                                        order,
                                        4, item.time, netType);
                                copyFileToSharedPathIfNecessary(referId,
                                        4);
                            }
                            SLog.d(TAG, "resource download, Hippy, oid: "
                                    + (order == null ? "" : order.oid) + ", download success, isRenameSuccess: " + isRenameSuccess);
                            requestListener.onReceived(item.time);
                        } else {
                            if (ret == -1) {
                                SLog.d(TAG, "resource download, Hippy, oid: "
                                        + (order == null ? "" : order.oid) + ", md5 check error.");
                                EventCenter.getInstance().firePreloadMaterialError(
                                        order, 4, "1");
                            }
                            TadFodderItem.delete(referId);
                        }
                    } else {
                        requestListener.onReceived(item.time);
                    }
                    // Reached for every completed byte count, whether validation passed or not. A
                    // bad file is cleaned up and not retried within this run.
                    isEror = false;
                } else {
                    // The stream ended early or the file could not be opened. Returning false
                    // makes run try again from the updated progress.
                    requestListener.onFailed();
                }

            } else {
                requestListener.onFailed();
            }
        } catch (Exception ex) {
            // Network and stream errors leave isEror true, so the caller retries.
            SLog.e(TAG, "fetchFodder, download error.", ex);
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Throwable e) {

                }
            }
        }
        return !isEror;
    }

    /**
     * Appends the response body to tmpPath at offset start in 1 KB chunks. Progress is persisted
     * after every chunk, so an interrupted download can resume from the last written byte.
     */
    private void saveFile(InputStream inStream) {
        SLog.d(TAG, "saveFile, inStream: " + inStream);
        byte[] buffer = new byte[1024];
        int offset = -1;

        RandomAccessFile randomFile = null;
        try {
            // Mode "rwd" writes every content update synchronously to storage. This keeps the file
            // length in step with the persisted progress if the process dies. If the file cannot
            // be opened, the method returns and progress is unchanged.
            randomFile = new RandomAccessFile(tmpPath, "rwd");
        } catch (FileNotFoundException e) {
            SLog.e(TAG, "saveFile error.", e);
            return;
        }
        try {
            // Seeking to start rather than to the file length makes the write position match the
            // Range offset the server was asked for.
            randomFile.seek(start);
            while ((offset = inStream.read(buffer, 0, 1024)) != -1) {
                randomFile.write(buffer, 0, offset);
                // Progress is incremented by the actual chunk length, which can be less than 1024
                // bytes.
                item.progress += offset;
                item.updateProgress();
                SLog.d(TAG, "download, oid: "
                        + (order == null ? "" : order.oid) + ", progress: "
                        + item.progress + ", offset: " + offset);
            }

            // When the size was unknown, the total received is stored as fileSize. For example,
            // fileSize 0 and 5000 bytes received set fileSize to 5000, and the caller then sees
            // the file as complete.
            if (offset == -1 && item.fileSize == 0) {
                item.fileSize = item.progress;
                item.update();
            }

            SLog.d(TAG, "download finished, oid: "
                    + (order == null ? "" : order.oid) + ", progress: "
                    + item.progress + ", fileSize: " + item.fileSize + ", offset: " + offset);
        } catch (Throwable ex) {
            // Exceptions are swallowed, so the caller sees whatever progress was reached before
            // the error.
            SLog.e(TAG, "download error.", ex);
        } finally {
            try {
                randomFile.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Downloads the whole image body into tmpPath, validates it and moves it to path. Any outcome
     * other than a successful validation deletes both the temporary and the final files.
     */
    private void saveInputStreamToFile(InputStream inStream, String url, TadOrder order, TadRequestListener listener) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File realFile = new File(path);
        // An existing final file makes the download unnecessary, and the stream is left unread.
        if (realFile.exists()) {
            // 存在realFile文件，则无需处理
            SLog.d(TAG, "saveInputStreamToFile, absPath file not exists, return.");
            return;
        }

        File realDir = realFile.getParentFile();
        if (!realDir.exists()) {
            realDir.mkdirs();
        }

        FileOutputStream outputStream = null;
        File tmpFile = new File(tmpPath);
        try {
            // Opening without append truncates any leftover temporary file, because images are
            // always downloaded from the start.
            outputStream = new FileOutputStream(tmpFile);
            byte[] buf = new byte[16 * 1024];
            int len = 0;
            int total = 0;
            while((len = inStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
                total += len;
            }
            outputStream.flush();

            // An empty body (total 0) skips validation and falls through to the cleanup below.
            if (len < 0 && total > 0) {
                // download completed
                int ret = TadImageManager.get().validateFileForReason(url, tmpPath, imgType);
                SLog.d(TAG, "resource download, Image, oid: "
                        + (order == null ? "" : order.oid) + ", validate ret: " + ret);
                // A valid image is renamed into place. The method then returns before the cleanup,
                // so the final file is kept.
                if (ret == 1) {
                    boolean isSuccess = renameTmpToReal();
                    // A failed rename has already deleted the temporary file through renameFile,
                    // so only a debug event is needed.
                    if (!isSuccess) {
                        EventCenter.getInstance().fireDebugEvent(
                                8,
                                "image preload rename file error.",
                                null);
                    } else {
                        // The listener may be null; a null listener reports a time of 0 and an
                        // empty network type.
                        long costTime = listener == null ? 0 : listener.getTimeCost();
                        String netType = listener == null ? "" : listener.getNetworkType();
                        EventCenter.getInstance().firePreloadMaterialSuccess(
                                order,
                                0, costTime, netType);
                        copyFileToSharedPathIfNecessary(url, 0);
                    }
                    SLog.d(TAG, "resource download, image, oid: "
                            + (order == null ? "" : order.oid) + ", download success, isRenameSuccess: " + isSuccess);
                    return;
                } else {
                    if (ret == -1) {
                        SLog.d(TAG, "resource download, image, oid: "
                                + (order == null ? "" : order.oid) + ", md5 check error.");
                        EventCenter.getInstance().firePreloadMaterialError(
                                order, 0, "1");
                    }
                }
            }

            // Reached when validation failed or the body was empty. Deleting both files means the
            // next fetch downloads again instead of finding a bad file at path.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            if (realFile.exists()) {
                realFile.delete();
            }
            SLog.d(TAG, "saveInputStreamToFile error, delete tmpFile and realFile, "
                    + "realFilePath: " + path + ", tmpFilePath: " + tmpPath);
        } catch (Throwable e) {
            // An exception while writing or validating cleans up the same way as a failed
            // validation.
            if (tmpFile.exists()) {
                tmpFile.delete();
            }
            if (realFile.exists()) {
                realFile.delete();
            }
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns false when the source is missing or dest is null, in which case the source is not
     * deleted.
     */
    private boolean renameFile(File file, File dest, boolean needDel) {
        boolean isSuccess = false;
        if (file == null || !file.exists()) {
            SLog.d(TAG, "renameFile, origin file is null or origin file not exists.");
            return isSuccess;
        }

        if (dest == null) {
            SLog.d(TAG, "renameFile, file rename error, dest is null.");
            return isSuccess;
        }

        try {
            isSuccess = file.renameTo(dest);
            SLog.d(TAG, "renameFile, file rename ret: " + isSuccess);
        } catch (Exception e) {
            SLog.e(TAG, "renameFile, file rename error.", e);
            EventCenter.getInstance().fireReportException(e, "renameFile, file rename error.");
        } finally {
            // Deleting the source afterwards has no effect after a successful rename. After a
            // failed one it discards the download.
            if (needDel) {
                file.delete();
                SLog.d(TAG, "renameFile, finally delete origin file.");
            }
        }
        return isSuccess;
    }

    /**
     * Moves the validated download from tmpPath to path and always removes the temporary file.
     */
    private boolean renameTmpToReal() {
        File source = new File(tmpPath);
        File dest = new File(path);
        SLog.d(TAG, "renameTmpToReal, tmpFile: " + source + ", dest: " + dest);
        return renameFile(source, dest, true);
    }

    /**
     * Uses this task's sharedPath as the copy target and path as the source. The url argument is
     * the key each manager validates under: the url for images, vid for video, and the MD5 id for
     * H5 and Hippy.
     */
    private boolean copyFileToSharedPathIfNecessary(String url, int creativeType) {
        return copyFileToSharedPathIfNecessary(url, creativeType, sharedPath,
                path);
    }

    /**
     * Returns true when a valid shared copy exists afterwards or when sharing is switched off or
     * not permitted. It returns false for bad arguments, an unsupported creativeType, a missing
     * source, directory or copy errors, or a copy that fails validation.
     */
    public static boolean copyFileToSharedPathIfNecessary(String url, int creativeType,
                                                          String fileSharedPath, String filePath) {
        if (TextUtils.isEmpty(fileSharedPath)) {
            SLog.d(TAG, "copyFileToSharedPath, fileSharedPath is empty, return.");
            return false;
        }
        if (TextUtils.isEmpty(filePath)) {
            SLog.d(TAG, "copyFileToSharedPath, filePath is empty, return.");
            return false;
        }
        if (TextUtils.isEmpty(url) || creativeType < 0) {
            SLog.d(TAG, "copyFileToSharedPath, url or creativeType is error, return.");
            return false;
        }

        // Disabled sharing and a missing write-external-storage permission both return true. This
        // lets fetchImage treat an existing final file as done instead of retrying.
        if (!SplashHighSpeedFileUtils.useSharedCreativeFolder()) {
            SLog.d(TAG, "copyFileToSharedPath, useSharedCreativeFolder is false, return.");
            return true;
        }

        if (!TadUtil
                .checkHasWriteExternalStoragePermission(TadUtil.CONTEXT)) {
            SLog.d(TAG, "copyFileToSharedPath, no external storage permission, return.");
            return true;
        }
        File fileShared = new File(fileSharedPath);
        // An existing shared file is validated first, and a valid one is kept without copying. An
        // invalid one is overwritten below.
        if (fileShared.exists()) {
            // 如果shared目录已经存在有效文件，则不需要再次拷贝
            int ret;
            // Image validation uses imgType -1 here, because the shared copy is checked without
            // the task's image type.
            if (creativeType == 0) {
                ret = TadImageManager.get().validateFileForReason(url,
                        fileSharedPath, -1);
            } else if (creativeType == 1) {
                ret = TadVideoManager.get().validateFileForReason(url,
                        fileSharedPath);
            } else if (creativeType == 2) {
                ret = TadH5Manager.get().validateFileForReason(url,
                        fileSharedPath);
            } else if (creativeType == 4) {
                ret = TadHippyManager.get().validateFileForReason(url,
                        fileSharedPath);
            } else {
                SLog.d(TAG, "copyFileToSharedPath, creativeType error, return.");
                // Only creative types 0, 1, 2 and 4 have validators; for example, 3 is rejected
                // here.
                return false;
            }
            SLog.d(TAG, "copyFileToSharedPath, file already exist, ret: "
                    + ret + ", createType: " + creativeType);
            if (ret == 1) {
                return true;
            }
        }
        boolean isSuccess = true;
        File fileShareDir = fileShared.getParentFile();
        // 如果dir不存在则判断自己创建目录
        if (fileShareDir != null && !fileShareDir.exists()) {
            boolean isMkdirSuccess = fileShareDir.mkdirs();
            if (!isMkdirSuccess) {
                SLog.d(TAG, "copyFileToSharedPath, mkdir error.");
                return false;
            }
        }
        File fileOri = new File(filePath);
        FileChannel fromChannel = null;
        FileChannel toChannel = null;
        try {
            if (fileOri.exists()) {
                fromChannel = new FileInputStream(fileOri).getChannel();
                toChannel = new FileOutputStream(fileShared).getChannel();
                // Copies the entire source in one transfer. FileOutputStream truncates any invalid
                // shared file first.
                toChannel.transferFrom(fromChannel, 0, fromChannel.size());
            } else {
                isSuccess = false;
            }
        } catch (Throwable e) {
            isSuccess = false;
        } finally {
            if (fromChannel != null) {
                try {
                    fromChannel.close();
                } catch (IOException e) {
                }
            }
            if (toChannel != null) {
                try {
                    toChannel.close();
                } catch (IOException e) {
                }
            }
        }
        // The copy is checked with the same validator as before. A copy that fails is deleted so
        // that a later call starts over.
        if (isSuccess) {
            // 拷贝结束需要校验是否成功,若不成功删除文件
            int ret;
            if (creativeType == 0) {
                ret = TadImageManager.get().validateFileForReason(url,
                        fileSharedPath, -1);
            } else if (creativeType == 1) {
                ret = TadVideoManager.get().validateFileForReason(url,
                        fileSharedPath);
            } else if (creativeType == 2) {
                ret = TadH5Manager.get().validateFileForReason(url,
                        fileSharedPath);
            } else if (creativeType == 4) {
                ret = TadHippyManager.get().validateFileForReason(url,
                        fileSharedPath);
            } else {
                SLog.d(TAG, "copyFileToSharedPath, after copy, creativeType error, return.");
                return false;
            }
            SLog.d(TAG, "copyFileToSharedPath, ret: " + ret);
            isSuccess = ret == 1 ? true
                    : false;
            if (!isSuccess) {
                try {
                    fileShared.delete();
                } catch (Throwable e) {
                }
            }

        }
        return isSuccess;
    }

    /**
     * Notified once per run with the overall outcome and the task's url, on the worker thread that
     * ran the task.
     */
    public interface OnTaskFinishListener {
        void onTaskFinish(boolean isSuccess, String url);
    }

}
