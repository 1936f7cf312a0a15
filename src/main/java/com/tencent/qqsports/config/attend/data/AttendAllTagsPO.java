/*
 * Holds a tag catalogue response with a recommended group list, a full group list and a list of
 * tags the user might like, on top of the followed-tag state it inherits. processFollewsTagStatus
 * walks every TagInfo in both group lists and sets its isSelected flag. The request model constant
 * passed in chooses whether that flag comes from the real attend state or the fake attend state.
 * isDataEmpty reports whether the group lists hold nothing.
 */
package com.tencent.qqsports.config.attend.data;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.attend.AttendTagManager;
import com.tencent.qqsports.config.attend.FakeAttendManager;
import com.tencent.qqsports.servicepojo.guid.TagInfo;

import java.util.List;

/**
 * 全品类全量数据
 */
public class AttendAllTagsPO extends AttendFollowedData {

    private static final long serialVersionUID = -6416543211641352154L;
    /**
     * These constants choose the source in isTagAttend. Only value 1 consults AttendTagManager; 2,
     * 3 and any other value use FakeAttendManager.
     */
    public static final int MODEL_SINGLE_ATTEND_REQUEST = 1;
    public static final int MODEL_MULTI_ATTEND_REQUEST = 2;
    public static final int MODEL_MULTI_ATTEND_AND_OPERATION_REQUEST = 3;

    public AllTagListGroup recmdList;
    public AllTagListGroup allList;

    // 可能感兴趣的关注集合
    public List<TagInfo> mightTag;

    /**
     * Every tag's isSelected is overwritten, true or false, so flags from an earlier pass never
     * linger. A group list with null info, or a group with a null sub list, is skipped.
     */
    public void processFollewsTagStatus(int type) {
        if (recmdList != null && recmdList.getInfo() != null) {
            for (TagGroupInfo tgi : recmdList.getInfo()) {
                if (tgi.getSubList() != null) {
                    for (TagInfo ti : tgi.getSubList()) {
                        if (isTagAttend(type, ti)) { // 已关注了，或者伪关注了此项目
                            ti.isSelected = true;
                        } else {
                            ti.isSelected = false;
                        }
                    }
                }
            }
        }
        if (allList != null && allList.getInfo() != null) {
            for (TagGroupInfo tgi : allList.getInfo()) {
                if (tgi.getSubList() != null) {
                    for (TagInfo ti : tgi.getSubList()) {
                        if (isTagAttend(type, ti)) {
                            ti.isSelected = true;
                        } else {
                            ti.isSelected = false;
                        }
                    }
                }
            }
        }
    }

    private boolean isTagAttend(int type, TagInfo ti) {
        boolean isAttended;
        if (type == MODEL_SINGLE_ATTEND_REQUEST) {
            isAttended = AttendTagManager.getInstance().isAttended(ti.getId());
        } else {
            isAttended = FakeAttendManager.isFakeAttended(ti);
        }
        return isAttended;
    }

    /**
     * && binds tighter than ||, so this is true when both lists are null, or when both are
     * non-null with empty info. Example: recmdList null and allList with empty info gives false.
     */
    public boolean isDataEmpty() {
        return recmdList == null && allList == null
                || (recmdList != null && CommonUtil.isEmpty(recmdList.getInfo()))
                && (allList != null && CommonUtil.isEmpty(allList.getInfo()));
    }

    public AllTagListGroup getRecmdList() {
        return recmdList;
    }

    public AllTagListGroup getAllList() {
        return allList;
    }

    public List<TagInfo> getMightTags() {
        return mightTag;
    }

}
