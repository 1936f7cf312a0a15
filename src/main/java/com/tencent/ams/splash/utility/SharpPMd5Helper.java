/*
 * Keeps a map from a path hash to an expected MD5 string in private SharedPreferences, with one
 * entry per file. It supports insert-or-replace, a single lookup, a full listing and a delete, and
 * returns entries as SharpPMd5Info pairs.
 */
package com.tencent.ams.splash.utility;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The expected MD5 of each JPEG made from a SharpP image, by the MD5 of its path, so that the
 * file can be checked before it is shown.
 */
public class SharpPMd5Helper {

    public static class SharpPMd5Info {
        public String filePathHash;
        public String md5;
    }

    private static final SharpPMd5Helper INSTANCE = new SharpPMd5Helper();

    public static SharpPMd5Helper getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = AppInfo.getApplicationContext();
        return context == null ? null
                : context.getSharedPreferences("tad_sharpp_md5", Context.MODE_PRIVATE);
    }

    public boolean updateOrInsert(String filePathHash, String md5) {
        SharedPreferences prefs = prefs();
        // Uses commit rather than apply, so the write reaches disk before this returns and the
        // boolean reports whether it succeeded. False also covers a missing context or a null key.
        return prefs != null && filePathHash != null
                && prefs.edit().putString(filePathHash, md5).commit();
    }

    public SharpPMd5Info selectSharpPMd5InfoByFilePathHash(String filePathHash) {
        SharedPreferences prefs = prefs();
        // Checking contains first makes a missing entry give null rather than an info whose md5 is
        // null.
        if (prefs == null || !prefs.contains(filePathHash)) {
            return null;
        }
        SharpPMd5Info info = new SharpPMd5Info();
        info.filePathHash = filePathHash;
        info.md5 = prefs.getString(filePathHash, null);
        return info;
    }

    public List<SharpPMd5Info> selectAll() {
        List<SharpPMd5Info> all = new ArrayList<>();
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
                SharpPMd5Info info = new SharpPMd5Info();
                info.filePathHash = e.getKey();
                // String.valueOf turns a value of any stored type into text instead of failing on
                // a cast.
                info.md5 = String.valueOf(e.getValue());
                all.add(info);
            }
        }
        return all;
    }

    public void deleteSharpPMd5InfoByFilePathHash(String filePathHash) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(filePathHash).apply();
        }
    }
}
