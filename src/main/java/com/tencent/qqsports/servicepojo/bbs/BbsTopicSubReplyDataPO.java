/*
 * Holds one page of sub-replies under a parent reply (preply), along with replies the user has
 * just sent locally (newSendReplyList) and a set of reported ids. Server pages come in through
 * appendList, which adds at the end and advances lastId, or prependData, which reverses a page and
 * puts it at the front. appendList also drops local sent replies once a server page contains the
 * same id, so a reply is not shown twice. Removing a reply checks the local list first and only
 * touches the server list and the parent's counter when the reply was not a local one.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BbsTopicSubReplyDataPO extends BaseDataPojo {
    private static final long serialVersionUID = -3358342570425511125L;
    public boolean isAdmin;
    public boolean isMaster;
    public String subReplyUpHasMore;
    public String lastId;
    public List<BbsTopicReplyListPO> list;
    public BbsTopicReplyListPO preply;

    /**
     * Replies the user sent in this session, kept apart from the server list; transient, so not
     * serialized. Created lazily with room for 8 on the first insert.
     */
    private transient List<BbsTopicReplyListPO> newSendReplyList = null;
    /**
     * Ids the user has reported; created on first access through getReportedIdSet.
     */
    private Set<String> reportedIdSet;

    /**
     * Returns "0" when the list is null or empty; otherwise the id of the last entry.
     */
    public String getListLastItemId() {
        return list != null && getListSize() > 0? list.get(getListSize() - 1).getId() : "0";
    }

    /**
     * Same "0" fallback as getListLastItemId, but reads the first entry.
     */
    public String getListFirstItemId() {
        return list != null && getListSize() > 0? list.get(0).getId() : "0";
    }

    /**
     * Counts server replies and local sent replies together, e.g. 10 loaded + 2 sent = 12.
     */
    public int getTotalListSize() {
        return getListSize() + getNewSendReplyListSize();
    }

    /**
     * The parent's server count does not include local sent replies, so they are added here, e.g.
     * subReplyNum 12 + 2 sent = 14; with no parent the result is just the local count.
     */
    public long getTotalReplyNum() {
        long replyNum = preply != null? preply.getSubReplyNum() : 0;
        return replyNum + getNewSendReplyListSize();
    }

    public List<BbsTopicReplyListPO> getNewSendReplyList() {
        return newSendReplyList;
    }

    public int getNewSendReplyListSize() {
        return newSendReplyList != null? newSendReplyList.size() : 0;
    }

    public void insertNewSendReply(BbsTopicReplyListPO po) {
        if (po != null) {
            if (newSendReplyList == null) {
                newSendReplyList = new ArrayList<>(8);
            }
            newSendReplyList.add(po);
        }
    }

    /**
     * Reverses the incoming page in place, which changes dataPO.list itself, then inserts it at
     * index 0. Example: incoming [c,b,a] onto [d,e] gives [a,b,c,d,e]. lastId and the local sent
     * list are left unchanged here.
     */
    public void prependData(BbsTopicSubReplyDataPO dataPO) {
        if (dataPO != null && dataPO.getListSize() > 0) {
            Collections.reverse(dataPO.list);
            if (list == null) {
                // Adopts the incoming list object rather than copying it.
                list = dataPO.list;
            } else {
                list.addAll(0, dataPO.list);
            }
        }
    }

    public void appendList(BbsTopicSubReplyDataPO dataPO) {
        if (dataPO != null && dataPO.getListSize() > 0) {
            if (list == null) {
                list = dataPO.list;
            } else {
                list.addAll(dataPO.list);
            }
            // Runs after the merge so that any local sent reply the server now returns is dropped
            // and not counted twice by getTotalListSize.
            ifInNewSendReplyListAndRemove(dataPO.list);
            // lastId moves forward only when the page had entries; an empty page keeps the old
            // cursor.
            lastId = dataPO.lastId;
        }
    }

    /**
     * For each incoming reply with a matching id, removes at most one local sent entry, because of
     * the break. Walking newSendReplyList from the end keeps the remaining indices valid after a
     * removal.
     */
    private void ifInNewSendReplyListAndRemove(List<BbsTopicReplyListPO> replyPOList) {
        if (!CollectionUtils.isEmpty(newSendReplyList) && !CollectionUtils.isEmpty(replyPOList)) {
            for (int i = replyPOList.size() - 1; i >= 0; i--) {
                BbsTopicReplyListPO replyPO = replyPOList.get(i);
                if (replyPO != null) {
                    for (int j = newSendReplyList.size() - 1; j >= 0; j--) {
                        BbsTopicReplyListPO newReplyPO = newSendReplyList.get(j);
                        if (newReplyPO != null && TextUtils.equals(replyPO.getId(), newReplyPO.getId())) {
                            newSendReplyList.remove(j);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Tries the local sent list first. Only when the reply is not there is it removed from the
     * server list and the parent's subReplyNum decremented, because local replies were never part
     * of that count.
     */
    public void removeReply(BbsTopicReplyListPO replyPO) {
        if (!removeNewSendReplyList(replyPO)) {
            removeItem(replyPO);
            if (preply != null) {
                preply.decrSubReplyNum();
            }
        }
    }

    /**
     * Removes only the first entry whose id matches. A null target or a target with an empty id is
     * ignored.
     */
    private void removeItem(BbsTopicReplyListPO targetPO) {
        if (targetPO == null || TextUtils.isEmpty(targetPO.getId())) {
            return;
        }
        for (int i = 0; i < getListSize(); i++) {
            BbsTopicReplyListPO replyListPO = list.get(i);
            if (replyListPO != null && TextUtils.equals(replyListPO.getId(), targetPO.getId())) {
                list.remove(i);
                break;
            }
        }
    }

    /**
     * Returns true only when a local sent entry with the same id was removed. It returns false for
     * a null target, an empty id or a list that was never created.
     */
    private boolean removeNewSendReplyList(BbsTopicReplyListPO targetPO) {
        if (targetPO == null || TextUtils.isEmpty(targetPO.getId()) || newSendReplyList == null) {
            return false;
        }
        for (int i = 0; i < newSendReplyList.size(); i++) {
            BbsTopicReplyListPO replyListPO = newSendReplyList.get(i);
            if (replyListPO != null && TextUtils.equals(replyListPO.getId(), targetPO.getId())) {
                newSendReplyList.remove(i);
                return true;
            }
        }
        return false;
    }

    public List<BbsTopicReplyListPO> getList() {
        return list;
    }

    public int getListSize() {
        return list != null ? list.size() : 0;
    }

    public BbsTopicReplyListPO getParentReply() {
        return preply;
    }

    /**
     * Null when there is no parent reply.
     */
    public String getParentReplyId() {
        return preply != null ? preply.getId() : null;
    }

    public long getSubReplyNum() {
        return preply != null ? preply.getSubReplyNum() : 0;
    }

    /**
     * Returns the same lazily created set every time, so ids that callers add persist on this
     * object.
     */
    public Set<String> getReportedIdSet() {
        if (reportedIdSet == null) {
            reportedIdSet = new HashSet<>();
        }
        return reportedIdSet;
    }
}
