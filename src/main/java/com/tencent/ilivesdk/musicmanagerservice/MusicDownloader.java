/*
 * Downloads the two audio tracks of a song, accompaniment and original vocals, to files named
 * after the song id in a folder set by setFolder. download() records state for both target paths
 * and starts both transfers with one shared listener. That listener turns each URL back into its
 * file path and reports to the caller through the path's MusicItem. The caller's listener gets
 * throttled progress averaged over both tracks and one completion once both files are marked
 * downloaded. If a track fails, the caller gets a failure instead and no further callbacks.
 */
package com.tencent.ilivesdk.musicmanagerservice;

import android.text.TextUtils;

import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;
import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.base.libapi.music.MusicItem;
import com.tencent.falco.utils.ThreadCenter;
import com.tencent.ilivesdk.musicmanagerservice_interface.MusicDownloaderInterface;

import java.util.HashMap;
import java.util.Map;

public class MusicDownloader implements MusicDownloaderInterface {

    private static final String TAG = "MusicDownloader";
    /**
     * Milliseconds that must pass since the last forwarded progress update before another one is
     * passed on.
     */
    private static final int PROGRESS_INTERVAL_TIME = 100;// 间隔时间
    /**
     * One timestamp shared by every download, so the throttle applies across all songs together.
     */
    private long mLastUpdateProgressTime = 0;
    private static final int DOWNLOADING = 1;
    private static final int DOWNLOADED = 2;
    private static final String ACCOMPANY_SUFFIX = "_accompany.tkm";
    private static final String ORIGIN_SUFFIX = "_origin";
    private LogInterface log;
    /**
     * Keyed by file path; each item is stored under both its accompaniment path and its original
     * path.
     */
    private Map<String, MusicItem> mMusicItems = new HashMap<>();
    private Map<String, String> mMusicUrls = new HashMap<>();
    private Map<String, Integer> mDownloadStatus = new HashMap<>();//key filePath-songId
    /**
     * Per file progress from 0 to 100, set to 0 when a download starts and to 100 when it
     * succeeds.
     */
    private Map<String, Integer> mDownloadProgressInfo = new HashMap<>();
    private DownLoaderInterface mDownloader;
    private Map<String, String> mFilePathMap = new HashMap<>();//key url  value filePath
    private Map<MusicItem, MusicDownloadListener> mCallBackMap = new HashMap<>();//保证MusicItem的hashcode唯一        
    private String mFileFolder;

    public MusicDownloader(DownLoaderInterface downLoaderInterface, LogInterface log) {
        this.mDownloader = downLoaderInterface;
        this.log = log;
    }

    /**
     * One listener instance serves every transfer started here; callbacks carry only the URL and
     * path, so all state is found through the maps.
     */
    private IDownLoaderListener mMusicItemDownloadListener = new IDownLoaderListener() {
        @Override
        public void onSuccess(String url, String filePath) {
            log.i(TAG, "DownloadListener, onSuccess: " + filePath);
            onDownloadComplete(url, filePath, true, 0);
        }

        @Override
        public void onFail(int errorCode, String url, String filePath) {
            log.i(TAG, "DownloadListener, onFail, savePath: " + filePath + " url:" + url);
            onDownloadComplete(url, filePath, false, errorCode);
        }

        @Override
        public void onProgress(String url, long size, int percent, int flag) {
            log.i(TAG, "DownloadListener, onProgress, totalLength: " + size + " percent:" + percent + " url:" + url);
            // Updates arriving 100 ms or less after the last forwarded one are only logged; the
            // timestamp is reset even when no listener is found.
            if (System.currentTimeMillis() - mLastUpdateProgressTime > PROGRESS_INTERVAL_TIME) {
                String filePath = mFilePathMap.get(url);
                final MusicDownloadListener listener = getMusicDownloadListener(filePath);
                if (listener != null) {
                    log.i(TAG, "DownloadListener, onProgress, totalLength: " + size + " percent:" + percent + " url:" + url);
                    final MusicItem item = getMusicItemNew(filePath);
                    // The file's own percent is stored before averaging, so the reported value
                    // already includes this update.
                    mDownloadProgressInfo.put(filePath, percent);
                    listener.onProgressUpdate(item, getDownloadPercentOfMusicItem(filePath));
                }
                mLastUpdateProgressTime = System.currentTimeMillis();
            }
        }

        @Override
        public void onDownloadStateChanged(int state, String url, String filePath, int flag) {
            log.i(TAG, "DownloadListener, onDownloadStateChanged, state: " + state + " savePath: " + filePath + " url:" + url);
        }
    };

    @Override
    public void setFolder(String folder) {
        // For example "/sdcard/music" becomes "/sdcard/music/", while "/sdcard/music/" is kept as
        // given.
        if (folder.endsWith("/")) {
            mFileFolder = folder;
        } else {
            mFileFolder = folder + "/";
        }
    }

    @Override
    public void download(final MusicItem item, final MusicDownloadListener listener) {
        // Paths are built from mFileFolder, so setFolder must be called first; a song downloaded
        // again with the same id reuses and overwrites the same entries.
        String accompanyFilePath = getAccompanyFilePath(item.songId);
        String originFilePath = getOriginFilePath(item.songId);
        mMusicItems.put(accompanyFilePath, item);
        mMusicItems.put(originFilePath, item);//原唱和伴唱都放在列表里
        mDownloadProgressInfo.put(accompanyFilePath, 0);
        mDownloadProgressInfo.put(originFilePath, 0);
        // The item object is the key, so the listener is found again from either file path through
        // mMusicItems.
        mCallBackMap.put(item, listener);
        log.i(TAG, "downloadMusicItem: " + item.songName);

        // Statuses are set before start, so a completion that arrives while start is still running
        // is not overwritten back to DOWNLOADING.
        mDownloadStatus.put(accompanyFilePath, DOWNLOADING);
        mDownloadStatus.put(originFilePath, DOWNLOADING);
        log.i(TAG, "add url to download list, url: " + item.accompanyUrl + " status: " + "DOWNLOADING");
        log.i(TAG, "add url to download list, url: " + item.originalUrl + " status: " + "DOWNLOADING");
        mDownloader.start(item.accompanyUrl, accompanyFilePath, 0, -1, mMusicItemDownloadListener);
        mDownloader.start(item.originalUrl, originFilePath, 0, -1, mMusicItemDownloadListener);
        // Empty URLs get no mapping, so progress for them finds no path and reaches no listener.
        if (!TextUtils.isEmpty(item.accompanyUrl)) {
            mFilePathMap.put(item.accompanyUrl, accompanyFilePath);
        }
        if (!TextUtils.isEmpty(item.originalUrl)) {
            mFilePathMap.put(item.originalUrl, originFilePath);
        }
    }

    private void onDownloadComplete(final String url, final String filePath, boolean success, final int errorCode) {
        // A failed file is not downloaded, and the item's listener hears of the first failed
        // track, once. An item without that track (an empty URL, which the downloader fails at
        // once) still counts it as done, so the other track can play alone.
        if (!success && !TextUtils.isEmpty(url)) {
            log.i(TAG, "download failed, url: " + url);
            final MusicItem item = getMusicItemNew(filePath);
            // Removing the listener means later progress and completion lookups for this item find
            // null, so the caller hears nothing more for this song.
            final MusicDownloadListener listener = mCallBackMap.remove(item);
            if (listener != null) {
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        listener.downloadFailed(item, url, errorCode, "download failed");
                    }
                });
            }
            return;
        }
        log.i(TAG, "download status change to downloaded, url: " + url);
        // Both the status and the progress are marked final here, so later averages count this
        // file as 100.
        mDownloadStatus.put(filePath, DOWNLOADED);
        mDownloadProgressInfo.put(filePath, 100);
        mMusicUrls.put(filePath, url);
        //归一化 原唱/伴唱 同时下载完成
        if (isMusicItemDownloadComplete(filePath)) {

            // Only the second of the two tracks to finish gets here; when the first finishes, the
            // other path is still DOWNLOADING.
            final MusicItem item = getMusicItemNew(filePath);
            final MusicDownloadListener listener = getMusicDownloadListener(filePath);//filePath 既原唱 也是伴唱的key
            if (listener != null) {
                // Progress 100 is delivered on the thread that reported completion, while
                // downloadComplete is posted to the UI thread and runs later.
                listener.onProgressUpdate(item, 100);
                final MusicDownloadListener finalListener = listener;
                ThreadCenter.postDefaultUITask(new Runnable() {
                    @Override
                    public void run() {
                        // URLs come from the item itself, and both file paths are rebuilt from its
                        // song id and the current folder.
                        finalListener.downloadComplete(item, getOriginUrl(filePath), getOriginFilePath(item.songId), getAccompanyUrl(filePath), getAccompanyFilePath(item.songId));
                    }
                });
            }
        }
    }

    /**
     * Returns null for a path that download() never registered.
     */
    private MusicItem getMusicItemNew(String key) {
        MusicItem item = null;
        //在有accompany有filePath的情况下不会为空
        if (mMusicItems.containsKey(key)) {
            item = mMusicItems.get(key);
        }
        return item;
    }

    /**
     * Returns null when the path is unknown or when the listener was removed after a failure.
     */
    private MusicDownloadListener getMusicDownloadListener(String filePath) {
        MusicDownloadListener listener = null;
        final MusicItem item = getMusicItemNew(filePath);
        if (item != null) {
            listener = mCallBackMap.get(item);
        }
        return listener;
    }

    //下载完成百分比
    private int getDownloadPercentOfMusicItem(String filePath) {
        // The two tracks are averaged with integer division, for example accompaniment 61 and
        // original 30 give (61 + 30) / 2 = 45.
        String filePath1 = getMusicItemAnotherFilePath(filePath);
        return ((mDownloadProgressInfo.containsKey(filePath) ? mDownloadProgressInfo.get(filePath) : 0) +
                (mDownloadProgressInfo.containsKey(filePath1) ? mDownloadProgressInfo.get(filePath1) : 0)) / 2;
    }

    /**
     * The partner path is chosen by suffix; a path ending in neither suffix gives an empty string.
     */
    private String getMusicItemAnotherFilePath(String filePath) {
        String anotherFilePath = "";
        final MusicItem item = getMusicItemNew(filePath);
        if (filePath.endsWith(ACCOMPANY_SUFFIX)) {
            anotherFilePath = getOriginFilePath(item.songId);
        } else if (filePath.endsWith(ORIGIN_SUFFIX)) {
            anotherFilePath = getAccompanyFilePath(item.songId);
        }

        return anotherFilePath;
    }

    /**
     * True only when this file and its partner are both DOWNLOADED; an empty partner path, as for
     * an unrecognised suffix, never counts as complete.
     */
    private boolean isMusicItemDownloadComplete(String filePath) {
        boolean complete = false;
        String filePath1 = getMusicItemAnotherFilePath(filePath);
        if (mDownloadStatus.containsKey(filePath) && mDownloadStatus.get(filePath) == DOWNLOADED
                && !TextUtils.isEmpty(filePath1) && mDownloadStatus.containsKey(filePath1) && mDownloadStatus.get(filePath1) == DOWNLOADED) {
            complete = true;
        }
        return complete;
    }

    /**
     * Expects the key to be a registered path, since the item is used without a null check.
     */
    private String getOriginUrl(String key) {
        final MusicItem musicItemNew = getMusicItemNew(key);
        return musicItemNew.originalUrl;
    }

    private String getAccompanyUrl(String key) {
        final MusicItem musicItemNew = getMusicItemNew(key);
        return musicItemNew.accompanyUrl;
    }

    /**
     * With folder "/music/" and song id "42" this gives "/music/42_accompany.tkm".
     */
    private String getAccompanyFilePath(String songId) {
        return mFileFolder + songId + ACCOMPANY_SUFFIX;//path/songId_accompany.tkm
    }

    /**
     * Unlike the accompaniment path, this one has no file extension, and its suffix is what
     * getMusicItemAnotherFilePath matches on.
     */
    private String getOriginFilePath(String songId) {
        return mFileFolder + songId + ORIGIN_SUFFIX;//path/songId_origin
    }
}
