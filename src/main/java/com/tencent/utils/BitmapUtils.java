package com.tencent.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class BitmapUtils {

    /**
     * Converts the top-left inputWidth x inputHeight pixels to NV21: a full-resolution Y plane
     * followed by interleaved V/U bytes at quarter resolution. getPixels throws if that area is
     * larger than the bitmap.
     */
    public static byte[] bitmapToNV21(int inputWidth, int inputHeight, Bitmap bitmap) {

        int[] argb = new int[inputWidth * inputHeight];

        bitmap.getPixels(argb, 0, inputWidth, 0, 0, inputWidth, inputHeight);

        // Y takes width*height bytes and chroma two bytes per 2x2 block, a part block at an odd
        // edge included; for example 640x480 gives 307200 + 153600 = 460800 bytes.
        byte[] yuv = new byte[inputWidth * inputHeight + 2 * ((inputWidth + 1) / 2) * ((inputHeight + 1) / 2)];

        encodeYUV420SP(yuv, argb, inputWidth, inputHeight);

        return yuv;
    }

    /**
     * Same conversion as bitmapToNV21, but the output is planar I420: a Y plane, then a U plane,
     * then a V plane.
     */
    public static byte[] bitmapToI420(int width,int height,Bitmap bitmap) {

        int[] argb = new int[width * height];

        bitmap.getPixels(argb, 0, width, 0, 0, width, height);

        byte[] yuv = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];

        encodeI420(yuv, argb, width, height);

        return yuv;
    }

    public static void encodeI420(byte[] yuv420sp, int[] argb, int width, int height) {
        int frameSize = width * height;
        int uStart = frameSize;
        // The V plane starts after Y plus one U plane of one byte per 2x2 block, a part block at
        // an odd edge included; for 640x480, U starts at 307200 and V at 384000.
        int vStart = ((width + 1) / 2) * ((height + 1) / 2) + frameSize;

        int yIndex = 0;
        int uIndex = 0;
        int vIndex = 0;

        int a, R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                a = (argb[index] & 0xff000000) >> 24; // alpha
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                // These are limited-range integer coefficients, so ">> 8" divides by 256 and the
                // +128 rounds. Black maps to Y=16 and white to Y=235, with U=V=128 for any grey.
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // I420 has a plane of Y followed by a plane of U and a plane of V,
                // each chroma plane sampled by a factor of 2
                // meaning for every 4 Y pixels there are 1 U and 1 V. Note the
                // sampling is every other
                // pixel AND every other scanline.
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                // Chroma comes from one pixel per 2x2 block, the even row and even index, with no
                // averaging of the neighbours. The clamps keep bytes within 0..255.
                if (j % 2 == 0 && index % 2 == 0) {
                    yuv420sp[uStart+uIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                    yuv420sp[vStart+vIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                }

                index++;
            }
        }

    }

    public static void encodeYUV420SP(byte[] yuv420sp, int[] argb, int width, int height) {
        final int frameSize = width * height;

        int yIndex = 0;
        // Interleaved chroma starts right after the Y plane.
        int uvIndex = frameSize;

        int a, R, G, B, Y, U, V;
        int index = 0;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {

                a = (argb[index] & 0xff000000) >> 24; // alpha
                R = (argb[index] & 0xff0000) >> 16;
                G = (argb[index] & 0xff00) >> 8;
                B = (argb[index] & 0xff) >> 0;

                // well known RGB to YUV algorithm
                Y = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                U = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                V = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // NV21 has a plane of Y and interleaved planes of VU each
                // sampled by a factor of 2
                // meaning for every 4 Y pixels there are 1 V and 1 U. Note the
                // sampling is every other
                // pixel AND every other scan line.
                yuv420sp[yIndex++] = (byte) ((Y < 0) ? 0 : ((Y > 255) ? 255 : Y));
                if (j % 2 == 0 && index % 2 == 0) {
                    // NV21 stores V before U in each pair; swapping these two writes yields NV12.
                    yuv420sp[uvIndex++] = (byte) ((V < 0) ? 0 : ((V > 255) ? 255 : V));
                    yuv420sp[uvIndex++] = (byte) ((U < 0) ? 0 : ((U > 255) ? 255 : U));
                }

                index++;
            }
        }

    }

    /**
     * Returns raw 4-byte-per-pixel data of the converted bitmap and recycles that intermediate.
     * Returns null when sourceBitmap is null.
     */
    public static byte[] bitmapToBytes(Bitmap sourceBitmap, int reqWidth, int reqHeight, float rotateDegree) {
        Bitmap newBitmap = handleBitmap(sourceBitmap, reqWidth, reqHeight, rotateDegree);

        byte[] newTextureId = getPixels(newBitmap);

        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
            newBitmap = null;
        }
        return newTextureId;
    }

    public static Bitmap handleBitmap(Bitmap sourceBitmap, int reqWidth, int reqHeight, float rotateDegree) {
        if (sourceBitmap == null) {
            return null;
        }
        // toARGB always makes a new ARGB_8888 copy, so later recycling never touches the caller's
        // bitmap and getPixels sees 4 bytes per pixel.
        Bitmap result = toARGB(sourceBitmap);

        // Rotation and scaling happen only when the source size differs from the requested size; a
        // same-size source comes back unrotated even with a nonzero rotateDegree.
        if (sourceBitmap != null && (sourceBitmap.getWidth() != reqWidth || sourceBitmap.getHeight() != reqHeight)) {

            Bitmap newBitmap;

            // 需要旋转
            if (rotateDegree != 0) {
                newBitmap = rotateBitmap(result, rotateDegree);

                // rotateBitmap can hand back its input, so recycle only when a distinct bitmap was
                // made.
                if (result != newBitmap && !result.isRecycled()) {
                    result.recycle();
                    result = null;
                }

            } else {
                newBitmap = result;
            }

            // Scaling runs after rotation, so reqWidth and reqHeight are the final, post-rotation
            // dimensions.
            result = Bitmap.createScaledBitmap(newBitmap, reqWidth, reqHeight, true);
            // createScaledBitmap may return its input when the size already matches, hence the
            // identity check before recycling.
            if (newBitmap != result && !newBitmap.isRecycled()) {
                newBitmap.recycle();
                newBitmap = null;
            }
        }
        return result;
    }

    /**
     * Draws onto a new ARGB_8888 bitmap, converting whatever config the source has.
     */
    public static Bitmap toARGB(Bitmap sourceBitmap) {

        Bitmap result = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);

        canvas.drawBitmap(sourceBitmap, 0, 0, null);

        return result;

    }

    public static byte[] getPixels(Bitmap sourceBitmap) {
        byte[] result = null;

        if (sourceBitmap != null) {
            // 4 bytes per pixel matches ARGB_8888, which Android stores in memory as R, G, B, A.
            result = new byte[sourceBitmap.getWidth() * sourceBitmap.getHeight() * 4];
            ByteBuffer buffer = ByteBuffer.wrap(result);
            buffer.order(ByteOrder.nativeOrder());
            sourceBitmap.copyPixelsToBuffer(buffer);
        }

        return result;
    }

    public static Bitmap rotateBitmap(Bitmap sourceBitmap, float rotateDegree) {
        Matrix m = new Matrix();
        m.postRotate(rotateDegree);
        // The true flag enables filtering. For angles that are not multiples of 90 the result is
        // larger than the source.
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), m, true);
    }

    public static Bitmap createNewBitmap(Bitmap oldBitmap) {
        if (oldBitmap == null)
            return oldBitmap;
        Bitmap newBitmap = Bitmap.createBitmap(oldBitmap.getWidth(), oldBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(oldBitmap, 0, 0, null);
        return newBitmap;
    }


    public static Bitmap createSaleNewBitmap(Bitmap oldBitmap) {
        if (oldBitmap == null)
            return oldBitmap;
        Bitmap newBitmap = null;
        try {
            // Rounds both sides down to even, for example 641x481 to 640x480, dropping the last
            // column or row so 4:2:0 encoders get whole 2x2 blocks. On failure the original bitmap
            // is returned.
            int height = (oldBitmap.getHeight() / 2) * 2;
            int width = (oldBitmap.getWidth() / 2) * 2;
            newBitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(newBitmap);
            canvas.drawBitmap(oldBitmap, 0, 0, null);

        } catch (Exception e) {
            e.printStackTrace();
            newBitmap = oldBitmap;
        }

        return newBitmap;
    }

}
