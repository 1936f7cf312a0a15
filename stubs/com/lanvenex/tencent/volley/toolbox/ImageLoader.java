// Stand-in for the relocated Volley HTTP library (com.lanvenex.tencent.volley) under the names its callers use;
// the work is handed on to the real Volley (com.android.volley:volley).
package com.lanvenex.tencent.volley.toolbox;

import com.lanvenex.tencent.volley.RequestQueue;
import com.tencent.qqlive.constants.APPCacheType;

/** Loads images through the request queue into a memory cache. */
public class ImageLoader extends com.android.volley.toolbox.ImageLoader {
    private final ImageCache cache;
    private final APPCacheType cacheType;

    public ImageLoader(RequestQueue queue, ImageCache cache) {
        this(queue, cache, APPCacheType.IMAGES);
    }

    public ImageLoader(RequestQueue queue, ImageCache cache, APPCacheType cacheType) {
        super(queue, cache);
        this.cache = cache;
        this.cacheType = cacheType;
    }

    /** The memory cache. */
    public ImageCache getImageCache() {
        return cache;
    }

    /** A memory cache of bitmaps; clear() empties it. */
    public interface ImageCache extends com.android.volley.toolbox.ImageLoader.ImageCache {
        void clear();
    }
}
