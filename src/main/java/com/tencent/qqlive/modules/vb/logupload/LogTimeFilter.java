/*
 * Accepts .xlog files whose name carries an hour stamp inside a time window. parseLogTime takes
 * the part of the name before the first dot and splits it on underscores. It reads the first
 * all-digit segment as yyyyMMddHH in the default time zone, and isMatch compares that instant with
 * the inclusive bounds.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

class LogTimeFilter implements IFileFilter {
    private final long startTime;
    private final long endTime;
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
    Pattern p = Pattern.compile("[0-9]*");

    /**
     * @param startTime 起始时间(毫秒)
     * @param endTime   结束时间(毫秒)
     */
    public LogTimeFilter(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public boolean isMatch(File file) {
        if (file == null) {
            return false;
        }
        String name = file.getName();
        if (name == null || !name.endsWith(".xlog")) {
            return false;
        }
        long logTime = parseLogTime(name);
        // Unparseable names give -1, which falls outside any window that starts at 0 or later.
        return (logTime >= startTime && logTime <= endTime);
    }

    private boolean isDigitsSegment(String name) {
        // The pattern also matches an empty segment, as between two underscores; that segment is
        // then chosen and fails to parse, giving -1.
        return p.matcher(name).matches();
    }

    private long parseLogTime(String name) {
        if (TextUtils.isEmpty(name)) {
            return -1;
        }
        long logTime;
        try {
            String baseName = name.split("\\.")[0];
            String[] split = baseName.split("_");
            String dateStr = null;
            int length = split.length;
            for (int i = 0; i < length; i++) {
                if (!isDigitsSegment(split[i])) {
                    continue;
                }
                dateStr = split[i];
                break;
            }
            if (dateStr == null) {
                return -1;
            }
            logTime = sdf.parse(dateStr).getTime();
        } catch (Exception e) {
            logTime = -1;
            Log.e("LogTimeFilter", e.toString());
        }
        return logTime;
    }
}
