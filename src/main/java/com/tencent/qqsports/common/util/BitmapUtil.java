/*
 * Gathers stand-alone bitmap helpers that share no state: PNG and JPEG encoding, a two-pass decode
 * of a resource at a reduced size, square cropping, rounded corners, a sampled black-frame test,
 * and drawing views into new bitmaps. The decode path runs decodeBitmapBoundsFromRes to read the
 * size, then calculateInSampleSize to choose the reduction, then decodeBitmapWithOptions for the
 * pixels. decodeSampledBitmapFromResource chains the three in that order.
 */
package com.tencent.qqsports.common.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.qqsports.logger.Loger;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, scaling, drawing and saving of bitmaps.
 */
public class BitmapUtil {
    private static final String TAG = "BitmapUtil";

    private BitmapUtil() {
    }

    /**
     * PNG bytes of the bitmap; recycle frees it afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean recycle) {
        if (bmp == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored; the bitmap is recycled only after
        // compress has written its bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }

    public static boolean saveBitmapJpg(Bitmap bitmap, String path, int quality) {
        // Creating the file first also makes its parent folders, which FileOutputStream would not
        // do.
        if (bitmap == null || !FileHandler.makeDIRAndCreateFile(path)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            Loger.e(TAG, "saveBitmapJpg: " + e);
            return false;
        }
    }

    /**
     * The options with only the image's size read (inJustDecodeBounds), reusing opts when given.
     */
    public static BitmapFactory.Options decodeBitmapBoundsFromRes(Resources res, int resId, BitmapFactory.Options opts) {
        BitmapFactory.Options options = opts != null ? opts : new BitmapFactory.Options();
        // With this flag set, decodeResource allocates no pixels and only fills outWidth and
        // outHeight; clearing it afterwards lets the same options decode the real image.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * The largest power of two that keeps the decoded image at least reqWidth x reqHeight.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Non-positive requested sizes, or an image already within them, keep the value 1, meaning
        // no reduction.
        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Halving first keeps the result at or above the request. For example, 4000x3000 asked
            // for 1000x750 gives halves of 2000x1500, which pass at 1 and 2 and fail at 4 (500 <
            // 1000), so the result is 4 and the decode is 1000x750.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    public static Bitmap decodeBitmapWithOptions(Resources res, int resId, BitmapFactory.Options options) {
        try {
            return BitmapFactory.decodeResource(res, resId, options);
        } catch (OutOfMemoryError e) {
            Loger.e(TAG, "decodeBitmapWithOptions: " + e);
            return null;
        }
    }

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = decodeBitmapBoundsFromRes(res, resId, null);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        return decodeBitmapWithOptions(res, resId, options);
    }

    public static Bitmap createEmptyBitmap() {
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * The centred square cut of the bitmap (the bitmap itself when already square).
     */
    public static Bitmap convertToSquareBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width == height) {
            return bitmap;
        }
        int size = Math.min(width, height);
        // Crops from the centre, so 300x200 gives a size of 200 at x 50, y 0.
        return Bitmap.createBitmap(bitmap, (width - size) / 2, (height - size) / 2, size, size);
    }

    /**
     * The bitmap with its corners rounded by the given radii; transparent outside.
     */
    public static Bitmap createRoundedRectBitmap(Bitmap bitmap, float topLeft, float topRight,
                                                 float bottomLeft, float bottomRight) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Path path = new Path();
        // The radius array goes clockwise from the top left, each corner as an x and y pair, which
        // is why bottomRight comes before bottomLeft.
        path.addRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft},
                Path.Direction.CW);
        canvas.drawPath(path, paint);
        // SRC_IN keeps the bitmap's pixels only where the path drew, which leaves the rounded-off
        // corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }

    /**
     * True when every pixel on a coarse grid is black, as a first video frame that never drew.
     */
    public static boolean checkBitmapIsBlack(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Takes about ten samples per axis, so 1920x1080 steps by 192 and 108 and tests 100
        // pixels; on a side below 10 pixels, every column or row is tested.
        int stepX = Math.max(1, width / 10);
        int stepY = Math.max(1, height / 10);
        for (int x = 0; x < width; x += stepX) {
            for (int y = 0; y < height; y += stepY) {
                int pixel = bitmap.getPixel(x, y);
                // The mask drops the alpha, so a transparent black pixel counts as black.
                if ((pixel & 0x00ffffff) != 0) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Draws the laid-out view group, on the background colour, into a bitmap of its full size.
     */
    public static Bitmap captureViewGroupBitmap(ViewGroup viewGroup, int bgColor) {
        // A group that is not yet laid out has zero size, and a bitmap cannot be made at zero
        // size.
        if (viewGroup == null || viewGroup.getWidth() <= 0 || viewGroup.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(viewGroup.getWidth(), viewGroup.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled first so that transparent parts of the views show bgColor in the result.
        canvas.drawColor(bgColor);
        viewGroup.draw(canvas);
        return bitmap;
    }

    /**
     * Measures and lays out a view that is on no screen (as wide as the screen) and draws it.
     */
    public static Bitmap createCuteCustomViewBitmap(View view) {
        if (view == null) {
            return null;
        }
        int width = SystemUtil.getScreenWidthIntPx();
        // An exact screen width and an unspecified height let the view take as much height as its
        // content needs; layout must follow before draw.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        if (view.getMeasuredWidth() <= 0 || view.getMeasuredHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White, so that see-through areas are not left transparent in the result.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
