/*
 * Copies bundled assets onto the file system and deletes files or whole directory trees. Asset
 * copying recurses: an asset path that lists no children is copied as a single file. Otherwise a
 * matching directory is created under the destination and each child is copied in turn, so the
 * asset's relative path is kept beneath destDir. I/O errors are only logged, so callers get no
 * failure signal.
 */
package com.tencent.qqsports.anchor.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static void copyFileOrDirFromAssets(Context ctx, String srcDir, String destDir) {
        AssetManager assetManager = ctx.getAssets();

        String[] files;
        try {
            files = assetManager.list(srcDir);
            // Example: srcDir "m" holding "a.bin" creates destDir/m, then recurses with "m/a.bin",
            // which lists nothing and is written to destDir/m/a.bin.
            if (files.length == 0) {
                copyFileFromAssets(ctx, srcDir, destDir);
            } else {
                String newSrcDir = destDir + File.separator + srcDir;
                File fileFolder = new File(newSrcDir);
                if (!fileFolder.exists()) {
                    fileFolder.mkdirs();
                }
                for (int i = 0; i < files.length; ++i) {
                    copyFileOrDirFromAssets(ctx, srcDir + File.separator + files[i], destDir);
                }
            }
        } catch (IOException e) {
            Log.e("FileUtils", e.toString());
        }
    }

    public static void copyFileFromAssets(Context context, String srcFile, String destFile) {
        AssetManager assets = context.getAssets();
        InputStream in;
        OutputStream out;

        try {
            in = assets.open(srcFile);
            // The target is destFile joined with the full asset path, so destFile acts as a
            // directory whose subfolders must already exist.
            String newSrcFile = destFile + File.separator + srcFile;
            out = new FileOutputStream(newSrcFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
        } catch (Exception e) {
            Log.e("FileUtils", e.toString());
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static void delete(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File folder = new File(path);
        delete(folder);
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Log.i("FileUtils", "delete:" + file.getName());
        if (file.isFile()) {
            file.delete();
        }
        // A plain file lists as null and returns here; a directory's children are deleted first
        // because a non-empty directory cannot be removed.
        File[] files = file.listFiles();
        if (files == null) {
            return;
        }
        for (File file1 : files) {
            delete(file1);
        }
        file.delete();
    }
}
