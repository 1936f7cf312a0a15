/*
 * Holds one page of forum topics plus the lastId used to request the next page, and edits that
 * list in place. appendMoreTopics merges a later page into this one and takes over that page's
 * lastId. updateTopicItem swaps in a refreshed topic that matches by id. deleteTopic removes a
 * topic by id. Each of the three leaves the list as it was when given null input or when nothing
 * matches.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.List;
import java.util.ListIterator;

public class BbsListTopicsPO extends BaseDataPojo {
    private static final long serialVersionUID = 4127749207959811901L;

    private String lastId;
    private List<BbsTopicPO> topics;

    public BbsListTopicsPO() {

    }

    public List<BbsTopicPO> getTopics() {
        return topics;
    }

    public String getLastId() {
        return lastId;
    }

    /**
     * 更新某一个topic的item
     */
    public boolean updateTopicItem(BbsTopicPO newItem) {
        if (newItem == null || topics == null) {
            return false;
        }
        ListIterator<BbsTopicPO> iterator = topics.listIterator();
        while (iterator.hasNext()) {
            BbsTopicPO item = iterator.next();
            if (item == null) {
                continue;
            }
            // Entries with an empty id never match, so a newItem without an id changes nothing.
            if (!TextUtils.isEmpty(item.getId()) && item.getId().equals(newItem.getId())) {
                if (newItem.isActivity()) {
                    item.setActivity();
                } else {
                    item.cancelSetActivity();
                }
                if (newItem.isElite()) {
                    item.setElite();
                } else {
                    item.cancelSetElite();
                }
                iterator.set(newItem);
                return true;
            }
        }
        return false;
    }

    public void appendMoreTopics(BbsListTopicsPO tempTopics) {
        if (tempTopics == null || CollectionUtils.isEmpty(tempTopics.topics)) {
            return;
        }
        if (this.topics == null) {
            // With no topics held yet, this adopts the incoming list object itself, so later
            // appends also change tempTopics.topics.
            this.topics = tempTopics.topics;
        } else {
            this.topics.addAll(tempTopics.topics);
        }
        // lastId moves only when the incoming page had topics; an empty page keeps the old paging
        // id.
        this.lastId = tempTopics.lastId;
    }

    public boolean deleteTopic(String topicId) {
        if (!TextUtils.isEmpty(topicId) && topics != null) {
            // Scans from the end and removes only the last entry whose id equals topicId;
            // returning right after removal stops the index walk from continuing over a shifted
            // list.
            for (int i = topics.size() - 1; i >= 0; i--) {
                BbsTopicPO topic = topics.get(i);
                if (topic != null && topicId.equals(topic.getId())) {
                    topics.remove(i);
                    return true;
                }
            }
        }
        return false;
    }
}
