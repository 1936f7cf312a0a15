/*
 * Converts the app's video and definition objects into the projection library's entities.
 * convertVideoInfo builds a VideoInfo that carries ids, offset, clarity and platform for the TV
 * side to resolve. convertUrlVideo wraps an already fetched URL in a single-URL video.
 */
package com.tencent.qqsports.tvproj;

import com.lanvenex.projection.common.entity.ClarityInfo;
import com.lanvenex.projection.common.entity.VideoInfo;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.common.entity.urlmessage.UrlVideo;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;

public class ProjVideoInfoUtil {

    /**
     * offset is copied as given without clamping, unlike playPosMs in convertUrlVideo.
     */
    public static VideoInfo convertVideoInfo(IVideoInfo videoInfo, long offset, IDefinitionInfo defnInfo) {
        VideoInfo projVideoInfo = new VideoInfo();
        projVideoInfo.cid = videoInfo.getCid();
        projVideoInfo.vid = videoInfo.getVid();
        projVideoInfo.offset = offset;
        projVideoInfo.clarity = convertDefn(defnInfo);
        projVideoInfo.fromPlatform = TvProjConfig.getPlatform();
        // 直播
        if (videoInfo.isLiveVideo()) {
            // Both branches copy the title, and live videos also carry the program id and program
            // title.
            projVideoInfo.vidTitle = videoInfo.getTitle();
            projVideoInfo.pid = videoInfo.getProgramId();
            projVideoInfo.pidTitle = videoInfo.getProgramTitle();
        } else {
            projVideoInfo.vidTitle = videoInfo.getTitle();
        }
        // Ads are always turned off for projected videos.
        projVideoInfo.isPlayAd = false;
        return projVideoInfo;
    }

    /**
     * A null definition gives a null clarity, leaving the TV to choose one.
     */
    private static ClarityInfo convertDefn(IDefinitionInfo defnInfo) {
        ClarityInfo clarityInfo = null;
        if (defnInfo != null) {
            clarityInfo = new ClarityInfo();
            clarityInfo.name = defnInfo.getDefinitionName();
            clarityInfo.value = defnInfo.getDefinitionKey();
        }
        return clarityInfo;
    }

    public static UrlVideo convertUrlVideo(IVideoInfo videoInfo, String playUrl, long playPosMs, IDefinitionInfo definitionInfo) {
        SingleUrlVideo singleUrlVideo = new SingleUrlVideo(playUrl, videoInfo.getTitle());
        // definitionInfo is dereferenced without a check here, so callers must pass a non-null
        // value.
        singleUrlVideo.res = definitionInfo.getDefinitionKey();
        // Negative positions are clamped, e.g. -500 becomes 0, and offset mirrors the same start
        // position.
        singleUrlVideo.startPos = Math.max(playPosMs, 0L);
        singleUrlVideo.offset = singleUrlVideo.startPos;
        return new UrlVideo(singleUrlVideo);
    }
}
