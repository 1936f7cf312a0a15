/*
 * Holds the data for the circle picker: a default selection, recommended circles, my circles, and
 * all circles grouped by overlay group. DefaultSelectPO names the circle and group to select
 * first, and each BbsCircleListGroupPO pairs a group name and id with its circles.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.List;

public class BbsCircleListDataPO extends BaseDataPojo {
    private static final long serialVersionUID = -5530160226582952070L;
    public DefaultSelectPO defaultSelect; // 默认选中圈子
    public List<BbsCirclePO> recmd; // 推荐圈子
    public List<BbsCirclePO> mine; // 我的圈子
    public List<BbsCircleListGroupPO> list; // 所有圈子

    public static class DefaultSelectPO implements Serializable {
        private static final long serialVersionUID = -1886156881480294313L;
        public String moduleId; // 默认圈子ID
        public String groupId; // 默认浮层ID
    }

    public static class BbsCircleListGroupPO implements Serializable {
        private static final long serialVersionUID = -1886156881480294312L;
        public String group; // 浮层分组
        /**
         * Private, unlike its sibling fields, so it is read through getGroupID.
         */
        private String groupId; // 浮层ID
        public List<BbsCirclePO> modules; // 圈子列表

        public String getGroup() {
            return group;
        }

        public String getGroupID() {
            return groupId;
        }

        public List<BbsCirclePO> getModules() {
            return modules;
        }
    }

    /**
     * Unlike the other nested types this is not Serializable; it holds a title, a position index,
     * a group id and a selection flag.
     */
    public static class BbsGroupItem {
        public String title;
        public int index;
        public String groupId;
        public boolean selected;
    }

    public List<BbsCircleListGroupPO> getList() {
        return list;
    }

    public DefaultSelectPO getDefaultSelect() {return  defaultSelect;}
}
