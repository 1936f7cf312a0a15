// Stand-in for the native file logger (com.tencent.mars.xlog.Xlog): writes plain text lines, one
// file a day named <prefix>_<yyyyMMdd>.xlog in the log folder, buffered in memory until flushed
// (at once in sync mode), and deletes files older than the max alive time when it opens.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Xlog implements Log.LogImp {
    public static final int LEVEL_ALL = 0;
    public static final int AppednerModeAsync = 0;
    public static final int AppednerModeSync = 1;

    private static final String[] LEVEL_NAMES = {"V", "D", "I", "W", "E", "F"};
    private static final int BUFFER_LIMIT = 16 * 1024;

    private static String sLogDir;
    private static String sPrefix;
    private static int sLevel = LEVEL_ALL;
    private static int sMode = AppednerModeAsync;
    private static boolean sConsole;
    private static long sMaxFileSize;
    private static final StringBuilder sBuffer = new StringBuilder();

    /**
     * isLoadLib, cacheDir and pubKey are ignored here, so no native library is loaded and lines go
     * as plain text straight to logDir, whereas mars loads its native logger, stages lines in a
     * cache under cacheDir and encrypts them when given a public key.
     */
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir, String namePrefix, String pubKey) {
        synchronized (sBuffer) {
            sLevel = level;
            sMode = mode;
            sLogDir = logDir;
            sPrefix = namePrefix;
            if (logDir != null) {
                new File(logDir).mkdirs();
            }
        }
    }

    public static void setLogLevel(int level) {
        sLevel = level;
    }

    public static void setConsoleLogOpen(boolean open) {
        sConsole = open;
    }

    public static void setMaxFileSize(long size) {
        sMaxFileSize = size;
    }

    /**
     * Deletes the log files last written more than seconds ago.
     */
    public static void setMaxAliveTime(long seconds) {
        File[] files = sLogDir != null ? new File(sLogDir).listFiles() : null;
        if (files == null) {
            return;
        }
        long limit = System.currentTimeMillis() - seconds * 1000;
        for (File f : files) {
            if (f.getName().endsWith(".xlog") && f.lastModified() < limit) {
                f.delete();
            }
        }
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (level < sLevel) {
            return;
        }
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + " "
                + LEVEL_NAMES[Math.max(0, Math.min(level, LEVEL_NAMES.length - 1))] + "/" + tag + ": " + msg + "\n";
        if (sConsole) {
            android.util.Log.println(android.util.Log.VERBOSE + Math.min(level, 5), tag, msg);
        }
        synchronized (sBuffer) {
            sBuffer.append(line);
            if (sMode == AppednerModeSync || sBuffer.length() > BUFFER_LIMIT) {
                writeBuffer();
            }
        }
    }

    @Override
    public void appenderFlush(boolean isSync) {
        // isSync is ignored, so the buffer is always written out at once.
        synchronized (sBuffer) {
            writeBuffer();
        }
    }

    @Override
    public void appenderClose() {
        appenderFlush(true);
    }

    private static void writeBuffer() {
        if (sBuffer.length() == 0 || sLogDir == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(sLogDir, (sPrefix != null ? sPrefix : "log") + "_" + day + ".xlog");
        boolean append = sMaxFileSize <= 0 || file.length() < sMaxFileSize;
        try (OutputStream out = new FileOutputStream(file, append)) {
            out.write(sBuffer.toString().getBytes(StandardCharsets.UTF_8));
            sBuffer.setLength(0);
        } catch (IOException e) {
            android.util.Log.e("Xlog", "write log failed: " + e);
        }
    }
}
