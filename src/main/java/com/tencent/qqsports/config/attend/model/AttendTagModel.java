/*
 * Posts follow changes to the attend followTag endpoint as three fields: ids to add, ids to delete
 * and ids marked as disliked. The values come from strings set earlier with setParams and
 * setDislikeParams. The response is parsed into AttendTagRetPO and is not cached.
 */
package com.tencent.qqsports.config.attend.model;

import android.text.TextUtils;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.attend.data.AttendTagRetPO;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 上传需要关注，取消关注，不关注数据接口
 */
public class AttendTagModel extends PostDataModel<AttendTagRetPO> {
    /**
     * Stored exactly as the caller passes them; no splitting or joining of ids happens here.
     */
    private String mAddIds;
    private String mDeletedIds;
    private String mDislikeIds;

    public AttendTagModel(IDataListener listener) {
        super(listener);
    }

    /**
     * Null or empty values are sent as empty strings, so all three keys are always present. The
     * fields keep their values between requests, so a dislike list set earlier is sent again until
     * it is replaced.
     */
    @Override
    protected Map<String, Object> getReqMapParams(int page) {
        Map<String, Object> map = new HashMap<String, Object>(3);
        map.put("addIds", !TextUtils.isEmpty(mAddIds) ? mAddIds : "");
        map.put("delIds", !TextUtils.isEmpty(mDeletedIds) ? mDeletedIds : "");
        map.put("unlikeIds", !TextUtils.isEmpty(mDislikeIds) ? mDislikeIds : "");
        return map;
    }

    public void setParams(String addIds, String deletedIds) {
        this.mAddIds = addIds;
        this.mDeletedIds = deletedIds;
    }

    public void setDislikeParams(String dislikeIds) {
        this.mDislikeIds = dislikeIds;
    }

    @Override
    protected Class<?> getClazz() {
        return AttendTagRetPO.class;
    }

    @Override
    protected void onGetResponse(AttendTagRetPO data, int retCode) {
        super.onGetResponse(data, retCode);
    }

    @Override
    protected String getUrl(int page) {
        return URLConstants.getUrl() + "attend/followTag";
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
