/*
 * Loads the prop list for a room from nprops/list4Box, using parameters set beforehand through the
 * setters. onGetResponse keeps the reply in mPropItemPO and marks items on each page: a heart flag
 * where an item's targetCode matches the page's rank target, and an anchor flag for items on the
 * anchor tab. The getters read parts of the kept reply and return null, 0, false or an empty
 * string before one exists. Caching is off unless setCacheEnable(true) is called; then the cache
 * key carries the request parameters and onDestroy stores the reply.
 */
package com.tencent.qqsports.player.business.prop.model;

import android.text.TextUtils;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.player.business.prop.olympic.OlympicProp;
import com.tencent.qqsports.player.business.prop.pojo.PropItemInfo;
import com.tencent.qqsports.player.business.prop.pojo.PropItemPO;
import com.tencent.qqsports.player.business.prop.pojo.PropItemPage;
import com.tencent.qqsports.servicepojo.CommonImageInfo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.JumpDataLink;

import java.util.List;

/**
 * 获取道具列表数据的model
 *
 */
public class PropItemListModel extends BaseDataModel<PropItemPO> {
    private static final String TAG = "PropItemListModel";
    private String mid;
    private String targetCode;
    private boolean isFullScreen = false;
    /**
     * Defaults to "0" so boxId is sent even when setRoomId is never called, and setting null or
     * empty drops it.
     */
    private String roomId = "0";
    private String cycleType;
    /**
     * Set only by setCacheEnable and read by isNeedCache, which also gates the store in onDestroy.
     */
    private boolean mNeedCache;

    private PropItemPO mPropItemPO = null;
    private String sceneFrom = null;

    public PropItemListModel(IDataListener listener) {
        super(listener);
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMid() {
        return mid;
    }

    public void setTargetCode(String targetCode) {
        this.targetCode = targetCode;
    }

    public void setSceneFrom(String scene) {
        sceneFrom = scene;
    }

    public String getSceneFrom() {
        return sceneFrom;
    }

    public void setFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setCycleType(String cycleType) {
        this.cycleType = cycleType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    protected String getUrl(int i) {
        StringBuilder urlBuilder = new StringBuilder();
        // fullscreen is always sent, and each parameter below is added only when non-empty.
        urlBuilder.append(URLConstants.getUrl()).append("nprops/list4Box?")
                .append("fullscreen=").append(isFullScreen ? "1" : "0");

        if (!TextUtils.isEmpty(roomId)) {
            urlBuilder.append("&boxId=").append(roomId);
        }
        if (!TextUtils.isEmpty(mid)) {
            urlBuilder.append("&mid=").append(mid);
        }
        if (!TextUtils.isEmpty(targetCode)) {
            urlBuilder.append("&targetCode=").append(targetCode);
        }
        if (!TextUtils.isEmpty(sceneFrom)) {
            urlBuilder.append("&sceneFrom=").append(sceneFrom);
        }
        if (!TextUtils.isEmpty(cycleType)) {
            urlBuilder.append("&cycleType=").append(cycleType);
        }

        return urlBuilder.toString();
    }

    @Override
    protected void onGetResponse(PropItemPO data, int type) {
        mPropItemPO = data;
        Loger.d(TAG, "-->onGetResponse(), responseData=" + data);
        // processDatas marks the items of the kept reply in place, so the getters return the
        // marked lists.
        processDatas(data);
    }

    // 多排列表页需要显示自己card的身份标识
    private void processDatas(PropItemPO propData) {
        if (propData == null) {
            return;
        }
        List<PropItemPage> pages = propData.list;
        if (pages != null && pages.size() > 0) {
            for (PropItemPage page : pages) {
                if (page == null) {
                    continue;
                }
                // A page without rankInfo yields a null code, which leaves its items unmarked.
                String code = page.rankInfo == null ? null : page.rankInfo.targetCode;
                processSingleItem(code, page.props, page.tabIndex);
            }
        }
    }

    private void processSingleItem(String code, List<PropItemInfo> props, String tabIndex) {
        // Both flags are set inside this check, so a page without a rank target gets neither flag,
        // even on the anchor tab.
        if (!TextUtils.isEmpty(code) && props != null && props.size() > 0) {
            for (PropItemInfo item : props) {
                if (item == null) {
                    continue;
                }
                if (TextUtils.equals(code, item.targetCode)) {
                    item.setHeartShow(true);
                }
                // 锚点来的数据, 需要需现成PropItemInfo的标记位
                if (TextUtils.equals(tabIndex, "anchor")) {
                    item.setFromAnchor(true);
                }
            }
        }
    }

    @Override
    protected Class<?> getClazz() {
        return PropItemPO.class;
    }

    @Override
    protected boolean isNeedCache() {
        return mNeedCache;
    }

    @Override
    protected String getCacheName() {
        // The key adds room, mid, targetCode and sceneFrom, so replies for different rooms or
        // targets are cached apart; fullscreen and cycleType are not part of the key.
        return super.getCacheName() + "&boxId=" + roomId + "&mid=" + mid + "&targetCode=" + targetCode + "&sceneFrom=" + sceneFrom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reply is stored only when caching is enabled and a reply has arrived, and
        // clearDiamondCountForCache runs on it first.
        if (mPropItemPO != null && isNeedCache()) {
            mPropItemPO.clearDiamondCountForCache();
            asyncStoreCache(mPropItemPO);
        }
    }

    public List<PropItemPage> getPropGroupList() {
        return mPropItemPO == null ? null : mPropItemPO.list;
    }

    public AppJumpParam getBagJumpData() {
        return mPropItemPO == null ? null : mPropItemPO.getBagJumpdata();
    }

    public boolean hasBagNotice() {
        return mPropItemPO != null && mPropItemPO.hasBagNotice();
    }

    public List<JumpDataLink> getEventJumpData() {
        return mPropItemPO == null ? null : mPropItemPO.getEventJumpdata();
    }

    public int getDiamondCount() {
        return mPropItemPO == null ? 0 : mPropItemPO.getDiamondCount();
    }

    public String getUserIdx() {
        // Reads mResponseData from the base model rather than mPropItemPO, and returns an empty
        // string when there is none.
        return mResponseData != null ? mResponseData.userIdx : "";
    }

    public String getDefaultIndex() {
        return mResponseData != null ? mResponseData.getDefaultIndex() : "";
    }

    public void setCacheEnable(boolean isCache) {
        mNeedCache = isCache;
    }

    public AppJumpParam getOlympicJumpData() {
        // Either a missing reply or a missing album gives null.
        OlympicProp album = mPropItemPO == null ? null : mPropItemPO.getOlympicAlbum();
        return album == null ? null : album.getJumpData();
    }

    public CommonImageInfo getVipIcon() {
        return mPropItemPO == null ? null : mPropItemPO.getVipIcon();
    }

}
