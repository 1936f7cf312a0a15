/*
 * Keeps video first-frame bitmaps in memory, keyed by vid, in a static LruCache bounded by total
 * pixel bytes rather than entry count. saveVideoBitmap ignores empty vids, null bitmaps and
 * all-black bitmaps, and getVideoBitmap returns null for an empty vid or a miss. A memory listener
 * empties the cache on the low-memory info callback, and unRegisterMemoryStateListener detaches it
 * from MemoryMonitorManager.
 */
package com.tencent.qqsports.player.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import com.tencent.qqsports.common.manager.MemoryMonitorManager;
import com.tencent.qqsports.common.util.BitmapUtil;
import com.tencent.qqsports.logger.Loger;

public class VodFirstFrameBitmapCacheMgr {
    private static final String TAG = "VodFirstFrameBitmapCacheMgr";
    //This number of bytes used to store this bitmap's pixels, 8M large enough.
    private static final int MAX_CACHE_BITMAP_NUM = 8 * 1024 * 1024;
    /**
     * A 1280x720 ARGB_8888 frame has a byte count of 3,686,400, so two fit within the
     * 8,388,608-byte limit and a third evicts the least recently used one.
     */
    private static LruCache<String, Bitmap> mVideoFstFrameMap = new LruCache(MAX_CACHE_BITMAP_NUM) {
        @Override
        protected int sizeOf(Object key, Object value) {
            // The raw LruCache type makes sizeOf receive Objects, hence the casts to String and
            // Bitmap.
            return sizeOfBitmap((String)key, (Bitmap)value);
        }

        protected int sizeOfBitmap(String bitmapKey, Bitmap value) {
            int retSize = value != null ? value.getByteCount(): 0;
            Loger.d(TAG, "key: " + bitmapKey + ", size: " + retSize);
            return retSize;
        }
    };
    private static MemoryMonitorManager.MemoryStateListener mMemoryStateListener = new MemoryMonitorManager.MemoryStateListener() {
        @Override
        public void onMemoryLowInfo(long threshold, long max, long total) {
            Loger.i(TAG, "onMemoryLowInfo, percent: " + threshold + ", max: " + max + ", used: " + total);
            // Only the info-level callback clears the cache; the warning and fatal callbacks do
            // nothing.
            clear();
        }

        @Override
        public void onMemoryLowWarning(long percent, long max, long used) {

        }

        @Override
        public void onMemoryLowFatal(long percent, long max, long used) {

        }
    };

    public static void saveVideoBitmap(String vid, Bitmap bitmap) {
        boolean isBlackBitmap = BitmapUtil.checkBitmapIsBlack(bitmap);
        Loger.d(TAG, "vid: " + vid + ", isBlackBitmap: " + isBlackBitmap);
        if (!TextUtils.isEmpty(vid) && bitmap != null && !isBlackBitmap) {
            mVideoFstFrameMap.put(vid, bitmap);
        }
    }

    public static Bitmap getVideoBitmap(String vid) {
        return !TextUtils.isEmpty(vid) ? mVideoFstFrameMap.get(vid) : null;
    }

    public static void clear() {
        // Trimming to size 0 evicts every entry.
        mVideoFstFrameMap.trimToSize(0);
    }

    public static void unRegisterMemoryStateListener() {
        MemoryMonitorManager monitor = MemoryMonitorManager.getInstance();
        monitor.unregisterMemoryStateListener(mMemoryStateListener);
    }
}
