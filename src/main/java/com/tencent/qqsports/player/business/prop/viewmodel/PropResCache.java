/*
 * Caches prop-image bitmaps by URL in one process-wide map and serves as the listener for the
 * loads it starts. get returns the cached bitmap or, on a first miss, starts a load and stores a
 * null placeholder that the callbacks later replace or remove. A running byte total keeps stored
 * bitmaps near a 4 MB cap.
 */
package com.tencent.qqsports.player.business.prop.viewmodel;

import android.graphics.Bitmap;

import com.tencent.qqsports.imagefetcher.IBitmapLoadListener;
import com.tencent.qqsports.imagefetcher.ImageFetcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Description: 道具资源缓存
 *
 */
public class PropResCache implements IBitmapLoadListener {
    private static final Map<String, Bitmap> PROP_RES_CACHE =new HashMap<>();

    private static class InstanceHolder {
        private static final PropResCache instance = new PropResCache();
    }

    /**
     * Sum of getAllocationByteCount over the stored bitmaps; null placeholders add nothing to it.
     */
    private int count;

    private static final int SIZE_MAX = 4 * 1024 * 1024; //缓存的bitmap最大 4M

    private PropResCache() {}

    public static PropResCache getInstance() {
        return InstanceHolder.instance;
    }

    public Bitmap get(String url,int w,int h) {
        if(url == null) {return null;}

        Bitmap value = PROP_RES_CACHE.get(url);
        // A present key with a null value means a load is pending, so no second fetch starts and
        // callers keep getting null until it finishes.
        if(value == null && !PROP_RES_CACHE.containsKey(url)) {
            ImageFetcher.loadBitmap(url, w, h, this);
            PROP_RES_CACHE.put(url, null);
        }

        return value;
    }

    @Override
    public void onBitmapLoadFailed(String url) {
        if(url == null) {return;}
        // Dropping the placeholder lets the next get for this URL start a fresh load.
        PROP_RES_CACHE.remove(url);
    }

    @Override
    public void onBitmapLoaded(String url, Bitmap bitmap) {
        if(url == null) {return;}

        if(bitmap == null) {
            PROP_RES_CACHE.remove(url);
            return;
        }

        count += bitmap.getAllocationByteCount();
        if (count > SIZE_MAX) {
            // E.g. 3.5 MB stored plus a 1 MB bitmap gives 4.5 MB, so entries are removed in
            // HashMap iteration order until the total is 4 MB or less; removing a placeholder
            // frees nothing.
            Iterator<String> iter = PROP_RES_CACHE.keySet().iterator();
            while (iter.hasNext()) {
                String path = iter.next();
                Bitmap bmp = PROP_RES_CACHE.get(path);
                iter.remove();
                if (bmp != null) {
                    count -= bmp.getAllocationByteCount();
                }
                if (count <= SIZE_MAX) {
                    break;
                }
            }
        }
        PROP_RES_CACHE.put(url, bitmap);
    }
}
