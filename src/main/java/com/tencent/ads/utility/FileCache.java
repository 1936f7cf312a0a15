/*
 * Keeps downloaded ad images and videos in one flat folder under the app's internal files
 * directory, naming each file by the MD5 of its URL plus a type suffix. getCacheDir builds and
 * remembers that folder path, and the other methods start from it. The loaders use a cached file
 * when it exists and, if an expected MD5 is given, matches it. Otherwise they download the URL
 * over HTTP through fetchToFile and check again, and a failed check deletes the file.
 * updateCacheFiles trims the folder, first by file age and then, oldest first, by total size and
 * device free space.
 */
package com.tencent.ads.utility;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public class FileCache {

    private static final String TAG = "FileCache";

    /**
     * Seven days in milliseconds: 1000 × 60 × 60 × 24 × 7 = 604,800,000, which still fits in int
     * before widening to long.
     */
    private static final long MAX_CACHE_DURATION = 1000 * 60 * 60 * 24 * 7;
    /**
     * Serves both as the cap on total cache bytes and as the minimum free space updateCacheFiles
     * wants on the data partition.
     */
    private static final long MAX_CACHE_SIZE = 1024 * 1024 * 10; // 10MB

    public static final String CHARACTER_DIVIDER = File.separator;

    public static final String MP4_VIDEO_SUFFIX = ".mp4";
    public static final String PNG_IMAGE_SUFFIX = ".pic";

    /**
     * Result of getCacheDir, kept for later calls; it stays null until a context with a files dir
     * is available, so early lookups return null and are retried on the next call.
     */
    private static String dirStr = null;

    public static String getImageFileName(String url) {
        if (getCacheDir() == null) {
            return null;
        }
        // The same URL always maps to the same file: the folder path, then the hex MD5 of url,
        // then ".pic", e.g. ".../files/ad_cache/" + md5 + ".pic".
        return getCacheDir() + Utils.toMd5(url) + PNG_IMAGE_SUFFIX;
    }

    public static String getVideoFileName(String url) {
        if (getCacheDir() == null) {
            return null;
        }
        return getCacheDir() + Utils.toMd5(url) + MP4_VIDEO_SUFFIX;
    }

    /**
     * Returns the folder path with a trailing separator so file names can be appended directly, or
     * null when Utils.CONTEXT or its files dir is null; it only builds the string, and the writers
     * create the folder with mkdirs.
     */
    public static String getCacheDir() {
        if (dirStr == null) {
            if (Utils.CONTEXT == null) {
                return null;
            }
            File file = Utils.CONTEXT.getFilesDir();
            if (file == null) {
                return null;
            }
            dirStr = file.getAbsolutePath() + CHARACTER_DIVIDER
                    + "ad_cache" + CHARACTER_DIVIDER;
        }
        return dirStr;
    }

    /**
     * Writes bmp as PNG to fileName, replacing any file there; I/O failures are only printed, so
     * the caller gets no signal that the write failed.
     */
    public static void saveBitmapToFile(String fileName, Bitmap bmp) {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return;
        }
        File checkFile = new File(cacheDir);
        if (!checkFile.exists()) {
            checkFile.mkdirs();
        }

        if ((bmp == null)
                || fileName == null) {
            return;
        }
        File file = new File(fileName);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 85, out);
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Downloads imgUrl into fileName, and loadVideo uses it for videos too. A file that already
     * exists is never refreshed here, so callers that want a new copy delete it first, as
     * loadImage does.
     */
    public static void fetchToFile(String imgUrl, String fileName) {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return;
        }
        File checkFile = new File(cacheDir);
        if (!checkFile.exists()) {
            checkFile.mkdirs();
        }

        if (fileName == null) {
            return;
        }
        // 文件已存在时跳出
        File outputFile = new File(fileName);
        if (outputFile.exists()) {
            return;
        }

        InputStream input = null;
        try {
            input = getStreamFromUrl(imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A blank URL or a failed connection yields a null stream, and no file is created.
        if (input == null) {
            return;
        }

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(outputFile);
            // 16K
            int size = 4 * 1024 * 4;
            byte[] temp = new byte[size];
            int len = 0;
            while ((len = input.read(temp)) != -1) {
                fos.write(temp, 0, len);
            }
            fos.flush();
            SLog.d(TAG, "saveInputStreamToFile for image: " + imgUrl);
        } catch (Exception e) {
            e.printStackTrace();
            // Removes the partly written file so the existence check above cannot later accept a
            // truncated download.
            outputFile.delete();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the response body with a 6-second connect timeout and HTTP caching off, or null for
     * an empty URL or any exception, including error statuses that make getInputStream throw; the
     * caller must close the stream.
     */
    public static InputStream getStreamFromUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }

        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(6 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            return conn.getInputStream();
        } catch (Exception e) {
            SLog.i(TAG, "getStreamFromUrl: " + e.getMessage());
        }

        return null;
    }

    /**
     * Runs two passes: it deletes entries older than MAX_CACHE_DURATION, then deletes oldest-first
     * while the cache is over MAX_CACHE_SIZE or free space is under it.
     */
    public static void updateCacheFiles() {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return;
        }
        File checkFile = new File(cacheDir);
        if (!checkFile.exists()) {
            return;
        }

        // check whether exceeds the period of the file to save
        File[] files = checkFile.listFiles();
        long curtime = System.currentTimeMillis();
        if (files != null) {
            for (File file : files) {
                if (file != null) {
                    // E.g. a file last modified 8 days ago has an age of 691,200,000 ms, which
                    // exceeds 604,800,000, so it is deleted.
                    long age = curtime - file.lastModified();
                    if (age > MAX_CACHE_DURATION) {
                        // exceeds, delete the file
                        file.delete();
                    }
                }
            }
        }

        long availableSize = getAvailableSize();
        long cacheSize = getCacheSize();

        SLog.d(TAG, "availableSize: " + availableSize + " cacheSize: " + cacheSize);

        // check if exceeds the maximum size of the cache file
        if (cacheSize > MAX_CACHE_SIZE || availableSize < MAX_CACHE_SIZE) {
            // if exceeds, delete the oldest files first until back within the limit
            // 按照修改时间升序排列
            File[] fileList = getCacheFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file == null) {
                        continue;
                    }
                    SLog.d(TAG, "file deleted: " + file.getName());
                    // cacheSize is lowered by each deleted file's length instead of being measured
                    // again, and availableSize keeps the value read before this pass. E.g. with 12
                    // MB cached and enough free space, deleting a 3 MB oldest file leaves 9 MB,
                    // which ends the loop.
                    cacheSize -= file.length();
                    file.delete();

                    if (cacheSize <= MAX_CACHE_SIZE
                            && availableSize >= MAX_CACHE_SIZE) {
                        break;
                    }
                }
            }
        }
    }

    // 得到缓存图片的大小
    private static long getCacheSize() {
        // Adds up the lengths of the folder's direct entries, returning 0 when the folder or its
        // path is missing.
        long cacheSize = 0;
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return cacheSize;
        }
        File file = new File(cacheDir);
        if (!file.exists()) {
            return cacheSize;
        }
        File[] fileList = file.listFiles();
        if (fileList != null) {
            for (File f : fileList) {
                cacheSize += f.length();
            }
        }
        return cacheSize;
    }

    // 按修改时间升序排列
    private static File[] getCacheFiles() {
        String cacheDir = getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File file = new File(cacheDir);
        if (!file.exists()) {
            return null;
        }
        File[] fileList = file.listFiles();
        if (fileList != null) {
            try {
                // Oldest-first order lets updateCacheFiles delete in age order; any throwable
                // while sorting makes this return null, and the size pass then deletes nothing.
                Arrays.sort(fileList, new Comparator<File>() {
                    @Override
                    public int compare(File file1, File file2) {
                        return Long.compare(file1.lastModified(), file2.lastModified());
                    }
                });
            } catch (Throwable e) {
                fileList = null;
            }
        }

        return fileList;
    }

    /**
     * Free bytes on the data partition, computed as available blocks times block size, e.g.
     * 250,000 × 4096 = 1,024,000,000.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static Bitmap loadImage(String imageUrl) {
        return loadImage(imageUrl, null);
    }

    /**
     * A null imageMd5 skips checking; otherwise validateFile both checks the file and deletes it
     * on a mismatch before the fetch below.
     */
    public static Bitmap loadImage(String imageUrl, String imageMd5) {
        Bitmap bitmap = null;
        String fileName = FileCache.getImageFileName(imageUrl);

        if (fileName != null && (imageMd5 == null || FileCache.validateFile(fileName, imageMd5))) {
            bitmap = Utils.fromFileToBitmap(fileName);
        }

        if (bitmap == null) {
            if (fileName != null) {
                // Clears an undecodable file so that fetchToFile, which skips existing files,
                // downloads it again.
                new File(fileName).delete();
            }
            FileCache.fetchToFile(imageUrl, fileName);

            if (fileName != null && (imageMd5 == null || FileCache.validateFile(fileName, imageMd5))) {
                bitmap = Utils.fromFileToBitmap(fileName);
            }
        }

        return bitmap;
    }

    /**
     * 并发情况下在intern字符串上进行同步，同一 imgUrl 的下载在临界区内互斥执行，离开临界区后自动释放锁
     */
    public static void fetchImageSynchronizedByImgUrl(String imgUrl, String md5) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        String key = "FILECACHE_LOCK:" + imgUrl;

        // Interned strings with equal content are one object, so calls for the same imgUrl share
        // one monitor and run one at a time, while different URLs proceed in parallel; the prefix
        // makes the lock object differ from the interned bare URL string.
        synchronized (key.intern()) {
            final String filename = getImageFileName(imgUrl);
            if (filename != null) {
                // With an empty md5, validateFile returns true without looking at the file, so in
                // that case nothing is fetched here.
                if (!validateFile(filename, md5)) {
                    FileCache.fetchToFile(imgUrl, filename);
                } else {
                    SLog.d(TAG, "file already fetched.");
                }
            } else {
                SLog.d(TAG, "filename == null, cannot fetch imgUrl to file.");
            }
        }
    }

    /**
     * Returns the cached video file when it exists and, if videoMd5 is given, matches it;
     * otherwise it downloads once and checks again, returning null on failure.
     */
    public static File loadVideo(String url, String videoMd5) {
        File file = null;
        String filename = getVideoFileName(url);
        if (filename != null) {
            file = new File(filename);
            if (file.exists() && (videoMd5 == null || validateFile(filename, videoMd5))) {
                return file;
            }

            fetchToFile(url, filename);

            // exists() reads the disk again, so a file that fetchToFile has just written is seen.
            if (file.exists() && (videoMd5 == null || validateFile(filename, videoMd5))) {
                return file;
            }
        }

        return null;
    }

    /**
     * An empty targetMd5 counts as valid without reading the file. Otherwise the hex digests are
     * compared ignoring case, and a missing, unreadable or mismatched file is deleted and reported
     * as false.
     */
    public static boolean validateFile(String filePath, String targetMd5) {
        if (filePath == null) {
            return false;
        }
        if (TextUtils.isEmpty(targetMd5)) {
            SLog.w(TAG, "validate file succeed but md5 is null");
            return true;
        }
        File file = new File(filePath);
        String currentMd5 = getFileMD5(file);
        if (currentMd5 != null && targetMd5.equalsIgnoreCase(currentMd5)) {
            SLog.d(TAG, "validate file succeed: " + filePath);
            return true;
        } else {
            file.delete();
            SLog.d(TAG, "validate file failed: " + filePath + " md5 result is "
                    + currentMd5 + ", not " + targetMd5);
            return false;
        }
    }

    /**
     * Returns the lowercase hex MD5 of the file's bytes, read in 8192-byte chunks, or null when
     * file is not a regular file or reading fails.
     */
    public static String getFileMD5(File file) {
        if (!file.isFile()) {
            return null;
        }
        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 8192)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // digest cannot be null here, since any exception above already returned null.
        return toHexString(digest.digest(), "");
    }

    /**
     * Each byte is masked to 0–255 and written as two hex digits, followed by separator; e.g. 0x0a
     * gives "0a" and -1 gives "ff", and the separator also follows the last byte.
     */
    public static String toHexString(byte[] bytes, String separator) {
        StringBuilder stringBuilder = new StringBuilder();
        for (byte b : bytes) {
            int n = b & 0xff;
            if (n < 0x10) {
                stringBuilder.append("0" + Integer.toHexString(n));
                stringBuilder.append(separator);
            } else {
                stringBuilder.append(Integer.toHexString(n));
                stringBuilder.append(separator);
            }
        }
        return stringBuilder.toString();
    }
}
