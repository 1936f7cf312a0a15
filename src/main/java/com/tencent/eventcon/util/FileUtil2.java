/*
 * File helpers: recursive deletion, storage-root lookup, zipping one or several files, gzipping a
 * file and copying a file into a directory. The stream helpers read the source in fixed-size
 * chunks and write until read signals end of input. They report success as a boolean or returned
 * File instead of throwing, printing and swallowing I/O errors. getStorageRoot caches its result
 * in a static field.
 */
package com.tencent.eventcon.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件相关操作
 */
public class FileUtil2 {

    private static final String TAG = FileUtil2.class.getSimpleName();

    /**
     * Null until first resolved. Set to "" after an exception, and the empty string is recomputed
     * on each call.
     */
    private static String storageRoot = null;

    /**
     * 删除文件夹（及里面的文件）
     * @param file file
     */
    public static void deleteFile(File file) {
        // Works depth-first: children are deleted before their directory, because File.delete does
        // not remove a non-empty directory.
        if (!file.exists()) {
            return;
        }
        if (file.isFile()) {
            file.delete();
            return;
        }
        File[] childFiles = file.listFiles();
        for (int i = 0; i < childFiles.length; i++) {
            deleteFile(childFiles[i]);
        }
        file.delete();
    }

    /**
     * 获取整理模式下的sdcard根目录
     * 整理模式下外部sdcard的真实物理路径为：/storage/emulated/legacy
     * @return 根目录
     */
    private static String getStorageRoot() {
        if (!TextUtils.isEmpty(storageRoot)) {
            return storageRoot;
        }
        try {
            File file = Environment.getExternalStorageDirectory();
            if (file != null) {
                String path = file.getAbsolutePath();
                // Only emulated storage paths fill the cache, preferring the legacy path when it
                // exists. For any other path storageRoot stays null and null is returned.
                if (path.contains("emulated")) {
                    File file2 = new File("/storage/emulated/legacy");
                    if (file2.exists()) {
                        file = file2;
                    }
                    storageRoot = file.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            storageRoot = "";
        }
        return storageRoot;
    }

    /**
     * 将files中的文件压缩到zipFile文件中
     * @param files file列表
     * @param zipFile zip路径
     * @return true/false
     */
    public static boolean zipFiles(List<String> files, String zipFile) {
        // Becomes true only when the loop finishes without an IOException. Missing paths are
        // skipped silently, so a list with no existing files still yields an empty archive and
        // true.
        boolean isSucceed = false;
        try {
            FileOutputStream fos = new FileOutputStream(new File(zipFile));
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            try {
                for (String filePath : files) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        continue;
                    }
                    // Entries are named by file name alone, without directories. Two paths sharing
                    // a name make ZipOutputStream throw a ZipException, which is an IOException,
                    // so the method returns false.
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    zos.putNextEntry(zipEntry);
                    zos.setLevel(Deflater.BEST_COMPRESSION);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[20 * 1024];
                        while (true) {
                            int len = fileInputStream.read(buf, 0, 20 * 1024);
                            if (len == -1) {
                                break;
                            }
                            zos.write(buf, 0, len);
                        }
                    } finally {
                        // The input is closed and the current entry finished even when a read
                        // fails, before the exception reaches the outer catch.
                        fileInputStream.close();
                        zos.flush();
                        zos.closeEntry();
                    }
                }
                isSucceed = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The zip stream is closed first so it writes the archive's central directory
                // through to fos, which is closed afterwards.
                IoUtil.close(zos);
                IoUtil.close(fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

    /**
     * Single-file variant of zipFiles. A missing source still returns true and leaves an empty
     * archive at zipFile.
     */
    public static boolean zipFile(String filePath, String zipFile) {
        boolean isSucceed = false;
        try {
            FileOutputStream fos = new FileOutputStream(new File(zipFile));
            ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    ZipEntry zipEntry = new ZipEntry(file.getName());
                    zos.putNextEntry(zipEntry);
                    zos.setLevel(Deflater.BEST_COMPRESSION);
                    FileInputStream fileInputStream = new FileInputStream(file);
                    try {
                        byte[] buf = new byte[20 * 1024];
                        while (true) {
                            int len = fileInputStream.read(buf, 0, 20 * 1024);
                            if (len == -1) {
                                break;
                            }
                            zos.write(buf, 0, len);
                        }
                    } finally {
                        fileInputStream.close();
                        zos.flush();
                        zos.closeEntry();
                    }
                }
                isSucceed = true;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                IoUtil.close(zos);
                IoUtil.close(fos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSucceed;
    }

    /**
     * 对文件进行gzip压缩.
     * @param src 源文件
     * @param dst 压缩结果
     * @return 是否成功
     */
    public static boolean gzipFile(String src, String dst) {
        boolean isSucceed = false;
        FileOutputStream fos = null;
        GZIPOutputStream gos = null;
        try {
            File file = new File(src);
            Logger2.debug(TAG, "try to gzip " + src);
            // The destination is created only after the source is confirmed to exist and opens.
            if (!file.exists()) {
                return false;
            }
            FileInputStream fis = new FileInputStream(file);
            Logger2.debug(TAG, src + " exists");
            fos = new FileOutputStream(new File(dst));
            gos = new GZIPOutputStream(new BufferedOutputStream(fos));
            try {
                byte[] buf = new byte[8 * 1024];
                while (true) {
                    int count = fis.read(buf, 0, 8 * 1024);
                    if (count == -1) {
                        break;
                    }
                    gos.write(buf, 0, count);
                }
                isSucceed = true;
                Logger2.debug(TAG, "sucess gzip " + src);
            } catch (Exception e) {
                e.printStackTrace();
                Logger2.debug(TAG, "read crash ");
            } finally {
                // The outer finally later closes the gzip stream, which writes the gzip trailer,
                // before closing the file stream underneath it.
                fis.close();
                gos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger2.debug(TAG, "FileInputStream crash ");
        } finally {
            IoUtil.close(gos);
            IoUtil.close(fos);
        }
        return isSucceed;
    }

    /**
     * 复制文件
     * @param file
     * @param dstDir
     * @return distfile
     */
    public static File copyFile(File file, String dstDir, String dstName) {
        // Returns null for anything that is not a regular file. Otherwise the target File is
        // returned even when copying failed partway.
        if (!file.isFile()) {
            return null;
        }
        // An empty dstName keeps the source file's own name.
        String fileName = TextUtils.isEmpty(dstName) ? file.getName() : dstName;
        File distFile = new File(dstDir, fileName);
        // Creates missing parent directories so the FileOutputStream can open the target.
        if (distFile.getParent() != null && !distFile.getParentFile().exists()) {
            distFile.getParentFile().mkdirs();
        }
        try {
            FileInputStream fis = new FileInputStream(file);
            FileOutputStream fos = new FileOutputStream(distFile);
            byte[] buf = new byte[1024];
            int count;
            while ((count = fis.read(buf)) > 0) {
                fos.write(buf, 0, count);
            }
            fos.flush();
            fos.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return distFile;
    }

}
