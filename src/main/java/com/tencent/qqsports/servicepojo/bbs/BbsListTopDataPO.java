/*
 * Holds the top section of the BBS list page: my circles, hot circles, pinned topics with a title,
 * banners, and a paging id. isBbsListTopEmpty decides whether the section has content, and
 * deleteTopic removes one pinned topic by id. Banner adds a field-by-field comparison and an
 * exposure id that falls back to the topic id.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

import java.io.Serializable;
import java.util.List;

public class BbsListTopDataPO extends BaseDataPojo implements Serializable{
    private static final long serialVersionUID = -5493203391272436381L;

    public String lastId;
    public String bzTitle; // 板块标题
    public String bzSubTitle; // 板块子标题
    public List<BbsCirclePO> myModules; // 我的圈子
    public List<BbsCirclePO> hotModules; // 热门推荐
    public List<BbsTopicPO> topTopics; // 置顶帖子
    private String topTopicsTitle; // 置顶帖子标题
    public List<Banner> banners;

    /**
     * A null list and an empty list count alike.
     */
    public boolean isTopTopicsEmpty() {
        return topTopics == null || topTopics.size() <= 0;
    }

    public String getTopTopicsTitle() {
        return topTopicsTitle;
    }

    public List<BbsTopicPO> getTopTopics() {
        return topTopics;
    }

    public String getLastId() {
        return lastId;
    }

    /**
     * Hot circles and titles are not checked, so a section that holds only hot circles still
     * counts as empty.
     */
    public boolean isBbsListTopEmpty() {
        return CommonUtil.isListEmpty(myModules) && isTopTopicsEmpty() && CommonUtil.isEmpty(banners);
    }

    public void setModules(List<BbsCirclePO> modules) {
        myModules = modules;
    }

    public List<BbsCirclePO> getMyModules() {
        return myModules;
    }

    public List<BbsCirclePO> getHotModules() {
        return hotModules;
    }

    /**
     * Returns bzTitle.
     */
    public String getBxTitle() {
        return bzTitle;
    }

    public boolean hasTopTopicData() {
        return !CommonUtil.isEmpty(topTopics);
    }

    // 按帖子id删除置顶帖子
    public boolean deleteTopic(String topicId) {
        // Returns false at once for an empty id or a missing list. The scan runs from the end and
        // stops at the first match, so with duplicates only the last copy is removed; null items
        // are skipped.
        if (!TextUtils.isEmpty(topicId) && topTopics != null) {
            for (int i = topTopics.size() - 1; i >= 0; i--) {
                BbsTopicPO item = topTopics.get(i);
                if (item != null && topicId.equals(item.getId())) {
                    topTopics.remove(i);
                    return true;
                }
            }
        }
        return false;
    }

    public static class Info implements Serializable{
        private static final long serialVersionUID = -4389556261697244038L;

        public String tid;
    }
    public static class Banner extends BaseDataPojo { // bbs首頁輪播图
        private static final long serialVersionUID = -8696350665628252821L;

        /**
         * Both constant sets use the numbers 1 and 2, so read type against the TYPE_ constants and
         * openType against the OPEN_TYPE_ ones.
         */
        public static final int TYPE_LINK = 1; // 外链
        public static final int TYPE_TOPIC = 2; // 贴吧
        public static final int OPEN_TYPE_INNER = 2; // 圈子内打开
        public static final int OPEN_TYPE_OUTER = 1; // 圈子外打开

        public String image4app;
        public int image4appWidth;
        public int image4appHeight;
        public int type;
        public int openType; //(1 圈子外打开 2 圈子內打开)
        public String url4App;
        public String title;
        public AppJumpParam jumpData;
        public Info info;
        public Object adOrder; //广告参数

        /**
         * Returns null when info is missing.
         */
        public String getTid() {
            return info != null ? info.tid : null;
        }

        /**
         * Compares only type, openType, title, url4App and image4app; image sizes, jumpData, info
         * and adOrder are ignored. Returns false for null.
         */
        public boolean isSameTo(Banner other) {
            return other != null && type == other.type && openType == other.openType
                    && TextUtils.equals(title, other.title) && TextUtils.equals(url4App, other.url4App)
                    && TextUtils.equals(image4app, other.image4app);
        }

        /**
         * Uses the inherited exposure id when it is not empty; otherwise uses the topic id, which
         * may be null.
         */
        @Override
        public String getExposureId() {
            return TextUtils.isEmpty(super.getExposureId()) ? getTid() : super.getExposureId();
        }
    }
}
