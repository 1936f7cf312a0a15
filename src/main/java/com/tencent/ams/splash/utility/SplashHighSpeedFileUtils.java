/*
 * Keeps small splash-ad settings and counters both in static fields and in tiny files under the
 * app's files directory, so callers can read them without loading the full config. The DATA folder
 * holds the order cache bytes, the two round counters and the last play times. The YG folder holds
 * boolean flags, where the mere presence of a file encodes the value, plus one '#'-joined config
 * line. Each getter loads its field lazily on first use and falls back to SplashConfig or
 * AdCoreConfig when there is no Context or no usable file. Each put method sets the field at once
 * and writes the file later on a pooled worker thread, and removeAllYGConfiguration resets the
 * YG-backed fields to null so getters reload them.
 */
package com.tencent.ams.splash.utility;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.ams.adcore.service.AdCoreConfig;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.adcore.utility.WorkThreadManager;
import com.tencent.ams.splash.service.SplashConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
 * All members are static and share TadUtil.CONTEXT; when that Context is null, reads use fallbacks
 * and writes are skipped.
 */
public class SplashHighSpeedFileUtils {
    private static final String TAG = "SplashHighSpeedFileUtils";

    /**
     * Path relative to Context.getFilesDir(); holds the order cache bytes, both round counters and
     * both last play times.
     */
    private static final String DIR_SPLASH_DATA =
            "tad_cache" + File.separator + "splash" + File.separator + "DATA";
    /**
     * Path relative to getFilesDir(); holds the presence-coded flag files and the config line, and
     * is the folder emptied by removeAllYGConfiguration.
     */
    private static final String DIR_SPLASH_YG =
            "tad_cache" + File.separator + "splash" + File.separator + "YG";

    private static final String ORDER_CACHE_DATA = "OCD_N";
    private static final String BRAND_ROUND = "BPR";
    private static final String EFFECT_ROUND = "EPR";
    /**
     * -1 means not loaded yet; readBrandRound and readEffectRound treat any negative value as
     * unloaded and look it up again.
     */
    private static int mBrandRound = -1;
    private static int mEffectRound = -1;

    /**
     * -1 means unknown; putLastOrderPlayTime stores only positive values, so a positive value here
     * was either put in this process or read from its file.
     */
    private static long mLastNoneEmptyOrderPlayTime = -1;
    private static long mLastEmptyOrderPlayTime = -1;
    private static final String SPLASH_LAST_NONE_EMPTY_ORDER_PLAY_TIME = "SLNEOPT";
    private static final String SPLASH_LAST_EMPTY_ORDER_PLAY_TIME = "SLEOPT";

    /**
     * Guards only the order cache file, so writeTadCacheSplash and readTadCacheSplashByte do not
     * overlap on it; the other files are written without a lock.
     */
    private static final byte[] splashCacheLock = new byte[0];

    private static final String IS_SPLASH_CLOSE_FILE_NAME = "ISC";
    /**
     * null means not loaded; set by putIsSplashClose or by the first isSplashClose call, and reset
     * to null by removeAllYGConfiguration.
     */
    private static volatile Boolean isSplashClose = null;

    private static final String USE_SHARED_CREATIVE_FOLDER_FILE_NAME = "USF";
    private static volatile Boolean useSharedCreativeFolder = null;

    private static final String SPLASH_CONFIG = "SPC";
    private static final String CONFIG_SPLIT = "#";
    /**
     * The config line must split into exactly this many '#'-separated parts, ordered as the three
     * index constants below say.
     */
    private static final int CONFIG_COUNT = 3;
    private static final int SPLASH_PLAY_STRATEGY_INDEX = 0;
    private static final int SPLASH_PLAY_INTERVAL_INDEX = 1;
    private static final int SPLASH_CHECK_MD5_INDEX = 2;
    /**
     * Parsed config line shared by the three config getters; each getter then caches its own
     * element, so replacing this array alone does not change a value a getter has already cached.
     */
    private static String[] mSplashConfigArray = null;
    private static String mSplashPlayStrategy = null;
    private static String mSplashPlayInterval = null;
    private static volatile Boolean needCheckSplashMd5 = null;

    private static final String USE_X5_WEBVIEW_FILE_NAME = "UXWV";
    private static Boolean useX5 = null;

    private static final String USE_TEXTUREVIDEOVIEW_FILE_NAME = "UTVV";
    private static Boolean useTextureVideoView = null;

    private static final String USE_SHARPP_FILE_NAME = "NSRP";
    private static Boolean useSharpP = null;

    private static final String USE_SHARPP_TO_JPEG_FILE_NAME = "NSTJ";
    private static volatile Boolean useSharpPToJpeg = null;

    /**
     * Clears the in-memory cache and deletes all files in the YG folder.
     */
    public static void removeAllYGConfiguration() {
        SLog.d(TAG, "removeAllYGConfiguration");
        //reset the in memory cache
        mSplashConfigArray = null;
        isSplashClose = null;
        mSplashPlayStrategy = null;
        mSplashPlayInterval = null;
        needCheckSplashMd5 = null;
        useSharedCreativeFolder = null;
        useX5 = null;
        useTextureVideoView = null;
        useSharpP = null;
        useSharpPToJpeg = null;

        //remove all the file in folder
        Context context = TadUtil.CONTEXT;
        // With the files gone, the next getters see no file: isSplashClose, useX5,
        // useTextureVideoView, useSharpP and useSharpPToJpeg read false, useSharedCreativeFolder
        // reads true, and the config getters fall back to SplashConfig. The round counters and
        // play times in DATA are not touched.
        if (context != null) {
            String fileName = context.getFilesDir().getPath() + File.separator +
                    DIR_SPLASH_YG + File.separator;
            File folder = new File(fileName);
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                // Only regular files directly inside the folder are deleted; subfolders stay, and
                // a failed delete is ignored.
                for (File tmpFile : files) {
                    if (tmpFile != null && tmpFile.exists() && tmpFile.isFile()) {
                        tmpFile.delete();
                    }
                }
            }
        }
    }

    /**
     * 设置是否关闭开屏广告
     *
     * @param value true表示关闭
     */
    public static void putIsSplashClose(boolean value) {
        // The field is set before the file write is queued, so this process sees the new value at
        // once while the file catches up on a worker thread.
        isSplashClose = value;
        putBooleanInYG(value, IS_SPLASH_CLOSE_FILE_NAME, true);
    }

    /**
     * 获取开屏广告是否被关闭，在原来YG配置的基础上添加了本地文件的配置，文件存在表示广告关闭，不存在则广告可展示
     */
    public static boolean isSplashClose() {
        // The file is checked once per load; later calls return the cached Boolean until
        // putIsSplashClose or removeAllYGConfiguration changes it.
        if (isSplashClose == null) {
            Context context = TadUtil.CONTEXT;
            // Without a files directory the value comes from SplashConfig and is cached the same
            // way, so a Context set later is not consulted until the field is reset.
            if (context == null || context.getFilesDir() == null) {
                SLog.d(TAG, "isSplashClose, context is null, read from YG config file.");
                isSplashClose = SplashConfig.getInstance().isSplashClose();
            } else {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator + DIR_SPLASH_YG;
                File file = new File(strPath, IS_SPLASH_CLOSE_FILE_NAME);
                // Only existence matters here; the file's contents are never read.
                if (file.exists() && file.isFile()) {
                    isSplashClose = true;
                } else {
                    isSplashClose = false;
                }
                SLog.d(TAG, "isSplashClose, judge by file, " + isSplashClose);
            }
        }
        return isSplashClose != null && isSplashClose;
    }

    /**
     * Writes the bytes in the background, replacing any earlier order cache file; null or empty
     * input, or a missing Context, means no write at all. The array is used as passed, so changing
     * it before the worker runs changes what is written.
     */
    public static void writeTadCacheSplash(final byte[] byteArray) {
        final Context context = TadUtil.CONTEXT;
        if (context != null && byteArray != null && byteArray.length > 0) {
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    // Holding the lock for the whole write keeps readTadCacheSplashByte from
                    // reading a half-written file in this process.
                    synchronized (splashCacheLock) {
                        String fileName = context.getFilesDir().getPath() + File.separator +
                                DIR_SPLASH_DATA + File.separator;
                        String fileString = fileName + ORDER_CACHE_DATA;
                        FileOutputStream output = null;
                        try {
                            File file = new File(fileName);
                            if (!file.exists()) {
                                // mkdirs creates the whole tad_cache/splash/DATA chain when
                                // missing; its result is not checked, so a failure shows up as the
                                // FileOutputStream error below.
                                file.mkdirs();
                            }
                            // FileOutputStream without append truncates, so the file holds only
                            // the latest array.
                            output = new FileOutputStream(fileString);
                            output.write(byteArray);
                        } catch (Exception e) {
                            // Errors are only logged; the caller has already returned and does not
                            // learn of them.
                            SLog.e(TAG, "writeTadCacheSplash error.", e);
                        } finally {
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the stored order cache bytes, or null when there is no Context, no file, or any read
     * error.
     */
    public static byte[] readTadCacheSplashByte() {
        byte[] result = null;
        synchronized (splashCacheLock) {
            Context context = TadUtil.CONTEXT;
            if (context != null && context.getFilesDir() != null) {
                //read from file
                String fileName = context.getFilesDir().getPath() + File.separator +
                        DIR_SPLASH_DATA + File.separator;
                String fileString = fileName + ORDER_CACHE_DATA;
                FileInputStream input = null;
                try {
                    input = new FileInputStream(fileString);
                    // Buffer size comes from available() and one read call fills it; an empty file
                    // yields a zero-length array rather than null.
                    byte[] tmpResult = new byte[input.available()];
                    input.read(tmpResult);
                    // result is assigned only after the read returns, so an exception leaves it
                    // null.
                    result = tmpResult;
                } catch (Exception e) {
                    SLog.e(TAG, "readTadCacheSplashByte error.", e);
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Throwable e) {
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Loads the brand round once per process: from the first line of the BPR file when it parses,
     * otherwise a random value from 0 to 9999 that stays in memory but is not written back.
     */
    public static int readBrandRound() {
        if (mBrandRound < 0) {
            Context context = TadUtil.CONTEXT;
            if (context != null && context.getFilesDir() != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator +
                        DIR_SPLASH_DATA;
                File file = new File(strPath, BRAND_ROUND);
                if (file.exists() && file.isFile()) {
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        // readLine returns null on an empty file, and Integer.valueOf throws on
                        // null or non-numeric text; both cases go to the random fallback in the
                        // catch.
                        mBrandRound = Integer.valueOf(br.readLine());
                        SLog.d(TAG, "readBrandRound from file, mBrandRound: " + mBrandRound);
                    } catch (Exception e) {
                        SLog.e(TAG, "readBrandRound error.", e);
                        // Math.random() is in [0, 1), so the cast gives 0 to 9999; for example
                        // 0.42317 becomes 4231.
                        mBrandRound = (int) (Math.random() * 10000);
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (Throwable e) {
                            }
                        }
                    }
                } else {
                    SLog.d(TAG, "readBrandRound file not exist.");
                    mBrandRound = (int) (Math.random() * 10000);
                }
            } else {
                SLog.d(TAG, "readBrandRound context is null.");
                mBrandRound = (int) (Math.random() * 10000);
            }
        }
        SLog.d(TAG, "readBrandRound, mBrandRound: " + mBrandRound);
        return mBrandRound;
    }

    /**
     * Same scheme as readBrandRound, for the effect round and the EPR file; the two counters are
     * cached and randomized independently.
     */
    public static int readEffectRound() {
        if (mEffectRound < 0) {
            Context context = TadUtil.CONTEXT;
            if (context != null && context.getFilesDir() != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator +
                        DIR_SPLASH_DATA;
                File file = new File(strPath, EFFECT_ROUND);
                if (file.exists() && file.isFile()) {
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        mEffectRound = Integer.valueOf(br.readLine());
                        SLog.d(TAG, "readEffectRound from file, mEffectRound: " + mEffectRound);
                    } catch (Exception e) {
                        SLog.e(TAG, "readEffectRound error.", e);
                        mEffectRound = (int) (Math.random() * 10000);
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (Throwable e) {
                            }
                        }
                    }
                } else {
                    SLog.d(TAG, "readEffectRound file not exist.");
                    // The random fallback is not saved, so until putEffectRound runs, each process
                    // start can pick a new value.
                    mEffectRound = (int) (Math.random() * 10000);
                }
            } else {
                SLog.d(TAG, "readEffectRound context is null.");
                mEffectRound = (int) (Math.random() * 10000);
            }
        }
        SLog.d(TAG, "readBrandRound, mEffectRound: " + mEffectRound);
        return mEffectRound;
    }

    /**
     * Updates the cached brand round at once and writes its decimal text to BPR in the background,
     * so readBrandRound returns it now and from the file after a restart. A negative round is
     * stored but counts as unloaded, so the next readBrandRound goes back to the file.
     */
    public static void putBrandRound(final int round) {
        mBrandRound = round;
        final Context context = TadUtil.CONTEXT;
        if (context != null) {
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //write to file
                    String fileName = context.getFilesDir().getPath() + File.separator +
                            DIR_SPLASH_DATA + File.separator;
                    String fileString = fileName + BRAND_ROUND;
                    FileOutputStream output = null;
                    try {
                        File file = new File(fileName);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        output = new FileOutputStream(fileString);
                        // Plain text with no newline; readLine still returns the whole number,
                        // e.g. 37 is stored as the two characters '3' and '7'.
                        output.write(String.valueOf(round).getBytes());
                    } catch (Exception e) {
                        SLog.e(TAG, "putBrandRound error.", e);
                    } finally {
                        if (output != null) {
                            try {
                                output.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Mirror of putBrandRound for the effect round and the EPR file.
     */
    public static void putEffectRound(final int round) {
        mEffectRound = round;
        final Context context = TadUtil.CONTEXT;
        if (context != null) {
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //write to file
                    String fileName = context.getFilesDir().getPath() + File.separator +
                            DIR_SPLASH_DATA + File.separator;
                    String fileString = fileName + EFFECT_ROUND;
                    FileOutputStream output = null;
                    try {
                        File file = new File(fileName);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        output = new FileOutputStream(fileString);
                        output.write(String.valueOf(round).getBytes());
                    } catch (Exception e) {
                        SLog.e(TAG, "putEffectRound error.", e);
                    } finally {
                        if (output != null) {
                            try {
                                output.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns the parsed three-part config from the first line of the SPC file, or null when there
     * is no Context, no file, a read error, or a line that does not split into exactly three
     * parts.
     */
    private static String[] readSplashConfig() {
        String[] result = null;
        Context context = TadUtil.CONTEXT;
        if (context != null) {
            //read from file
            String strPath = context.getFilesDir().getAbsolutePath() + File.separator +
                    DIR_SPLASH_YG;
            File file = new File(strPath, SPLASH_CONFIG);
            if (file.exists() && file.isFile()) {
                BufferedReader br = null;
                String configStr = null;
                try {
                    br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    // Only the first line is read; putSplashConfig writes the whole config as one
                    // line.
                    configStr = br.readLine();
                    SLog.d(TAG, "readSplashConfig from file, configStr: " + configStr);
                } catch (Exception e) {
                    SLog.e(TAG, "readSplashConfig read error.", e);
                    configStr = null;
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (Throwable e) {
                        }
                    }
                }
                // Parsing runs after the reader is closed; a null configStr from a failed read
                // gives null here too.
                result = covertConfigStringToArray(configStr);
            }
        }
        return result;
    }

    /**
     * String.split drops trailing empty parts but keeps leading and inner ones: 'A#30#1' gives
     * three parts and is accepted, 'A##1' also gives three with an empty interval, while 'A#3#0#1'
     * gives four and returns null.
     */
    private static String[] covertConfigStringToArray(String configStr) {
        String[] result = null;
        if (!TextUtils.isEmpty(configStr)) {
            String[] totalArray = configStr.split(CONFIG_SPLIT);
            if (totalArray != null && totalArray.length == CONFIG_COUNT) {
                result = totalArray;
            }
        }
        return result;
    }

    public static void putSplashConfig(String strategy, String interval, boolean checkSplashMd5) {
        // Joins the values as strategy#interval#flag with the flag as '1' or '0', e.g. ('S', '30',
        // true) becomes 'S#30#1'; StringBuffer appends a null String as the text 'null'.
        final String configStr = new StringBuffer().append(strategy).append(CONFIG_SPLIT)
                .append(interval).append(CONFIG_SPLIT)
                .append(checkSplashMd5 ? "1" : "0")
                .toString();
        // The line goes through the same parser the reader uses; if a value contains '#' the part
        // count is off, the shared array becomes null and no file is written. Strategy, interval
        // and MD5 values already cached by their getters keep their old values until
        // removeAllYGConfiguration resets them.
        mSplashConfigArray = covertConfigStringToArray(configStr);
        if (mSplashConfigArray != null) {
            final Context context = TadUtil.CONTEXT;
            if (context != null && configStr != null) {
                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        //write to file
                        String fileName = context.getFilesDir().getPath() + File.separator +
                                DIR_SPLASH_YG + File.separator;
                        String fileString = fileName + SPLASH_CONFIG;
                        FileOutputStream output = null;
                        try {
                            File file = new File(fileName);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            output = new FileOutputStream(fileString);
                            // Overwrites the SPC file with the single joined line.
                            output.write(configStr.getBytes());
                        } catch (Exception e) {
                            SLog.e(TAG, "putSplashConfig error.", e);
                        } finally {
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        SLog.d(TAG, "putSplashConfig success, configStr: " + configStr);
                    }
                });
            }
        }
    }

    /**
     * Lookup order: cached field, then the shared parsed array (loaded from SPC if needed), then
     * SplashConfig. A SplashConfig result is cached too; if that result is null the field stays
     * null and the lookup repeats on the next call.
     */
    public static String getSplashPlayInterval() {
        if (mSplashPlayInterval == null) {
            if (mSplashConfigArray == null) {
                mSplashConfigArray = readSplashConfig();
            }
            if (mSplashConfigArray == null) {
                mSplashPlayInterval = SplashConfig.getInstance().getSplashPlayInterval();
            } else {
                // Arrays from covertConfigStringToArray have exactly three parts, so index 1 is in
                // range; any failure still falls back to SplashConfig.
                try {
                    mSplashPlayInterval = mSplashConfigArray[SPLASH_PLAY_INTERVAL_INDEX];
                    SLog.d(TAG, "getSplashPlayInterval, read from fast file success.");
                } catch (Throwable e) {
                    mSplashPlayInterval = SplashConfig.getInstance().getSplashPlayInterval();
                }
            }
        }
        SLog.d(TAG, "getSplashPlayInterval, mSplashPlayInterval: " + mSplashPlayInterval);
        return mSplashPlayInterval;
    }

    /**
     * Same lookup as getSplashPlayInterval, reading element 0.
     */
    public static String getSplashPlayStrategy() {
        if (mSplashPlayStrategy == null) {
            if (mSplashConfigArray == null) {
                mSplashConfigArray = readSplashConfig();
            }
            if (mSplashConfigArray == null) {
                mSplashPlayStrategy = SplashConfig.getInstance().getSplashPlayStrategy();
            } else {
                try {
                    mSplashPlayStrategy = mSplashConfigArray[SPLASH_PLAY_STRATEGY_INDEX];
                    SLog.d(TAG, "getSplashPlayStrategy, read from fast file success.");
                } catch (Throwable e) {
                    mSplashPlayStrategy = SplashConfig.getInstance().getSplashPlayStrategy();
                }
            }
        }
        SLog.d(TAG, "getSplashPlayStrategy, mSplashPlayStrategy: " + mSplashPlayStrategy);
        return mSplashPlayStrategy;
    }

    /**
     * Same lookup order as the other config getters, reading element 2 as a flag; any text there
     * other than "1" reads as false.
     */
    public static boolean needCheckSplashMd5() {
        if (needCheckSplashMd5 == null) {
            if (mSplashConfigArray == null) {
                mSplashConfigArray = readSplashConfig();
            }
            if (mSplashConfigArray == null) {
                needCheckSplashMd5 = SplashConfig.getInstance().checkSplashMd5();
            } else {
                try {
                    //值为"1"表示需要检查MD5
                    needCheckSplashMd5 = "1".equals(mSplashConfigArray[SPLASH_CHECK_MD5_INDEX]);
                    SLog.d(TAG, "needCheckSplashMd5, read from fast file success.");
                } catch (Throwable e) {
                    needCheckSplashMd5 = SplashConfig.getInstance().checkSplashMd5();
                }
            }
        }
        SLog.d(TAG, "needCheckSplashMd5, needCheckSplashMd5: " + needCheckSplashMd5);
        boolean result = false;
        // Unboxing a null field throws; the catch then answers from SplashConfig, which covers
        // removeAllYGConfiguration clearing the field between the load above and this read.
        try {
            result = needCheckSplashMd5;
        } catch (Throwable e) {
            SLog.e(TAG, "needCheckSplashMd5 error, ret from SplashConfig.", e);
            result = SplashConfig.getInstance().checkSplashMd5();
        }
        return result;
    }

    /**
     * put the play time into the file for empty or non-empty orders; non-positive times are ignored
     *
     * @param isEmptyOrder whether the played order is empty
     * @param timeNano     the play time
     */
    public static void putLastOrderPlayTime(boolean isEmptyOrder, final long timeNano) {
        if (timeNano > 0) {
            final String fileName;
            // Each kind has its own field and file, so an empty-order play leaves the non-empty
            // time unchanged, and the other way round.
            if (isEmptyOrder) {
                mLastEmptyOrderPlayTime = timeNano;
                fileName = SPLASH_LAST_EMPTY_ORDER_PLAY_TIME;
            } else {
                mLastNoneEmptyOrderPlayTime = timeNano;
                fileName = SPLASH_LAST_NONE_EMPTY_ORDER_PLAY_TIME;
            }

            // The field is updated even without a Context; then nothing is saved and the value
            // lasts only for this process.
            final Context context = TadUtil.CONTEXT;
            if (context != null) {
                WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        //write to file
                        String fileNameTime = context.getFilesDir().getPath() + File.separator +
                                DIR_SPLASH_DATA + File.separator;
                        String fileString = fileNameTime + fileName;
                        FileOutputStream output = null;
                        try {
                            File file = new File(fileNameTime);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            output = new FileOutputStream(fileString);
                            // Stored as the decimal text of the long, which the two getters parse
                            // back with Long.valueOf.
                            output.write(String.valueOf(timeNano).getBytes());
                        } catch (Exception e) {
                            SLog.e(TAG, "putLastOrderPlayTime error.", e);
                        } finally {
                            if (output != null) {
                                try {
                                    output.close();
                                } catch (Exception e) {
                                }
                            }
                        }
                        SLog.d(TAG, "putLastOrderPlayTime success, lastOrderPlayTime: " + timeNano);
                    }
                });
            }
        }
    }

    /**
     * Returns the cached time, loading it from the SLNEOPT file while it is still negative. With
     * no Context, no file or an unparsable line it returns -1, and the next call tries the file
     * again because nothing was cached.
     */
    public static long getLastNoneEmptyOrderPlayTime() {
        if (mLastNoneEmptyOrderPlayTime < 0) {
            Context context = TadUtil.CONTEXT;
            if (context != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator +
                        DIR_SPLASH_DATA;
                File file = new File(strPath, SPLASH_LAST_NONE_EMPTY_ORDER_PLAY_TIME);
                if (file.exists() && file.isFile()) {
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        mLastNoneEmptyOrderPlayTime = Long.valueOf(br.readLine());
                        SLog.d(TAG, "getLastNoneEmptyOrderPlayTime from file, mLastNoneEmptyOrderPlayTime: " +
                                mLastNoneEmptyOrderPlayTime);
                    } catch (Exception e) {
                        // Unlike the round readers, no fallback value is made up here; the field
                        // keeps -1.
                        SLog.e(TAG, "getLastNoneEmptyOrderPlayTime error.", e);
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            }
        }
        SLog.d(TAG, "getLastNoneEmptyOrderPlayTime, mLastNoneEmptyOrderPlayTime: " + mLastNoneEmptyOrderPlayTime);
        return mLastNoneEmptyOrderPlayTime;
    }

    /**
     * Same as getLastNoneEmptyOrderPlayTime, for empty orders and the SLEOPT file.
     */
    public static long getLastEmptyOrderPlayTime() {
        if (mLastEmptyOrderPlayTime < 0) {
            Context context = TadUtil.CONTEXT;
            if (context != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator +
                        DIR_SPLASH_DATA;
                File file = new File(strPath, SPLASH_LAST_EMPTY_ORDER_PLAY_TIME);
                if (file.exists() && file.isFile()) {
                    BufferedReader br = null;
                    try {
                        br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                        mLastEmptyOrderPlayTime = Long.valueOf(br.readLine());
                        SLog.d(TAG, "getLastEmptyOrderPlayTime from file, mLastEmptyOrderPlayTime: " +
                                mLastEmptyOrderPlayTime);
                    } catch (Exception e) {
                        SLog.e(TAG, "getLastEmptyOrderPlayTime error.", e);
                    } finally {
                        if (br != null) {
                            try {
                                br.close();
                            } catch (Throwable e) {
                            }
                        }
                    }
                }
            }
        }
        SLog.d(TAG, "getLastEmptyOrderPlayTime, mLastEmptyOrderPlayTime: " + mLastEmptyOrderPlayTime);
        return mLastEmptyOrderPlayTime;
    }

    /**
     * 设置case文件夹的共用机制，文件存在表示不使用共用文件夹
     *
     * @param useSharedCreativeFolder true表示用开屏共用的文件夹，false不使用
     */
    public static void putUseSharedCreativeFolder(boolean useSharedCreativeFolder) {
        // The parameter shadows the field, hence the class-qualified assignment.
        SplashHighSpeedFileUtils.useSharedCreativeFolder = useSharedCreativeFolder;
        // Passing false as fileNameBooleanValue inverts the coding: false creates the USF file and
        // true deletes it.
        putBooleanInYG(useSharedCreativeFolder, USE_SHARED_CREATIVE_FOLDER_FILE_NAME, false);
    }

    /**
     * Reads the inverted flag: a present USF file means false and an absent one true, so an
     * emptied YG folder reports true.
     */
    public static boolean useSharedCreativeFolder() {
        if (useSharedCreativeFolder == null) {
            Context context = TadUtil.CONTEXT;
            if (context != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator + DIR_SPLASH_YG;
                File file = new File(strPath, USE_SHARED_CREATIVE_FOLDER_FILE_NAME);
                if (file.exists() && file.isFile()) {
                    useSharedCreativeFolder = false;
                } else {
                    useSharedCreativeFolder = true;
                }
                SLog.d(TAG, "useSharedCreativeFolder, judge by file, " + useSharedCreativeFolder);
            } else {
                SLog.d(TAG, "useSharedCreativeFolder, context is null, read from YG config file.");
                useSharedCreativeFolder = SplashConfig.getInstance().useSharedCreativeFolder();
            }
        }
        boolean result = false;
        try {
            // As in needCheckSplashMd5, a null field at this point makes unboxing throw, and the
            // answer then comes from SplashConfig.
            result = useSharedCreativeFolder;
        } catch (Throwable e) {
            SLog.e(TAG, "useSharedCreativeFolder error, ret from SplashConfig.", e);
            result = SplashConfig.getInstance().useSharedCreativeFolder();
        }
        return result;
    }

    /**
     * 设置是否使用X5的配置
     *
     * @param value true表示使用X5
     */
    public static void putUseX5(boolean value) {
        useX5 = value;
        putBooleanInYG(value, USE_X5_WEBVIEW_FILE_NAME, true);
    }

    /**
     * 获取使用X5的配置，在原来YG配置的基础上添加了本地文件的配置，文件存在表示使用X5，不存在则不使用
     */
    public static boolean useX5() {
        // With a Context the value comes from the UXWV file; AdCoreConfig is used when there is no
        // Context or when the unboxing below fails.
        if (useX5 == null) {
            Context context = TadUtil.CONTEXT;
            if (context != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator + DIR_SPLASH_YG;
                File file = new File(strPath, USE_X5_WEBVIEW_FILE_NAME);
                if (file.exists() && file.isFile()) {
                    useX5 = true;
                } else {
                    useX5 = false;
                }
                SLog.d(TAG, "useX5, judge by file, " + useX5);
            } else {
                SLog.d(TAG, "useX5, context is null, read from YG config file.");
                useX5 = AdCoreConfig.getInstance().useX5();
            }
        }
        boolean result = false;
        try {
            result = useX5;
        } catch (Throwable e) {
            SLog.e(TAG, "useX5 error, ret from AdCoreConfig.", e);
            result = AdCoreConfig.getInstance().useX5();
        }
        return result;
    }

    /**
     * Sets the cached flag and, in the background, creates the UTVV file for true or deletes it
     * for false.
     */
    public static void putUseTextureVideoView(boolean value) {
        useTextureVideoView = value;
        putBooleanInYG(value, USE_TEXTUREVIDEOVIEW_FILE_NAME, true);
    }

    /**
     * 获取是否使用TextureVideoView，文件存在表示使用
     *
     * @return true使用TextureVideoView
     */
    public static boolean useTextureVideoView() {
        if (useTextureVideoView == null) {
            Context context = TadUtil.CONTEXT;
            if (context != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator + DIR_SPLASH_YG;
                File file = new File(strPath, USE_TEXTUREVIDEOVIEW_FILE_NAME);
                if (file.exists() && file.isFile()) {
                    useTextureVideoView = true;
                } else {
                    useTextureVideoView = false;
                }
                SLog.d(TAG, "useTextureVideoView, judge by file, " + useTextureVideoView);
            } else {
                SLog.d(TAG, "useTextureVideoView, context is null, read from YG config file.");
                useTextureVideoView = SplashConfig.getInstance().useTextureVideoView();
            }
        }
        boolean result = false;
        try {
            result = useTextureVideoView;
        } catch (Throwable e) {
            SLog.e(TAG, "useTextureVideoView error, ret from SplashConfig.", e);
            result = SplashConfig.getInstance().useTextureVideoView();
        }
        return result;
    }

    /**
     * Same presence coding as putUseTextureVideoView, using the NSRP file.
     */
    public static void putUseSharpP(boolean value) {
        useSharpP = value;
        putBooleanInYG(value, USE_SHARPP_FILE_NAME, true);
    }

    /**
     * 获取是否使用SharpP，文件存在表示使用
     *
     * @return true使用SharpP
     */
    public static boolean useSharpP() {
        if (useSharpP == null) {
            Context context = TadUtil.CONTEXT;
            if (context != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator + DIR_SPLASH_YG;
                File file = new File(strPath, USE_SHARPP_FILE_NAME);
                if (file.exists() && file.isFile()) {
                    useSharpP = true;
                } else {
                    useSharpP = false;
                }
                SLog.d(TAG, "useSharpP, judge by file, " + useSharpP);
            } else {
                SLog.d(TAG, "useSharpP, context is null, read from YG config file.");
                // Without a Context this flag falls back to SplashConfig.isSupportSharpP.
                useSharpP = SplashConfig.getInstance().isSupportSharpP();
            }
        }
        boolean result = false;
        try {
            result = useSharpP;
        } catch (Throwable e) {
            SLog.e(TAG, "useSharpP error, ret from SplashConfig.", e);
            result = SplashConfig.getInstance().isSupportSharpP();
        }
        return result;
    }

    /**
     * Stores a boolean as the existence of an empty file in the YG folder. With
     * fileNameBooleanValue true the file exists exactly when value is true; with it false, exactly
     * when value is false. The matching getter checks only existence, so both sides must use the
     * same coding; e.g. putUseX5(true) creates UXWV and useX5() then reads true.
     */
    private static void putBooleanInYG(final boolean value, final String fileName, final boolean fileNameBooleanValue) {
        // Returns before any work is queued when no file name is given.
        if (TextUtils.isEmpty(fileName)) {
            return;
        }
        final Context context = TadUtil.CONTEXT;
        if (context != null) {
            WorkThreadManager.getInstance().getCachedThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    //write to file
                    String tmpFileName = context.getFilesDir().getPath() + File.separator +
                            DIR_SPLASH_YG + File.separator;
                    String tmpFileString = tmpFileName + fileName;
                    try {
                        // create file dir
                        File dir = new File(tmpFileName);
                        if (!dir.exists()) {
                            dir.mkdirs();
                        }
                        // create config file
                        File configFile = new File(tmpFileString);
                        // createNewFile and delete are each skipped when the file is already in
                        // the wanted state, so repeating a put has no further effect.
                        if (fileNameBooleanValue) {
                            if (value) {
                                if (!configFile.exists()) {
                                    configFile.createNewFile();
                                }
                            } else {
                                if (configFile.exists()) {
                                    configFile.delete();
                                }
                            }
                        } else {
                            if (value) {
                                if (configFile.exists()) {
                                    configFile.delete();
                                }
                            } else {
                                if (!configFile.exists()) {
                                    configFile.createNewFile();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Errors are only logged; the in-memory field set by the caller keeps its
                        // value, so it can differ from the file until the field is reset.
                        SLog.e(TAG, "putBoolean error, fileName: " + tmpFileString, e);
                    }
                }
            });
        }
    }

    /**
     * Presence-coded like the other flags, with the NSTJ file meaning true.
     */
    public static void putUseSharpPToJpeg(boolean value) {
        useSharpPToJpeg = value;
        putBooleanInYG(value, USE_SHARPP_TO_JPEG_FILE_NAME, true);
    }

    /**
     * Without a Context the flag is derived: true when SplashConfig.sharpPToJPEGQuality() is above
     * 0, e.g. a quality of 80 gives true and 0 gives false.
     */
    public static boolean useSharpPToJpeg() {
        if (useSharpPToJpeg == null) {
            Context context = TadUtil.CONTEXT;
            if (context != null) {
                //read from file
                String strPath = context.getFilesDir().getAbsolutePath() + File.separator + DIR_SPLASH_YG;
                File file = new File(strPath, USE_SHARPP_TO_JPEG_FILE_NAME);
                if (file.exists() && file.isFile()) {
                    useSharpPToJpeg = true;
                } else {
                    useSharpPToJpeg = false;
                }
                SLog.d(TAG, "useSharpPToJpeg, judge by file, " + useSharpPToJpeg);
            } else {
                SLog.d(TAG, "useSharpPToJpeg, context is null, read from YG config file.");
                useSharpPToJpeg = SplashConfig.getInstance().sharpPToJPEGQuality() > 0;
            }
        }
        boolean result = true;
        try {
            result = useSharpPToJpeg;
        } catch (Throwable e) {
            SLog.e(TAG, "useSharpPToJpeg error, ret from SplashConfig.", e);
            result = SplashConfig.getInstance().sharpPToJPEGQuality() > 0;
        }
        return result;
    }
}
