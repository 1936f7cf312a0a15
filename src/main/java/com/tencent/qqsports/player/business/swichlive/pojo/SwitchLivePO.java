/*
 * Holds a status code and a list of named items keyed by mid, and answers whether items are
 * clickable, which item matches a mid, and whether the switch entrance shows.
 */
package com.tencent.qqsports.player.business.swichlive.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class SwitchLivePO implements Serializable {
    private static final long serialVersionUID = -3569335546605587558L;
    public static final String STATUS_NONE = "0";
    public static final String STATUS_PRE = "1";
    public static final String STATUS_ING = "2";
    public static final String STATUS_POST = "3";

    public static class Item implements Serializable {
        private static final long serialVersionUID = 5316878303977262385L;
        private String name;
        private String logo;
        private String mid;

        public String getIcon() {
            return logo;
        }

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return name;
        }
    }

    private List<Item> list;
    private String status;

    /**
     * True only for status "2" or "3"; a null or any other status gives false.
     */
    public boolean isItemClickable() {
        return TextUtils.equals(status, STATUS_ING) || TextUtils.equals(status, STATUS_POST);
    }

    /**
     * Returns the first non-null item whose mid equals curMid; TextUtils.equals treats two nulls
     * as equal, so a null curMid matches an item with a null mid.
     */
    public Item getCurrentItem(String curMid) {
        return CollectionUtils.get(list, val -> {
            return val != null && TextUtils.equals(curMid, val.getMid());
        });
    }

    /**
     * 是否显示切换直播入口
     * @param mid 当前直播的文章唯一id
     * @return true-显示；false-不显示
     */
    public boolean shouldShowEntrance(String mid) {
        // Needs a status other than null, "0" or "3", and some non-null item whose mid is
        // non-empty and differs from mid; status "2" with only the current mid listed gives false.
        return null != status && !TextUtils.equals(STATUS_NONE, status) && !TextUtils.equals(STATUS_POST, status)
                && null != list && list.size() != 0 && CollectionUtils.indexOf(list, val -> {
            return null != val && !TextUtils.isEmpty(val.getMid()) && ! TextUtils.equals(val.getMid(), mid);
        }) >= 0;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public List<Item> getList() {
        return list;
    }

    public boolean hasLive() {
        return list != null && list.size() > 0;
    }

    public String getStatus() {
        return status;
    }

}
