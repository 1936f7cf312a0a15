/*
 * Keeps downloaded resources as files in the app's private files directory, one file per URL,
 * named by MtUtil.toMd5 of the URL. put streams data into a temporary file with a timestamp suffix
 * and then renames it to the final name; get returns that final path and refreshes the file's
 * modification time. trim evicts files by modification time, which therefore serves as the
 * last-access time. The only shared state is the cache directory path, resolved on first use and
 * kept in a static field.
 */
package com.tencent.montage.common.loader;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.montage.MtManager;
import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Comparator;

public class MtResourceCache {

    private static final String TAG = MtResourceCache.class.getSimpleName();

    private static final String DIR_NAME = "ad_montage_cache";
    /**
     * Byte limit that trim applies twice: as the most the cache may hold and as the least free
     * space to leave on the data partition.
     */
    private static final long MAX_CACHE_SIZE = 100*1024*1024;//100MB 的默认缓存大小

    /**
     * 48 hours in milliseconds: 48 * 3600 * 1000 = 172,800,000.
     */
    private static final long MAX_CACHE_DURATION = 48*3600*1000;//最大保存48小时

    /**
     * Absolute cache directory ending in a separator, so a file name can be appended directly;
     * stays null until a Context is available.
     */
    private static String dirStr = null;

    public static String get(String url) {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // The path is returned without checking that the file exists, so a URL that was never
        // cached still yields a path.
        String cacheFilePath = cacheDir + getCacheFileName(url);

        // Refreshing the modification time keeps a file that was just read out of trim's age sweep
        // and moves it to the end of the oldest-first deletion order.
        touch(cacheFilePath);//更新访问时间

        return cacheFilePath;
    }

    public static boolean put(String url, InputStream inputStream) {
        if (TextUtils.isEmpty(url) || inputStream == null) {
            return false;
        }

        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return false;
        }

        File dir = new File(cacheDir);
        if (!dir.exists()) {
            boolean success = dir.mkdirs();
            if (!success) {
                return false;
            }
        }

        String cacheFileName = getCacheFileName(url);
        if (TextUtils.isEmpty(cacheFileName)) {
            return false;
        }

        // A partly written download never appears under the final name that get returns.
        File file = new File(cacheDir + cacheFileName + "." + System.currentTimeMillis());

        if (file.exists()) {
            file.delete();
        }

        boolean success = false;
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);

            byte[] buf = new byte[8192];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            MtLog.d(TAG, "put url:" + url + " success");

            File dest = new File(cacheDir + cacheFileName);
            if (dest.exists()) {
                dest.delete();
            }
            // The old entry is deleted first so the rename can take its name; put succeeds only if
            // the rename succeeds.
            success = file.renameTo(dest);
        } catch (Throwable throwable) {
            MtLog.e(TAG, "put url:" + url + " failed", throwable);
            file.delete();
        } finally {
            // put closes the caller's input stream in every case.
            MtUtil.closeStream(outputStream);
            MtUtil.closeStream(inputStream);
        }

        return success;
    }

    public static void trim() {

        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return;
        }

        File dir = new File(cacheDir);
        if (!dir.exists()) {
            return;
        }

        //清理掉超过两天的文件
        File[] fileArray = dir.listFiles();
        // First pass: any entry untouched for over 48 hours is deleted whatever the cache size; a
        // file touched 50 hours ago goes, one touched 47 hours ago stays.
        long currentTime = System.currentTimeMillis();
        if (fileArray != null) {
            for (File file : fileArray) {
                if (file == null) {
                    continue;
                }
                long lastModified = file.lastModified();
                if ((currentTime - lastModified) > MAX_CACHE_DURATION) {
                    deleteFile(file);
                }
            }
        }

        long availableSize = getAvailableSize();//系统剩余空间
        long cacheSize = getCacheSize();//cache大小

        MtLog.d(TAG, "availableSize: " + availableSize + " cacheSize: " + cacheSize);
        if (cacheSize <= MAX_CACHE_SIZE && availableSize >= MAX_CACHE_SIZE) {//剩余空间>=100MB并且缓存大小<=100MB,直接退出
            return;
        }

        File[] fileArray2 = getCacheFiles();
        if (fileArray2 == null) {
            return;
        }

        // Second pass, oldest first, subtracting each deleted file's length: a 120MB cache with
        // 500MB free stops after a 30MB oldest file is removed, because 90MB is within the limit.
        for (File file : fileArray2) {//按修改时间从旧到新删除，直到满足空间条件
            if (file == null) {
                continue;
            }
            MtLog.d(TAG, "file deleted: " + file.getName());
            cacheSize -= file.length();
            deleteFile(file);

            if (cacheSize <= MAX_CACHE_SIZE && availableSize >= MAX_CACHE_SIZE) {//剩余空间>=100MB并且缓存大小<=100MB,直接退出
                return;
            }
        }
    }

    private static boolean touch(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        try {
            File file = new File(filePath);
            if (!file.exists()) {//文件不存在
                return false;
            }

            return file.setLastModified(System.currentTimeMillis());
        } catch (Throwable throwable) {
            return false;
        }
    }

    private static String getCacheFileName(String url) {
        return MtUtil.toMd5(url);
    }

    /**
     * Uses the host Context if it has one, otherwise the app Context; returns null if neither is
     * available, and the public methods then do nothing.
     */
    private static String getCacheDir() {
        if (dirStr == null) {
            Context context = MtManager.getHostContext();
            if (context == null) {
                context = MtManager.getAppContext();
            }

            if (context == null) {
                return null;
            }

            File file = context.getFilesDir();
            if (file == null) {
                return null;
            }

            dirStr = file.getAbsolutePath() + File.separator + DIR_NAME + File.separator;
        }

        return dirStr;
    }

    private static long getCacheSize() {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return 0;
        }

        File dir = new File(cacheDir);
        if (!dir.exists()) {
            return 0;
        }

        long cacheSize = 0;
        File[] fileArray = dir.listFiles();
        if (fileArray != null) {
            for (File file : fileArray) {
                cacheSize += file.length();
            }
        }
        return cacheSize;
    }

    private static File[] getCacheFiles() {
        String cacheDir = getCacheDir();
        if(cacheDir == null) {
            return null;
        }

        File dir = new File(cacheDir);
        if (!dir.exists()) {
            return null;
        }

        File[] fileArray = dir.listFiles();
        if (fileArray != null) {
            // Ascending by modification time, so the least recently used file comes first: times
            // 300, 100, 200 sort to 100, 200, 300.
            Arrays.sort(fileArray, new Comparator<Object>() {
                @Override
                public int compare(Object o1, Object o2) {
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                        return 1;
                    } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });//文件按照修改时间排序
        }

        return fileArray;
    }

    private static long getAvailableSize() {//获取系统剩余可用空间
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // For example, 1000 free blocks of 4096 bytes give 4,096,000 bytes.
        return availableBlocks * blockSize;
    }

    /**
     * 删除文件及文件下所有内容
     */
    private static boolean deleteFile(File dirFile) {
        // Deletes depth first so that each directory is empty before it is deleted.
        if (dirFile == null || !dirFile.exists()) {
            return false;
        }

        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files == null) {
                return false;
            }

            for (File file : files) {
                deleteFile(file);
            }
        }

        return dirFile.delete();
    }
}
