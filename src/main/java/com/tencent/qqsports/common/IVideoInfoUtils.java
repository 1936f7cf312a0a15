/*
 * Static checks on IVideoInfo objects: whether one is usable, whether two describe the same video,
 * whether one is an external source, and whether its ad strategy is below one. It also tags a
 * video with a diamond-pay callback parameter. isTheSameVideo first requires both videos to pass
 * isVideoValid, then accepts a match on any one of vid, stream URL, external-source match id or
 * file descriptor number.
 */
package com.tencent.qqsports.common;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;

/**
 * Description: 视频信息的判断工具类，与项目具体业务无关
 */

public class IVideoInfoUtils {

    /**
     * 判断是否是同一个视频
     */
    public static boolean isTheSameVideo(IVideoInfo info1, IVideoInfo info2) {
        // The checks are ORed, so two videos with equal non-empty vids match even if their stream
        // URLs differ.
        if (isVideoValid(info1) && isVideoValid(info2)) {
            return isTheSameVid(info1, info2) || isTheSameStreamUrl(info1, info2) || isTheSameExtSource(info1, info2)
                    || isTheSameFileDescriptor(info1, info2);
        }
        return false;
    }

    /**
     * videoInfo视频信息是否合法
     * @return true代表合法，false则代表不合法
     */
    public static boolean isVideoValid(IVideoInfo videoInfo) {
        // Valid means non-null and having a vid, a stream URL or a file descriptor; a video
        // without a vid that is an external source is also valid if it has a related match id.
        boolean valid = videoInfo != null && (!TextUtils.isEmpty(videoInfo.getVid()) || !TextUtils.isEmpty(videoInfo.getStreamUrl())
                || (videoInfo.getFileDescriptor() != null) || (isExtSource(videoInfo) && !TextUtils.isEmpty(videoInfo.getRelatedMatchId())));
        return valid;
    }

    /**
     * 视频vid是否不存在且当期是继承外链视频信息
     * @return true代表外链视频信息，false代表不是外链视频信息
     */
    public static boolean isExtSource(IVideoInfo videoInfo) {
        return videoInfo != null && TextUtils.isEmpty(videoInfo.getVid()) && videoInfo.isExtSource();
    }

    /**
     * 标记为钻石回调调用，拼接到视频信息
     */
    public static void appendVideoInfoDiamondCallbackStr(IVideoInfo videoInfo, String callbackFrom) {
        // Live videos get callbackFrom=<callbackFrom>, other videos get the fixed
        // isDiamondPayCallback=1, and a null video is left untouched.
        String cbParam = null;
        if (videoInfo != null) {
            if (videoInfo.isLiveVideo()) {
                cbParam = "callbackFrom=" + callbackFrom;
            } else { // 点播使用老方案，isDiamondPayCallback=1
                cbParam = "isDiamondPayCallback=1";
            }
        }
        if (videoInfo != null) {
            videoInfo.setDiamondPaybackFrom(cbParam);
        }
    }

    /**
     * 判断广告条件是否非法
     */
    public static boolean isVideoAdStrategyInvalid(IVideoInfo videoInfo) {
        // A strategy of 0 or below counts as invalid, while 1 and above counts as valid.
        return videoInfo == null || videoInfo.getAdStrategy() < 1;
    }

    private static boolean isTheSameVid(IVideoInfo info1, IVideoInfo info2) {
        // Empty vids never match, so two videos without a vid fall through to the next check.
        return !TextUtils.isEmpty(info1.getVid()) && TextUtils.equals(info1.getVid(),info2.getVid());

    }

    private static boolean isTheSameStreamUrl(IVideoInfo info1, IVideoInfo info2) {
        return !TextUtils.isEmpty(info1.getStreamUrl()) && TextUtils.equals(info1.getStreamUrl(), info2.getStreamUrl());
    }

    private static boolean isTheSameExtSource(IVideoInfo info1, IVideoInfo info2) {
        // Uses each info's own isExtSource flag rather than the helper, so having a vid does not
        // block this match.
        return info1.isExtSource() && info2.isExtSource()
                && !TextUtils.isEmpty(info1.getRelatedMatchId()) && TextUtils.equals(info1.getRelatedMatchId(), info2.getRelatedMatchId());
    }

    private static boolean isTheSameFileDescriptor(IVideoInfo info1, IVideoInfo info2) {
        return info1.getFileDescriptor() != null && info2.getFileDescriptor() != null && info1.getFileDescriptor().getFd() == info2.getFileDescriptor().getFd();
    }

}
