/*
 * Fetches the hot words for one match id, given at construction, as a JSON array of strings. It
 * records when new data last arrived so callers can limit how often they fetch again.
 */
package com.tencent.qqsports.player.module.danmaku.model.live;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class LiveHotWordsModel extends BaseDataModel<ArrayList<String>> {
    private long mLastRefreshTime = 0;
    private String mid;

    public LiveHotWordsModel(String mid, IDataListener dataListener) {
        super(dataListener);
        this.mid = mid;
    }

    @Override
    protected String getUrl(int i) {
        return URLConstants.getUrl() + "dmComment/hotWords?mid=" + mid;
    }

    @Override
    protected Type getClsType() {
        // A TypeToken keeps the generic ArrayList<String> type so Gson can parse the list.
        return new TypeToken<ArrayList<String>>() {
        }.getType();
    }

    @Override
    public long getLastRefreshTime() {
        return mLastRefreshTime;
    }

    @Override
    protected ArrayList<String> onRefreshNewData(ArrayList<String> newData, ArrayList<String> allData) {
        // The time is recorded when new data is handled, not when the request starts.
        mLastRefreshTime = System.currentTimeMillis();
        return super.onRefreshNewData(newData, allData);
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
