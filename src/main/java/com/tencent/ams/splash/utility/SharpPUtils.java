/*
 * Produces a JPEG copy of a SharpP image when the SharpP-to-JPEG switch is on and the image type
 * is 1. convertSharpPToJpegIfNeeded picks the shared creative folder or the private one and asks
 * TadImageManager whether a JPEG for the url already exists there. Only if none exists does it
 * decode the SharpP file to a screen-sized Bitmap and pass it to convertSharpPToJpeg. That helper
 * writes a temporary file, checks the written image's bounds, renames it into place and records
 * its MD5 in SharpPMd5Helper. Every path that converts nothing returns true, so false comes only
 * from a failed conversion.
 */
package com.tencent.ams.splash.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.ams.adcore.sharpp.SharpPHelper;
import com.tencent.ams.adcore.utility.AdCoreUtils;
import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.fodder.TadImageManager;
import com.tencent.ams.splash.service.SplashConfig;

import java.io.File;

public class SharpPUtils {

    private static final String TAG = "SharpPUtils";

    /**
     * 对于SharpP文件，如果支持将sharpP 解码为jpeg，并且存在jpeg文件，返回true，如果不存在，则生成jpeg文件后返回true
     * 对于不是SharpP文件或没有开启sharpP解码为jpeg功能的，直接返回true
     *
     * @param url                原始url
     * @param fileImgPath        文件路径
     * @param fileSharedImgPath  文件共享目录path
     * @param fileImgType        文件类型
     * @return                   是否转换成功
     */
    public static boolean convertSharpPToJpegIfNeeded(String url, String fileImgPath, String fileSharedImgPath,
            int fileImgType) {
        SLog.d(TAG, "convertSharpPToJpegIfNeeded, fileImgType: " + fileImgType + ", filePath: " + fileImgPath
                + ", fileSharedPath: " + fileSharedImgPath + ", url: " + url);
        // Both paths empty means there is nothing to convert, so the caller sees success rather
        // than failure.
        if (TextUtils.isEmpty(fileImgPath) && TextUtils.isEmpty(fileSharedImgPath)) {
            return true;
        }

        boolean isSupportSharpPToJPEG = SplashHighSpeedFileUtils.useSharpPToJpeg();
        SLog.d(TAG, "convertSharpPToJpegIfNeeded, isSupportSharpPToJPEG: " + isSupportSharpPToJPEG);
        if (!isSupportSharpPToJPEG || fileImgType != 1) {
            // 不支持sharpP转Jpeg，或不是闪屏，直接返回true
            return true;
        }

        boolean isInShareMode = SplashHighSpeedFileUtils.useSharedCreativeFolder();
        SLog.d(TAG, "convertSharpPToJpegIfNeeded, isInShareMode: " + isInShareMode);
        // In share mode the shared folder is tried first. If the shared SharpP file cannot be
        // decoded, the method falls back to the private file and writes the JPEG into the private
        // folder instead.
        if (isInShareMode) {
            boolean isSharedSharpPToJpegFileExist = TadImageManager.get()
                    .isSharedFileExists(url, 2);
            SLog.d(TAG, "convertSharpPToJpegIfNeeded, isSharedSharpPToJpegFileExist: " + isSharedSharpPToJpegFileExist);
            if (!isSharedSharpPToJpegFileExist) {
                Bitmap sharedSharpPBitmap = SharpPHelper.decodeSharpPtoBitmap(fileSharedImgPath,
                        AdCoreUtils.sWidth, AdCoreUtils.sHeight);
                SLog.d(TAG, "convertSharpPToJpegIfNeeded, shared bitmap: " + sharedSharpPBitmap);
                if (sharedSharpPBitmap != null) {
                    return convertSharpPToJpeg(sharedSharpPBitmap, url, true);
                } else {
                    // If the private JPEG already exists at this point, control falls through to
                    // return true even though no shared copy was made.
                    boolean isSharpPToJpegFileExist = TadImageManager.get()
                            .isFileExists(url, 2);
                    SLog.d(TAG, "convertSharpPToJpegIfNeeded, isSharpPToJpegFileExist: " + isSharpPToJpegFileExist);
                    if (!isSharpPToJpegFileExist) {
                        // The bitmap is sized to AdCoreUtils.sWidth by sHeight; a null result from
                        // a failed decode makes convertSharpPToJpeg return false.
                        Bitmap sharpPBitmap = SharpPHelper.decodeSharpPtoBitmap(fileImgPath,
                                AdCoreUtils.sWidth, AdCoreUtils.sHeight);
                        return convertSharpPToJpeg(sharpPBitmap, url, false);
                    }
                }
            }
        } else {
            boolean isSharpPToJpegFileExist = TadImageManager.get()
                    .isFileExists(url, 2);
            SLog.d(TAG, "convertSharpPToJpegIfNeeded, isSharpPToJpegFileExist: " + isSharpPToJpegFileExist);
            if (!isSharpPToJpegFileExist) {
                Bitmap sharpPBitmap = SharpPHelper.decodeSharpPtoBitmap(fileImgPath,
                        AdCoreUtils.sWidth, AdCoreUtils.sHeight);
                return convertSharpPToJpeg(sharpPBitmap, url, false);
            }
        }

        // Reached when the needed JPEG is already on disk, so nothing is rewritten.
        return true;
    }

    /**
     * Returns true only when the bitmap was written, the written file has a positive width and
     * height, the rename succeeded and the MD5 record update reported success. isInShareMode only
     * chooses which folder's JPEG name is used.
     */
    private static boolean convertSharpPToJpeg(Bitmap bitmap, String url,
            boolean isInShareMode) {
        SLog.d(TAG, "convertSharpPToJpeg, bitmap: " + bitmap + ", url: " + url
                + ", isInShareMode: " + isInShareMode);

        // A null bitmap is how a failed SharpP decode in the caller arrives here.
        if (bitmap == null || TextUtils.isEmpty(url)) {
            return false;
        }

        boolean isSuccess = false;
        String jpegPath = isInShareMode
                ? TadImageManager.get().getSharedFileName(url, 2)
                : TadImageManager.get().getFileName(url, 2);
        // Writing to a .tmp sibling first means a partial write never occupies the final JPEG
        // path.
        String tmpJpegPath = jpegPath + ".tmp";
        boolean bitmapToFileRet = AdCoreUtils.bitmapToFile(bitmap, tmpJpegPath,
                SplashConfig.getInstance().sharpPToJPEGQuality());
        SLog.d(TAG, "convertSharpPToJpeg, bitmapToFile ret: " + bitmapToFileRet);
        if (bitmapToFileRet) {
            File tmpJpegFile = new File(tmpJpegPath);
            // Reading the written file's bounds checks that it decodes as an image; a zero or
            // negative size means the write produced nothing usable.
            BitmapFactory.Options options = TadImageManager.get().decodeBitmapBounds(tmpJpegFile);
            int tmpJpegHeight = options.outHeight;
            int tmpJpegWidth = options.outWidth;
            // The conditions below are evaluated left to right, so the rename is tried only after
            // the size check passes. The MD5 record is keyed by the hash of the JPEG path and
            // holds the MD5 of the renamed file.
            SLog.d(TAG, "convertSharpPToJpeg, tmpJPEG height: " + tmpJpegHeight + ", width: " + tmpJpegWidth);
            // 转换后的图片尺寸无效或重命名失败时放弃
            if (tmpJpegHeight > 0 && tmpJpegWidth > 0 && tmpJpegFile.renameTo(new File(jpegPath))) {
                // 更新md5文件
                isSuccess = SharpPMd5Helper.getInstance()
                        .updateOrInsert(TadUtil.toMd5(jpegPath), TadUtil.toMd5(new File(jpegPath)));
                SLog.d(TAG, "convertSharpPToJpeg, shared bitmapToFile updateOrInsertRet: " + isSuccess);
            } else {
                // Either an invalid size or a failed rename lands here, and isSuccess stays false.
                SLog.d(TAG, "convertSharpPToJpeg, rename error.");
            }
        }
        return isSuccess;
    }
}
