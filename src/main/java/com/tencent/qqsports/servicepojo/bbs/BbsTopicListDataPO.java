/*
 * Holds a list of forum topics, built up across loads, plus the last id for paging, and edits that
 * list in place. append(list) grows it, append(topic, position) inserts one topic, and remove
 * drops one topic by matching id.
 */
package com.tencent.qqsports.servicepojo.bbs;

import android.text.TextUtils;

import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Set;

public class BbsTopicListDataPO extends BaseDataPojo implements Serializable{
	private static final long serialVersionUID = -8197162648904117408L;
	private String lastId;
	private Set<String> reportedIdSet;  //已上报id的集合
	private ArrayList<BbsTopicPO> topics;
	
	public boolean isEmpty() {
		return topics == null || topics.size() <= 0;
	}
	
	public String getLastId() {
		return lastId;
	}
	public void setLastId(String lastId) {
		this.lastId = lastId;
	}
	public ArrayList<BbsTopicPO> getTopics() {
		return topics;
	}
	
	public Set<String> getReportedIdSet() {
		return reportedIdSet;
	}

	public void setReportedIdSet(Set<String> reportedIdSet) {
		this.reportedIdSet = reportedIdSet;
	}

	/**
	 * When no list is held yet, the incoming list object itself is adopted, so later appends also
	 * grow the caller's list. Null input is ignored.
	 */
	public void append(ArrayList<BbsTopicPO> newTopics) {
		if(newTopics != null) {
			if(this.topics != null) {
				this.topics.addAll(newTopics);
			} else {
				this.topics = newTopics;
			}
		}
	}

	public void append(BbsTopicPO topic, int position) {
		if (topic != null) {
			if (this.topics == null) {
				this.topics = new ArrayList<>();
			}
			// ArrayList.add throws IndexOutOfBoundsException unless 0 <= position <= size, so on a
			// freshly created list only position 0 works.
			this.topics.add(position, topic);
		}
	}

	public boolean remove(BbsTopicPO delTopic) {
		if (delTopic != null && this.topics != null) {
			// Scans from the end and stops at the first id match, so with duplicate ids only the
			// last occurrence is removed. Null entries are skipped.
			for (int i = this.topics.size() - 1; i >= 0; --i) {
				BbsTopicPO topic = this.topics.get(i);
				if (topic != null) {
					if (TextUtils.equals(topic.getId(), delTopic.getId())) {
						this.topics.remove(i);
						return true;
					}
				}
			}
		}
		return false;
	}
	
}
