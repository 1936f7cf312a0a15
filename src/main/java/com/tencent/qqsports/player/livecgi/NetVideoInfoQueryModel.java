/*
 * Loads playback info for a video or match as a NetVideoInfo, reusing results where possible.
 * queryVideoInfo first answers non-http stream urls with a free placeholder. For non-live videos
 * it then tries the shared VideoPreAuthMgr cache keyed by getCacheId, and only on a miss issues
 * the request built by getUrl. Fresh non-live, non-pay responses are written back to that cache in
 * onRefreshNewData, and each completion or error clears the video's diamond-payback flag.
 */
package com.tencent.qqsports.player.livecgi;

import android.text.TextUtils;

import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.servicepojo.player.NetVideoInfo;

/**
 * Description: 请求视频播放信息的model
 */

public class NetVideoInfoQueryModel extends BaseDataModel<NetVideoInfo> {
    private static final String TAG = "NetVideoInfoQueryModel";

    /**
     * Read by the base model through isNeedCache; false unless setNeedCache is called.
     */
    private boolean isNeedCache;
    /**
     * When non-empty, it takes priority over the video object in getUrl, names the base cache
     * through getCacheName, and serves as the pre-auth key when no video is set.
     */
    private String matchId;
    /**
     * Empty by default; when set, it is appended to both the request and the pre-auth key, so the
     * same video under different scenes uses separate entries.
     */
    private String playScene = "";
    private IVideoInfo mVideoInfo;

    public NetVideoInfoQueryModel(IDataListener dataListener) {
        super(dataListener);
    }

    public void setNeedCache(boolean needCache) {
        this.isNeedCache = needCache;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setPlayScene(String playScene) {
        this.playScene = playScene;
    }

    /**
     * Live videos prefer the program id and fall back to the vid; others use the vid. For example,
     * vid "v1" with playScene "pip" gives "v1_pip". Returns null if there is no video and no
     * matchId, which VideoPreAuthMgr treats as a miss.
     */
    private String getCacheId() {
        String cacheId = null;
        if (mVideoInfo != null) {
            if (mVideoInfo.isLiveVideo()) {
                cacheId = mVideoInfo.getProgramId();
                if (TextUtils.isEmpty(cacheId)) {
                    cacheId = mVideoInfo.getVid();
                }
            } else {
                cacheId = mVideoInfo.getVid();
            }
            if (!TextUtils.isEmpty(playScene)) {
                cacheId = cacheId + "_" + playScene;
            }
        } else if (!TextUtils.isEmpty(matchId)) {
            cacheId = matchId;
        }
        return cacheId;
    }

    public void queryVideoInfo(IVideoInfo videoInfo) {
        queryVideoInfo(videoInfo, true);
    }

    /**
     * With autoRefresh false, or for a live video, the query always goes to the network.
     * mNewReqData is set alongside mResponseData so notifyDataComplete can read the danmaku flag
     * from it.
     */
    public void queryVideoInfo(IVideoInfo videoInfo, boolean autoRefresh) {
        this.mVideoInfo = videoInfo;
        // A non-http stream url gets a free info object and completes at once, without a request.
        if (isLocalStreamUrl()) {
            mResponseData = NetVideoInfo.newFreeVideoInfo();
            mNewReqData = mResponseData;
            notifyDataComplete(0);
        } else {
            if (autoRefresh && !isLiveVideoInfo()) {
                final String cacheId = getCacheId();
                mResponseData = VideoPreAuthMgr.getInstance().getAuthInfo(cacheId);
                mNewReqData = mResponseData;
                Loger.i(TAG, "cacheId: " + cacheId + ", netVideoInfo: " + mResponseData);
            } else {
                mResponseData = null;
                mNewReqData = null;
            }
            if (mResponseData != null) {
                notifyDataComplete(0);
            } else {
                refreshData();
            }
        }
    }

    /**
     * Example: a live video with related match "m1", vid "v1" and playScene "s" yields
     * ...vip/player?needPreview=1&needSplit=1&mid=m1&liveId=v1&playScene=s. With matchId set, only
     * mid is added, and the playScene and diamond parameters are left out.
     */
    @Override
    protected String getUrl(int dataType) {
        String result = "";
        // 支持现有的直播及非直播
        if (!TextUtils.isEmpty(matchId)) { // 优先使用外部赋予的参数
            result = "mid=" + matchId;
        } else if (mVideoInfo != null) {
            final String midFromVideoObj = mVideoInfo.getRelatedMatchId();
            final String vidFromVideoObj = mVideoInfo.getVid();
            if (!TextUtils.isEmpty(midFromVideoObj) && mVideoInfo.isLiveVideo()) {
                result = "mid=" + midFromVideoObj + "&liveId=" + mVideoInfo.getVid();
            } else if (!TextUtils.isEmpty(vidFromVideoObj)) {
                result = "vid=" + vidFromVideoObj;
            }
            if (!TextUtils.isEmpty(playScene)) {
                result += "&playScene=" + playScene;
                Loger.d(TAG, "== add playScene == " + playScene);
            }

            // Appended verbatim as a query fragment; it is cleared once the response or error is
            // delivered.
            final String diamondPayBackFrom = mVideoInfo.getDiamondPaybackFrom();
            Loger.d(TAG, "diamondPayBackFrom : " + diamondPayBackFrom);
            if (!TextUtils.isEmpty(diamondPayBackFrom)) {
                result += "&" + diamondPayBackFrom;
            }
        }
        String playVideoUrl = URLConstants.getUrl() + "vip/player?needPreview=1&needSplit=1"
                + (TextUtils.isEmpty(result) ? "" : "&" + result);
        return playVideoUrl;
    }

    @Override
    protected String getCacheName() {
        return TAG + (TextUtils.isEmpty(matchId) ? "" : "_" + matchId);
    }

    @Override
    protected Class<?> getClazz() {
        return NetVideoInfo.class;
    }

    @Override
    protected boolean isNeedCache() {
        return isNeedCache;
    }

    private boolean isLiveVideoInfo() {
        return mVideoInfo != null && mVideoInfo.isLiveVideo();
    }

    /**
     * Paid and live videos are never cached, so their authorization is always fetched fresh.
     */
    @Override
    protected NetVideoInfo onRefreshNewData(NetVideoInfo oldData, NetVideoInfo newData) {
        if (!isLiveVideoInfo() && newData != null && !newData.isVideoNeedPay()) {
            VideoPreAuthMgr.getInstance().putAuthInfo(getCacheId(), newData); // 数据回来后，这里自行缓存一份
        }
        return super.onRefreshNewData(oldData, newData);
    }

    /**
     * The danmaku flag is set before super so listeners notified there already see it; the diamond
     * flag is cleared afterwards.
     */
    @Override
    protected void notifyDataComplete(int subCode) {
        if (mVideoInfo != null) {
            // 根据新请求回来的数据设置是否有弹幕
            mVideoInfo.setHasDanmaku(mNewReqData != null && mNewReqData.isEnableDanmaku());
        }
        super.notifyDataComplete(subCode);
        clearDiamondPayFlag();
    }

    public String getVideoId() {
        return mVideoInfo != null ? mVideoInfo.getVid() : null;
    }

    public String getVideoTitle() {
        return mVideoInfo != null ? mVideoInfo.getTitle() : null;
    }

    /**
     * True only for a non-empty url that does not start with "http"; a missing url means a normal
     * request.
     */
    private boolean isLocalStreamUrl() {
        String url = mVideoInfo != null ? mVideoInfo.getStreamUrl() : null;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url == null || !url.startsWith("http");
    }

    @Override
    protected void notifyDataError(int errorType, String errorMsg, int subErrorCode) {
        super.notifyDataError(errorType, errorMsg, subErrorCode);
        clearDiamondPayFlag();
    }

    private void clearDiamondPayFlag() {
        if (mVideoInfo != null) { // 清除钻石支付标识
            mVideoInfo.setDiamondPaybackFrom(null);
        }
    }

    /**
     * 获取当前的 videoInfo 对象
     */
    public final IVideoInfo getVideoInfo() {
        return mVideoInfo;
    }
}
