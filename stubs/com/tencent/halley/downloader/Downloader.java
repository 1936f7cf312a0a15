// Stand-in for the Halley download SDK's downloader (outside SDK, not in the project): runs each
// task as a plain HTTP GET on a worker thread.
package com.tencent.halley.downloader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Downloader {
    final ExecutorService executor = Executors.newFixedThreadPool(2, r -> {
        Thread thread = new Thread(r, "halley-download");
        thread.setDaemon(true);
        return thread;
    });
    private final List<DownloaderTask> tasks = new ArrayList<>();
    volatile int progressIntervalMs = 1000;

    public void setProgressInterval(int intervalMs) {
        progressIntervalMs = intervalMs;
    }

    public synchronized List<DownloaderTask> getAllTasks() {
        return new ArrayList<>(tasks);
    }

    public DownloaderTask createNewTask(String url, String dir, String fileName, DownloaderTaskListener listener) {
        return new DownloaderTask(this, url, dir, fileName, listener);
    }

    /** Queues the task and starts it. */
    public void addNewTask(DownloaderTask task) {
        synchronized (this) {
            tasks.add(task);
        }
        task.submit();
    }

    /** Stops the task without callbacks and forgets it; deleteFile also removes what it wrote. */
    public void deleteTask(DownloaderTask task, boolean deleteFile) {
        synchronized (this) {
            tasks.remove(task);
        }
        task.stop(true);
        if (deleteFile) {
            new File(task.getSavePath()).delete();
        }
    }
}
