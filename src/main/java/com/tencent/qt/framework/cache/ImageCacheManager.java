/*
 * Process-wide memory cache of decoded bitmaps held through soft references, so the garbage
 * collector may reclaim them when memory is short. getBitmapByPath keys entries by the hex MD5 of
 * the file path, while addCache and getBitmapByKey take the key as given. Each reference is
 * registered with a queue. Once the collector clears a reference, the next addCache or clear
 * drains the queue and removes the matching map entry.
 */
package com.tencent.qt.framework.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qt.framework.crypt.MD5;
import com.tencent.qt.framework.util.StringUtils;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.Hashtable;

public class ImageCacheManager {

    private static ImageCacheManager instance = null;

    private Hashtable<String, BitmapSoftReference> hashRefs;

    // 垃圾Reference的队列（所引用的对象已经被回收，则将该引用存入队列中）
    private ReferenceQueue<Bitmap> referenceQueue;

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    private ImageCacheManager() {
        hashRefs = new Hashtable<String, ImageCacheManager.BitmapSoftReference>();
        referenceQueue = new ReferenceQueue<Bitmap>();
    }

    /**
     * On a miss, or when the cached bitmap was reclaimed, decodes the file again and caches it
     * under the hashed key. A failed decode returns null and caches nothing.
     */
    public Bitmap getBitmapByPath(String filePath) {
        Bitmap bitmap = null;
        String key = encryptKey(filePath);
        
        if (hashRefs.containsKey(key)) {
            BitmapSoftReference reference = hashRefs.get(key);
            bitmap = reference.get();
        }
        if (bitmap == null) {
            try{
                bitmap = BitmapFactory.decodeFile(filePath);
                if(bitmap != null)
                    addCache(bitmap,key);
            }catch (Exception e) {
            }

        }
        return bitmap;
    }

    /**
     * Uses the key as given. Entries added by getBitmapByPath are stored under the hashed path,
     * not the path itself.
     */
    public Bitmap getBitmapByKey(String key) {
        Bitmap bitmap = null;
        if (hashRefs.containsKey(key)) {
            BitmapSoftReference reference = hashRefs.get(key);
            bitmap = reference.get();
        }
        return bitmap;
    }

    public void addCache(Bitmap bitmap, String key) {
        clean();
        BitmapSoftReference bitmapRefernce = new BitmapSoftReference(bitmap,referenceQueue, key);
        hashRefs.put(key, bitmapRefernce);
    }

    public void clear() {
        clean();
        hashRefs.clear();
        System.gc();
        System.runFinalization();
    }

    private String encryptKey(String filePath) {
        return StringUtils.bytesToHexes(MD5.encode16(filePath));
    }

    @SuppressWarnings("unused")
    private class BitmapSoftReference extends SoftReference<Bitmap> {
        /**
         * Kept so that clean can find the map entry for a reference after its bitmap is gone.
         */
        private String key;
        public BitmapSoftReference(Bitmap bitmap,ReferenceQueue<? super Bitmap> q,String key) {
            super(bitmap, q);
            this.key = key;
        }
    }

    private void clean() {
        BitmapSoftReference reference = null;
        while ((reference = (BitmapSoftReference)referenceQueue.poll()) != null) {
            hashRefs.remove(reference.key);
        }
    }

}
