/*
 * Bridges the app's memory monitor to Fresco's trimming registry. The single instance is built by
 * the holder class on the first getInstance call, and its constructor registers it with
 * MemoryMonitorManager. Fresco registers MemoryTrimmable objects with it, and on a low-memory
 * warning it asks each of them to trim. Info and fatal levels are only logged.
 */
package com.tencent.qqsports.imagefetcher;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.tencent.qqsports.common.manager.ListenerManager;
import com.tencent.qqsports.common.manager.MemoryMonitorManager;
import com.tencent.qqsports.logger.Loger;

public class ImageMemTrimmer implements MemoryTrimmableRegistry, MemoryMonitorManager.MemoryStateListener {
    private static final String TAG = "ImageMemTrimmer";

    private static ImageMemTrimmer sInstance;

    /**
     * Created on first use by ensureManager, so every path that touches this field calls that
     * method first.
     */
    private ListenerManager<MemoryTrimmable> mMemTrimManager = null;

    private ImageMemTrimmer() {
        MemoryMonitorManager.getInstance().registerMemoryStateListener(this);
    }

    public static ImageMemTrimmer getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public void onMemoryLowWarning(long percentage, long max, long used) {
        Loger.w(TAG, "memwarn, percentage: " + percentage + ", max: " + max + ", used: " + used);
        ensureManager();
        // Each registered trimmable gets the foreground low-memory trim type, and the instanceof
        // check skips any entry of another type.
        mMemTrimManager.startNotifyBack(obj -> {
            if (obj instanceof MemoryTrimmable) {
                ((MemoryTrimmable) obj).trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
            }
        });
    }

    @Override
    public void onMemoryLowInfo(long percentage, long max, long used) {
        Loger.w(TAG, "memlow, percentage: " + percentage + ", max: " + max + ", used: " + used);
    }

    @Override
    public void onMemoryLowFatal(long percentage, long max, long used) {
        Loger.w(TAG, "memFatal, percentage: " + percentage + ", max: " + max + ", used: " + used);
    }

    @Override
    public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
        ensureManager();
        mMemTrimManager.addListener(trimmable);
    }

    @Override
    public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
        // A null trimmable is ignored here and never reaches the listener manager.
        if (trimmable != null) {
            ensureManager();
            mMemTrimManager.removeListener(trimmable);
        }
    }

    private void ensureManager() {
        if (mMemTrimManager == null) {
            mMemTrimManager = new ListenerManager<>();
        }
    }

    private static class InstanceHolder {
        private static final ImageMemTrimmer instance =  new ImageMemTrimmer();
    }
}
