/*
 * Process-wide singleton that keeps decoded images as Drawables in an LruCache keyed by URL, sized
 * by bitmap bytes, and passes load results on to registered IDrawableCallback listeners.
 * loadDrawable returns a cached drawable at once, or starts ImageFetcher.loadBitmap with this
 * object as its IBitmapLoadListener. onBitmapLoaded wraps the bitmap, caches it and notifies
 * listeners, while onBitmapLoadFailed only notifies them. At construction it hooks into
 * ActivityManager, so each activity destruction removes listeners that are Views inside a
 * destroyed activity. Listener changes and both load callbacks are synchronized on the instance.
 */
package com.tencent.qqsports.imagefetcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import com.facebook.drawee.drawable.RoundedBitmapDrawable;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.lifecircle.ActivityManager;
import com.tencent.qqsports.common.lifecircle.IActivityLifecycleCallback;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.logger.Loger;

public class DrawableManager implements IBitmapLoadListener {
    private static final String TAG = "DrawableManager";

    /**
     * 10 * 1024 * 1024 = 10485760 bytes. Because sizeOf reports bitmap bytes, the cache evicts
     * least recently used entries once their bitmaps together exceed about 10 MB.
     */
    private static final int MAX_DRAWABLE_CACHE_SIZE = 10 * 1024 * 1024;

    private ListenerManager<IDrawableCallback> mListenerMgr;
    private LruCache<String, Drawable> mDrawableCache;
    /**
     * Runs on every activity destruction reported by ActivityManager, not only for activities that
     * registered listeners.
     */
    private IActivityLifecycleCallback mLifeCycleCallback = new IActivityLifecycleCallback() {
        @Override
        public void onActivityDestroyed(Activity act) {
            releaseOnActivityDestroyed();
        }
    };

    private DrawableManager() {
        mListenerMgr = new ListenerManager<>();
        mDrawableCache = new LruCache<String, Drawable>(MAX_DRAWABLE_CACHE_SIZE) {
            @Override
            protected int sizeOf(String key, Drawable drawable) {
                return getDrawableSize(key, drawable);
            }

            // Only BitmapDrawables are measured; any other drawable counts as zero bytes toward
            // the limit.
            protected int getDrawableSize(String key, Drawable drawable) {
                if (drawable instanceof BitmapDrawable) {
                    return sizeOfBitmapDrawable((BitmapDrawable) drawable);
                }
                return 0;
            }
        };

        // Registered once, in the singleton constructor; onDestroy is the only place that removes
        // it.
        ActivityManager.getInstance().addListener(mLifeCycleCallback);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen exactly once across threads.
     */
    private static class InstanceHolder {
        static DrawableManager instance = new DrawableManager();
    }

    public static DrawableManager getInstance() {
        return InstanceHolder.instance;
    }

    public Drawable getFromCache(String url) {
        return mDrawableCache != null ? mDrawableCache.get(url) : null;
    }

    public void putToCache(String url, Drawable drawable) {
        // Empty URLs and null drawables are ignored rather than stored.
        if (!TextUtils.isEmpty(url) && drawable != null && mDrawableCache != null) {
            mDrawableCache.put(url, drawable);
        }
    }

    /**
     * 加载一张网络图片
     *
     * @param imgUrl  图片地址
     * @param reqWidth  请求的目标图片宽度
     * @param reqHeight  请求的目标图片高度
     * @param useRoundStyle  是否对返回的Drawable应用圆角样式
     */
    public Drawable loadDrawable(String imgUrl, int reqWidth, int reqHeight, boolean useRoundStyle) {
        if (TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        Drawable drawable = mDrawableCache.get(imgUrl);
        if (drawable != null) {
            // Rounding is applied only on this cache-hit path and only to BitmapDrawables. Each
            // call wraps the same Bitmap in a new circular RoundedBitmapDrawable, and the cached
            // entry stays unrounded.
            if (useRoundStyle && drawable instanceof BitmapDrawable) {
                RoundedBitmapDrawable roundDrawble = new RoundedBitmapDrawable(CApplication.getRes(), ((BitmapDrawable) drawable).getBitmap());
                roundDrawble.setCircle(true);
                drawable = roundDrawble;
            }
            return drawable;
        }
        // Reads the cache again after starting the load. If loadBitmap reaches onBitmapLoaded
        // before returning, that drawable comes back now; otherwise this returns null and the
        // result arrives through IDrawableCallback. This path never applies the round style.
        ImageFetcher.loadBitmap(imgUrl, reqWidth, reqHeight, this);
        drawable = mDrawableCache.get(imgUrl);
        return drawable;
    }

    /**
     * 获取指定地址的图片，若缓存，则直接返回结果，若没有缓存，则触发图片的异步加载，并在回调中返回
     * @param imgUrl 图片的下载地址
     */
    public Drawable loadDrawable(String imgUrl) {
        // Passes 0 for both requested sizes and no rounding.
        return loadDrawable(imgUrl, 0, 0, false);
    }

    @Override
    public synchronized void onBitmapLoaded(String imgUrl, Bitmap bitmap) {
        if (!TextUtils.isEmpty(imgUrl) && bitmap != null) {
            // Wraps with the application's resources, so the drawable does not depend on any
            // Activity context.
            BitmapDrawable drawable = new BitmapDrawable(CApplication.getAppContext().getResources(), bitmap);
            mDrawableCache.put(imgUrl, drawable);
            // Every registered listener is notified for every URL; listeners must check the key
            // themselves to find out whether it is theirs.
            mListenerMgr.startNotifyBack((listener) -> {
                if (listener instanceof IDrawableCallback) {
                    ((IDrawableCallback) listener).onDrawableLoaded(imgUrl, drawable);
                }
            });
        }
    }

    @Override
    public synchronized void onBitmapLoadFailed(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            mListenerMgr.startNotifyBack((listener) -> {
                if (listener instanceof IDrawableCallback) {
                    ((IDrawableCallback) listener).onDrawableFail(imgUrl);
                }
            });
        }
    }

    /**
     * Size comes from Bitmap.getByteCount; a null drawable or bitmap counts as 0.
     */
    private int sizeOfBitmapDrawable(BitmapDrawable drawable) {
        int bytes = 0;
        if (drawable != null) {
            final Bitmap bitmap = drawable.getBitmap();
            if (bitmap != null) {
                bytes = bitmap.getByteCount();
            }
        }
        return bytes;
    }

    public synchronized void registerListener(IDrawableCallback listener) {
        if (mListenerMgr != null && listener != null) {
            mListenerMgr.addListener(listener);
        }
    }

    public synchronized void unregisterListener(IDrawableCallback listener) {
        if (mListenerMgr != null && listener != null) {
            mListenerMgr.removeListener(listener);
        }
    }

    private synchronized void releaseOnActivityDestroyed() {
        int size = mListenerMgr != null ? mListenerMgr.getListenerSize() : 0;
        if (size > 0) {
            // Walks from the last index down, so removing the listener at i does not move the
            // lower entries still to be visited, as long as the manager keeps listeners in an
            // index-ordered list.
            for (int i = size - 1; i >= 0; i--) {
                IDrawableCallback cb = mListenerMgr.getListener(i);
                // Only listeners that are Views are checked; any other listener stays registered
                // until unregisterListener is called.
                if (cb instanceof View) {
                    Context ctx = ((View) cb).getContext();
                    // A view whose context is not an Activity itself, such as a wrapping context,
                    // is never treated as finished here.
                    boolean isOver = (ctx instanceof Activity && ((Activity) ctx).isDestroyed());
                    if (isOver) {
                        Loger.e(TAG, "activity = " + ctx + ", remove listener = " + cb);
                        mListenerMgr.removeListener(cb);
                    }
                }
            }
        }
    }

    /**
     * Only unhooks the activity lifecycle callback; cached drawables and registered listeners are
     * kept.
     */
    public void onDestroy() {
        ActivityManager.getInstance().removeListener(mLifeCycleCallback);
    }

    public interface IDrawableCallback {
        void onDrawableLoaded(String key, Drawable drawable);
        void onDrawableFail(String key);
    }
}
