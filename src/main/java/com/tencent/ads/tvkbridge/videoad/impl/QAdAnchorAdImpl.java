/*
 * Ad type 15 on the shared frame base, overriding the base's no-op ticker callback to turn the
 * SDK's ticker list into break-time records. Each ticker is sorted into the mid, IVB, super IVB or
 * live IVB group. Non-empty groups go to the listener set through setGetAdBreakTimeListener. That
 * listener must be in place before the tickers arrive, or the groups are only logged.
 */
package com.tencent.ads.tvkbridge.videoad.impl;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.ads.data.AdTickerInfo;
import com.tencent.ads.tvkbridge.videoad.breakAd.IQAdGetAdBreakTime;
import com.tencent.ads.tvkbridge.videoad.breakAd.QAdBreakTimeInfo;
import com.tencent.ads.tvkbridge.videoad.breakAd.QAdLiveIVBAdBreakTimeInfo;
import com.tencent.ads.utility.SLog;

import java.util.ArrayList;
import java.util.List;

/**
 *  角标广告实现类
 *  解析广告打点信息并回调给 GetAdBreakTimeListener
 */
public class QAdAnchorAdImpl extends QAdBaseFrameImpl {

    /**
     * Receives the grouped break times; while it is null, the groups are still built but only
     * logged.
     */
    private IQAdGetAdBreakTime.GetAdBreakTimeListener mGetAdBreakTimeListener;

    public QAdAnchorAdImpl(Context context, ViewGroup parentView) {
        super(context, parentView);
        mContext = context;
        mParentView = parentView;
    }

    /**
     * 广告打点信息
     */
    public void setGetAdBreakTimeListener(IQAdGetAdBreakTime.GetAdBreakTimeListener getAdBreakTimeListener) {
        mGetAdBreakTimeListener = getAdBreakTimeListener;
    }

    /**
     *角标 广告
     */
    @Override
    public int getAdType() {
        return 15;
    }

    @Override
    public void onGetTickerInfoList(List<AdTickerInfo> videoList) {
        if (videoList == null) {
            SLog.e(TAG, "onGetTickerInfoList, videoList is null ");
            return;
        } else {
            SLog.i(TAG, "onGetTickerInfoList, videoList size: " + videoList.size());
        }

        StringBuilder videoListMsg = new StringBuilder();

        StringBuilder picListMsg = new StringBuilder();

        StringBuilder superIvbListMsg = new StringBuilder();

        List<QAdBreakTimeInfo> pauseAdList = new ArrayList<>();

        List<QAdBreakTimeInfo> picAdList = new ArrayList<>();

        List<QAdBreakTimeInfo> superIvbAdList = new ArrayList<>();

        QAdLiveIVBAdBreakTimeInfo liveIVBAdBreakTimeInfo = null;

        for (AdTickerInfo tickerInfo : videoList) {
            QAdLiveIVBAdBreakTimeInfo liveIVBTimeInfo;
            SLog.i(TAG, "onGetTickerInfoList: " + tickerInfo.toString());
            QAdBreakTimeInfo midBreakTimeInfo = new QAdBreakTimeInfo();
            midBreakTimeInfo.index = tickerInfo.getIndex();
            midBreakTimeInfo.mPlayMode = tickerInfo.getPlaymode();
            midBreakTimeInfo.requestAdType = tickerInfo.getAdType();
            midBreakTimeInfo.adBreakTime = tickerInfo.getTime();
            midBreakTimeInfo.adBreakKey = tickerInfo.getKey();
            // Branch order matters. Type 4 goes to the mid list even during live play. Any other
            // type during live play (play type 1) never reaches a list and can only become the
            // live IVB record. Outside live play, type 9 goes to the super IVB list and every
            // remaining type to the IVB list. mQAdVideoInfo must already be set through
            // updateVideoInfo before a ticker of any type other than 4 arrives.
            if (tickerInfo.getAdType() == 4) {
                pauseAdList.add(midBreakTimeInfo);
                // Log entries read index-time; for example, index 2 at time 300 appends "2-300, ".
                videoListMsg.append(midBreakTimeInfo.index).append("-").append(midBreakTimeInfo.adBreakTime).append((", "));
            } else if (1 == mQAdVideoInfo.getPlayType()) { // 直播
                // A live ticker is kept only when its start time and interval are both positive;
                // if several qualify, the last one overwrites the earlier ones.
                if (tickerInfo.getStartTime() > 0 && tickerInfo.getInterval() > 0) {
                    liveIVBTimeInfo = new QAdLiveIVBAdBreakTimeInfo();
                    liveIVBTimeInfo.requestAdType = tickerInfo.getAdType();
                    liveIVBTimeInfo.startBreakTime = tickerInfo.getStartTime();
                    liveIVBTimeInfo.adInterval = tickerInfo.getInterval();
                    liveIVBAdBreakTimeInfo = liveIVBTimeInfo;
                    SLog.i(TAG, "onGetTickerInfoList, live ivb, startBreakTime: " +
                            liveIVBAdBreakTimeInfo.startBreakTime + ", adInterval: " +
                            liveIVBAdBreakTimeInfo.adInterval);
                } else {
                    SLog.e(TAG, "onGetTickerInfoList, live ivb err, " +
                            tickerInfo.getStartTime() + ", " +
                            tickerInfo.getInterval());
                }
            } else if (tickerInfo.getAdType() == 9) {
                superIvbAdList.add(midBreakTimeInfo);
                superIvbListMsg.append(midBreakTimeInfo.index).append("-").append(midBreakTimeInfo.adBreakTime).append((", "));
            } else {
                picAdList.add(midBreakTimeInfo);
                picListMsg.append(midBreakTimeInfo.index).append("-").append(midBreakTimeInfo.adBreakTime).append((", "));
            }
        }

        // Listener calls run inside try, so an exception from a listener is logged and the summary
        // log below still runs. Delivery order is mid, IVB, super IVB, then live, and empty groups
        // are not delivered.
        try {
            if (mGetAdBreakTimeListener != null) {
                if (!pauseAdList.isEmpty()) {
                    mGetAdBreakTimeListener.onReceivedMidAdBreakTime(pauseAdList);
                }
                if (!picAdList.isEmpty()) {
                    mGetAdBreakTimeListener.onReceivedIVBAdBreakTime(picAdList);
                }
                if (!superIvbAdList.isEmpty()) {
                    mGetAdBreakTimeListener.onReceivedSuperIVBAdBreakTime(superIvbAdList);
                }
                if (liveIVBAdBreakTimeInfo != null) {
                    mGetAdBreakTimeListener.onReceivedLiveIVBAdBreakTime(liveIVBAdBreakTimeInfo);
                }
            } else {
                SLog.e(TAG, "onGetTickerInfoList, mVideoAdListener is null");
            }
        } catch (Exception e) {
            SLog.e(TAG, e);
        }
        SLog.i(TAG, "onGetTickerInfoList, videoList: " + videoListMsg + ", picList: " + picListMsg + ", superIvbList: " + superIvbListMsg);
    }
}
