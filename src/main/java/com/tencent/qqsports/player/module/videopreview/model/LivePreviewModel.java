/*
 * Fetches live preview sprite data for one sid and for the hour that a playback time falls in, and
 * keeps an in-memory cache keyed by that hour. setVid derives the sid and empties the cache when
 * the sid changes. loadData(long) then either serves a cached LivePreviewPO fetched less than two
 * minutes ago or starts a request. getUrl snapshots the hour key used to build the request, and
 * onGetResponse files the parsed result under that snapshot together with its arrival time, which
 * the next loadData(long) checks.
 */
package com.tencent.qqsports.player.module.videopreview.model;

import android.text.TextUtils;

import com.tencent.qqsports.common.util.DateUtil;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.module.videopreview.pojo.LivePreviewPO;

import java.util.HashMap;
import java.util.Map;

/**
 * Description: 直播预览图数据model
 *
 */
public class LivePreviewModel extends BaseDataModel<LivePreviewPO> {
    private static final String TAG = "LivePreviewModel";
    private static final String URL = "https://puap.qpic.cn/puappic/0/%1$s_timestamp_index_file_%2$s/0";
    private static final String DATE_FORMAT = "yyyyMMddHH";
    /**
     * Freshness window for cached hours, in milliseconds, so two minutes.
     */
    private static final long LOAD_DATA_INTERANL = 120000L;

    private String mSid;
    private String mTimeStamp;
    private String mRequestTimeStamp;
    /**
     * Both maps share the hour key, and an entry is served only when both maps hold it.
     */
    private final Map<String, LivePreviewPO> mLivePreviewDataMap = new HashMap<>();
    private final Map<String, Long> mLivePreviewTimeMap = new HashMap<>();

    public LivePreviewModel(IDataListener dataListener){
        super(dataListener);
    }

    public void setVid(String VID) {
        // Only a non-empty sid that differs from the current one resets the cache, because cache
        // keys carry only the hour and entries from another sid would otherwise be served.
        String sid = generateSid(VID);
        if (!TextUtils.equals(sid, mSid) && !TextUtils.isEmpty(sid)) {
            this.mSid = sid;
            clear();
        }
    }

    private String generateSid(String vid) {
        // Replaces the last two characters with "00", so "abcd12" becomes "abcd00". Null or
        // one-character input gives null, which setVid ignores.
        return !TextUtils.isEmpty(vid) && vid.length() > 1 ?
                vid.substring(0, vid.length() - 2) + "00" : null;
    }

    public void clear() {
        if (mLivePreviewDataMap != null) {
            mLivePreviewDataMap.clear();
        }
        if (mLivePreviewTimeMap != null) {
            mLivePreviewTimeMap.clear();
        }
    }

    public void loadData(long timeStamp) {
        // Hour key built from the pattern yyyyMMddHH, so all timestamps within the same hour share
        // one cache entry.
        mTimeStamp = formatTimeStamp(timeStamp);
        Loger.d(TAG, "loadData timeStamp=" + timeStamp + ", mTimeStamp=" + mTimeStamp + ", isLoading=" + isLoading() +
                ", mLivePreviewTimeMap= " + mLivePreviewTimeMap.get(mTimeStamp) + ", currentTimeMillis=" + System.currentTimeMillis());

        if (mLivePreviewDataMap.containsKey(mTimeStamp) && mLivePreviewTimeMap.containsKey(mTimeStamp)
                && (System.currentTimeMillis() - mLivePreviewTimeMap.get(mTimeStamp) < LOAD_DATA_INTERANL)) {
            Loger.d(TAG, "loadData from cache. mTimeStamp=" + mTimeStamp);
            mResponseData = mLivePreviewDataMap.get(mTimeStamp);
            notifyDataComplete(0);
        } else if (!isLoading()) {
            // When a request is already running, nothing new starts, but mTimeStamp has still
            // moved on. The running request keeps its own key from getUrl.
            loadData();
        }
    }

    @Override
    protected void onGetResponse(LivePreviewPO response, int tag){
        super.onGetResponse(response, tag);
        long currentTimeMillis = System.currentTimeMillis();
        if (response != null) {
            Loger.d(TAG, "onGetResponse tag=" + tag + ", mTimeStamp=" + mTimeStamp
                    + ", firstBigPicStamp=" + response.getFirstBigPicStamp()
                    + ", lastBigPicStamp" + response.getLastBigPicStamp());
            if (tag != 0) {
                // Stored under the hour key the request was made for, together with the
                // arrival time for the freshness check.
                mLivePreviewDataMap.put(mRequestTimeStamp, response);
                mLivePreviewTimeMap.put(mRequestTimeStamp, currentTimeMillis);
            }
        }
    }

    @Override
    protected String getUrl(int tag) {
        // Captured so the response is stored under the hour it was requested for, even if
        // loadData(long) changes mTimeStamp before the response arrives.
        mRequestTimeStamp = mTimeStamp;
        String url = String.format(URL, mSid, mTimeStamp);
        Loger.d(TAG, "url: " + url);
        return url;
    }

    @Override
    protected Class<?> getClazz() {
        return LivePreviewPO.class;
    }

    @Override
    protected boolean isGetDataOnly() {
        return false;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    private static String formatTimeStamp(long timeStamp) {
        return DateUtil.convertTime(timeStamp, DATE_FORMAT);
    }

    @Override
    protected boolean isHasSystemInfo() {
        return false;
    }

}
