/*
 * Technical statistics payload: header tabs in tabIndex and a map from each tab's enDesc key to
 * that tab's rows. getTabRow joins the two by looking up a TabIndexItem's enDesc in tabData, and
 * each TabRowData holds a player id and a list of TabDataItem cells. SubHeader gives column keys,
 * descriptions and width weights, and RemarkItem holds remark text. showTabs decides header
 * visibility from tabIndexDisplay.
 */
package com.tencent.qqsports.servicepojo.schedule;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description: 技术统计
 *
 */

public class CompetitionRecordPO extends BaseDataPojo {
    private static final long serialVersionUID = -2352160449077275849L;

    private String tabIndexDisplay; // 控制是否显示tabindex, 1 显示
    public List<TabIndexItem> tabIndex; // 头部Tab信息
    private Map<String, List<TabRowData>> tabData; // 不同Tab对应的数据

    public int getTabIndexSize() {
        return null == tabIndex ? 0 : tabIndex.size();
    }

    public List<TabRowData> getTabRow(TabIndexItem tabIndex) {
        List<TabRowData> ret = null;
        // Null when tabData, the tab or its enDesc is missing or empty, or when no entry has that
        // key; e.g. enDesc "ranking" returns tabData.get("ranking").
        if (tabData != null && tabIndex != null && !TextUtils.isEmpty(tabIndex.enDesc)) {
            ret = tabData.get(tabIndex.enDesc);
        }
        return ret;
    }

    public boolean showTabs() {
        // Only the exact string "1" shows the tabs; null or any other value hides them.
        return TextUtils.equals("1", tabIndexDisplay);
    }

    /*** 头部表头信息 ***/
    public static class TabIndexItem implements Serializable {
        private static final long serialVersionUID = -2644762352698668627L;

        public String desc; // 对应中文如排行
        public String enDesc;   // 对应key如ranking，与对应的data数据对应
        public String tabType;  // 对应列表是哪类数据如，0：总榜数据， 1：个人数据，2：团队数据
        public ArrayList<SubHeader> subHeader; // index 下次Header信息列表数据
        public List<RemarkItem> remarks; // 备注列表
    }

    public static class TabRowData implements Serializable {
        private static final long serialVersionUID = 8188641322096389241L;

        public String playerId;
        public ArrayList<TabDataItem> rows;

        public String getDetailUrl() {
            String url = null;
            // Takes the first non-empty detailUrl among the cells and null when rows is null or
            // none has one; cells must be non-null, since their detailUrl is read directly.
            if (rows != null) {
                for (TabDataItem item : rows) {
                    if (!TextUtils.isEmpty(item.detailUrl)) {
                        url = item.detailUrl;
                        break;
                    }
                }
            }
            return url;
        }

        public String getPlayerId() {
            return playerId;
        }

        public String getTeamName() {
            String teamName = null;
            // Taken from the name field of the first cell, which must be non-null; null when there
            // are no cells.
            if (null != rows && rows.size() > 0) {
                teamName = rows.get(0).name;
            }
            return teamName;
        }

        public boolean hasDetailUrl() {
            // Runs the full getDetailUrl scan on every call.
            return !TextUtils.isEmpty(getDetailUrl());
        }
    }

    /*** Data每一行的item的属性信息 ***/
    public static class TabDataItem implements Serializable {
        private static final long serialVersionUID = -8588290840350010864L;
        public String icon;
        public String teamLogo; // 团队排行界面中的teamLogo地址
        public String playerId;  // 球员排行数据使用的唯一标识
        public String value; //  对应Tab的值
        public String name;  // 对应Tab的名字
        public String teamName;
        public String detailUrl; // 对应Tab点击对应的跳转Url或者跳转球员id
        public String labelColorType; // 0: 无色，1: 绿色，2：红色
        public String bgColorType; // 仅用于场上辅助数据表，0: 标题，1：正常数据， 2：两个正常数据中间的数据
        public String serial; // 仅用于场上辅助数据表
        public String desc;

        public String getDesc() {
            return desc;
        }
    }

    public static class SubHeader implements Serializable {
        private static final long serialVersionUID = -2335897674766948580L;
        public String type; // 对应的key类型如minutes
        public String desc; // 对应的key的描述
        public String width; // 标题字段长度比重

        public int getWidthWeightInt() {
            // Passes -1 to CommonUtil.optInt as the value to use when width cannot be read, e.g.
            // "3" gives 3.
            return CommonUtil.optInt(width, -1);
        }
    }

    public static class RemarkItem implements Serializable {
        private static final long serialVersionUID = -5928957301379361981L;
        private String content;

        public String getContent() {
            // Never returns null: a null content becomes "".
            return null == content ? "" : content;
        }
    }
}
