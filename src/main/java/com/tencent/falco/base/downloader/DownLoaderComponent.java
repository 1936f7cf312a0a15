/*
 * Keeps, per url, the listener and save path given to start, and turns each call into a
 * DownLoadInfo with cmd and url set; start also fills in path, priority and speed limit. The
 * client center sends each one on. onCreate must run before any command, because it sets up the
 * client center and registers this object for replies. Each report reaching onResponse is matched
 * to a listener by url. A final state removes both map entries, so later reports for that url go
 * nowhere until start is called again.
 */
package com.tencent.falco.base.downloader;

import android.content.Context;

import com.tencent.falco.base.downloader.core.DownLoadClientCenter;
import com.tencent.falco.base.downloader.core.IService2ClientListener;
import com.tencent.falco.base.downloader.service.aidl.DownLoadInfo;
import com.tencent.falco.base.libapi.downloader.DownLoaderInterface;
import com.tencent.falco.base.libapi.downloader.IDownLoaderListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's DownLoaderInterface: the client side of the download service. Each command goes
 * through DownLoadClientCenter to DownLoadServiceCenter (run in this process by
 * LiteDownloadService), and each report that comes back reaches the listener given to start for
 * that url. Reports use the service's states: 0 done, 1 failed, 2 progress, 3 pending, 4 paused,
 * 5 cancelled, 6 started.
 */
public class DownLoaderComponent implements DownLoaderInterface, IService2ClientListener {
    /**
     * Command codes put in DownLoadInfo.cmd for the service side to act on.
     */
    private static final int CMD_START = 1;
    private static final int CMD_CANCEL = 2;
    private static final int CMD_RESUME = 3;
    private static final int CMD_PAUSE = 4;

    private final DownLoadClientCenter clientCenter = new DownLoadClientCenter();
    /**
     * Both maps are keyed by url, so a url has at most one listener and one save path at a time; a
     * second start for the same url replaces both.
     */
    private final Map<String, IDownLoaderListener> listeners = new ConcurrentHashMap<>();
    private final Map<String, String> savePaths = new ConcurrentHashMap<>();

    @Override
    public void init(DownLoaderComponentAdapter adapter) {
    }

    @Override
    public void onCreate(Context context) {
        // Sets up the client center first, then registers this object so that service replies
        // arrive in onResponse.
        clientCenter.init(context, true);
        clientCenter.setService2ClientListener(this);
    }

    @Override
    public void onDestroy() {
        // Forgets every listener and path, so reports for downloads still running are dropped.
        clearEventOutput();
    }

    @Override
    public void start(String url, String savePath, int priorityLevel, int speedLimit, IDownLoaderListener listener) {
        // With a null listener no entry is made and reports for this url are ignored, but the save
        // path is still kept.
        if (listener != null) {
            listeners.put(url, listener);
        }
        savePaths.put(url, savePath);
        DownLoadInfo info = command(CMD_START, url);
        info.filepath = savePath;
        info.priority = priorityLevel;
        info.maxSpeedLimit = speedLimit;
        clientCenter.send2Service(info);
    }

    @Override
    public void cancel(String url) {
        // Sends only cmd and url; the listener stays registered until a report with state 0, 1 or
        // 5 arrives.
        clientCenter.send2Service(command(CMD_CANCEL, url));
    }

    @Override
    public int getDownloaderState(String url) {
        return -1;
    }

    @Override
    public void pause(String url) {
        clientCenter.send2Service(command(CMD_PAUSE, url));
    }

    @Override
    public void resume(String url) {
        clientCenter.send2Service(command(CMD_RESUME, url));
    }

    @Override
    public void clearEventOutput() {
        listeners.clear();
        savePaths.clear();
    }

    /** Progress goes to onProgress; a finished, failed or cancelled task ends its listener with onSuccess or onFail. */
    @Override
    public void onResponse(DownLoadInfo info) {
        // Reports for a url with no registered listener are dropped.
        IDownLoaderListener listener = listeners.get(info.url);
        if (listener == null) {
            return;
        }
        // Progress (state 2) goes only to onProgress and never reaches onDownloadStateChanged.
        if (info.state == 2) {
            listener.onProgress(info.url, info.fileLength, info.filePercentage, info.filedownloadspeed);
            return;
        }
        listener.onDownloadStateChanged(info.state, info.url, info.filepath, info.errorCode);
        // Example: a state 1 report with error code e calls onDownloadStateChanged(1, ...),
        // removes both entries, then calls onFail(e, url, path). States 3, 4 and 6 leave the
        // listener in place.
        if (info.state == 0 || info.state == 1 || info.state == 5) {
            listeners.remove(info.url);
            // The path handed back is the one given to start, not info.filepath.
            String savePath = savePaths.remove(info.url);
            if (info.state == 0) {
                listener.onSuccess(info.url, savePath);
            } else {
                listener.onFail(info.errorCode, info.url, savePath);
            }
        }
    }

    /**
     * Builds a request with only cmd and url set; every other field keeps its default of zero or
     * null.
     */
    private static DownLoadInfo command(int cmd, String url) {
        DownLoadInfo info = new DownLoadInfo();
        info.cmd = cmd;
        info.url = url;
        return info;
    }
}
