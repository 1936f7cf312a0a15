/*
 * Deletes files in the pack directory that were last modified more than an hour ago. The directory
 * check runs on the caller's thread. Listing and deleting are handed to
 * LogUploadManager.executeThreadRunnable, and any exception raised there is swallowed.
 */
package com.tencent.qqlive.modules.vb.logupload;

import java.io.File;
import java.io.FileFilter;

class CleanUtils {
    public static synchronized void clearExpiredFiles() {
        final File dir = new File(LogUploadInitTask.sPackDir);
        if (!dir.exists() || !dir.isDirectory()) return;
        LogUploadManager.getInstance().executeThreadRunnable(new Runnable() {
            @Override
            public void run() {
                // Read once, so every file is measured from the same instant: a file modified two
                // hours earlier gives 7,200,000 ms and is deleted.
                long currentTime = System.currentTimeMillis();
                try {
                    File[] files = dir.listFiles(new FileFilter() {

                        //默认超过一小时自动删除清理
                        @Override
                        public boolean accept(File pathname) {
                            return currentTime - pathname.lastModified() > 3600000L;
                        }
                    });
                    if (files == null || files.length == 0) {
                        return;
                    }
                    for (File f : files) {
                        f.delete();
                    }
                } catch (Exception e) {
                }
            }
        });
    }
}
