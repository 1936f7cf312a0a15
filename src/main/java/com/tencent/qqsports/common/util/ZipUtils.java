/*
 * Builds one zip archive from a list of file paths. The target is prepared first, then each
 * readable file is copied in as a flat entry named by its file name. Any IOException deletes the
 * partial archive and returns false.
 */
package com.tencent.qqsports.common.util;

import com.tencent.qqsports.logger.Loger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips files into one archive.
 */
public class ZipUtils {
    private static final String TAG = "ZipUtils";

    private ZipUtils() {
    }

    /**
     * Writes the existing files of the list, each under its own name, into the zip at zipPath
     * (replacing it).
     *
     * @return false when nothing could be written
     */
    public static boolean zip(List<String> filePaths, String zipPath) {
        if (filePaths == null || filePaths.isEmpty() || !FileHandler.makeDIRAndCreateFile(zipPath)) {
            return false;
        }
        // A FileOutputStream truncates the file, so an older archive is replaced.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            byte[] buffer = new byte[8 * 1024];
            for (String path : filePaths) {
                File file = path != null ? new File(path) : null;
                // Null paths, missing files and folders are skipped without failing the archive.
                if (file == null || !file.isFile()) {
                    continue;
                }
                // Only the file name is kept, so two files with the same name throw a ZipException
                // here and the whole archive is dropped.
                out.putNextEntry(new ZipEntry(file.getName()));
                try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                }
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            Loger.e(TAG, "zip failed: " + e);
            FileHandler.removeFileAtPath(zipPath);
            return false;
        }
    }
}
