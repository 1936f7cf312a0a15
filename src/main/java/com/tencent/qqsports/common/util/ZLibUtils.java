/*
 * Compresses and decompresses bytes in zlib format, either fully in memory or through streams. The
 * in-memory methods run a Deflater or Inflater over the whole array and copy its output through a
 * 1 KB buffer borrowed from ByteArrayPools. They release that buffer and end the Deflater or
 * Inflater in finally blocks. On an exception they log it and return null. The stream methods wrap
 * the caller's stream and do not close it.
 */
package com.tencent.qqsports.common.util;

import com.tencent.qqsports.common.bytepool.ByteArrayPools;
import com.tencent.qqsports.logger.Loger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Description: Zlib压缩/解压相关工具类
 *
 */

public class ZLibUtils {
    private static final String TAG = "ZLibUtils";

    // 压缩
    public static byte[] compress(byte[] data) {
        Deflater deflater = null;
        try {
            deflater = new Deflater();
            deflater.reset();
            deflater.setInput(data);
            // finish() has to come before the loop: without it the Deflater keeps waiting for more
            // input, and finished() never becomes true.
            deflater.finish();
            // The input length is only a starting capacity; the stream grows as needed.
            ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
            byte[] buf = null;
            try {
                buf = ByteArrayPools.acquire(1024); // 每次读取buf的大小1K
                // Each deflate call fills at most one buffer, so the loop repeats until all the
                // compressed output has been drained.
                while (!deflater.finished()) {
                    int i = deflater.deflate(buf);
                    bos.write(buf, 0, i);
                }
                // Reassigning data makes the method return the compressed bytes, or null after an
                // exception.
                data = bos.toByteArray();
            } catch (Exception e) {
                Loger.e(TAG, e);
                data = null;
            } finally {ByteArrayPools.release(buf); }
            try {
                bos.close();
            } catch (IOException e) {
                Loger.e(TAG, e);
            }
        } finally {
            if (deflater != null) {
                deflater.end();
            }
        }
        return data;
    }

    /**
     * finish() writes the end of the zlib stream without closing os, and flush() pushes the data
     * through. An IOException is only logged, so the caller gets no failure signal.
     */
    public static void compress(byte[] data, OutputStream os) {
        DeflaterOutputStream dos = new DeflaterOutputStream(os);
        try {
            dos.write(data, 0, data.length);
            dos.finish();
            dos.flush();
        } catch (IOException e) {
            Loger.e(TAG, e);
        }
    }

    // 解压缩
    public static byte[] decompress(byte[] data) {
        Inflater inflater = null;
        try {
            inflater = new Inflater();
            inflater.reset();
            // data must hold a complete zlib stream with its header. Malformed or cut data, or a
            // stream that needs a preset dictionary, makes the method return null.
            inflater.setInput(data);
            ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
            byte[] buf = null;
            try {
                buf = ByteArrayPools.acquire(1024);
                while (!inflater.finished()) {
                    int i = inflater.inflate(buf);
                    // A return of 0 while the inflater wants more input or a dictionary means it
                    // cannot make progress. Throwing here ends the loop and sends the method to
                    // its null result instead of spinning forever.
                    if (i == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                        throw new DataFormatException("incomplete zlib stream");
                    }
                    o.write(buf, 0, i);
                }
                // As in compress, data is reassigned to hold the inflated bytes, or null after an
                // exception.
                data = o.toByteArray();
            } catch (Exception e) {
                Loger.e(TAG, e);
                data = null;
            } finally { ByteArrayPools.release(buf); }
            try {
                o.close();
            } catch (IOException e) {
                Loger.e(TAG, e);
            }
        } finally {
            if (inflater != null) {
                inflater.end();
            }
        }
        return data;
    }

    // 解压缩
    public static byte[] decompress(InputStream is) {
        // Reading stops at the end of the stream. A truncated zlib stream makes
        // InflaterInputStream throw an EOFException, which is caught below and gives null.
        InflaterInputStream in = new InflaterInputStream(is);

        ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
        byte[] buf = null;
        try {
            buf = ByteArrayPools.acquire(1024);
            while (true) {
                int len = in.read(buf, 0, 1024);
                if (len <= 0) {
                    break;
                }
                out.write(buf, 0, len);
            }
            return out.toByteArray();
        } catch (IOException e) {
            Loger.e(TAG, e);
            return null;
        } finally {
            ByteArrayPools.release(buf);
        }
    }
}
