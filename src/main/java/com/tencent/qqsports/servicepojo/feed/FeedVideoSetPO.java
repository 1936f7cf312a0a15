/*
 * Video set card data: an optional logo, a video list, a title, a jump target and an optional ad.
 * The ad getters and the list helpers null-check their source. getTwinVideos splits the videos
 * after the first into pairs.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.video.VideoItemInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Description: 信息流卡片视频专题的数据结构
 */
public class FeedVideoSetPO extends BaseDataPojo {

    private static final long serialVersionUID = -7517028294820892549L;

    private PictureInfo logo;
    private List<VideoItemInfo> videos;
    private String title;
    private AppJumpParam jumpData;
    private Ad ad;

    public String getTitle() {
        return title;
    }

    /**
     * Returns null when there is no ad. Ad's private fields are readable here because Ad is a
     * nested class.
     */
    public AppJumpParam getAdJumpData() {
        return ad == null ? null : ad.jumpData;
    }

    public Ad getAd() {
        return ad;
    }

    public String getAdIcon() {
        return ad == null ? null : ad.icon;
    }

    public List<VideoItemInfo> getVideos() {
        return videos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }

    public void setLogo(PictureInfo logo) {
        this.logo = logo;
    }

    public void setVideos(List<VideoItemInfo> videos) {
        this.videos = videos;
    }

    public int getVideosSize() {
        return videos == null ? 0 : videos.size();
    }

    public VideoItemInfo getFstVideoItem() {
        // Asks CollectionUtils.get for index 0, with null as the fallback.
        return CollectionUtils.get(videos, 0, null);
    }

    /**
     * Skips video 0 and pairs the rest in order. len = (n - 1) / 2 drops an unpaired last video: n
     * = 6 gives len 2, with pairs (1,2) and (3,4), and video 5 is left out.
     */
    public VideoItemInfo[][] getTwinVideos() {
        int itemSize = getVideosSize();
        if (itemSize <= 1) {
            return null; // 第一个视频不参与配对，少于2个视频时无成对数据
        }
        int len = (itemSize - 1) / 2;
        // Reached only with exactly 2 videos, where (2 - 1) / 2 is 0.
        if (len <= 0) {
            return null;
        }

        VideoItemInfo[][] result = new VideoItemInfo[len][];
        for (int i = 0; i < len; i++) {
            int videoIndex = i * 2 + 1;

            result[i] = new VideoItemInfo[]{videos.get(videoIndex), videos.get(videoIndex + 1)};
        }
        return result;
    }

    public PictureInfo getLogo() {
        return logo;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public static class PictureInfo implements Serializable {
        private static final long serialVersionUID = -4066412236462978305L;
        private String icon;
        private int width;
        private int height;

        public String getIcon() {
            return icon;
        }

        /**
         * Width over height as a float, so 640 by 360 gives about 1.78. A zero or negative side
         * gives 1.0.
         */
        public float getPictureWhRatio() {
            return (width > 0 && height > 0) ? (width * 1.0f / height) : 1.0f;
        }
    }

    public static class Ad implements Serializable {
        private static final long serialVersionUID = -608664455317017124L;
        private String icon;
        private AppJumpParam jumpData;
    }
}
