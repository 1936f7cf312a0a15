/*
 * Picks videos for match replay playback from two sources: full replay records, where one record
 * can hold several language versions of a video, and highlight sections, each holding a list of
 * clips. Lookups by vid search records first and highlights second; default choices take the first
 * record, then the first highlight section's default video. getNextVideoInfo walks records in
 * order, then the flattened highlight clips, and can jump from the last record to the first
 * highlight. Other methods flatten both sources for casting lists, count videos and read a vid's
 * language.
 */
package com.tencent.qqsports.player.business.replay;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.player.PlayerHelper;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayHighLight;
import com.tencent.qqsports.servicepojo.match.replay.MatchReplayRecord;
import com.tencent.qqsports.servicepojo.player.BaseVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class MatchReplayHelper {
    /**
     * 获取当前正在播放的视频信息
     *
     * @param vid       当前视频的vid
     * @param flag      是否为默认选中的视频
     * @param recordList 完整回看列表(rich media)
     * @param hlList 集锦
     */
    public static IVideoInfo getCurrentVideoInfoWithFlag(String vid, String flag, List<MatchReplayRecord> recordList, List<MatchReplayHighLight> hlList) {

        IVideoInfo currentVideoInfo = null;
        // A given vid wins; an empty vid with flag "0" takes the first record; any other case, or
        // a lookup that finds nothing, falls through to getDefaultVideo below.
        if(!TextUtils.isEmpty(vid)) {
            currentVideoInfo = getVideoInfoWithVid(vid,recordList,hlList);
        }else if("0".equals(flag)) {
            currentVideoInfo = getDefaultReplayVideo(recordList);
        }

        if(null == currentVideoInfo) {
            // 如果到当前都没有得到VideoInfo
            currentVideoInfo =  getDefaultVideo(recordList,hlList);
        }

        return currentVideoInfo;

    }

    /**
     * 根据vid获取视频信息
     */
    public static IVideoInfo getVideoInfoWithVid(String vid, List<MatchReplayRecord> recordList, List<MatchReplayHighLight> hlList) {

        BaseVideoInfo result = null;

        // Records match by containsVid, so the vid of any language version finds its record, and
        // getVideoInfoByVid returns that version.
        if(null != recordList ) {
            // 找到匹配的视频
            MatchReplayRecord record = CollectionUtils.get(recordList, bean -> bean != null && bean.containsVid(vid));
            result =  (record != null) ? record.getVideoInfoByVid(vid) : null;

        }

        // 如果当前没有找到对应的视频
        if(result == null && null != hlList) {
            // 需要去高光集锦也找一遍
            MatchReplayHighLight highLight = CollectionUtils.get(hlList, bean -> bean != null && bean.containsVid(vid));
            // Reached only when the records gave nothing; stays null when the vid is in neither
            // list.
            result =  (highLight != null) ? highLight.getVideoInfoByVid(vid) : null;
        }

        return result;
    }

    /**
     * 获取下一个要播放的视频
     */
    public static IVideoInfo getNextVideoInfo(String currentVid, List<MatchReplayRecord> recordList, List<MatchReplayHighLight> hlList, boolean singleLoop) {
        IVideoInfo nextInfo =null;
        // Set when the current vid is in the last record; used below for the loop jump to
        // highlights.
        boolean currentRecordIsLast = false;
        /// 先在多语言互斥的群组视频找一下
        // 找到匹配的视频
        if(null != recordList ) {
            int currentIndex = CollectionUtils.indexOf(recordList, bean -> bean != null && bean.containsVid(currentVid));
            currentRecordIsLast  = currentIndex >= 0 && (currentIndex == CollectionUtils.sizeOf(recordList) - 1);
            if(currentIndex >= 0 && currentIndex < recordList.size()) {
                // E.g. records [A, B, C]: a current vid in B gives index 1 and C's info; a current
                // vid in C asks for index 3 with null as the fallback.
                MatchReplayRecord nextRecord = CollectionUtils.get(recordList,currentIndex+1,null);
                nextInfo =  (nextRecord != null) ? PlayerHelper.getVideoInfo(nextRecord) : null;
            }
        }

        /// 如果完整回看中没有下一个，再去高光集锦中找
        if(null != hlList && nextInfo == null) {
            // 需要去高光集锦也找一遍
            List<IVideoInfo> myHlList = new ArrayList<>(hlList.size());
            // Sections are flattened so the next clip can cross a section boundary: [[h1, h2],
            // [h3]] with current h2 yields h3.
            for( final MatchReplayHighLight hightlight: hlList) {
                // 合并所有集锦视频
                if(hightlight == null || hightlight.getList() == null) {
                    continue;
                }
                myHlList.addAll(hightlight.getList());
            }
            // Clips are compared by getVid directly, not through containsVid as records are.
            int currentIndex = CollectionUtils.indexOf(myHlList, bean -> bean != null && TextUtils.equals(bean.getVid(), currentVid));
            if(currentIndex >= 0 && currentIndex < myHlList.size()) {
                nextInfo = CollectionUtils.get(myHlList,currentIndex+1,null);
            }
        }

        // 循环播放时，完整回看的最后一个视频播完后播放高光集锦的第一个视频
        if(singleLoop && currentRecordIsLast) {
            // 完整回看的视频已经播放结束,获取高光集锦的第一部视频
            final IVideoInfo replayNextInfo = getFirstHighLightVideo(hlList);
            // With singleLoop this replaces whatever was found above once the last record is
            // playing, and is null when there are no highlights.
            nextInfo = replayNextInfo;
        }

        // 已经播放最后一个集锦视频，为了防止重复播放同一个
        if( null != nextInfo && TextUtils.equals(nextInfo.getVid(), currentVid)) {
            // Drops a next video whose vid is the current one, e.g. when the first highlight's
            // default is the clip already playing.
            nextInfo = null;
        }

        return nextInfo;
    }

    public static IVideoInfo getFirstHighLightVideo(List<MatchReplayHighLight> hlList){
        // 完整回看的视频已经播放结束,获取高光集锦的第一部视频
        MatchReplayHighLight replayHighLight = hlList != null && hlList.size() > 0 ? hlList.get(0) : null;
        // Only section 0 is used, so a first section without a default video gives null even when
        // later sections have clips.
        IVideoInfo nextInfo = replayHighLight != null ? replayHighLight.getDefaultVideo() : null;
        return nextInfo;
    }

    /**
     * 获取默认播放信息
     */
    public static IVideoInfo getDefaultVideo(List<MatchReplayRecord> recordList, List<MatchReplayHighLight> hlList) {
        // 优先取第一个完整回看
        IVideoInfo defaultVideo = getDefaultReplayVideo(recordList);
        // Highlights are consulted only when there is no first record or it yields no video info.
        if(null == defaultVideo) {
            // 只有获取集锦中的默认第一个
            MatchReplayHighLight defaultSection = CollectionUtils.get(hlList,0,null);
            defaultVideo = defaultSection != null ? defaultSection.getDefaultVideo() : null;

        }

        return defaultVideo;
    }

    public static IVideoInfo getDefaultReplayVideo(List<MatchReplayRecord> recordlist) {
        // 如果有的话默认为第一个完整回看
        MatchReplayRecord replayRecord = CollectionUtils.get(recordlist,0,null);
        IVideoInfo videoInfo = PlayerHelper.getVideoInfo(replayRecord);
        return videoInfo;
    }

    public static List<IVideoInfo> getDlnaVideoInfoList(final String currentVid, final List<MatchReplayRecord> recordList,
                                                        final List<MatchReplayHighLight> hlList, final boolean isLocalDanmu) {
        List<IVideoInfo> dlnaList = new ArrayList<>();
        // With no current vid, or with local danmu, the list holds every highlight clip followed
        // by every record's video.
        if(TextUtils.isEmpty(currentVid) || isLocalDanmu) {
            // 加入所有视频
            if(hlList != null && hlList.size() > 0) {
                // 加入所有集锦视频
                dlnaList.addAll(getHighLightVideoInfoList(hlList));
            }
            if(recordList != null && recordList.size() > 0) {
                // 加入所有完整回看视频
                dlnaList.addAll(getRecordVideoInfoList(recordList));
            }
        }else {
            // 判断是集锦还是完整回看
            if(inHighLightsVideo(currentVid,hlList)) {
                // 加入所有的集锦备选项
                dlnaList.addAll(getHighLightVideoInfoList(hlList));
            }else if(inRecordVideo(currentVid,recordList)){
                // 加入所有的完整回看
                dlnaList.addAll(getRecordVideoInfoList(recordList));
            }
        }


        // Otherwise only the source holding the current vid is listed, highlights checked first,
        // so a vid found in neither gives an empty list.
        return dlnaList;
    }

    private static boolean inRecordVideo(final String currentVid, final List<MatchReplayRecord> recordList) {
        // 当前视频vid是否在完整回看当中
        return CollectionUtils.indexOf(recordList, it -> it != null && it.containsVid(currentVid)) >= 0;
    }

    // 当前视频vid是否在集锦当中
    public static boolean inHighLightsVideo(final String currentVid, final List<MatchReplayHighLight> hlList) {
        // Public counterpart of inRecordVideo: true when any non-null highlight section contains
        // the vid.
        return CollectionUtils.indexOf(hlList, it -> it != null && it.containsVid(currentVid)) >= 0;
    }

    private static List<IVideoInfo> getHighLightVideoInfoList(final List<MatchReplayHighLight> hlList) {
        List<IVideoInfo> hlList2 = new ArrayList<>();

        // 加入所有集锦视频
        for (final MatchReplayHighLight highLight : hlList) {
            if(highLight == null ||  highLight.getList() == null) {
                continue;
            }

            hlList2.addAll(highLight.getList());
        }

        return hlList2;

    }

    private static List<IVideoInfo> getRecordVideoInfoList(final List<MatchReplayRecord> recordList){
        List<IVideoInfo> list = new ArrayList<>();

        for(final MatchReplayRecord record : recordList) {
            // Each record contributes at most one entry, the one getVideoInfo returns for it; null
            // results are skipped.
            IVideoInfo videoInfo = PlayerHelper.getVideoInfo(record);
            if(videoInfo != null) {
                list.add(videoInfo);
            }
        }

        return list;
    }


    public static MatchReplayRecord getMultiLangVideoByVid(List<MatchReplayRecord> recordList, final String vid) {
        // Returns the whole record that holds the vid, with all its language versions, not a
        // single video.
        return CollectionUtils.get(recordList, bean -> bean != null && bean.containsVid(vid));
    }

    /**
     * 获取视频数目
     */
    public static int getVideoSize(final List<MatchReplayRecord> recordList, final List<MatchReplayHighLight> hlList) {
        // 完整回看的视频数
        int totalSize = CollectionUtils.sizeOf(recordList);

        // E.g. 2 records plus sections of 3 and 4 clips give 9; a record counts once however many
        // language versions it holds.
        if(null != hlList &&  hlList.size() > 0) {
            // 加上高光集锦的视频数
            for(int i = 0; i < hlList.size(); i++) {
                MatchReplayHighLight highLightSection = hlList.get(i);
                if (highLightSection != null) {
                    totalSize += CollectionUtils.sizeOf(highLightSection.getList());
                }
            }
        }

        return totalSize;
    }

    /**
     * 根据vid获取视频语言类型
     */
    public static String getLangName(List<MatchReplayRecord> recordList, final String vid) {
        MatchReplayRecord record = CollectionUtils.get(recordList, bean -> bean != null && bean.containsVid(vid));
        // Null when no record holds the vid; highlight sections are not searched here.
        BaseVideoInfo videoInfo = record != null ? record.getVideoInfoByVid(vid) : null;
        return videoInfo != null ? videoInfo.getLanguage() : null;
    }

}
