package com.tencent.ilive.util.soloader;

import android.content.Context;

import com.tencent.falco.utils.AssetsResUtil;

import java.io.File;
import java.io.IOException;

/** File helpers for the native-library and material loaders. */
public final class SoUtils {
    private SoUtils() {
    }

    /**
     * Copies an assets directory, with its subdirectories, to a directory on disk.
     * Returns false when a file could not be copied.
     */
    public static boolean copyAssetsDirectory(Context context, String assetsDir, String targetDir) {
        String[] names;
        try {
            names = context.getAssets().list(assetsDir);
        } catch (IOException e) {
            return false;
        }
        if (names == null) {
            return false;
        }
        File target = new File(targetDir);
        if (!target.isDirectory() && !target.mkdirs()) {
            return false;
        }
        boolean ok = true;
        for (String name : names) {
            String assetPath = assetsDir + "/" + name;
            String outPath = targetDir + File.separator + name;
            if (isAssetsDirectory(context, assetPath)) {
                ok &= copyAssetsDirectory(context, assetPath, outPath);
            } else {
                // a listing may name files in sub-folders too (Robolectric's does)
                new File(outPath).getParentFile().mkdirs();
                ok &= AssetsResUtil.copyAsset(context, assetPath, outPath);
            }
        }
        return ok;
    }

    private static boolean isAssetsDirectory(Context context, String assetPath) {
        try {
            String[] children = context.getAssets().list(assetPath);
            return children != null && children.length > 0;
        } catch (IOException e) {
            return false;
        }
    }
}
