/*
 * Android helpers for files and settings: copying an asset into app storage, picking the storage
 * directory, converting dp to pixels, extracting a zip archive, saving a shared-preferences string
 * and comparing a file's MD5. copyAssetToFile builds on getSavePath, which asks
 * isExternalStorageMounted whether to use the external or the internal files directory.
 * copyAssetToFile and getSavePath log errors instead of throwing, while unzip rethrows any failure
 * wrapped in a new Exception.
 */
package com.lanvenex.remotedevicehelp.sdk.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;

import com.lanvenex.icsdk.common.ICLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Tools {

    /**
     * assets拷贝文件
     */
    public static File copyAssetToFile(String fileName, Context context) {
        // The target is <savePath>/remote_device_help/<fileName>. On an IOException the method
        // still returns that File, which may be missing or partly written; the result is null only
        // if opening the asset fails first.
        File outFile = null;
        InputStream myInput = null;
        OutputStream myOutput = null;
        try {
            myInput = context.getAssets().open(new File(fileName).getPath());
            String f = getSavePath(context);
            ICLog.info("Tools", fileName + " savePath:" + f);
            outFile = new File(f + "/remote_device_help", fileName);
            if (!outFile.getParentFile().exists()) {
                outFile.getParentFile().mkdirs();
            }
            myOutput = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int length;
            while ((length = myInput.read(buffer)) != -1) {
                // A zero-length read is handled by reading a single byte: a byte is copied and the
                // loop continues, while end of stream stops the loop, so a zero return cannot spin
                // forever.
                if (length == 0) {
                    int s;
                    if ((s = myInput.read()) >= 0) {
                        myOutput.write(s);
                        continue;
                    }
                    break;
                } else {
                    myOutput.write(buffer, 0, length);
                }
            }
            myOutput.close();
        } catch (IOException e) {
            ICLog.error("Tools", "asset2File[" + fileName + "] fail:" + e.toString());
        } finally {
            try {
                if (myInput != null)
                    myInput.close();
                if (myOutput != null)
                    myOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outFile;
    }

    /**
     * dp转px
     */
    public static int dp2px(float dip, Context ctx) {
        Resources r = ctx.getResources();
        // Adding 0.5 before truncating rounds to the nearest pixel; for example 3dp at density 1.5
        // gives 4.5, plus 0.5 is 5.0, so 5.
        return (int) (dip * r.getDisplayMetrics().density + 0.5f);
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static String getSavePath(Context context) {
        String s = "";
        if (isExternalStorageMounted()) {
            try {
                // getExternalFilesDir can return null, which makes getAbsolutePath throw; the
                // catch then falls back to a fixed sdcard path.
                s = context.getExternalFilesDir("").getAbsolutePath();
            } catch (Throwable e) {
                e.printStackTrace();
                s = "/storage/sdcard0/";
            }
        } else {
            s = context.getFilesDir().getAbsolutePath();
        }
        // The chosen directory is created if missing, but the mkdirs result is not checked, so the
        // returned path may not exist.
        File file = new File(s);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }


    public static boolean isExternalStorageMounted() {
        boolean b = false;
        try {
            // Any exception while reading the state counts as not mounted.
            b = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }


    public static <T> T cast(Object object) {
        // Unchecked cast: a wrong target type is not caught here but throws ClassCastException
        // where the caller uses the result.
        return object != null ? (T) object : null;
    }

    public static boolean fileExists(String filepath) {
        File f = new File(filepath);
        return f.exists();
    }

    public static void putSharedString(Context context, String key, String value) {
        // Every key goes into the one fixed preferences file remotesdk_share_data; commit writes
        // synchronously and its boolean result is dropped.
        context.getSharedPreferences("remotesdk_share_data", Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 解压文件
     *
     * @param zipFile 解压文件
     * @param folder  指定解压后的文件夹
     */
    public static void unzip(String zipFile, String folder) throws Exception {
        ZipInputStream inZip = null;
        FileOutputStream outFile = null;
        try {
            inZip = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                //防止漏洞
                if (szName != null && szName.contains("../")) {
                    // Any entry name containing ../ aborts the whole extraction, and files already
                    // extracted from earlier entries stay on disk.
                    throw new Exception("unsecurity zipfile!");
                }

                // Directory entries end with a slash, which is stripped before the folder is
                // created; for example "img/" makes <folder>/img.
                if (szName != null && zipEntry.isDirectory()) {
                    // get the folder name
                    szName = szName.substring(0, szName.length() - 1);
                    File folderDir = new File(folder + File.separator + szName);
                    folderDir.mkdirs();
                } else {
                    File file = new File(folder + File.separator + szName);
                    // Parent directories are also created for file entries, since an archive can
                    // list a file without a separate entry for its directory.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // Each entry gets its own stream, closed after its data; ZipInputStream.read
                    // returns -1 at the end of the current entry, not at the end of the archive.
                    outFile = new FileOutputStream(file);
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inZip.read(buffer)) != -1) {
                        outFile.write(buffer, 0, len);
                        outFile.flush();
                    }
                    outFile.close();
                }
            }
        } catch (Exception e) {
            // Every failure, including the ../ check, is rethrown wrapped, so callers find the
            // original exception as the cause.
            throw new Exception(e);
        } finally {
            if (inZip != null) {
                inZip.close();
            }
            if (outFile != null) {
                outFile.close();
            }
        }
    }


    public static boolean checkMd5(String filepath, String md5) {
        // md5 must not be null, because equalsIgnoreCase is called on it; the match ignores hex
        // letter case, so "ABC1" equals "abc1", and a null md5sum gives false.
        String md5sum = MD5Util.getMd5(filepath);
        if (md5.equalsIgnoreCase(md5sum)) {
            return true;
        } else {
            return false;
        }

    }
}
