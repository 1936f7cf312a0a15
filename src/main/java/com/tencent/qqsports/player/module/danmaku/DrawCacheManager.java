/*
 * Pools ARGB_8888 bitmaps so drawing caches can be reused instead of allocated. getBitmap takes
 * the smallest pooled bitmap that is large enough, or creates a new one. recycle puts a bitmap
 * back and evicts the smallest ones while the pooled byte total exceeds the cap. mBitmapSize
 * tracks pooled bytes, and the two counters record requests and misses until clear resets them.
 */
package com.tencent.qqsports.player.module.danmaku;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DrawCacheManager {

    private static final String TAG = "DrawCacheManager";

    /**
     * The cap is 4 bytes per pixel of one screen, the size of a single full-screen ARGB_8888
     * bitmap. For example, 1080x1920 gives 8,294,400 bytes.
     */
    private final int mMaxBitmapSize;
    private final LinkedList<Bitmap> mBitmapPool = new LinkedList<Bitmap>();

    private int mBitmapSize;
    private int mGetCount;
    private int mUnCacheCount;

    DrawCacheManager(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mMaxBitmapSize = 4 * dm.widthPixels * dm.heightPixels;
    }

    /**
     * The returned bitmap may be larger than requested, so callers must draw only within width by
     * height. It returns null when allocation throws OutOfMemoryError. Between bitmaps of equal
     * area, the later one in the pool wins because of the >= test.
     */
    public Bitmap getBitmap(final int width, final int height) {
        mGetCount++;
        Bitmap result = null;
        // search a smallest bitmap in pool
        for (Bitmap bitmap : mBitmapPool) {
            if (bitmap.getWidth() >= width && bitmap.getHeight() >= height) {
                if (result == null || (result.getHeight() * result.getWidth()) >= (bitmap.getHeight() * bitmap.getWidth())) {
                    result = bitmap;
                }
            }
        }
        if (result != null) {
            mBitmapPool.remove(result);
            mBitmapSize -= result.getRowBytes() * result.getHeight();
            return result;
        } else {
            try {
                // Counted as a miss even when the allocation then fails.
                mUnCacheCount++;
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (final OutOfMemoryError e) {
                Loger.e(TAG, "create bitmap out of memory", e);
            }
            return result;
        }
    }

    public void clear() {
        // Iterates a snapshot while recycling, and only then empties the pool and zeroes the size
        // and counters.
        List<Bitmap> copyPool = new ArrayList<Bitmap>(mBitmapPool);
        for (Bitmap bitmap : copyPool) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mBitmapPool.clear();
        mBitmapSize = 0;
        mGetCount = 0;
        mUnCacheCount = 0;
    }

    public int getBitmapSize() {
        return mBitmapSize;
    }

    public int getGetCount() {
        return mGetCount;
    }

    public int getUnCacheCount() {
        return mUnCacheCount;
    }

    /**
     * The bitmap is appended, and then the smallest bitmap by area is evicted and recycled until
     * the total fits the cap. That can be the bitmap just added, and a single bitmap larger than
     * the cap does not stay in the pool.
     */
    public void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            mBitmapSize += bitmap.getByteCount();
            mBitmapPool.addLast(bitmap);
            while (mBitmapSize > mMaxBitmapSize) {
                Bitmap smallest = null;
                for (Bitmap bmp : mBitmapPool) {
                    if (smallest == null || (smallest.getHeight() * smallest.getWidth() ) >= (bmp.getHeight() * bmp.getWidth())) {
                        smallest = bmp;
                    }
                }
                if (smallest != null) {
                    removeBitmap(smallest);
                }
            }
        }
    }

    private void removeBitmap(Bitmap bitmap) {
        mBitmapPool.remove(bitmap);
        if (bitmap != null) {
            mBitmapSize -= bitmap.getByteCount();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
