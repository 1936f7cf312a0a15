/*
 * Reads a bundled asset either into a UTF-8 string or byte for byte into a file. Both copy through
 * an 8 KB buffer inside try-with-resources, so the streams close on every path.
 */
package com.tencent.falco.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public final class AssetsResUtil {
    private AssetsResUtil() {
    }

    public static String readAssetsByName(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // A missing asset or a read failure returns null, so callers must check for it.
            return null;
        }
    }

    public static boolean copyAsset(Context context, String name, String outPath) {
        // An existing file at outPath is overwritten; a failure part way returns false and can
        // leave a partial file.
        try (InputStream in = context.getAssets().open(name); FileOutputStream out = new FileOutputStream(outPath)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
