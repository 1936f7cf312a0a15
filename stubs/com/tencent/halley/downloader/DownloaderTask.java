// Stand-in for the Halley download SDK's download task (outside SDK, not in the project): fetches
// its url with HttpURLConnection into dir/name, with progress, speed limit, pause and resume.
package com.tencent.halley.downloader;

import android.os.Handler;
import android.os.Looper;

import com.tencent.halley.common.HalleyException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloaderTask {
    /** Fail code when the connection or the file write fails; an HTTP error reports its status code. */
    public static final int FAIL_IO = -1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Downloader downloader;
    private final String url;
    private final File file;
    private final DownloaderTaskListener listener;
    private DownloaderTaskPriority priority = DownloaderTaskPriority.NORMAL;
    private boolean pauseOnMobile = true;
    private volatile int speedLimitKb;
    private volatile long totalLength;
    private volatile long received;
    private volatile int speed;
    private volatile int failCode;
    private volatile boolean stopped;
    private volatile boolean deleted;
    private volatile boolean running;

    DownloaderTask(Downloader downloader, String url, String dir, String name, DownloaderTaskListener listener) {
        this.downloader = downloader;
        this.url = url;
        this.file = new File(dir, name);
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return file.getAbsolutePath();
    }

    public int getFailCode() {
        return failCode;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public int getPercentage() {
        return totalLength > 0 ? (int) (received * 100 / totalLength) : 0;
    }

    /** Bytes per second over the last progress interval. */
    public int getRealTimeSpeed() {
        return speed;
    }

    public void setPriority(DownloaderTaskPriority priority) {
        this.priority = priority;
    }

    public void setPauseTaskOnMobile(boolean pause) {
        this.pauseOnMobile = pause;
    }

    public void setTaskSpeedLimit(int kbPerSecond) {
        this.speedLimitKb = kbPerSecond;
    }

    public void pause() {
        if (running) {
            stopped = true;
        }
    }

    /** Starts the download again from the first byte. */
    public void resume() throws HalleyException {
        if (deleted) {
            throw new HalleyException("task deleted: " + url);
        }
        if (!running) {
            submit();
        }
    }

    void stop(boolean delete) {
        deleted |= delete;
        stopped = true;
    }

    void submit() {
        stopped = false;
        running = true;
        failCode = 0;
        main(listener::onTaskPendingMainloop);
        downloader.executor.execute(this::run);
    }

    private void run() {
        HttpURLConnection conn = null;
        try {
            listener.onTaskStartedSubloop(this);
            main(listener::onTaskStartedMainloop);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int status = conn.getResponseCode();
            if (status / 100 != 2) {
                finishFailed(status);
                return;
            }
            totalLength = conn.getContentLengthLong();
            received = 0;
            listener.onTaskDetectedSubloop(this);
            main(listener::onTaskDetectedMainloop);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                long start = System.currentTimeMillis();
                long lastReport = start;
                long lastReceived = 0;
                int n;
                while ((n = in.read(buf)) != -1) {
                    if (stopped) {
                        break;
                    }
                    out.write(buf, 0, n);
                    received += n;
                    long now = System.currentTimeMillis();
                    if (speedLimitKb > 0) {
                        long due = start + received * 1000 / (speedLimitKb * 1024L);
                        if (due > now) {
                            Thread.sleep(due - now);
                            now = due;
                        }
                    }
                    if (now - lastReport >= downloader.progressIntervalMs) {
                        speed = (int) ((received - lastReceived) * 1000 / (now - lastReport));
                        lastReport = now;
                        lastReceived = received;
                        listener.onTaskReceivedSubloop(this);
                        main(listener::onTaskReceivedMainloop);
                    }
                }
            }
            running = false;
            if (deleted) {
                return;
            }
            if (stopped) {
                listener.onTaskPausedSubloop(this);
                main(listener::onTaskPausedMainloop);
                return;
            }
            if (totalLength <= 0) {
                totalLength = received;
            }
            listener.onTaskReceivedSubloop(this);
            main(listener::onTaskReceivedMainloop);
            listener.onTaskCompletedSubloop(this);
            main(listener::onTaskCompletedMainloop);
        } catch (Exception e) {
            finishFailed(FAIL_IO);
        } finally {
            running = false;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void finishFailed(int code) {
        running = false;
        if (deleted) {
            return;
        }
        failCode = code;
        listener.onTaskFailedSubloop(this);
        main(listener::onTaskFailedMainloop);
    }

    private void main(Callback callback) {
        MAIN.post(() -> callback.call(this));
    }

    private interface Callback {
        void call(DownloaderTask task);
    }
}
