/*
 * Stored copy of a watched video together with its playback position. newInstance copies the id,
 * cid, title and cover from any IVideoInfo. convertToHistoryVideoItem rebuilds a display item that
 * includes the position. convertToUploadHistoryInfo sends a type-2 record whose watchDuration is
 * that position.
 */
package com.tencent.qqsports.history.entity;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.history.pojo.HistoryVideoItemPo;
import com.tencent.qqsports.history.pojo.UploadWatchHistoryInfo;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

public class VideoInfoEntity extends BaseHistoryEntity {
    public static final String TABLE_NAME = "videos";
    public static final String COLUMN_ID = "vid";

    public String vid = "";
    public String cid, title, coverUrl, isPay;
    public long duration;
    public long pos;

    public static VideoInfoEntity newInstance(IVideoInfo item) {
        // Only vid, cid, title and coverUrl are filled; duration and pos stay 0 and isPay stays
        // null until the caller sets them.
        if (item != null) {
            VideoInfoEntity entity = new VideoInfoEntity();
            entity.vid = item.getVid();
            entity.cid = item.getCid();
            entity.title = item.getTitle();
            entity.coverUrl = item.getCoverUrl();
            return entity;
        }
        return null;
    }

    @Override
    public UploadWatchHistoryInfo convertToUploadHistoryInfo() {
        final UploadWatchHistoryInfo uploadInfo = new UploadWatchHistoryInfo();
        uploadInfo.hid = this.vid;
        uploadInfo.type = String.valueOf(2);
        uploadInfo.watchTime = String.valueOf(time);
        // The upload reports pos, not the total duration, as the watch duration.
        uploadInfo.watchDuration = String.valueOf(pos);
        return uploadInfo;
    }

    public HistoryVideoItemPo convertToHistoryVideoItem() {
        final VideoItemInfo videoInfo = new VideoItemInfo();
        videoInfo.setVid(this.vid);
        videoInfo.setCid(this.cid);
        videoInfo.setTitle(this.title);
        videoInfo.setCoverUrl(this.coverUrl);
        videoInfo.setDuration(String.valueOf(this.duration));
        final HistoryVideoItemPo itemPo = new HistoryVideoItemPo();
        itemPo.setWatchDurationSecond(this.pos);
        itemPo.setData(videoInfo);
        return itemPo;
    }

    public long getProgressPercent() {
        // Integer percentage, truncated: pos 45 of duration 120 gives 4500 / 120 = 37. A zero or
        // negative duration yields 0 instead of dividing by zero.
        return duration > 0 ? (pos * 100 / duration) : 0;
    }
}
