/*
 * Builds the values a share needs: a small media-type code chosen from the share's content type,
 * and a thumbnail as a byte array. The thumbnail falls back to a drawable resource when the share
 * has no usable bitmap.
 */
package com.tencent.qqsports.basebusiness;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.BitmapUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

public class WxShareUtils {
    private static final String TAG = WxShareUtils.class.getSimpleName();

    /**
     * 根据不同的分享类型，获取不同的mediaType
     *
     * @param share 分享的数据
     * @return mediaType，未知类型为0
     */
    public static int getWxShareMediaType(ShareContentPO share) {
        int type = 0;
        if (share != null) {
            // Content types 401 and 402 both give 2. Any other value, or a null share, leaves 0.
            switch (share.getContentType()) {
                case 1000:
                    type = 1;
                    break;
                case 401:
                case 402:
                    type = 2;
                    break;
                case 1001:
                    type = 3;
                    break;
            }
        }
        return type;
    }

    /**
     * 获取微信分享缩略图数据
     *
     * @param share 分享的数据
     * @return 缩略图数据
     */
    public static byte[] getThumbData(ShareContentPO share, int defaultImgId) {
        byte[] bmpData = null;
        try {
            Bitmap tmpBmp = BitmapUtil.convertToSquareBitmap(share != null ? share.getBitmap() : null);
            Bitmap thumbBmp;
            if (tmpBmp == null || tmpBmp.isRecycled()) {
                Loger.w(TAG, "bmp is null or recyedled, bmp: " + tmpBmp);
                // The share's own default image is used only if it is positive. With a null share,
                // or a value of 0 or -1, the caller's defaultImgId is decoded instead.
                int defaultImg = share != null ? share.getDefaultImg() : -1;
                tmpBmp = BitmapFactory.decodeResource(CApplication.getRes(), defaultImg > 0 ? defaultImg : defaultImgId);
            }
            // The thumbnail is scaled to a fixed 100 by 100 with filtering. If decoding also gave
            // null, no bytes are made and null is returned.
            thumbBmp = tmpBmp != null ? Bitmap.createScaledBitmap(tmpBmp, 100, 100, true) : null;

            if (thumbBmp != null) {
                bmpData =  BitmapUtil.bmpToByteArray(thumbBmp, true);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so callers get null instead of a crash.
            Loger.e(TAG, "exception when getThumbData: " + e);
        }
        return bmpData;
    }
}
