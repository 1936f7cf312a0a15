/*
 * Pools ARGB_8888 bitmaps for reuse, capped at the byte size of one full-screen bitmap. getBitmap
 * hands out and removes the smallest pooled bitmap at least as large as asked, else creates one;
 * recycle returns a bitmap and evicts the smallest ones until under the cap. Counters of requests
 * and misses run until clear.
 */
package com.tencent.qqsports.player.module.danmaku.core.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.tencent.qqsports.logger.Loger;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Bitmap 缓存管理
 */
public class DrawCacheManager {

    private static final String TAG = "DrawCacheManager";
    private final LinkedList<Bitmap> mBitmapPool = new LinkedList<>();

    private final int mMaxBitmapSize;
    private int mBitmapSize;
    private int mGetCount;
    private int mUnCacheCount;

    public DrawCacheManager(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Four bytes per ARGB_8888 pixel: a 1080 x 1920 screen gives 8,294,400 bytes.
        mMaxBitmapSize = metrics.widthPixels * metrics.heightPixels * 4;
    }

    public synchronized Bitmap getBitmap(int width, int height) {
        Bitmap result = null;
        mGetCount++;
        for (Bitmap bitmap : mBitmapPool) {
            // Best fit by area, equal area going to the later entry through >=; a 100 x 50 request
            // skips a 90 x 60 bitmap because it is too narrow.
            if (bitmap.getWidth() >= width && bitmap.getHeight() >= height) {
                if (result == null) {
                    result = bitmap;
                } else if (result.getHeight() * result.getWidth() >= bitmap.getHeight() * bitmap.getWidth()) {
                    result = bitmap;
                }
            }
        }

        if (result != null) {
            mBitmapPool.remove(result);
            // rowBytes * height matches the getByteCount added in recycle.
            mBitmapSize -= result.getRowBytes() * result.getHeight();
        } else {
            try {
                mUnCacheCount++;
                // A miss counts toward mUnCacheCount; on OutOfMemoryError the error is logged and
                // null returned, so callers must handle null.
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            } catch (OutOfMemoryError e) {
                Loger.e(TAG, "create bitmap out of memory", e);
            }
        }
        return result;
    }

    public synchronized void clear() {
        ArrayList<Bitmap> removeBitmap = new ArrayList<>(mBitmapPool);
        for (Bitmap bitmap : removeBitmap) {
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
     * The pool takes ownership: the caller must not use the bitmap afterwards, as eviction
     * recycles it, possibly this one if it is the smallest.
     */
    public synchronized void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            mBitmapSize += bitmap.getByteCount();
            mBitmapPool.addLast(bitmap);
            // Evicts smallest-area bitmaps first, keeping large ones that can serve more requests,
            // until total bytes are under the cap.
            while (mBitmapSize > mMaxBitmapSize) {
                Bitmap tempBitmap = null;
                for (Bitmap bitmap1 : mBitmapPool) {
                    if (tempBitmap == null) {
                        tempBitmap = bitmap1;
                    } else if (tempBitmap.getHeight() * tempBitmap.getWidth() >= bitmap1.getHeight()
                            * bitmap1.getWidth()) {
                        tempBitmap = bitmap1;
                    }
                }
                if (tempBitmap != null) {
                    removeBitmap(tempBitmap);
                }
            }
        }
    }

    private synchronized void removeBitmap(Bitmap bitmap) {
        mBitmapPool.remove(bitmap);
        if (bitmap != null) {
            mBitmapSize -= bitmap.getByteCount();
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
