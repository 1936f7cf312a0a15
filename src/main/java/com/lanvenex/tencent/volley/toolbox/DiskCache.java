package com.lanvenex.tencent.volley.toolbox;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lanvenex.tencent.volley.Cache;
import com.lanvenex.tencent.volley.VolleyLog;
import com.lanvenex.tencent.volley.utils.FileCacheUtils;
import com.tencent.qqlive.constants.APPCacheType;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Cache implementation that caches files directly onto the hard disk in the specified
 * directory. The default disk usage size is 500MB, but is configurable.
 */
public class DiskCache implements Cache {


    /** Map of the Key, size, and Entry age. */
    private final Map<String, Long> entrySizes
            = new LinkedHashMap<String, Long>(16, .75f, true);

    /** Total amount of space currently used by the cache in bytes. */
    private long totalSize = 0;

    /** The root directory to use for the cache. */
    private final File rootDir;

    /** The maximum size of the cache in bytes. */
    private final int maxSize;

    /**
     * Stays false until the background scan of existing files finishes; pruning is skipped until
     * then.
     */
    private boolean initialized = false;

    private File currentDir = null;

    /**
     * Constructs an instance of the DiskCache at the specified directory.
     * @param rootDir The root directory of the cache.
     * @param maxCacheSizeInBytes The maximum size of the cache in bytes.
     */
    public DiskCache(File rootDir, int maxCacheSizeInBytes) {
        this.rootDir = rootDir;
        this.maxSize = maxCacheSizeInBytes;
    }

    /**
     * Constructs an instance of the DiskCache at the specified directory using
     * the default maximum cache size of 500MB.
     * @param rootDir The root directory of the cache.
     */
    public DiskCache(File rootDir) {
        this(rootDir, 500 * 1024 * 1024);
    }

    /**
     * Creates the root cache directory if it does not already exist.
     */
    @Override
    public synchronized void initialize() {
        // A freshly created directory has no files to scan, so the method marks the cache
        // initialized and returns before starting the scan thread.
        if (!rootDir.exists()) {
            if (!rootDir.mkdirs()) {
                VolleyLog.e("Unable to create cache dir %s", rootDir.getAbsolutePath());
            }
            initialized = true;
            return;
        }
        //获取已经存在的文件大小到totalSize
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadExistingFiles();
                VolleyLog.i("TotalCacheSize="+totalSize);
            }
        }).start();
    }

    /**
     * Reads the contents of an InputStream into a byte[].
     * */
    private static byte[] readFully(InputStream in, int size) throws IOException {
        byte[] bytes = new byte[size];
        int count;
        int pos = 0;
        // A short read loops until the array is full or the stream ends.
        while (pos < bytes.length && ((count = in.read(bytes, pos, bytes.length - pos)) != -1)) {
            pos += count;
        }
        // Running out of data before size bytes is reported as an IOException, never as a partly
        // filled array.
        if (pos != bytes.length) {
            throw new IOException("Expected " + bytes.length + " bytes, read " + pos + " bytes");
        }
        return bytes;
    }

    /**
     * Map keys are bare file names, matching what hashKeyToFilename produces for cache keys.
     */
    private void loadExistingFiles() {
        //计算现有所有文件的大小，保存文件大小和文件名的映射关系
        File rootDir = this.rootDir;
        if(rootDir == null) return;
        File[] existingFiles = rootDir.listFiles();
        if(existingFiles == null) return;
        for(File file : existingFiles) {
            putEntrySize(file.getName(), file.length());
        }
        initialized = true;
    }

    /**
     * Returns the cache entry with the specified key if it exists, null otherwise.
     */
    @Override
    public synchronized Entry get(String key) {
        if (TextUtils.isEmpty(key)) return null;
        File file = getFileForKey(key);
        // A missing file is a cache miss, not an error.
        if(!file.exists()) return null;
        FileInputStream fis = null;
        BufferedInputStream bis = null;
        try {
            fis = new FileInputStream(file);
            bis = new BufferedInputStream(fis);
            // The file length decides the buffer size, so the whole file is returned as one array.
            int fileLength = (int) file.length();
            byte[] data = readFully(fis, fileLength);

            Entry entry = new Entry();
            entry.data = data;
            return entry;
        } catch (IOException e) {
            VolleyLog.e("%s: %s", file.getAbsolutePath(), e.toString());
            remove(key);
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            if (bis != null) {
                try{
                    bis.close();
                } catch (IOException ioe) {
                    VolleyLog.e(ioe,"DiskCache get IOException");
                    ioe.printStackTrace();
                }
            }
        }
    }

    /**
     * Puts the entry with the specified key into the cache.
     */
    @Override
    public synchronized void put(String key, Entry entry) {

        // Before the first scan completes totalSize is incomplete, so pruning waits for it.
        if (initialized) {
            pruneCache(entry.data.length);
        }
        File file = getFileForKey(key);
        boolean success = false;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(entry.data);
            bos.flush();
            success = true;
        } catch (IOException e) {
            VolleyLog.e(e,"DiskCache put IOException");
        } finally {
            if (fos != null) {
                try{
                    fos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            }
            // a file whose write and flush succeeded is kept, even if closing it fails
            if (bos != null) {
                try{
                    bos.close();
                } catch (IOException e) {
                    VolleyLog.e(e,"DiskCache fos failed");
                }
            }

        }
        // A write that failed leaves no partial file behind.
        if (!success) {
            if (!file.delete()) {
                VolleyLog.d("Could not clean up file %s", file.getAbsolutePath());
            }
            return;
        }
        putEntrySize(file.getName(), (long) entry.data.length);
    }

    /**
     * Prunes the cache to fit the amount of bytes specified.
     * @param neededSpace The amount of bytes we are trying to fit into the cache.
     */
    private void pruneCache(int neededSpace) {
        // Nothing is removed while the new data still fits under maxSize.
        if (totalSize + neededSpace < maxSize) {
            return;
        }
        if (VolleyLog.DEBUG) {
            VolleyLog.v("Pruning old cache entries.");
        }

        long before = totalSize;
        int prunedFiles = 0;
        long startTime = SystemClock.elapsedRealtime();

        // The map keeps access order, so iteration starts with the least recently used file.
        Iterator<Map.Entry<String, Long>> iterator = entrySizes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            Long size = entry.getValue();
            String key = entry.getKey();
            boolean deleted = new File(rootDir, key).delete();
            if (deleted) {
                totalSize -= size;
            } else {
                VolleyLog.d("Could not delete cache entry for key=%s, filename=%s",
                        key, key);
            }
            // The entry leaves the map even when the file could not be deleted.
            iterator.remove();
            prunedFiles++;

            // Pruning continues down to 90% of maxSize, leaving slack for later writes; with the
            // default 524,288,000 bytes it stops below 471,859,200.
            if (totalSize + neededSpace < maxSize * 0.9f) {
                break;
            }
        }

        if (VolleyLog.DEBUG) {
            VolleyLog.v("pruned %d files, %d bytes, %d ms",
                    prunedFiles, (totalSize - before), SystemClock.elapsedRealtime() - startTime);
        }
    }


    /**
     * Puts an entry size into the map and adds its size to the running total.
     * @param key The filename.
     * @param size The entry's size in bytes.
     */
    private void putEntrySize(String key, Long size) {
        // Re-adding a name adjusts the total by the difference; old 100 and new 150 adds 50.
        if(!entrySizes.containsKey(key)) totalSize += size;
        else {
            Long oldSize = entrySizes.get(key);
            totalSize += (size - oldSize);
        }
        entrySizes.put(key, size);
    }

    /**
     * Removes an entry size from the map and removes its size from the running total.
     * @param key The filename.
     */
    private void removeEntry(String key) {
        // The map is keyed by file name, so the cache key is hashed before the lookup.
        String filename = hashKeyToFilename(key);
        Long size = entrySizes.get(filename);
        if(size != null) {
            totalSize -= size;
            entrySizes.remove(filename);
        }
    }

    /**
     * Removes the entry identified by 'key' from the cache.
     */
    @Override
    public synchronized void remove(String key) {
        boolean deleted = getFileForKey(key).delete();
        removeEntry(key);
        if (!deleted) {
            VolleyLog.d("Could not delete cache entry for key=%s, filename=%s",
                    key, hashKeyToFilename(key));
        }
    }

    /**
     * Empties the cache.
     */
    @Override
    public synchronized void clear() {
        String bindMasterDataPath = FileCacheUtils.getBindMasterPath(rootDir.getAbsolutePath());
        String foreverDataPath = FileCacheUtils.getForeverPath(rootDir.getAbsolutePath());

        File[] fileList = rootDir.listFiles();
        if (fileList != null) {
            for (File currFile : fileList) {
                // The two paths from FileCacheUtils survive clearing; everything else in rootDir
                // is removed.
                if ((!bindMasterDataPath.equals(currFile.getAbsolutePath()))
                       && (!foreverDataPath.equals(currFile.getAbsolutePath()) )){
                    if (currFile.isDirectory()){
                        // Empties the directory so the delete below can remove it.
                        deleteRecursively(currFile);
                    }
                    currFile.delete();
                }
            }
        }
        // The counters are reset even if some files could not be deleted.
        entrySizes.clear();
        totalSize = 0;
        VolleyLog.d("Cache cleared.");
    }

    private void deleteRecursively(File currFile) {
        File[] fileList = currFile.listFiles();
        if (fileList != null) {
            for (File currFile2 : fileList) {
                if (currFile2.isDirectory()){
                    deleteRecursively(currFile2);
                } else {
                    currFile2.delete();
                }
            }
        }
    }

    /**
     * Creates a pseudo-unique filename for the specified cache key.
     * @param key The key to generate a file name for.
     * @return A pseudo-unique filename.
     */
    private String hashKeyToFilename(String key) {
        // Hashing the two halves separately gives a longer name than one hashCode; "abcd" becomes
        // "3105" + "3169" = "31053169". Negative hashes put a '-' in the name.
        int prefixLength = key.length() / 2;
        return String.valueOf(key.substring(0, prefixLength).hashCode())
                + String.valueOf(key.substring(prefixLength).hashCode());
    }

    /**
     * Returns a file object for the given cache key.
     */
    public File getFileForKey(String key) {
        // Until setCacheType(APPCacheType) sets currentDir, the file has no parent directory.
        return new File(currentDir, hashKeyToFilename(key));
    }

    @Override
    public void setCacheType(APPCacheType type) {
        String cacheDirStr = FileCacheUtils.getPathForType(rootDir.getAbsolutePath(), type);
        // An empty path keeps the previous currentDir.
        if (!TextUtils.isEmpty(cacheDirStr)) {
            currentDir = new File(cacheDirStr);
            if (!currentDir.exists() && !currentDir.mkdirs()) {
                VolleyLog.e("Unable to create cache dir %s", currentDir.getAbsolutePath());
            }
        }
    }
}
