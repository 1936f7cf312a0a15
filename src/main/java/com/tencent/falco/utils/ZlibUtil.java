/*
 * Writes a folder tree into a zip file by walking it recursively and copying each regular file
 * into its own entry; zipFolder returns true on success and false on any IOException.
 */
package com.tencent.falco.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZlibUtil {
    private ZlibUtil() {
    }

    /** Zips the folder's files into zipFile; false on error. */
    public static boolean zipFolder(String folder, String zipFile) {
        File src = new File(folder);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            add(out, src, "");
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void add(ZipOutputStream out, File file, String prefix) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File c : children) {
                    // Entry names include the top folder's own name: folder "logs" holding "a.txt"
                    // gives "logs/a.txt". Empty directories add no entry.
                    add(out, c, prefix + file.getName() + "/");
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(prefix + file.getName()));
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at end of file; closeEntry after the loop ends the entry before the
            // next putNextEntry.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        }
        out.closeEntry();
    }
}
