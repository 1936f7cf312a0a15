/*
 * Provides shared helpers for the SharpP save path: status and image-mode codes that decoder
 * results are compared against, JPEG re-encoding of a decoded Bitmap, and draining a stream into a
 * byte array. SharpPWorker reads its input with toByteArray, checks decoder results against
 * SHARPP_STATUS_OK, branches on the IMAGE_MODE values, and turns the decoded Bitmap back into a
 * stream with bitmap2InputStream before writing it out.
 */
package com.tencent.sharpP;

import android.graphics.Bitmap;

import com.tencent.qqsports.common.bytepool.ByteArrayPools;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class SharpPUtils {
    /**
     * Only SHARPP_STATUS_OK counts as success; SharpPWorker returns SHARPP_STATUS_INIT_ERROR when
     * header parsing throws.
     */
    public static final int SHARPP_STATUS_OK = 0;
    public static final int SHARPP_STATUS_INVALID_PARAM = 2;
    public static final int SHARPP_STATUS_BITSTREAM_ERROR = 3;
    public static final int SHARPP_STATUS_INIT_ERROR = 8;

    /**
     * Compared with the parsed header's type: Animation and AnimationWithAlpha send a save down
     * the GIF download path, and every other value is decoded to a still JPEG.
     */
    public static final int IMAGE_MODE_Normal = 0;
    public static final int IMAGE_MODE_EncodeAlpha = 1;
    public static final int IMAGE_MODE_BlendAlpha = 2;
    public static final int IMAGE_MODE_Animation = 3;
    public static final int IMAGE_MODE_AnimationWithAlpha = 4;

    public static final int FORMAT_RGB = 1;
    public static final int FORMAT_BGR = 2;
    public static final int FORMAT_RGBA = 3;
    public static final int FORMAT_BGRA = 4;
    public static final int FORMAT_NV21 = 5;
    public static final int FORMAT_RGBA_BLEND_ALPHA = 6;
    public static final int FORMAT_RGB565 = 7;
    public static final int FORMAT_BGR565 = 8;
    public static final int FORMAT_RGBA4444 = 9;
    public static final int FORMAT_BGRA4444 = 10;

    public static int E_GIF_ERR_OPEN_FAILED  = 1;
    public static int E_GIF_ERR_WRITE_FAILED = 2;
    public static int E_GIF_ERR_HAS_SCRN_DSCR = 3;
    public static int E_GIF_ERR_HAS_IMAG_DSCR = 4;
    public static int E_GIF_ERR_NO_COLOR_MAP = 5;
    public static int E_GIF_ERR_DATA_TOO_BIG = 6;
    public static int E_GIF_ERR_NOT_ENOUGH_MEM = 7;
    public static int E_GIF_ERR_DISK_IS_FULL = 8;
    public static int E_GIF_ERR_CLOSE_FAILED = 9;
    public static int E_GIF_ERR_NOT_WRITEABLE = 10;
    public static int E_GIF_SUCCEEDED = 0;

    public static final int MAX_STREAM_SIZE = 1000000;

    /**
     * Uses JPEG quality 80, so a saved still image is always lossy.
     */
    static InputStream bitmap2InputStream(Bitmap bm) {
        return bitmap2InputStream(bm, 80);
    }

    /**
     * @param bm 所要转换的bitmap
     * @param pixels 图片压缩度（0-100）,100代表不压缩
     * @return InputStream
     */
    private static InputStream bitmap2InputStream(Bitmap bm, int pixels) {
        // The whole JPEG is built in memory and copied into a new array, so the returned stream
        // stays readable after callers recycle the Bitmap.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, pixels, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * Returns null for a null input or when a read fails, because exceptions are only logged.
     * Closing the buffered wrapper also closes the caller's stream.
     */
    public static byte[] toByteArray(InputStream input) {
        int BUFFER_SIZE = 1024;
        ByteArrayOutputStream output = null;
        BufferedInputStream buffInput = null;
        byte[] common = null;
        byte[] result = null;
        try {
            if (input != null) {
                output = new ByteArrayOutputStream(BUFFER_SIZE);
                buffInput = new BufferedInputStream(input);
                // The 1024-byte chunk buffer comes from a shared pool and is handed back in
                // finally, whether or not reading succeeded.
                common = ByteArrayPools.acquire(BUFFER_SIZE);
                int cnt = -1;
                while ((cnt = buffInput.read(common, 0, BUFFER_SIZE)) >= 0) {
                    output.write(common, 0, cnt);
                }

                output.flush();
                result = output.toByteArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ByteArrayPools.release(common);
            if (buffInput != null) {
                try {
                    buffInput.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
}
