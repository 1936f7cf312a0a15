/*
 * Builds the polling request for prop messages and cleans up each response before the presenter
 * reads it. Every getUrl call sends the full-screen flag, the first-entry flag, a rotating
 * sequence number and, when set, mid and targetCode. After building the URL it clears the
 * first-entry flag and advances the sequence. Each response has its entrance list cut to one item:
 * the last one on the first response when logged in, otherwise a random one. Cart and common
 * entries whose user id equals the stored user id are also removed. The getters return lists from
 * the latest response, or null before any.
 */
package com.tencent.qqsports.player.business.prop.model;

import android.text.TextUtils;

import com.tencent.qqsports.common.function.Predicate;
import com.tencent.qqsports.common.util.CollectionUtils;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.modules.interfaces.login.LoginModuleMgr;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgListPO;
import com.tencent.qqsports.player.business.prop.pojo.PropMsgPO;
import com.tencent.qqsports.player.business.prop.pojo.PropRankInfo;

import java.util.List;
import java.util.Random;

public class PropMsgListModel extends BaseDataModel<PropMsgListPO> {

    /**
     * seqNum cycles through 0..5 and then wraps, so requests carry 0,1,2,3,4,5,0,… in turn.
     */
    private static final int MAX_SEQ = 5;
    private int seqNum = 0;
    private boolean firstEnter = true;
    private boolean isFullScreen;
    private String mid;
    private String targetCode;
    // 标识是否已经处理过第一次返回的数据
    private boolean processed1stResponse = false;
    private String mMyUserId;

    /**
     * Matches messages posted by the current user; a null message never matches, and the match
     * compares against mMyUserId as it is at filter time.
     */
    private Predicate<PropMsgPO> mMinePredict = new Predicate<PropMsgPO>() {
        @Override
        public boolean test(PropMsgPO input) {
            return isMine(input);
        }

        public boolean isMine(PropMsgPO input) {
            if (input != null) {
                return TextUtils.equals(mMyUserId, input.getUserId());
            }
            return false;
        }
    };

    public PropMsgListModel(String mid, IDataListener listener) {
        super(listener);
        this.mid = mid;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public void setFullScreen(boolean fullScreen) {
        isFullScreen = fullScreen;
    }

    public void setMyUserId(String userId) {
        mMyUserId = userId;
    }

    @Override
    protected String getUrl(int pageNo) {
        // The URL is built from the values before the updates below, so the first request after
        // construction sends isFirst=1 and seqNum=0.
        String url = URLConstants.getUrl() + "nprops/msgList4Box?fullscreen=" + (isFullScreen ? "1" : "0") + "&isFirst=" + (firstEnter ? "1" : "0") + "&seqNum=" + seqNum;

        if (!TextUtils.isEmpty(mid)) {
            url += "&mid=" + mid;
        }
        if (!TextUtils.isEmpty(targetCode)) {
            url += "&targetCode=" + targetCode;
        }

        if (firstEnter) {
            firstEnter = false;
        }
        // Pre-increment then wrap: with seqNum at 5, it becomes 6, exceeds MAX_SEQ and resets to
        // 0.
        if (++seqNum > MAX_SEQ) {
            seqNum = 0;
        }
        return url;
    }

    @Override
    protected void onGetResponse(PropMsgListPO propMsgListPO, int pageNo) {
        super.onGetResponse(propMsgListPO, pageNo);

        // Post-processing runs after the superclass call and edits the response lists in place, so
        // every getter below sees the trimmed and filtered lists.
        if (mResponseData != null) {
            // 首次登录返回时保留最后一条入场信息，否则随机保留一条
            if (CollectionUtils.sizeOf(mResponseData.entrance) > 1) {
                // Only the first processed response while logged in takes this branch; later
                // responses, or a logged-out user, fall through to a random pick.
                if (LoginModuleMgr.isLogined() && !processed1stResponse) {
                    CollectionUtils.trimListFromEnd(mResponseData.entrance, 1);
                } else {
                    trimToSingleRandomly(mResponseData.entrance);
                }
            }

            //本地需要屏蔽自己购买的信息
            if (!CollectionUtils.isEmpty(mResponseData.cart) && !TextUtils.isEmpty(mMyUserId)) {
                CollectionUtils.removeMatch(mResponseData.cart, mMinePredict);
            }

            //本地需要剔除自己购买的通用道具信息
            if (!CollectionUtils.isEmpty(mResponseData.common) && !TextUtils.isEmpty(mMyUserId)) {
                CollectionUtils.removeMatch(mResponseData.common, mMinePredict);
            }

            // Set after any non-null response, even one with no entrance items, so the
            // first-response rule applies once per model instance.
            processed1stResponse = true;
        }
    }

    private Random random = new Random();

    /**
     * Picks an index uniformly in [0, size), e.g. 0..3 for four items, and reduces the list to
     * that one element. If that element is null, the list is left unchanged.
     */
    private <T> void trimToSingleRandomly(List<T> dataList) {
        if (CollectionUtils.sizeOf(dataList) > 1) {
            int size = dataList.size();
            int idx = random.nextInt(size);
            T obj = CollectionUtils.get(dataList, idx, null);
            if (obj != null) {
                dataList.clear();
                dataList.add(obj);
            }
        }
    }

    /**
     * Only makes the next URL send isFirst=1 again; seqNum and processed1stResponse are not reset.
     */
    public void setFirstEnter(boolean flag) {
        firstEnter = flag;
    }

    /**
     * 返回最近一次的公共道具数据信息
     */
    public List<PropMsgPO> getLatestCommonMsg() {
        return mResponseData == null ? null : mResponseData.common;
    }

    /**
     * 返回最近一次的MP4道具数据信息
     */
    public List<PropMsgPO> getLatestMp4Msg() {
        return mResponseData == null ? null : mResponseData.cart;
    }

    /**
     * 返回最近一次的入场信息
     */
    public List<PropMsgPO> getLastestEntryMsg() {
        return mResponseData == null ? null : mResponseData.entrance;
    }

    /**
     * 返回最近一次的榜单信息
     */
    public PropRankInfo getRankInfo() {
        return mResponseData == null ? null : mResponseData.rank;
    }

    /**
     * 获取消息接口刷新频率
     */
    public long getRefreshInterval() {
        // Falls back to 10 * 1000 = 10000 ms until a response exists.
        return mResponseData != null ? mResponseData.getRefreshInterval() : 10 * 1000;
    }

    @Override
    protected Class<?> getClazz() {
        return PropMsgListPO.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
