/*
 * Holds one page of the comment list and merges later pages, newly posted comments and local likes
 * into it. Items live in an inner CommentGroup as id-keyed maps plus id lists that fix display
 * order, one pair for common and one for hot comments; the lists handed out are rebuilt from these
 * when marked dirty. After each merge or insert, processComments marks host comments whose next
 * item is one of their replies. total is kept as the server's string, and maxid is only copied
 * from merged data.
 */
package com.tencent.qqsports.servicepojo.news;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.comment.CommentUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 评论列表网络接口返回的列表相关数据
 *
 */
public class CommentListInfo extends BaseDataPojo {
    private static final long serialVersionUID = -217317356398023535L;

    private String total; // 总数
    private String title; // 评论区标题
    private String hotTitle; // 评论内容标题
    private String maxid; //接口不返回，本地控制用
    private CommentGroup comment;
    private Set<String> reportedIdSet;

    public String getTitle() {
        // Falls back to a fixed default title when the server sends none or an empty one.
        return !TextUtils.isEmpty(title) ? title : "全部评论";
    }

    public String getHotTitle() {
        // Same fallback rule as getTitle, with its own default.
        return !TextUtils.isEmpty(hotTitle) ? hotTitle : "精彩评论";
    }

    public String getTotal() {
        return total;
    }

    public boolean hasHotComment() {
        return comment != null && comment.hasHot();
    }

    public boolean hasCommonComment() {
        return comment != null && comment.hasCommon();
    }

    public List<CommentItem> getHotList() {
        // Null when there is no group, or when the group lacks either the items or the ids for
        // that list.
        return comment == null ? null : comment.getHotList();
    }

    public List<CommentItem> getCommonList() {
        return comment == null ? null : comment.getCommonList();
    }

    public long getCommonCommentNum() {
        // Parsed with optInt and widened to long.
        return CommonUtil.optInt(total);
    }

    public void setTotalCommentNum(long num) {
        total = String.valueOf(num);
    }

    public int getNewNum() {
        return comment == null ? 0 : comment.getNewNum();
    }

    public String getLastIndexScore() {
        // Empty string when there is no group, but null from the group when it finds no host item.
        return comment == null ? "" : comment.getLastIndexScore();
    }

    /**
     * Sets hasChild on each host item at index i whose item at i + 1 has it as parent; e.g. [H1, R
     * (parent H1), H2] marks H1 only. The last item is never checked, and the flag is only ever
     * set here, never cleared.
     */
    private void processComments() {
        List<CommentItem> commonItems = hasCommonComment() ? getCommonList() : null;
        int len = commonItems != null ? commonItems.size() : 0;
        if (len > 0) {
            for (int i = 0; i < len - 1; i++) {
                CommentItem commentItem = commonItems.get(i);
                if (commentItem.isHost() && (i + 1) < len) {
                    CommentItem nextItem = commonItems.get(i + 1);
                    if (TextUtils.equals(nextItem.getParent(), commentItem.getId())) {
                        commentItem.setHasChild(true);
                    }
                }
            }
        }
    }

    public void addNewComment(CommentItem comment) {
        addNewComment(comment, true);
    }

    private void addNewComment(CommentItem comment, boolean needProcess) {
        if (comment == null) {
            return;
        }
        // Creates an empty group lazily so a comment can be added even when no data has been
        // loaded into this object.
        if (this.comment == null) {
            this.comment = new CommentGroup();
        }
        this.comment.addNewComment(comment);
        if (needProcess) {
            processComments();
        }
    }

    /**
     * Merges a newer response and returns its newly seen items that the local cache does not
     * already hold; null when newComment is null or this has no group yet, and in that second case
     * maxid and total are still copied while the new items are not.
     */
    public List<CommentItem> mergeData(CommentListInfo newComment, CommentLocalPo localPo) {
        List<CommentItem> localItems = null;
        if (newComment != null) {
            if (this.comment != null) {
                // 跟网络后端评论数据合并
                localItems = this.comment.merge(newComment.comment, localPo);
            }
            // Taken from the newer response even when it carries no comments.
            this.maxid = newComment.maxid;
            this.total = newComment.total;
        }
        processComments();
        return localItems;
    }

    public void mergeLocalCache(CommentLocalPo po) {
        if (po != null) {
            mergeSupportNum(po);
        }
        // Runs even when po is null, so child flags are refreshed in any case.
        processComments();
    }

    /**
     * 同步本地点赞数
     */
    public void mergeSupportNum(CommentLocalPo po) {
        List<SupportItem> supportItems = po != null ? po.getSupportList() : null;
        if (supportItems == null) {
            return;
        }
        // 用网络数据去和纯本地点赞数据合并，得到最终网络点赞数据
        List<CommentItem> commonItems = getCommonList();
        if (commonItems != null && commonItems.size() > 0) {
            for (CommentItem commentItem : commonItems) {
                commentItem.syncSupportNum(supportItems);
            }
        }

        // Hot items get the same sync from the same like entries, so one entry can update an item
        // in each list.
        List<CommentItem> hotItems = getHotList();
        if (hotItems != null && hotItems.size() > 0) {
            for (CommentItem commentItem : hotItems) {
                commentItem.syncSupportNum(supportItems);
            }
        }
    }

    public Set<String> getReportedIdSet() {
        if (reportedIdSet == null) {
            reportedIdSet = new HashSet<>();
        }
        return reportedIdSet;
    }

    /**
     * Keeps each list as an id-to-item map plus an id list giving order; ids without an item in
     * the map are dropped when the lists are built.
     */
    private static class CommentGroup implements Serializable {
        private static final long serialVersionUID = -5701591162820082492L;

        private String hotVer; // 维护用，手工修改的数据版本信息
        private Map<String, CommentItem> common;
        private List<String> commentIds;
        private Map<String, CommentItem> hot;
        private List<String> hotIds;
        /**
         * Copied from the newest merged group and read through getNewNum.
         */
        private int newNum;
        // 下列成员变量不用序列化
        private transient List<CommentItem> mHotList;
        private transient List<CommentItem> mCommonList;
        /**
         * Java deserialization leaves these transient flags false and the cached lists null, so
         * the getters also rebuild when the cached list is empty.
         */
        private transient boolean hotDirty = true;
        private transient boolean commonDirty = true;

        CommentGroup() {
            common = new HashMap<>();
            commentIds = new ArrayList<>();
            hot = new HashMap<>();
            hotIds = new ArrayList<>();
            newNum = 0;
        }

        private int getNewNum() {
            return newNum;
        }

        private boolean hasHot() {
            return hot != null && hot.size() > 0 && hotIds != null && hotIds.size() > 0;
        }

        private List<CommentItem> getHotList() {
            if (hasHot()) { // 将map转化为list
                // Rebuilds on a dirty flag or an empty cache; each item is then flagged as hot, so
                // items taken from this list report isHot.
                if (hotDirty || CommonUtil.isEmpty(mHotList)) {
                    mHotList = mapToList(hot, hotIds);
                    CommonUtil.applyToItem(mHotList, value -> {
                        value.setHot(true);
                    });
                    hotDirty = false;
                }
            } else {
                // Clears the cache when either the map or the id list is empty.
                mHotList = null;
            }
            return mHotList;
        }

        private boolean hasCommon() {
            return common != null && common.size() > 0 && commentIds != null && commentIds.size() > 0;
        }

        private List<CommentItem> getCommonList() {
            if (hasCommon()) { // 将map转化为list
                if (commonDirty || CommonUtil.isEmpty(mCommonList)) {
                    mCommonList = mapToList(common, commentIds);
                    commonDirty = false;
                }
            } else {
                mCommonList = null;
            }
            return mCommonList;
        }

        private static List<CommentItem> mapToList(Map<String, CommentItem> items, List<String> idList) {
            List<CommentItem> list = new ArrayList<>();
            if (idList != null && items != null) {
                for (String id : idList) {
                    CommentItem item = items.get(id);
                    if (item != null) {
                        list.add(item);
                    }
                }
            }
            return list;
        }

        /**
         * Walks the ids from the end and returns the indexscore of the last host item, skipping
         * replies and empty ids; null if no host item is found.
         */
        private String getLastIndexScore() {
            if (hasCommon()) {
                int len = CommonUtil.sizeOf(commentIds);
                for (int index = len - 1; index >= 0; index--) {
                    String id = commentIds.get(index);
                    if (!TextUtils.isEmpty(id)) {
                        CommentItem item = common.get(id);
                        if (item != null && item.isHost()) {
                            return item.getIndexscore();
                        }
                    }
                }
            }
            return null;
        }

        private CommentItem getByIdAtMap(String id, Map<String, CommentItem> map) {
            return map != null ? map.get(id) : null;
        }

        /**
         * Inserts a locally posted comment into the common list and, for replies only, the hot
         * list; an id already in a map is left alone there.
         */
        private void addNewComment(CommentItem ci) {
            if (ci == null) {
                return;
            }

            if (commentIds == null) {
                commentIds = new ArrayList<>();
            }
            if (common == null) {
                common = new HashMap<>();
            }
            if (common.get(ci.getId()) == null) { // 新评论，不在评论列表中，也不在ID列表中
                if (addNewCommentInternal(ci, common, commentIds)) {
                    commonDirty = true;
                }
            }

            if (hotIds == null) {
                hotIds = new ArrayList<>();
            }
            if (hot == null) {
                hot = new HashMap<>();
            }
            if (hot.get(ci.getId()) == null) {
                // Host comments never go into the hot list; this return skips only the hot step,
                // since the common step already ran.
                if (ci.isHost()) {
                    return;
                }
                if (addNewCommentInternal(ci, hot, hotIds)) {
                    hotDirty = true;
                }
            }
        }

        /**
         * Hosts go first in the id list. A reply is added only if its parent is in the same map:
         * it takes the parent's nick as reply user and its id goes right after the parent's, ahead
         * of earlier replies, e.g. [A, B] plus reply R to A gives [A, R, B]. Returns false without
         * touching the map when the parent is missing.
         */
        private boolean addNewCommentInternal(CommentItem ci, Map<String, CommentItem> commentMap, List<String> idList) {
            boolean ishost = ci.isHost();
            if (ishost) {
                idList.add(0, ci.getId());
            } else {
                String parent = ci.getParent();
                CommentItem pci = getByIdAtMap(parent, commentMap);
                if (pci == null) {
                    return false;
                }
                CommentUserInfo ui = pci.getUserinfo();
                String uName = ui != null ? ui.getNick() : "";
                ci.setReplyUser(uName);
                for (int index = 0; idList != null && index < idList.size(); index++) {
                    if (TextUtils.equals(idList.get(index), ci.getParent())) {
                        idList.add(index + 1, ci.getId());
                        break;
                    }
                }
            }
            commentMap.put(ci.getId(), ci);
            return true;
        }

        /**
         * Appends ids not yet in common in incoming order, copies all incoming items into common
         * (replacing same-id entries) and marks the list dirty. The returned list holds new items
         * not in po, minus replies right after a host that po holds: incoming [H in po, R1, R2, X,
         * a new host not in po] returns only X.
         */
        private List<CommentItem> merge(CommentGroup group, CommentLocalPo po) {
            boolean lastIsParent = false;
            List<CommentItem> localItems = new ArrayList<>();
            if (common == null) {
                common = new HashMap<>();
            }
            if (commentIds == null) {
                commentIds = new ArrayList<>();
            }
            // An incoming group with no common items leaves this group unchanged, including
            // newNum.
            if (!group.hasCommon()) {
                return localItems;
            }
            // merge comment items
            for (String id : group.commentIds) {
                if (!common.containsKey(id)) {
                    // The id is appended even when its item is missing or is left out of the
                    // returned list.
                    commentIds.add(id);
                    CommentItem addItem = getCommentItemById(group.common, id);
                    if (addItem != null) {
                        if (lastIsParent && !addItem.isHost()) {
                            continue;
                        }
                        boolean isContain = po != null && po.containsId(id);
                        if (isContain) {
                            lastIsParent = addItem.isHost();
                        } else {
                            localItems.add(addItem);
                            lastIsParent = false;
                        }
                    }
                }
            }
            common.putAll(group.common);
            this.newNum = group.newNum;
            commonDirty = true;
            return localItems;
        }

        private CommentItem getCommentItemById(final Map<String, CommentItem> items, final String id) {
            // Null for an empty map or an empty id.
            return !CommonUtil.isEmpty(items) && !TextUtils.isEmpty(id) ? items.get(id) : null;
        }
    }
}
