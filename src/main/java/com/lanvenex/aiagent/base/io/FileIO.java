/*
 * Small helpers for writing a string to a file, reading a whole stream into a UTF-8 string, and
 * closing resources. writeFile opens the stream and hands it to writeString, which writes through
 * the stream's channel. Only writeString propagates IOException. The other helpers print stack
 * traces and return defaults instead of throwing.
 */
package com.lanvenex.aiagent.base.io;

import com.lanvenex.aiagent.base.utils.DebugConfig;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class FileIO {

    /**
     * Read once, when the class is initialized.
     */
    private static boolean debugEnabled = DebugConfig.debugEnabled;

    public static void writeString(FileOutputStream fos, String value)
            throws IOException {
        FileChannel fc = null;
        try {
            fc = fos.getChannel();
            // getBytes() with no argument encodes with the platform default charset.
            byte[] bytes = value.getBytes();
            ByteBuffer bb = ByteBuffer.allocate(bytes.length);
            bb.put(bytes);
            ((Buffer) bb).flip();
            fc.write(bb);
        } finally {
            closeLogged(fc);
        }
    }

    /**
     * Returns false on any exception, including a missing parent directory. When append is false,
     * an existing file is truncated.
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        FileOutputStream fos = null;
        try {
            File f = new File(filePath);
            // 如果append为true 那么是追加内容
            fos = new FileOutputStream(f, append);
            writeString(fos, content);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeLogged(fos);
        }
    }

    /**
     * Converts input stream to string.
     *
     * @param inputStream the stream to read, may be null
     * @return string.
     */
    public static String readString(InputStream inputStream) {
        String result = "";
        if (inputStream == null) {
            return result;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte buffer[] = new byte[1024];
        int len = 0;

        try {
            while ((len = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] resultBytes = baos.toByteArray();
            // If an IOException occurs, the bytes read so far are dropped and "" is returned. The
            // input stream itself is not closed here, so the caller still owns it.
            result = new String(resultBytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeLogged(baos);
        }
        return result;
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static  void closeLogged(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
