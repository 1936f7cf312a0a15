/*
 * Wraps java.io file access by path string, built on a few shared pieces. isDirFileExist guards
 * the readers, makeDIRAndCreateFile prepares the target and parent folders for the string, stream
 * and object writers, close ends streams while logging instead of throwing, and deleteRecursively
 * backs removal. copyFile runs through getFileInputStream, saveStreamToFile and saveStream2Uri.
 * saveStream2Uri closes both streams whatever happens, so callers hand over ownership of the
 * streams they pass in.
 */
package com.tencent.qqsports.common.util;

import android.text.TextUtils;

import com.tencent.qqsports.logger.Loger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * File reads and writes by path: serialized objects, streams, strings and ranges of bytes. No
 * method throws; failures come back as false, null or 0.
 */
public class FileHandler {
    private static final String TAG = "FileHandler";
    private static final int BUFFER_SIZE = 8 * 1024;

    private FileHandler() {
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // A failed close is only logged, so callers in finally blocks never see an
                // exception.
                Loger.e(TAG, "close: " + e);
            }
        }
    }

    public static boolean isDirFileExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * Size in bytes of the file, or of everything in the folder; 0 when missing.
     */
    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0 : getFileSize(new File(path));
    }

    private static long getFileSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles gives null for an unreadable folder, which then adds 0 rather than failing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * Makes the parent folders and the empty file; true when the file exists afterwards.
     */
    public static boolean makeDIRAndCreateFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if it failed, createNewFile throws and the
                // method returns false. An existing file is kept as it is, not emptied.
                parent.mkdirs();
            }
            return file.exists() || file.createNewFile();
        } catch (IOException e) {
            Loger.e(TAG, "makeDIRAndCreateFile: " + e);
            return false;
        }
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static boolean removeFileAtPath(String path) {
        return !TextUtils.isEmpty(path) && deleteRecursively(new File(path));
    }

    public static boolean deleteDirectory(String dirPath) {
        return removeFileAtPath(dirPath);
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        // Children go first because File.delete refuses a folder that is not empty. Only the
        // top-level delete decides the result, and a missing path gives false.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static InputStream getFileInputStream(String path) {
        if (!isDirFileExist(path)) {
            return null;
        }
        try {
            // The caller owns this stream and must close it, or pass it to saveStream2Uri, which
            // closes it.
            return new BufferedInputStream(new FileInputStream(path));
        } catch (IOException e) {
            Loger.e(TAG, "getFileInputStream: " + e);
            return null;
        }
    }

    /**
     * Copies the stream into the output stream and closes both.
     */
    public static boolean saveStream2Uri(InputStream in, OutputStream out) {
        if (in == null || out == null) {
            // Even on this failure path the non-null stream is closed, keeping the rule that both
            // streams are always closed.
            close(in);
            close(out);
            return false;
        }
        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Loger.e(TAG, "saveStream2Uri: " + e);
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /**
     * Writes the stream to the file at path (replacing it) and closes the stream.
     */
    public static boolean saveStreamToFile(InputStream in, String path) {
        if (in == null || !makeDIRAndCreateFile(path)) {
            close(in);
            return false;
        }
        try {
            // FileOutputStream without append truncates, so any old content is replaced; ownership
            // of both streams passes to saveStream2Uri here.
            return saveStream2Uri(in, new BufferedOutputStream(new FileOutputStream(path)));
        } catch (IOException e) {
            // Reached when opening the file fails before saveStream2Uri could close the input.
            close(in);
            Loger.e(TAG, "saveStreamToFile: " + e);
            return false;
        }
    }

    public static boolean copyFile(String srcPath, String dstPath) {
        InputStream in = getFileInputStream(srcPath);
        // The input stream opened here is closed by saveStreamToFile on every path.
        return in != null && saveStreamToFile(in, dstPath);
    }

    public static boolean writeString(String path, String content, boolean append) {
        if (content == null || !makeDIRAndCreateFile(path)) {
            return false;
        }
        // With append false the old content is replaced; the text is encoded as UTF-8 with no line
        // ending added.
        try (OutputStream out = new FileOutputStream(path, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            Loger.e(TAG, "writeString: " + e);
            return false;
        }
    }

    /**
     * Serializes the object into the file at the absolute path.
     */
    public static boolean writeObjectToPath(Object obj, String path) {
        if (obj == null || !makeDIRAndCreateFile(path)) {
            return false;
        }
        try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(path)))) {
            // An object that is not Serializable throws NotSerializableException, which is an
            // IOException, so it ends in the catch below.
            out.writeObject(obj);
            return true;
        } catch (IOException e) {
            Loger.e(TAG, "writeObjectToPath: " + e);
            // A half-written file is deleted so that readObjectFromPath will not later hit a
            // truncated object.
            removeFileAtPath(path);
            return false;
        }
    }

    public static boolean writeObjectToFilePath(Object obj, String fullFilePath) {
        return writeObjectToPath(obj, fullFilePath);
    }

    /**
     * The object serialized in the file, or null.
     */
    public static Object readObjectFromPath(String path) {
        if (!isDirFileExist(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(new FileInputStream(path)))) {
            // Catches Exception because readObject can also throw ClassNotFoundException besides
            // IOException; any of them gives null.
            return in.readObject();
        } catch (Exception e) {
            Loger.e(TAG, "readObjectFromPath: " + e);
            return null;
        }
    }

    /**
     * Cuts or extends the file to length bytes.
     */
    public static boolean setFilelengthByRandomAccess(String path, long length) {
        if (!isDirFileExist(path) || length < 0) {
            return false;
        }
        // Opened read-write because setLength needs write access; the file must already exist.
        try (RandomAccessFile raf = new RandomAccessFile(path, "rw")) {
            raf.setLength(length);
            return true;
        } catch (IOException e) {
            Loger.e(TAG, "setFilelengthByRandomAccess: " + e);
            return false;
        }
    }

    /**
     * Up to length bytes from offset on, or null.
     */
    public static byte[] readFileByRandomAccess(String path, long offset, long length) {
        if (!isDirFileExist(path) || offset < 0 || length <= 0) {
            return null;
        }
        try (RandomAccessFile raf = new RandomAccessFile(path, "r")) {
            // Clamped to what remains, so a 100-byte file read at offset 90 for 50 bytes gives 10
            // bytes, and an offset past the end gives an empty array, not null.
            long available = Math.max(0, raf.length() - offset);
            byte[] bytes = new byte[(int) Math.min(length, available)];
            raf.seek(offset);
            raf.readFully(bytes);
            return bytes;
        } catch (IOException e) {
            Loger.e(TAG, "readFileByRandomAccess: " + e);
            return null;
        }
    }

    /**
     * Each byte as two lower-case hex digits, e.g. {0x2f, 0x2a} gives {"2f", "2a"}.
     */
    public static String[] byte2hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String[] result = new String[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xff turns a negative byte such as -1 into 255, so it prints "ff"
            // rather than a sign-extended value.
            result[i] = String.format("%02x", bytes[i] & 0xff);
        }
        return result;
    }
}
