/*
 * Looks up the most recent live match for outside callers and returns the result to one
 * caller-supplied listener. The accessor is itself the data listener of a model it creates lazily;
 * the model's completion callback reads the last live match, and its error callback reports null.
 */
package com.tencent.qqsports.history;

import com.tencent.qqsports.history.data.LiveMatchQueryModel;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.servicepojo.match.MatchWatchHistoryItemInfo;

/**
 * 类功能描述:观赛记录的导出类(对外提供查询正在进行的比赛的接口)
 */
public class HistoryAccessor implements IDataListener {
    private static final String TAG = "HistoryAccessor";
    private LiveMatchQueryModel mLiveMatchQueryModel = null;
    private ILiveMatchQueryListener mLiveMatchQueryListener;

    /**
     * 查询最新的正在进行的比赛
     */
    public void queryLastLiveMatch(int from, int count, ILiveMatchQueryListener listener) {
        // Only the latest listener is kept, so an earlier caller with a query still pending is
        // never called back.
        mLiveMatchQueryListener = listener;
        if (mLiveMatchQueryModel == null) {
            // Created once and reused, so later queries go through the same model instance.
            mLiveMatchQueryModel = new LiveMatchQueryModel(this);
        }
        mLiveMatchQueryModel.queryLatestLiveMatch(from, count);
    }

    @Override
    public void onDataComplete(BaseDataModel model, int dataType) {
        if (model == mLiveMatchQueryModel) {
            MatchWatchHistoryItemInfo matchInfo = mLiveMatchQueryModel.getLastLiveMatch();
            // If the model finds no match, the listener is not called at all, whereas an error
            // reports null.
            if (matchInfo != null) {
                onQueryLiveMatchDone(matchInfo);
            }
        }
    }

    @Override
    public void onDataError(BaseDataModel model, int dataType, String errMsg, int errorCode) {
        onQueryLiveMatchDone(null);
    }

    private void onQueryLiveMatchDone(MatchWatchHistoryItemInfo matchInfo) {
        if (mLiveMatchQueryListener != null) {
            mLiveMatchQueryListener.onLiveMatchFetched(matchInfo);
        }
    }

    public interface ILiveMatchQueryListener {
        void onLiveMatchFetched(MatchWatchHistoryItemInfo matchInfo);
    }
}
