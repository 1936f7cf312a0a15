/*
 * Accepts a file when the compiled regular expression occurs anywhere in its name.
 */
package com.tencent.qqlive.modules.vb.logupload;

import android.text.TextUtils;

import java.io.File;
import java.util.regex.Pattern;

class FileNameFilter implements IFileFilter {
    private Pattern pattern;

    FileNameFilter(String regex) {
        pattern = Pattern.compile(regex);
    }

    @Override
    public boolean isMatch(File file) {
        if (file == null || pattern == null) {
            return false;
        }
        String fileName = file.getName();
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        // find() matches a substring, so the regex log accepts app_log_1.xlog; anchor the pattern
        // with ^ and $ to match the whole name.
        return pattern.matcher(fileName).find();
    }
}
