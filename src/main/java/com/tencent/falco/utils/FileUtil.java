/*
 * Path-based file helpers for existence, creation, recursive delete and copy, and whole-file UTF-8
 * read and write. Failures come back as false or null rather than exceptions. The one exception is
 * createFile, which passes its IOException on. writeString relies on createFile to make parent
 * directories first.
 */
package com.tencent.falco.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public final class FileUtil {
    private FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean createFile(String path) throws IOException {
        File f = new File(path);
        if (f.getParentFile() != null) {
            // Parents are made first so createNewFile does not fail on a missing directory; an
            // existing file counts as success.
            f.getParentFile().mkdirs();
        }
        return f.exists() || f.createNewFile();
    }

    public static boolean createDir(String path) {
        File f = new File(path);
        return f.isDirectory() || f.mkdirs();
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File f = new File(path);
        // Directories go through the recursive delete, since File.delete removes only empty ones.
        return f.isDirectory() ? deleteDirectory(path) : f.delete();
    }

    public static boolean deleteDirectory(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                if (c.isDirectory()) {
                    deleteDirectory(c.getAbsolutePath());
                } else {
                    c.delete();
                }
            }
        }
        // The result reflects only the top directory; if any child failed to delete, the directory
        // stays non-empty and this returns false.
        return dir.delete();
    }

    public static boolean copyDir(String from, String to) {
        File src = new File(from);
        File dst = new File(to);
        if (!src.exists()) {
            return false;
        }
        if (src.isDirectory()) {
            dst.mkdirs();
            File[] children = src.listFiles();
            boolean ok = true;
            if (children != null) {
                for (File c : children) {
                    // ok stays true only if every child copy succeeded, yet copying goes on past
                    // failures.
                    ok &= copyDir(c.getAbsolutePath(), new File(dst, c.getName()).getAbsolutePath());
                }
            }
            return ok;
        }
        // A plain file overwrites dst; dst's parent must exist, which the directory branch ensures
        // for nested entries.
        try (FileInputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String readString(String path) {
        File f = new File(path);
        if (!f.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(f)) {
            // The buffer is sized from the length up front, and the loop stops at end of stream,
            // so a file that shrank decodes only the bytes read.
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            int n;
            while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
                off += n;
            }
            return new String(data, 0, off, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeString(String path, String content) {
        // createFile's IOException is caught below too, so any failure returns false;
        // try-with-resources skips closing a null resource.
        try (FileOutputStream out = createFile(path) ? new FileOutputStream(path) : null) {
            if (out == null) {
                return false;
            }
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** The app's external files directory, or its internal one when there is no external storage. */
    public static String getSDCardRootPath(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable.
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }
}
