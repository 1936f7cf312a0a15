/*
 * Builds and sends one "playerDot" custom event for codec tag exposures, clicks and H5 loads. Each
 * public method fixes the method value ("exp", "click" or "load") and a button name, then hands
 * off to a single private builder. That builder keeps one identifying source per event, in this
 * order: an explicit dotId, a list of tags, or a single tag. It adds page, match, screen and
 * live-state fields taken from the context and the video container. Nothing is stored between
 * calls.
 */
package com.tencent.qqsports.player.module.tag;

import android.content.Context;

import com.tencent.qqsports.boss.WDKBossStat;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.player.IMatchBossSupplier;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.player.PlayerVideoViewContainer;
import com.tencent.qqsports.servicepojo.codec.CodecTagInfo;
import com.tencent.qqsports.servicepojo.match.IMatchIdQueryListener;

import java.util.List;
import java.util.Properties;

/**
 * Description: 码点相关boss统计
 */

public final class CodecBoss {

    /**
     * 直播通用标签控件曝光
     */
    public static void trackCodecAdView(Context context, PlayerVideoViewContainer videoViewContainer, String dotId, long streamTs, long localTs) {
        trackAdBase(context, videoViewContainer, "exp", dotId, streamTs, localTs);
    }

    /**
     * 直播通用标签控件点击
     */
    public static void trackCodecAdClick(Context context, PlayerVideoViewContainer videoViewContainer, String dotId, long streamTs, long localTs) {
        trackAdBase(context, videoViewContainer, "click", dotId, streamTs, localTs);
    }

    /**
     * 热区曝光
     */
    public static void trackCodecAreaView(Context context, PlayerVideoViewContainer videoViewContainer, CodecTagInfo tagInfo, long streamTs, long localTs) {
        trackCodecBase(context, videoViewContainer, "exp", "cell_dotArea", tagInfo, streamTs, localTs);
    }

    /**
     * 热区点击
     */
    public static void trackCodecAreaClick(Context context, PlayerVideoViewContainer videoViewContainer, CodecTagInfo tagInfo, long streamTs, long localTs) {
        trackCodecBase(context, videoViewContainer, "click", "cell_dotArea", tagInfo, streamTs, localTs);
    }

    /**
     * 直播通用标签控件曝光
     */
    public static void trackCodecExtraEntranceView(Context context, PlayerVideoViewContainer videoViewContainer, CodecTagInfo tagInfo, long streamTs, long localTs) {
        trackCodecBase(context, videoViewContainer, "exp", "pic_actImage", tagInfo, streamTs, localTs);
    }

    /**
     * 直播通用标签控件点击
     */
    public static void trackCodecExtraEntranceClick(Context context, PlayerVideoViewContainer videoViewContainer, CodecTagInfo tagInfo, long streamTs, long localTs) {
        trackCodecBase(context, videoViewContainer, "click", "pic_actImage", tagInfo, streamTs, localTs);
    }

    /**
     * 直播通用标签控件点击，拉起h5
     */
    public static void trackCodecOpenH5(Context context, PlayerVideoViewContainer videoViewContainer, CodecTagInfo tagInfo, long streamTs, long localTs) {
        trackCodecBase(context, videoViewContainer, "load", "page_h5", tagInfo, streamTs, localTs);
    }

    /**
     * 直播通用标签控件点击，h5成功展示
     */
    public static void trackCodecViewH5(Context context, PlayerVideoViewContainer videoViewContainer, CodecTagInfo tagInfo, long streamTs, long localTs) {
        trackCodecBase(context, videoViewContainer, "exp", "page_h5", tagInfo, streamTs, localTs);
    }

    private static void trackAdBase(Context context, PlayerVideoViewContainer videoViewContainer, String method, String dotId, long streamTs, long localTs) {
        // Ad events send only a dotId, which the builder marks with isFromAd "1". The button name
        // is always "pic_actImage".
        trackCodecBase(context, videoViewContainer, method, "pic_actImage", null, null, dotId, streamTs, localTs, null);
    }

    /**
     * The only public entry that takes a tag list. Passing null for isFirst leaves the isFirst key
     * out of the event entirely.
     */
    public static void trackCodecListBase(Context context, PlayerVideoViewContainer videoViewContainer, String method, String btnName, List<CodecTagInfo> codecTagInfos, Boolean isFirst,
                                          long streamTs, long localTs) {
        trackCodecBase(context, videoViewContainer, method, btnName, codecTagInfos, null, null, streamTs, localTs, isFirst);
    }

    private static void trackCodecBase(Context context, PlayerVideoViewContainer videoViewContainer, String method, String btnName, CodecTagInfo tagInfo, long streamTs, long localTs) {
        // Single-tag events carry no dotId and no isFirst, so the builder takes the tagInfo
        // branch.
        trackCodecBase(context, videoViewContainer, method, btnName, null, tagInfo, null, streamTs, localTs, null);
    }

    private static void trackCodecBase(Context context, PlayerVideoViewContainer videoViewContainer, String method, String btnName, List<CodecTagInfo> codecTagInfos, CodecTagInfo tagInfo, String dotId, long streamTs, long localTs, Boolean isFirst) {
        // With no dotId, no tags and no tag, nothing is reported. Every other case sends exactly
        // one event.
        if (tagInfo == null && CollectionUtils.isEmpty(codecTagInfos) && dotId == null) {
            return;
        }
        Properties properties = WDKBossStat.obtainProperty();
        WDKBossStat.putKeValueToProperty(properties, "PagesName", getPageName(context));
        WDKBossStat.putKeValueToProperty(properties, "sub_ei", "live");
        WDKBossStat.putKeValueToProperty(properties, "BtnName", btnName);
        WDKBossStat.putKeValueToProperty(properties, "method", method);
        WDKBossStat.putKeValueToProperty(properties, "TS_Stream", String.valueOf(streamTs));
        WDKBossStat.putKeValueToProperty(properties, "TS_Local", String.valueOf(localTs));
        // A Boolean object is used so three states are possible: true sends "1", false sends "0",
        // and null omits the key.
        if (isFirst != null) {
            WDKBossStat.putKeValueToProperty(properties, "isFirst", isFirst ? "1" : "0");
        }
        // An explicit dotId wins over any tags passed in. Only this branch adds isFromAd.
        if (dotId != null) {
            WDKBossStat.putKeValueToProperty(properties, "dotId", dotId);
            WDKBossStat.putKeValueToProperty(properties, "isFromAd", "1");
        } else if (!CollectionUtils.isEmpty(codecTagInfos)) {
            int codecSize = codecTagInfos.size();
            StringBuilder dotBuilder = new StringBuilder();
            StringBuilder tsBuilder = new StringBuilder();
            // Joins the dot ids and video timestamps into two parallel comma lists in list order.
            // For two tags with dot ids a and b and timestamps 10 and 20, this gives dotId "a,b"
            // and videoTimestamp "10,20".
            for (int i = 0; i < codecSize; i++) {
                CodecTagInfo codecTagInfo = codecTagInfos.get(i);
                // Null entries are skipped, so they add no value to either list.
                if (codecTagInfo != null) {
                    dotBuilder.append(codecTagInfo.getDotId());
                    if (i < codecSize - 1) {
                        dotBuilder.append(",");
                    }
                    tsBuilder.append(codecTagInfo.getVideoTimestamp());
                    if (i < codecSize - 1) {
                        tsBuilder.append(",");
                    }
                }
            }
            WDKBossStat.putKeValueToProperty(properties, "dotId", dotBuilder.toString());
            WDKBossStat.putKeValueToProperty(properties, "videoTimestamp", tsBuilder.toString());
        } else if (tagInfo != null) {
            WDKBossStat.putKeValueToProperty(properties, "dotId", tagInfo.getDotId());
            WDKBossStat.putKeValueToProperty(properties, "videoTimestamp", tagInfo.getVideoTimestamp());
        }
        // matchId is added only when the context can report one; otherwise the key is left out.
        if (context instanceof IMatchIdQueryListener) {
            WDKBossStat.putKeValueToProperty(properties, "matchId", ((IMatchIdQueryListener) context).getMatchMid());
        }
        // Screen and live state come from PlayerHelper reading the container, whatever the branch
        // above chose.
        WDKBossStat.putKeValueToProperty(properties, "screenState", PlayerHelper.getReportScreenState(videoViewContainer));
        WDKBossStat.putKeValueToProperty(properties, "liveState", PlayerHelper.getReportLiveState(videoViewContainer));
        WDKBossStat.trackCustomEvent(context, "playerDot", null, null, properties);
    }

    private static String getPageName(Context context) {
        // Returns an empty page name unless the context can supply one, and the builder still
        // writes that name under PagesName.
        String pageName = "";
        if (context instanceof IMatchBossSupplier) {
            pageName = ((IMatchBossSupplier) context).getCurrentPageName();
        }
        return pageName;
    }
}
