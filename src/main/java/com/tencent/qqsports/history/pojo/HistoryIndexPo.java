/*
 * Holds the list of watch-history index entries, each pairing a history id with a watch time and a
 * watch duration, and lets callers look up, append and clear them. The list is created lazily on
 * the first add, so getIndexList returns null until then unless data was filled by
 * deserialization; clear empties the list but keeps the list object.
 */
package com.tencent.qqsports.history.pojo;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 所有视频播放的汇总
 * 
 */
public class HistoryIndexPo extends BaseDataPojo {

	private static final long serialVersionUID = -7959093130250003223L;

	private String code;
	private List<IndexItem> data;

	public List<IndexItem> getIndexList() {
		return data;
	}

	/**
	 * Scans the list in order and returns the first entry whose hid equals the argument; null
	 * entries are skipped, and TextUtils.equals treats two null ids as equal.
	 */
	public IndexItem getIndexItem(String hid) {
		if (data != null) {
			for (IndexItem item : data) {
				if (item != null && TextUtils.equals(hid, item.getHid())) {
					return item;
				}
			}
		}
		return null;
	}

	public void addIndexItem(IndexItem indexItem) {
		if (indexItem == null) {
			return;
		}
		if (data == null) {
			data = new ArrayList<IndexItem>();
		}
		data.add(indexItem);
	}

	public void clear() {
		if (data != null) {
			data.clear();
		}
	}

	/**
	 * Null or empty input is ignored, so it never causes the list to be created.
	 */
	public void addAllIdx(List<IndexItem> list) {
		if (list != null && list.size() > 0) {
			if (data == null) {
				data = new ArrayList<IndexItem>();
			}
			data.addAll(list);
		}
	}

	public static class IndexItem implements Serializable {
		private static final long serialVersionUID = -4484593727228374376L;

		private String hid;
		private String watchTime;
		private String watchDuration;

		public String getHid() {
			return hid;
		}

		public String getWatchTime() {
			return watchTime;
		}

		/**
		 * Treats watchTime as whole seconds, so "1500" gives 1500000.
		 */
		public long getWatchTimeMs() {
			return CommonUtil.optLong(watchTime) * 1000;
		}

		public String getWatchDuration() {
			return watchDuration;
		}

		public boolean isSame(String otherHid) {
			return TextUtils.equals(hid, otherHid);
		}

		public static IndexItem newInstance(String hid, String watchTime, String watchDuration) {
			IndexItem indexItem = new IndexItem();
			indexItem.hid = hid;
			indexItem.watchTime = watchTime;
			indexItem.watchDuration = watchDuration;
			return indexItem;
		}

		public static IndexItem newInstance(String hid, String watchTime) {
			return newInstance(hid, watchTime, "");
		}
	}

}
