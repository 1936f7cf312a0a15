/*
 * Covers background work and caching on a started app. AsyncOperationUtil runs work on a worker
 * thread and delivers the answer on the main looper thread. UiThreadUtil posts, removes and runs
 * runnables. CacheManager keeps serialised objects by name, and FileDiskLruCache stores files
 * under keys within a size limit, evicting by last-modified time. Each test starts the app itself
 * and waits for asynchronous results with BaseTestSupport.waitFor.
 */
package com.tencent.qqsports.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.toolbox.FileDiskLruCache;
import com.tencent.qqsports.common.util.FileHandler;
import com.tencent.qqsports.common.util.UiThreadUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackgroundWorkAndCacheTest {

    @Test
    public void asyncOperationRunsOffTheMainThreadAndAnswersOnIt() throws Exception {
        BaseTestSupport.startApp();
        AtomicReference<Thread> worker = new AtomicReference<>();
        AtomicReference<Thread> answeredOn = new AtomicReference<>();
        AtomicReference<String> result = new AtomicReference<>();
        AsyncOperationUtil.asyncOperation(() -> {
            worker.set(Thread.currentThread());
            return "done";
        }, r -> {
            answeredOn.set(Thread.currentThread());
            result.set(r);
        });
        BaseTestSupport.waitFor(() -> result.get() != null);
        assertEquals("done", result.get());
        // The work must not run on the main looper's thread, while the answer below must.
        assertFalse(worker.get() == Looper.getMainLooper().getThread());
        assertEquals(Looper.getMainLooper().getThread(), answeredOn.get());

        List<String> order = new ArrayList<>();
        Runnable later = () -> order.add("later");
        // The delayed runnable is removed at once, so it never runs, while the one given to
        // runOnUiThread does; the list then holds only "now".
        UiThreadUtil.postDelay(later, 1000);
        UiThreadUtil.removeRunnable(later);
        UiThreadUtil.runOnUiThread(() -> order.add("now"));
        BaseTestSupport.waitFor(() -> true);
        assertEquals(Collections.singletonList("now"), order);
    }

    @Test
    public void cacheKeepsObjectsByNameUntilRemoved() throws Exception {
        BaseTestSupport.startApp();
        // The cache is initialised before any read or write.
        CacheManager.initCache();
        HashMap<String, Long> data = new HashMap<>();
        data.put("mid", 42L);
        // A HashMap is Serializable, so it can be written and read back equal.
        assertTrue(CacheManager.syncWriteCache("vip_banner", data));
        assertEquals(data, CacheManager.syncReadCache("vip_banner"));

        AtomicReference<Object> read = new AtomicReference<>();
        // The async read hands its result to the callback, which the test polls until it is set.
        CacheManager.asyncReadCache("vip_banner", read::set);
        BaseTestSupport.waitFor(() -> read.get() != null);
        assertEquals(data, read.get());

        // After removal a sync read gives null instead of the old map.
        assertTrue(CacheManager.syncRemoveCache("vip_banner"));
        assertNull(CacheManager.syncReadCache("vip_banner"));
        // Temp files are placed under the cache folder.
        assertTrue(CacheManager.getTempFilePath("a.jpg").startsWith(CacheManager.getCacheFolder(null)));
    }

    @Test
    public void diskCacheEvictsTheLeastRecentlyUsedFiles() throws Exception {
        Application app = BaseTestSupport.startApp();
        File dir = new File(app.getCacheDir(), "lru");
        FileDiskLruCache cache = new FileDiskLruCache();
        // A 10-byte limit. Each stored file below is 5 bytes, so the third file pushes the total
        // to 15.
        cache.setMaxCacheSize(10);
        cache.syncInitCache(dir.getAbsolutePath());
        File src = new File(app.getCacheDir(), "src");
        long now = System.currentTimeMillis();
        for (String key : new String[]{"a", "b"}) {
            // src is written afresh before each store, so every key gets its own 5 bytes.
            FileHandler.writeString(src.getAbsolutePath(), "12345", false);
            assertTrue(cache.syncWriteCacheFile(key, src.getAbsolutePath()));
        }
        // a is backdated to now - 2000 and b to now - 1000, so a is the least recently used
        // whatever the write timing.
        new File(cache.getFutureFilePath("a")).setLastModified(now - 2000);
        new File(cache.getFutureFilePath("b")).setLastModified(now - 1000);
        FileHandler.writeString(src.getAbsolutePath(), "12345", false);
        // Storing c makes 15 bytes against the 10-byte limit, so the cache must evict.
        assertTrue(cache.syncWriteCacheFile("c", src.getAbsolutePath()));
        // 15 bytes passed the 10 byte limit: the least recently used "a" went
        assertNull(cache.getCacheFilePath("a"));
        assertTrue(cache.getCacheFilePath("b") != null);
        Map<String, List<String>> headers = new HashMap<>();
        headers.put("Content-Type", Collections.singletonList("text/plain"));
        // A header map can be stored next to a cached file and read back equal.
        cache.syncWriteHeaderMap("c", headers);
        assertEquals(headers, cache.syncReadHeaderMap("c"));
        assertTrue(cache.getCacheFilePath("c") != null);
        // Removing the header map removes the cached file for that key as well.
        cache.syncRemoveCacheHeaderMap("c");
        assertNull(cache.getCacheFilePath("c"));
        assertNull(cache.syncReadHeaderMap("c"));
    }
}
