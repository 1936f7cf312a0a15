// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley.toolbox;

import android.graphics.Bitmap;
import android.util.LruCache;

/** A bitmap memory cache sized in kilobytes; setMaxSize(size) sets the size. */
public class BitmapLruCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {
    public BitmapLruCache() {
        super(4 * 1024);
    }

    public void setMaxSize(int maxSizeKb) {
        resize(Math.max(1, maxSizeKb));
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return Math.max(1, value.getByteCount() / 1024);
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

    @Override
    public void clear() {
        evictAll();
    }
}
