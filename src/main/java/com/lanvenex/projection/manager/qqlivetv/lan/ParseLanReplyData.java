/*
 * Turns JSON replies from a LAN-connected TV into volume and playback-state entities. parseVolume
 * reads the current and maximum levels and computes a percentage only when the maximum is nonzero.
 * parseVideoInfo fills either the object passed in or a new one: titles with fallback keys,
 * position, duration, state, current clarity, the clarity list and the first play URL. Any
 * exception stops parsing, is logged, and the partly filled object is still returned.
 */
package com.lanvenex.projection.manager.qqlivetv.lan;

import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.projection.common.entity.ClarityInfo;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.Volume;
import com.lanvenex.projection.common.entity.urlmessage.SingleUrlVideo;
import com.lanvenex.projection.common.entity.urlmessage.UrlListVideo;
import com.lanvenex.projection.common.util.VolumeUtil;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseLanReplyData {
    /**
     * Missing keys read as 0 through optInt; when max is 0 the percent is not computed and keeps
     * whatever Volume starts it at.
     */
    public static Volume parseVolume(JSONObject replyData) {
        Volume volume = new Volume();
        volume.value = replyData.optInt("cur");
        volume.max = replyData.optInt("max");
        if (volume.max != 0) {
            // cur : [0~max]
            volume.percent = VolumeUtil.volumePercent(volume.value, volume.max);
        }
        return volume;
    }


    public static TsVideoInfo parseVideoInfo(JSONObject replyData, TsVideoInfo videoInfo) {
        try {
            if (videoInfo == null) {
                videoInfo = new TsVideoInfo();
            }
            videoInfo.cid = replyData.optString("cid");
            videoInfo.vid = replyData.optString("vid");
            String cidName = replyData.optString("cidName");
            // The cid title is only overwritten when one of the two keys yields text, so an older
            // cidTitle survives a reply without either key.
            if (TextUtils.isEmpty(cidName)) {
                cidName = replyData.optString("cid_title");
            }
            if (!TextUtils.isEmpty(cidName)) {
                videoInfo.cidTitle = cidName;
            }
            videoInfo.vidTitle = replyData.optString("vidName");
            // Unlike cidTitle, vidTitle is always overwritten and becomes an empty string when
            // both keys are absent.
            if (TextUtils.isEmpty(videoInfo.vidTitle)) {
                videoInfo.vidTitle = replyData.optString("vid_title");
            }

            // optLong returns 0 for a missing key, so a reply without pos resets offset to 0; only
            // a negative value leaves the previous offset in place.
            long playPos = replyData.optLong("pos");
            if (playPos >= 0) {
                videoInfo.offset = playPos;
            }

            long duration = replyData.optLong("duration");
            if (duration >= 0) {
                videoInfo.duration = duration;
            }

            String playStatus = replyData.optString("state");
            videoInfo.status = playStatus;
            videoInfo.result = replyData.optString("result");

            JSONObject defNode = replyData.optJSONObject("def");
            if (defNode != null) {
                String name = defNode.optString("name");
                String value = defNode.optString("value");

                // A def node replaces clarity even when its name or value is empty, giving an
                // empty ClarityInfo rather than keeping the old one.
                videoInfo.clarity = new ClarityInfo();
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                    videoInfo.clarity.name = name;
                    videoInfo.clarity.value = value;
                }
            }

            // The list is always replaced, so a reply without defList leaves an empty list;
            // entries lacking name or value are skipped.
            videoInfo.clarityList = new CopyOnWriteArrayList<ClarityInfo>();
            JSONArray defList = replyData.optJSONArray("defList");
            if (defList != null) {
                int length = defList.length();
                if (length > 0) {
                    videoInfo.clarityList.clear();
                    for (int i = 0; i < length; i++) {
                        // getJSONObject throws for a non-object element, which jumps to the catch
                        // and leaves play_urls unparsed.
                        JSONObject item = defList.getJSONObject(i);
                        String name = item.optString("name");
                        String value = item.optString("value");
                        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                            ClarityInfo clarityInfo = new ClarityInfo();
                            clarityInfo.name = name;
                            clarityInfo.value = value;
                            videoInfo.clarityList.add(clarityInfo);
                        }
                    }
                }
            }

            JSONObject playUrls = replyData.optJSONObject("play_urls");
            if (playUrls != null) {
                JSONArray listsArray = playUrls.optJSONArray("lists");
                if (listsArray != null && listsArray.length() > 0) {
                    // lists is read as an array of arrays, and only lists[0][0] becomes the play
                    // URL.
                    JSONArray videoArray = listsArray.optJSONArray(0);
                    if (videoArray != null && videoArray.length() > 0) {
                        JSONObject urlObj = videoArray.optJSONObject(0);
                        String title = urlObj.optString("title");
                        String url = urlObj.optString("url");
                        SingleUrlVideo singleUrlVideo = new SingleUrlVideo(url, title);
                        singleUrlVideo.result = videoInfo.result;
                        // The raw duration and pos are copied here even when negative, though
                        // videoInfo kept its old values in that case.
                        singleUrlVideo.duration = duration;
                        singleUrlVideo.offset = playPos;
                        videoInfo.playUrls = new UrlListVideo(singleUrlVideo);
                    }
                }
            }


        } catch (Exception e) {
            ICLog.error("ParseLanReplyData", "parseVideoInfo:" + e.toString());
        }
        return videoInfo;
    }
}
