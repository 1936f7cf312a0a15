/*
 * Small I/O helpers for the ad code: recursive file deletion, existence checks, stream-to-string
 * conversion and quiet closing of streams, connections and cursors. The close helpers accept null
 * and catch any Throwable. This lets callers such as AdHttpUtil use them in finally blocks and on
 * retry paths without extra checks.
 */
package com.tencent.qqsports.tads.common.util;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * 类AdIO的实现描述：IO工具
 */

public class AdIO {
    private static final String TAG = "AdIO";

    /**
     * 删除文件，如果是文件夹，会递归删除
     *
     * @param file 要删除的文件
     */
    public static void deleteFile(File file) {
        // A null or missing file is ignored; a failed deletion is only logged, never returned.
        if (file != null && file.exists()) {
            boolean result = false;
            if (file.isFile()) {
                result = file.delete();
            } else if (file.isDirectory()) {
                // Children are deleted first because File.delete fails on a directory that still
                // has entries.
                File[] files = file.listFiles();
                if (!AdCommonUtil.isEmpty(files)) {
                    for (File file1 : files) {
                        deleteFile(file1);
                    }
                }

                result = file.delete();
            }

            ALog.getInstance().d(TAG, "deleteFile: result = " + result);
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件地址
     * @return 是否存在
     */
    public static boolean isFileExist(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        return file.exists();
    }


    /**
     * 从inputStream读字符串
     *
     * @param inputStream 输入流
     * @return 字符串
     * @throws IOException 异常
     */
    public static String readInputStreamAsString(final InputStream inputStream) throws IOException {
        // Uses the platform default charset and strips line terminators, so "a\nb" becomes "ab";
        // the caller owns the stream and must close it.
        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        StringBuilder out = new StringBuilder();
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line;
        while ((line = reader.readLine()) != null) {
            out.append(line);
        }
        return out.toString();
    }

    /**
     * 将一个输入流转换成UTF-8编码的字符串
     */
    public static String inputStream2String(InputStream inStream) throws Exception {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        // Reads 4096-byte chunks to the end of the stream, then decodes all bytes as UTF-8 at
        // once, so a multi-byte character split across chunks still decodes correctly.
        byte[] buffer = new byte[4096];
        int len = 0;
        while ((len = inStream.read(buffer, 0, buffer.length)) != -1) {
            outSteam.write(buffer, 0, len);
        }
        byte[] data = outSteam.toByteArray();
        return new String(data, "UTF-8");
    }


    /**
     * 将一个字符串转换成输入流
     */
    public static InputStream string2InputStream(String in) throws Exception {
        // Encodes with the platform default charset; a null input throws a NullPointerException.
        ByteArrayInputStream is = new ByteArrayInputStream(in.getBytes());
        return is;
    }


    /**
     * 关闭可关闭的对象
     *
     * @param closeable 对象
     */
    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭连接
     *
     * @param urlConn 链接
     */
    public static void closeConnection(HttpURLConnection urlConn) {
        if (urlConn != null) {
            try {
                // Errors from disconnect are only logged, so closing never throws to the caller.
                urlConn.disconnect();
            } catch (Throwable e) {
                ALog.getInstance().e(TAG, e.getMessage());
            }
        }
    }

    /**
     * 关闭游标
     *
     * @param cursor 游标
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Throwable e) {
                ALog.getInstance().e(TAG, e.getMessage());
            }
        }
    }
}
