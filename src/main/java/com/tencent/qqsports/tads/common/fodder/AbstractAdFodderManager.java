/*
 * Base type for fodder managers: holds shared path, suffix and expiry fields, and subclasses map a
 * URL to a file name.
 */
package com.tencent.qqsports.tads.common.fodder;

import java.io.File;

public abstract class AbstractAdFodderManager {
    public static final String FILE_SEP;
    /**
     * 604800000 ms is seven days.
     */
    protected static final long MAX_CACHE_DURATION = 604800000;
    protected File checkPath;
    protected long expiredTime;
    protected String path;
    protected String suffix;

    public abstract String getFileName(String url);

    static {
        FILE_SEP = File.separator;
    }
}
