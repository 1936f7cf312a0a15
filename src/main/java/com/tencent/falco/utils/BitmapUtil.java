/*
 * Image helpers: reading a file's dimensions from its header, decoding it at a power-of-two sample
 * size with EXIF rotation applied, and encoding a bitmap as Base64 JPEG.
 */
package com.tencent.falco.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Width and height of the image file without decoding it. */
    public static Point getBitmapFileSize(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // For an unreadable or non-image file BitmapFactory leaves outWidth and outHeight at -1,
        // which the caller treats as failure.
        return new Point(o.outWidth, o.outHeight);
    }

    /** The image scaled down to fit maxW x maxH, turned as its EXIF orientation says; null on error. */
    public static Bitmap getScaledBitmapSafelyWithOrientation(String path, int maxW, int maxH) {
        Point size = getBitmapFileSize(path);
        if (size.x <= 0 || size.y <= 0) {
            return null;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = 1;
        // The sample size doubles while one more halving would still reach the bound in either
        // dimension. For 4000x3000 with a 1000x1000 bound: 2000>=1000 gives 2, 1000>=1000 gives 4,
        // then 500 and 375 stop, so the decode is 1000x750. A zero or negative bound skips
        // scaling.
        while (maxW > 0 && maxH > 0 && (size.x / (o.inSampleSize * 2) >= maxW || size.y / (o.inSampleSize * 2) >= maxH)) {
            o.inSampleSize *= 2;
        }
        Bitmap bmp;
        try {
            bmp = BitmapFactory.decodeFile(path, o);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (bmp == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException ignored) {
            // no EXIF: keep as decoded
        }
        if (degrees == 0) {
            return bmp;
        }
        Matrix m = new Matrix();
        m.postRotate(degrees);
        // Rotating creates a new bitmap; for 90 and 270 degrees its width and height swap.
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 drops any alpha channel; NO_WRAP keeps the Base64 text on one line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
