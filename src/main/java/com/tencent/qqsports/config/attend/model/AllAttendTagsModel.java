/*
 * Requests the attend tag catalogue, picks its query flags from the type set by setParams, and
 * parses the answer into AttendAllTagsPO without caching. setParams must be called before the
 * request goes out, because getUrl reads mType at that time.
 */
package com.tencent.qqsports.config.attend.model;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.attend.data.AttendAllTagsPO;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;

/**
 * 关注列表相关数据model
 */
public class AllAttendTagsModel extends BaseDataModel<AttendAllTagsPO> {

    public static final int TYPE_REQUEST_ALL_DATA = 1; // 请求所有数据
    public static final int TYPE_FOLLOWED_DATA = 2; // 请求包含关注的全量数据
    public static final int TYPE_FOLLOWED_TAG_INFO_DATA = 3; // 请求包含关注的项目信息数据
    public static final int TYPE_FIRST_INSTALL_O_DATA = 4; // 用户从未关注过

    public static final int TYPE_FOLLOWED_DATA_MIGHT_TAG = 5; // 请求包含关注及可能感兴趣的数据

    /**
     * Stays 0 until setParams runs, and 0 takes the full request in getUrl.
     */
    public int mType;

    public AllAttendTagsModel(IDataListener listener) {
        super(listener);

    }

    public void setParams(int type) {
        this.mType = type;

    }

    @Override
    protected Class<?> getClazz() {
        return AttendAllTagsPO.class;
    }

    @Override
    protected void onGetResponse(AttendAllTagsPO data, int retCode) {
        super.onGetResponse(data, retCode);
    }

    /**
     * The types differ only in allTag, recommend, showGuide and mightTag; followed=1 is sent every
     * time. TYPE_REQUEST_ALL_DATA and any unmatched type, including 0, fall through to the request
     * for everything.
     */
    @Override
    protected String getUrl(int page) {
        if (mType == TYPE_FOLLOWED_DATA) {
            return URLConstants.getUrl() + "attend/allTags?allTag=0&followed=1&recommend=0";
        } else if (mType == TYPE_FOLLOWED_TAG_INFO_DATA) {
            return URLConstants.getUrl() + "attend/allTags?allTag=1&followed=1&recommend=0";
        } else if (mType == TYPE_FIRST_INSTALL_O_DATA) {
            return URLConstants.getUrl() + "attend/allTags?allTag=0&followed=1&recommend=0&showGuide=1";
        } else if (mType == TYPE_FOLLOWED_DATA_MIGHT_TAG) {
            return URLConstants.getUrl() + "attend/allTags?allTag=0&followed=1&recommend=0&mightTag=1";
        }
        return URLConstants.getUrl() + "attend/allTags?allTag=1&followed=1&recommend=1";
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
