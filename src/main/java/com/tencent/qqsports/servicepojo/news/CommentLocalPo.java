/*
 * Keeps short-lived client-side comment state: comments the user just posted, and likes as
 * id/count pairs. Posted comments expire DELAY_TIME seconds after their time field, checked each
 * time one is added, and containsId lets a merge tell which incoming comments are already held
 * here.
 */
package com.tencent.qqsports.servicepojo.news;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 动态生成的本地暂时性数据列表
 *
 */
public class CommentLocalPo implements Serializable {

    private static final long serialVersionUID = -6815919259259918822L;

    /**
     * Compared with item time in seconds, so time must hold epoch seconds.
     */
    private static final int DELAY_TIME = 70; // 缓存保留的时长(秒)

    private List<CommentItem> mList = null; // 发表评论之后用来显示在前端的列表

    private List<SupportItem> mSupportList = null; // 点赞的Id列表

    public List<CommentItem> getCommentLocalList() {
        return mList;
    }

    public List<SupportItem> getSupportList() {
        return mSupportList;
    }

    /**
     * The list is created even when id is empty; empty ids are not stored, while duplicate ids
     * are.
     */
    public void addSupport(String id, String num) {
        if (mSupportList == null) {
            mSupportList = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(id)) {
            mSupportList.add(new SupportItem(id, num));
        }
    }

    /**
     * 判断是否包含某个id的评论
     */
    public boolean containsId(String findId) {
        // Linear scan by id; false for a null list or an empty id.
        if (mList == null || TextUtils.isEmpty(findId)) {
            return false;
        }

        for (CommentItem item : mList) {
            if (item != null && TextUtils.equals(findId, item.getId())) {
                return true;
            }
        }
        return false;
    }

    public void setSupportList(List<SupportItem> pList) {
        mSupportList = pList;
    }

    /**
     * A null item still triggers the expiry sweep.
     */
    public void mergeList(CommentItem item) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (item != null) {
            mList.add(item);
        }

        // 每当有新的增加时，本地做一次失效评论的删除
        removeOldItems();
    }

    public void clearLocalAddItems() {
        if (mList != null) {
            mList.clear();
        }
    }

    public void clearLocalSupport() {
        if (mSupportList != null) {
            mSupportList.clear();
        }
    }

    /**
     * 删除失效的对象item
     */
    public void removeOldItems() {
        // Scans from the end so removing index i does not shift the items still to be visited.
        // With now at 1000, a time of 925 is 75 seconds old and removed while 940 is kept; items
        // with an empty time are removed too, and null entries are kept.
        if (mList != null && mList.size() > 0) {
            long nowSec = System.currentTimeMillis() / 1000; // 当前时间秒数

            // 这里一般较少，暂时直接遍历处理，删除之后动态调整
            int len = mList.size();
            for (int i = len - 1; i >= 0; i--) {
                CommentItem item = mList.get(i);
                if (item != null) {
                    String mTime = item.getTime();
                    if (!TextUtils.isEmpty(mTime)) {
                        if ((nowSec - CommonUtil.optLong(mTime)) > DELAY_TIME) {
                            mList.remove(i);
                        }
                    } else {
                        mList.remove(i);
                    }
                }
            }
        }
    }
}
