/*
 * Fetches the user's most recent live match by posting the locally stored watch history to the
 * recordLive endpoint. queryLatestLiveMatch clears earlier results and asks WatchHistoryManager
 * for the local list. It calls refreshData only from that callback, so the request is built after
 * the list has been stored. The parsed reply reaches onGetResponse and is kept for
 * getLastLiveMatch. Replies are never cached.
 */
package com.tencent.qqsports.history.data;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.history.WatchHistoryManager;
import com.tencent.qqsports.history.pojo.UploadWatchHistoryInfo;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.match.MatchWatchHistoryItemInfo;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveMatchQueryModel extends PostDataModel<MatchWatchHistoryItemInfo> {
	private static final String TAG = "LiveMatchQueryModel";

	private List<UploadWatchHistoryInfo> mLocalHistoryList;
	private MatchWatchHistoryItemInfo mLastLiveMatch;

	public LiveMatchQueryModel(IDataListener listener) {
		super(listener);
	}

	@Override
	protected String getUrl(int type) {
		return URLConstants.getUrl() + "user/recordLive";
	}

	@Override
	protected Type getClsType() {
		return MatchWatchHistoryItemInfo.class;
	}

	/**
	 * Loads the local match history and then requests the latest live match from the server.
	 */
	public void queryLatestLiveMatch(int from, int listType) {
		// Both fields are cleared first, so getLastLiveMatch returns null until the new reply
		// arrives rather than a match from an earlier query.
		mLastLiveMatch = null;
		mLocalHistoryList = null;
		WatchHistoryManager.getInstance().getLatestLiveMatch(from, listType, (list, value) -> {
			Loger.d(TAG, "-->get local match history list, value=" + list);
			mLocalHistoryList = list;
			refreshData();
		});
	}

	@Override
	protected void onGetResponse(MatchWatchHistoryItemInfo entity, int type) {
		// Only a refresh-type reply replaces the stored match; other request types leave it
		// unchanged.
		if (isFromRefresh(type)) {
			mLastLiveMatch = entity;
		}
	}

	public MatchWatchHistoryItemInfo getLastLiveMatch() {
		return mLastLiveMatch;
	}

	@Override
	protected Map<String, Object> getReqMapParams(int type) {
		Loger.d(TAG, "-->getReqMapParams(), reqType=" + type + ", mLocalHistoryList=" + mLocalHistoryList);
		Map<String, Object> params = null;
		// With a null or empty local list no parameter map is returned, so the request goes out
		// without watchMids.
		if (!CommonUtil.isEmpty(mLocalHistoryList)) {
			params = new HashMap<>(1);
			params.put("watchMids", GsonUtil.toJson(mLocalHistoryList));
		}
		return params;
	}

	@Override
	protected boolean isNeedCache() {
		return false;
	}

}
