/*
 * Ranking data group drawn as tables: a title, a type, an optional comment list, one or more rank
 * tables and ad logo entries. Each RankInfoData pairs header columns with rows. Column 0 of a row
 * comes from its config, and the other columns come from its data map, keyed by each header's
 * index string. Header widths set the layout weights, and helpers return 0, -1, "" or null when
 * parts are missing.
 */
package com.tencent.qqsports.servicepojo.schedule;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 数据组,如: 积分, 早期的近期战绩, top团队,个人排名, 风云榜
 */

public class RankGroupData implements Serializable {
    /**
     * Value of type that marks a table group.
     */
    public static final int RANK_TABLE_TYP = 1; //积分表
    private static final long serialVersionUID = 7160278037688236482L;
    public String title;
    public int type; //1-表格

    public CommentItemList comment;
    public List<RankInfoData> rank;

    private List<WorldCupAdInfo> adLogoInfo;

    public int getCommentListSize() {
        return comment == null ? 0 : comment.getCommentListSize();
    }

    public int getRankListSize() {
        return rank == null ? 0 : rank.size();
    }

    /**
     * Returns the last rank table, or null when the list is null or empty.
     */
    public RankInfoData getLastRankInfo() {
        return rank != null && rank.size() > 0 ? rank.get(rank.size() - 1) : null;
    }

    public List<WorldCupAdInfo> getAdLogoInfo() {
        return adLogoInfo;
    }

    /**
     * 排名序列说明
     */
    public static class RankInfoData implements Serializable {
        private static final long serialVersionUID = -1912392968372800298L;

        public List<RankRowPo> rows;
        public List<RankHeadPo> head;
        /**
         * Transient, so it is not serialized and reads false again after deserialization.
         */
        public transient boolean isWhiteBgHead = false;

        /**
         * 根据字段布局的layout_weight值
         */
        public int getLayoutWeight(int idx) {
            // Uses the header's width for column idx. Falls back to 10 when head is null, idx is
            // past the end, or the entry is null, so widths [20, 15] with idx 2 give 10.
            if (head != null && head.size() > idx) {
                RankHeadPo headInfo = head.get(idx);
                return headInfo != null ? headInfo.width : 10;
            }
            return 10;
        }
    }

    /**
     * 头部字段说明
     */
    public static class RankHeadPo implements Serializable {
        private static final long serialVersionUID = -2536810856163381664L;

        public String desc;
        /**
         * Key used to look up this column's value in each row's data map.
         */
        public String index;
        public int width; //布局权重值
    }

    /**
     * 每行排名成员数据
     */
    public static class RankRowPo implements Serializable {
        private static final long serialVersionUID = -826510776001279239L;

        public RankRowConfig config;
        /**
         * Column values keyed by header index strings; the config supplies column 0 instead.
         */
        public Map<String, String> data;

        /**
         * 获取对应列
         *
         * @return 0: 类型为RankRowConfig, 1~n: 类型为String
         */
        public Object getColDataAtIdx(int idx, List<RankHeadPo> headByRank) {
            // The local variable shadows the field, which is why the map is read as this.data.
            Object data = null;
            // idx must be non-negative and inside headByRank. Both branches also need this.data to
            // be non-null, so a row with a config but no data map gives null even for column 0.
            // With headers [rank, pts], idx 1 returns data.get(pts.index).
            if (idx >= 0 && headByRank != null && headByRank.size() > idx) {
                RankHeadPo headPo = headByRank.get(idx); //获取头部信息
                if (headPo != null && this.data != null) {
                    data = idx == 0 ? config : this.data.get(headPo.index); //根据索引获取字段的值
                }
            }
            return data;
        }

        public int getType() {
            // Returns -1 without a config; otherwise compare the result against RANK_PLAYER_TYP or
            // RANK_TEAM_TYP.
            return config != null ? config.type : -1;
        }

        public String getId() {
            return config != null ? config.id : "";
        }

        public String getIcon() {
            return config != null ? config.icon : null;
        }

        public String getName() {
            return config != null ? config.name : "";
        }

        public String getSerial() {
            return config != null ? config.serial : null;
        }

        public String getDetailUrl() {
            return config != null ? config.detailUrl : null;
        }

        public int getColor() {
            // Returns -1 without a config, which is a distinct value from a color of 0.
            return config != null ? config.color : -1;
        }

        public String getLabelColorType() {
            return config != null ? config.labelColorType : "";
        }

        public String getBgColorType() {
            return config != null ? config.bgColorType : "";
        }

        /**
         * Parses bgColorType as a number. Any positive value, such as 1 for blue or 2 for orange,
         * selects the new background style, while a missing config or a value of "0" gives false.
         */
        public boolean isNewItemBgStyle() {
            return config != null && CommonUtil.optInt(config.bgColorType, 0) > 0;
        }

        /**
         * Same rule as the background style, applied to labelColorType to choose the new rank text
         * style.
         */
        public boolean isNewRankTxtStyle() {
            return config != null && CommonUtil.optInt(config.labelColorType, 0) > 0;
        }
    }


    /**
     * 每行排名的配置项
     */
    public static class RankRowConfig implements Serializable {
        public static final int RANK_PLAYER_TYP = 1; //个人积分表
        public static final int RANK_TEAM_TYP = 2; //团队积分表

        private static final long serialVersionUID = 3797720797172444332L;

        public String icon;
        public String serial;
        public String name;
        public String detailUrl;
        public String id;
        public int color;
        public int type;
        public String labelColorType; // 1:蓝色，2：橙色
        public String bgColorType; // 1:蓝色，2：橙色
    }

    /**
     * 评论列表
     */
    public static class CommentItemList implements Serializable {
        private static final long serialVersionUID = -6598208468567327113L;

        public String title;
        public List<CommentItem> commentList;

        /**
         * A null comment list counts as zero.
         */
        public int getCommentListSize() {
            return commentList == null ? 0 : commentList.size();
        }
    }

    /**
     * 评论项
     */
    public static class CommentItem implements Serializable {
        private static final long serialVersionUID = 2262847588565058024L;

        public String comment;
        public String colorType; //1: green, 2: blue
    }
}
