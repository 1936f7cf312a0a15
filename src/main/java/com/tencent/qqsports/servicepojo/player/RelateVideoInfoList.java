/*
 * Groups related videos into titled lists. The static builders keep a caller-owned
 * List<RelateVideoInfoList> in step with new data: they trim surplus entries, update surviving
 * entries in place through updateVideoList, and create entries only where a slot is missing, so
 * callers holding those objects see the new contents. hasVid searches a single group by vid.
 */
package com.tencent.qqsports.servicepojo.player;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相关视频的数据结构
 */
public class RelateVideoInfoList implements Serializable{

    private static final long serialVersionUID = 8817985373361535076L;

    public String title;

    public List<IVideoInfo> videoInfoList;

    public boolean hasVid(String vid) {
        // Gives false for an empty vid or an empty or null list. Null items are skipped, and a
        // match uses TextUtils.equals on getVid.
        if (!TextUtils.isEmpty(vid) && CollectionUtils.sizeOf(videoInfoList) > 0) {
            int idx = CollectionUtils.indexOf(videoInfoList, item -> item != null && TextUtils.equals(item.getVid(), vid));
            if (idx >= 0) return true;
        }
        return false;
    }

    private void updateVideoList(String title, List<? extends IVideoInfo> list) {
        this.title = title;
        // Reuses the existing list object by clearing it, so anyone already holding videoInfoList
        // sees the replacement. A null or empty input leaves it empty.
        if (videoInfoList == null) {
            videoInfoList = new ArrayList<>();
        } else {
            videoInfoList.clear();
        }
        if (list != null && list.size() > 0) {
            videoInfoList.addAll(list);
        }
    }

    public static RelateVideoInfoList newInstance(String title, List<? extends IVideoInfo> list) {
        RelateVideoInfoList videoInfoList = new RelateVideoInfoList();
        videoInfoList.title = title;
        videoInfoList.videoInfoList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(list)) {
            // Copies only elements that are IVideoInfo; instanceof also drops null elements. A new
            // empty list is still created for empty input.
            for (Object item : list) {
                if (item instanceof IVideoInfo) {
                    videoInfoList.videoInfoList.add((IVideoInfo) item);
                }
            }
        }
        return videoInfoList;
    }

    public static List<RelateVideoInfoList> newInstance(List<? extends IVideoInfo> list) {
        // Wraps one group with a null title into a one-element list.
        RelateVideoInfoList videoInfoList = newInstance(null, list);
        if (videoInfoList != null) {
            List<RelateVideoInfoList> result = new ArrayList<>(1);
            result.add(videoInfoList);
            return result;
        }
        return null;
    }

    public static List<RelateVideoInfoList> constructSingleVideoList(List<RelateVideoInfoList> videoLists, List<? extends IVideoInfo> list) {
        // Keeps at most one group. For example, with 3 existing groups and a 5-item list, groups 1
        // and 2 are removed and group 0 is refilled in place; with an empty list, every group is
        // removed.
        if (videoLists == null) {
            videoLists = new ArrayList<>(2);
        }
        int videoListsSize = CollectionUtils.sizeOf(videoLists);
        if (CollectionUtils.sizeOf(list) > 0) {
            if (videoListsSize > 1) {
                videoLists.subList(1, videoListsSize).clear();
            }
            RelateVideoInfoList item = CollectionUtils.get(videoLists, 0, null);
            if (item == null) {
                videoLists.add(RelateVideoInfoList.newInstance(null, list));
            } else {
                item.updateVideoList(null, list);
            }
        } else {
            videoLists.clear();
        }
        return videoLists;
    }

    public static List<RelateVideoInfoList> constructDoubleVideoList(List<RelateVideoInfoList> videoLists, String vttl,
                                                                     List<? extends IVideoInfo> videoList, String recomAuthorVidoeTitle,
                                                                     List<? extends IVideoInfo> recomAuthorVideoList) {
        if (videoLists == null) {
            videoLists = new ArrayList<>();
        }
        final boolean hasVideo = !CollectionUtils.isEmpty(videoList);
        final boolean hasAuthorVideo = !CollectionUtils.isEmpty(recomAuthorVideoList);
        // Counts the groups that should survive. For example, with 2 existing groups where only
        // the author list is non-empty, the count is 1, the second group is removed, and group 0
        // is refilled with the author title and videos, because validPos stays 0.
        int detailValidVLS = (hasVideo ? 1 : 0) + (hasAuthorVideo ? 1 : 0);
        final int vlSize = CollectionUtils.sizeOf(videoLists);
        if (detailValidVLS < vlSize) {
            videoLists.subList(detailValidVLS, vlSize).clear();
        }
        int validPos = 0;
        if (!CollectionUtils.isEmpty(videoList)) {
            RelateVideoInfoList item = CollectionUtils.get(videoLists, validPos, null);
            if (item == null) {
                item = RelateVideoInfoList.newInstance(vttl, videoList);
                videoLists.add(item);
            } else {
                item.updateVideoList(vttl, videoList);
            }
            ++validPos;
        }
        if (!CollectionUtils.isEmpty(recomAuthorVideoList)) {
            RelateVideoInfoList item = CollectionUtils.get(videoLists, validPos, null);
            if (item == null) {
                item = RelateVideoInfoList.newInstance(recomAuthorVidoeTitle, recomAuthorVideoList);
                videoLists.add(item);
            } else {
                item.updateVideoList(recomAuthorVidoeTitle, recomAuthorVideoList);
            }
        }
        if (detailValidVLS == 0) {
            videoLists.clear(); //移除所有相关视频，避免已经设置过的旧数据
        }
        return videoLists;
    }
}
