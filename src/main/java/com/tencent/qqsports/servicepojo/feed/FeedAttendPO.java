/*
 * Follow card data: a TagInfo list with a title and icon, a guide-entrance flag string and a
 * transient reset flag. Helpers size the list and collect exposure ids from it.
 */
package com.tencent.qqsports.servicepojo.feed;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.guid.TagInfo;

import java.util.List;

/**
 * Description: 关注卡片数据结构
 */
public class FeedAttendPO extends BaseDataPojo {
    private static final long serialVersionUID = 4708410596512423917L;

    private List<TagInfo> list;
    private String title;
    private String icon;

    //"1"表示显示引导入口
    private String guideEntrance;

    //此卡片是否需要重置用户关注列表
    public transient boolean resetAttend;

    public List<TagInfo> getList() {
        return list;
    }

    public void setList(List<TagInfo> list) {
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public int getAttendListLen() {
        return list != null ? list.size() : 0;
    }

    /**
     * True only for the exact string "1". Null or any other value gives false.
     */
    public boolean showGuideEntrance() {
        return "1".equals(guideEntrance);
    }

    /**
     * Builds one entry per list slot, using "" for a null TagInfo, and returns an empty array for
     * a null list. For example, [a, null] gives [a's exposure id, ""].
     */
    public String[] getExposureIdArray() {
        String[] expouseArray = new String[getAttendListLen()];
        int len = expouseArray.length;
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                TagInfo infoTag = list.get(i);
                expouseArray[i] = infoTag == null ? "" : infoTag.getExposureId();
            }
        }
        return expouseArray;
    }
}
