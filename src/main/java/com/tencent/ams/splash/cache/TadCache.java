/*
 * Persists the cached splash order in two independent forms and reads each back: a Java-serialized
 * copy in a file under the app's files directory, and a Parcel byte copy handed to
 * SplashHighSpeedFileUtils. cacheSplashAd writes both and raises a cache error event only when
 * both writes fail. Reads and writes of the serialized file are serialized on one shared lock,
 * which the Parcel path does not take. The cache directory is derived once from TadUtil.CONTEXT
 * and then reused.
 */
package com.tencent.ams.splash.cache;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.data.TadCacheSplash;
import com.tencent.ams.splash.event.EventCenter;
import com.tencent.ams.splash.utility.CostAnalysis;
import com.tencent.ams.splash.utility.ParcelableUtil;
import com.tencent.ams.splash.utility.SplashHighSpeedFileUtils;
import com.tencent.ams.splash.utility.TadUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class TadCache {
    private static final String TAG = "TadCache";
    private static final String PATH_DIV = File.separator;
    private static final int BUFFERED_SIZE = 65536;
    private static final String TAD_SPLASH_FILE = "amsSplashData";

    /**
     * Empty array used only as the monitor for the serialized file.
     */
    private static final byte[] splashCacheLock = new byte[0];

    /**
     * Cached directory path; it stays null, and is retried on each call, until a context with a
     * files directory is available.
     */
    private static String dirStr = null;

    @SuppressWarnings({"unused", "WeakerAccess"})
    protected static String getAdCacheFile(String fileName) {
        String cacheDir = getCacheDir();

        // When this returns "", a write fails to open the file and returns false, and a read
        // returns null on the empty name.
        if (cacheDir == null) {
            // 缓存目录不可用
            return "";
        }
        File dir = new File(cacheDir);
        // The result of mkdirs is not checked; if the directory cannot be made, the later file
        // open fails instead.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return cacheDir + fileName;
    }

    public static String getCacheDir() {
        if (dirStr == null) {
            Context context = TadUtil.CONTEXT;
            if (context == null) {
                // Context还未设置
                return null;
            }

            File dirFile = context.getFilesDir();
            if (dirFile == null) {
                return null;
            }

            // The path ends with a separator so file names can be appended directly, giving for
            // example <filesDir>/tad_cache/splash_cache/amsSplashData.
            dirStr = dirFile.getAbsolutePath()
                    + PATH_DIV
                    + "tad_cache"
                    + PATH_DIV
                    + "splash_cache"
                    + PATH_DIV;
        }

        return dirStr;
    }

    public static void cacheSplashAd(TadCacheSplash cacheSplash) {
        if (cacheSplash != null) {
            // The serialized copy is written before encodeSelf and the Parcel copy after it, so
            // the two copies may differ by whatever encodeSelf changes.
            boolean serCacheRet = cacheData(getAdCacheFile(TAD_SPLASH_FILE), cacheSplash);

            cacheSplash.encodeSelf();

            boolean parCacheRet = cacheDataWithParcelable(cacheSplash);

            SLog.d(TAG, "cacheSplashAd, serCacheRet: " + serCacheRet + ", parCacheRet: " + parCacheRet);

            // One successful form is enough; the error event fires only if both fail.
            if (!serCacheRet && !parCacheRet) {
                EventCenter.getInstance().fireCacheOrderError();
            }
        }
    }

    public static TadCacheSplash readSplashSerializableCache() {
        Object cache = readAdSerializableCache(getAdCacheFile(TAD_SPLASH_FILE));
        SLog.d("readSplashCache:" + cache);
        // A file holding some other type, or no readable object, yields null.
        return cache instanceof TadCacheSplash ? (TadCacheSplash) cache : null;
    }

    public static TadCacheSplash readSplashCacheWithParcelable() {
        long readFileStartTime = CostAnalysis.currentTimeMillis();
        byte[] data = SplashHighSpeedFileUtils.readTadCacheSplashByte();
        TadCacheSplash cacheSplash = null;
        // Missing or empty bytes give null; errors from unmarshall or createFromParcel are not
        // caught here and reach the caller.
        if (data != null && data.length > 0) {
            CostAnalysis.printPerformance("[readSplashCacheWithParcelable] readFile",
                    (CostAnalysis.currentTimeMillis() - readFileStartTime));
            long startTime = System.currentTimeMillis();
            Parcel parcel = ParcelableUtil.unmarshall(data);
            cacheSplash = TadCacheSplash.CREATOR.createFromParcel(parcel);
            CostAnalysis.printPerformance("[readSplashCacheWithParcelable] createFromParcel",
                    (CostAnalysis.currentTimeMillis() - startTime));
        }

        return cacheSplash;
    }

    private static boolean cacheDataWithParcelable(Parcelable parcelable) {
        SLog.d("TadCache", "cacheDataWithParcelable");
        if (parcelable != null) {
            byte[] parcelData = ParcelableUtil.marshall(parcelable);
            // true means non-empty bytes were passed to writeTadCacheSplash; the outcome of that
            // write is not checked.
            if (parcelData != null && parcelData.length > 0) {
                SplashHighSpeedFileUtils.writeTadCacheSplash(parcelData);
                return true;
            }
        }

        return false;
    }

    protected static boolean cacheData(String fileName, Object data) {
        synchronized (splashCacheLock) {
            boolean cacheRet = false;
            ObjectOutputStream oos = null;
            FileOutputStream outputStream = null;
            ByteArrayOutputStream bos = null;

            try {
                SLog.d("cacheData:" + data);
                // Serializing into memory first means a failure such as a non-serializable field
                // is thrown before the file is opened, which leaves any existing file as it was.
                bos = new ByteArrayOutputStream(4 * 1024);
                oos = new ObjectOutputStream(bos);
                oos.writeObject(data);
                oos.flush();
                oos.close();
                // Cleared so the finally block does not close it a second time.
                oos = null;

                // Opening the stream truncates the old file, so a failure from here on can leave
                // it partly written.
                outputStream = new FileOutputStream(fileName);
                bos.writeTo(outputStream);
                bos.flush();
                bos.close();
                outputStream.close();
                cacheRet = true;
            } catch (FileNotFoundException e) {
                SLog.e("readAd FileNotFoundException", e);
            } catch (IOException e) {
                SLog.e("readAd IOException", e);
            } catch (Throwable e) {
                SLog.e("readAd Throwable", e);
            } finally {
                // Reached with non-null streams only on failure paths; close errors are ignored
                // because the result is already decided.
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                    }
                }
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException e) {
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
            return cacheRet;
        }
    }

    private static Object readAdSerializableCache(String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        File file = new File(fileName);
        // Checked outside the lock, so a missing file returns null without waiting for a writer.
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        synchronized (splashCacheLock) {
            Object result = null;
            ObjectInputStream ois = null;
            BufferedInputStream bis = null;

            try {
                bis = new BufferedInputStream(new FileInputStream(fileName), BUFFERED_SIZE);
                ois = new ObjectInputStream(bis);
                result = ois.readObject();
            } catch (Throwable e) {
                SLog.e(TAG, "readAdSerializableCache error.", e);
                EventCenter.getInstance().fireDebugEvent(42,
                        "cache order with Parcelable error and Seializable error.", null);
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException ignored) {
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException ignored) {
                    }
                }

            }
            return result;
        }
    }
}
