/*
 * Posts watch-history records to the recordUpload endpoint as one JSON array under the watchHids
 * parameter. uploadHistoryItem and uploadHistoryList fill the shared mHistoryList and then start
 * the request. getReqMapParams serializes whatever the list holds, and the reply is parsed only as
 * BaseDataPojo.
 */
package com.tencent.qqsports.history.data;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.history.pojo.UploadWatchHistoryInfo;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上传历史记录数据
 */
public class UploadHistoryDataModel extends PostDataModel {

	private List<UploadWatchHistoryInfo> mHistoryList;

	@Override
	protected String getUrl(int type) {
		return URLConstants.getUrl() + "user/recordUpload";
	}

	@Override
	protected Map<String, String> getReqMapParams(int type) {
		Map<String, String> params = null;
		if (!CommonUtil.isEmpty(mHistoryList)) {
			params = new HashMap<>(1);
			params.put("watchHids", GsonUtil.toJson(mHistoryList));
		}
		return params;
	}

	@Override
	protected Class<?> getClazz() {
		return BaseDataPojo.class;
	}

	/**
	 * A null item is ignored and nothing is sent, just as an empty list is ignored below.
	 */
	public void uploadHistoryItem(UploadWatchHistoryInfo info) {
		if (info != null) {
			createHistoryList();
			mHistoryList.add(info);
			refreshData();
		}
	}

	public void uploadHistoryList(List<UploadWatchHistoryInfo> list) {
		if (!CommonUtil.isEmpty(list)) {
			createHistoryList();
			mHistoryList.addAll(list);
			refreshData();
		}
	}

	/**
	 * One list is reused but emptied first, so each upload call sends only its own records; e.g.
	 * uploading two items and then one sends a list of one the second time.
	 */
	private void createHistoryList() {
		if (mHistoryList == null) {
			mHistoryList = new ArrayList<>();
		} else {
			mHistoryList.clear();
		}
	}

}
