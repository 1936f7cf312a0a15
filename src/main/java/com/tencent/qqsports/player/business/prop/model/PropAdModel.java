/*
 * Reports progress of watching an ad for a prop. load stores the mid and prop id and calls
 * loadData, and getUrl builds the nprops/adCallback request from them. Replies are not cached.
 */
package com.tencent.qqsports.player.business.prop.model;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.servicepojo.BaseDataPojo;

/**
 * 道具广告查看进度请求的Model
 *
 */
public class PropAdModel extends BaseDataModel<BaseDataPojo> {
    private static final String TAG = "PropAdModel";
    private String mid;
    private String propId;

    public PropAdModel(IDataListener listener) {
        super(listener);
    }

    @Override
    protected String getUrl(int reqType) {
        StringBuilder urlBuilder = new StringBuilder(URLConstants.getUrl()).append("nprops/adCallback?");
        // mid is sent as the sceneFrom parameter, and both values are appended as given, so a null
        // one appears as the text null.
        urlBuilder.append("sceneFrom=").append(mid).append("&propsID=").append(propId);
        return urlBuilder.toString();
    }

    @Override
    protected Class<?> getClazz() {
        return BaseDataPojo.class;
    }

    /**
     * 进行查看广告进度更新请求
     */
    public void load(String mid, String propId) {
        this.mid=mid;
        this.propId = propId;
        loadData();
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
