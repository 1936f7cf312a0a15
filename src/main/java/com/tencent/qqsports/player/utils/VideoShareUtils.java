/*
 * Builds share content of type 8 carrying the video's cid and vid, or returns null when no video
 * info is given.
 */
package com.tencent.qqsports.player.utils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.servicepojo.share.ShareContentPO;

/**
 * Description:  视频分享工具类
 *
 */
public class VideoShareUtils {
    public static ShareContentPO getShareContentPO(IVideoInfo videoInfo) {
        if (videoInfo != null) {
            ShareContentPO contentPO = new ShareContentPO();
            contentPO.setContentType(8);
            contentPO.setCid(videoInfo.getCid());
            contentPO.setVid(videoInfo.getVid());
            return contentPO;
        }
        return null;
    }
}
