/*
 * Keeps a topic's reply page state: server-loaded replies in list, elite replies in eliteList, and
 * replies sent locally in newSendReplyList, which is transient and so skipped by Java
 * serialization. Local sends enter through insertNewSendRootReply or insertNewSendReplyOldStyle,
 * and both bump total. Server pages are merged with appendList, which drops local copies the
 * server has now returned, or with prependData. Deletions and praise counts look in
 * newSendReplyList first and fall back to eliteList and list, also lowering the parent's sub reply
 * count on delete.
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

public class BbsTopicReplyDataPO extends BaseDataPojo {
	private static final long serialVersionUID = 7250189649030084680L;
	public String lastId;
    public String replyUpHasMore;//"0": 无更多新回复 (默认) "1":有更多新回复
    public List<BbsTopicReplyListPO> list;
	public List<BbsTopicReplyListPO> eliteList;
    private transient List<BbsTopicReplyListPO> newSendReplyList = null;// 新发布的回帖
    private Set<String> reportedIdSet;
    private long total;

    public int getEliteListSize() {
        return eliteList != null ? eliteList.size() : 0;
    }

    public int getListSize() {
        return list != null ? list.size() : 0;
    }

    /**
     * Falls back to "0" when lastId is null or empty, so callers always get a non-null id.
     */
    public String getListLastItemId() {
        return !TextUtils.isEmpty(lastId) ? lastId : "0";
    }

    public String getListFirstItemId() {
        if (list != null && getListSize() > 0) {
            return list.get(0).getId();
        }
        return "0";
    }
    
    public long getTotalReplyNum() {
    	return total;
    }

    /**
     * A negative total is reset to 0 first, so after the call the total is at least 1.
     */
    public void incTotalReplyNum() {
        if (this.total < 0) this.total = 0;
        ++this.total;
    }

    /**
     * Clamps to 1 before decrementing, so the total never goes below 0. For example, a total of 0
     * becomes 1 and then 0.
     */
    public void decTotalReplyNum() {
        if (this.total < 1) this.total = 1;
        --this.total;
    }

    /**
     * Counts server-loaded and locally sent replies only; eliteList is not included.
     */
    public int getTotalListSize() {
        return getListSize() + getNewSendReplyListSize();
    }

    public List<BbsTopicReplyListPO> getNewSendReplyList() {
        return newSendReplyList;
    }

    public int getNewSendReplyListSize() {
        return (newSendReplyList != null) ? newSendReplyList.size() : 0;
    }

    /**
     * Root replies go into newSendReplyList, at the end when append is true and otherwise at the
     * front. Any other reply is attached to its parent root through insertSecondReply instead. The
     * total is incremented either way, even when no parent is found.
     */
    public void insertNewSendRootReply(BbsTopicReplyListPO newReply, boolean append) {
        if(newReply != null) {
            if (newSendReplyList == null) {
                // Created before the branch, so insertSecondReply can iterate newSendReplyList
                // without a null check.
                newSendReplyList = new ArrayList<>(8);
            }
            if (newReply.isRootReply()) {
                if (append) {
                    newSendReplyList.add(newReply);
                } else {
                    newSendReplyList.add(0, newReply);
                }
            } else {
                insertSecondReply(newReply);
            }
            incTotalReplyNum();
        }
    }

    /**
     * Looks for the root whose id equals the new reply's ppid, first in list and then in
     * newSendReplyList, and inserts into the first match in each. If both lists hold that root id,
     * both copies receive the sub reply and each raises its own subReplyNum.
     */
    private void insertSecondReply(BbsTopicReplyListPO newReply) {
        String subReplyPid = newReply.getPpid();
        if (list != null) {
            for (BbsTopicReplyListPO listReply : list) {
                if (listReply != null && listReply.isRootReply()) {
                    if (TextUtils.equals(subReplyPid, listReply.getId())) {
                        listReply.insertSubSendReply(newReply);
                        break;
                    }
                }
            }
        }
        for (BbsTopicReplyListPO newListReply : newSendReplyList) {
            if (newListReply != null && newListReply.isRootReply()) {
                if (TextUtils.equals(subReplyPid, newListReply.getId())) {
                    newListReply.insertSubSendReply(newReply);
                    break;
                }
            }
        }
    }

    /**
     * Unlike insertNewSendRootReply, this puts every reply, root or not, into the flat
     * newSendReplyList. A non-root reply also raises its parent's sub reply count.
     */
    public void insertNewSendReplyOldStyle(BbsTopicReplyListPO newReply, boolean append) {
		if(newReply != null) {
			if (newSendReplyList == null) {
				newSendReplyList = new ArrayList<>(8);
			}
			if (append) {
                newSendReplyList.add(newReply);
			} else {
                newSendReplyList.add(0, newReply);
			}
            String parentId = newReply.getPpid();
            if (!newReply.isRootReply()) {
                insertNewSendReplyOldStyle(parentId);
            }
			incTotalReplyNum();
		}
	}

    /**
     * Finding the parent among local sends ends the search. Otherwise the first matching root in
     * eliteList and the first in list are each incremented, so a root present in both lists is
     * counted in both.
     */
    private void insertNewSendReplyOldStyle(String parentId) {
        boolean isBreak = false;
        if (newSendReplyList != null) {
            for (BbsTopicReplyListPO newListReply : newSendReplyList) {
                if (newListReply != null && newListReply.isRootReply()) {
                    if (TextUtils.equals(parentId, newListReply.getId())) {
                        newListReply.insertSubReplyNum();
                        isBreak = true;
                        break;
                    }
                }
            }
        }
        if(isBreak) {
            return;
        }
        insertSubReplyNumOldStyle(eliteList, parentId);
        insertSubReplyNumOldStyle(list, parentId);
    }

    private void insertSubReplyNumOldStyle(List<BbsTopicReplyListPO> sourceList, String parentId) {
        if (sourceList == null) {
            return;
        }
        for (BbsTopicReplyListPO listReply : sourceList) {
            if (listReply != null && listReply.isRootReply()) {
                if (TextUtils.equals(parentId, listReply.getId())) {
                    listReply.insertSubReplyNum();
                    break;
                }
            }
        }
    }

	/**
	 * Adopts the incoming list object itself when none is held yet. Afterwards, any local send
	 * whose id now appears in the loaded page is dropped from newSendReplyList so it is not shown
	 * twice.
	 */
	public void appendList(BbsTopicReplyDataPO replyData) {
		if(replyData != null && replyData.getListSize() > 0) {
			if(list == null) {
				list = replyData.list;
			} else {
				list.addAll(replyData.list);
			}
            ifInNewSendReplyListAndRemove(replyData.list);
		}
	}

    private void ifInNewSendReplyListAndRemove(List<BbsTopicReplyListPO> newReplyList) {
        if (!CollectionUtils.isEmpty(newSendReplyList) && !CollectionUtils.isEmpty(newReplyList)) {
            // For each loaded reply, only the last local entry with the same id is removed.
            // Iterating j from the end keeps the remaining indices valid after a removal.
            for (int i = newReplyList.size() - 1; i >= 0; i--) {
                BbsTopicReplyListPO newSendReplyPo = newReplyList.get(i);
                if (newSendReplyPo != null) {
                    for (int j = newSendReplyList.size() - 1; j >= 0; j--) {
                        BbsTopicReplyListPO po = newSendReplyList.get(j);
                        if (po != null &&  TextUtils.equals(newSendReplyPo.getId(), po.getId())) {
                            newSendReplyList.remove(j);
                            break;
                        }
                    }
                }
            }
        }
    }

	/**
	 * Reverses replyData.list in place, so the caller's object changes, then places it before the
	 * current items. For example, incoming [c, d] with current [e] gives [d, c, e].
	 */
	public void prependData(BbsTopicReplyDataPO replyData) {
		if(replyData != null && replyData.getListSize() > 0) {
			Collections.reverse(replyData.list);
			if(list == null) {
				list = replyData.list;
			} else {
				list.addAll(0, replyData.list);
			}
		}
	}

    /**
     * A reply found among local sends is removed only there; eliteList and list then just get the
     * parent's sub reply count lowered, since hasRemoved true blocks a second removal. Otherwise
     * removal is tried in both eliteList and list, because |= does not short-circuit, and the
     * result is true if either list removed it.
     */
    public boolean removeReply(BbsTopicReplyListPO delReply) {
        boolean deleted = removeItemInList(delReply, newSendReplyList, false);
        if(deleted) {//have removed the related reply in the newSendReplyList
            removeItemInList(delReply, eliteList, true);
            removeItemInList(delReply, list, true);
        } else {
            deleted = removeItemInList(delReply, eliteList, false);
            deleted |= removeItemInList(delReply, list, false);
        }
        return deleted;
    }

    /**
     * @param hasRemoved: it indicated reply has removed in former lists
     */
    private boolean removeItemInList(BbsTopicReplyListPO delReply, List<BbsTopicReplyListPO> list, boolean hasRemoved) {
        // Returns false unless delReply has a non-empty id and the list is non-empty.
        boolean deleted = false;
        if (isReplyListNotEmpty(delReply, list)) {
            // a root reply has no parent whose sub reply count needs updating
            boolean parentHandled = delReply.isRootReply();
            // Walks backwards so that removing at i keeps earlier indices valid. Example: list
            // [A(id 1, ppid "0"), B(id 5, ppid 1)] and delReply B. At i=1, B is removed. At i=0,
            // root A's id equals B's ppid 1, so A's count is decremented. Both flags are now set
            // and the loop ends.
            for (int i = list.size() - 1; i >= 0; i--) {
                BbsTopicReplyListPO listReply = list.get(i);
                if (listReply != null) {
                    if(!hasRemoved && TextUtils.equals(listReply.getId(), delReply.getId())) {
                        list.remove(i);
                        deleted = hasRemoved = true;
                    } else if(!parentHandled && listReply.isRootReply()) {
                        if(TextUtils.equals(listReply.getId(), delReply.getPpid())) {
                            listReply.decrSubReplyNum();//不管这2个条件下是否删除，都必须要减少回复数
                            parentHandled = true;
                        }
                    }
                    // Stopping early needs both the removal, done here or in an earlier list, and
                    // the parent update. For a root reply, only the removal is needed.
                    if(hasRemoved && parentHandled) {
                        break;
                    }
                }
            }
        }
        return deleted;
    }

    private boolean isReplyListNotEmpty(BbsTopicReplyListPO delReply, List<BbsTopicReplyListPO> list) {
        return delReply != null && !TextUtils.isEmpty(delReply.getId())
                && list != null && list.size() > 0;
    }

    /**
     * A reply found among local sends stops the search. Otherwise eliteList and list are both
     * updated, so a reply present in both keeps the same count.
     */
    public boolean insertPraiseNum(BbsTopicReplyListPO praiseReply) {
        boolean updated = updatePraiseNum(praiseReply, newSendReplyList);
        if(!updated) {
            updated |= updatePraiseNum(praiseReply, eliteList);
            updated |= updatePraiseNum(praiseReply, list);
        }
        return updated;
    }

    private boolean updatePraiseNum(BbsTopicReplyListPO praiseReply, List<BbsTopicReplyListPO> list) {
        boolean updated = false;
        if (praiseReply != null && list != null && list.size() > 0) {
            int supportNum = praiseReply.getSupportNum(); //这里已经是点赞后的supportNum
            String praiseId = praiseReply.getId();
            // A count of 0 or less, or an empty id, leaves the list untouched. Only the first
            // entry with a matching id takes the new count.
            if (supportNum > 0 && !TextUtils.isEmpty(praiseId)) {
                for (BbsTopicReplyListPO listReply : list) {
                    if (listReply != null) {
                        if (TextUtils.equals(listReply.getId(), praiseId)) {
                            listReply.setSupportNum(supportNum);
                            updated = true;
                            break;
                        }
                    }
                }
            }
        }
        return updated;
    }

    /**
     * Created lazily on first access, so this getter never returns null even though the field
     * starts out null.
     */
    public Set<String> getReportedIdSet() {
        if(reportedIdSet == null) {
            reportedIdSet = new HashSet<>();
        }
        return reportedIdSet;
    }

}
