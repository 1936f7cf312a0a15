/*
 * Network data model that requests the advanced danmaku privilege data and parses the response
 * into AdvancedDmPrivilegePO. The listener passed to the constructor goes to BaseDataModel, which
 * is expected to report results back through it. Caching is turned off, so every request fetches
 * fresh privilege state.
 */
package com.tencent.qqsports.player.module.danmaku.comment.model;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.player.module.danmaku.comment.pojo.AdvancedDmPrivilegePO;

/**
 * 获取高级弹幕的特权数据信息
 */

public final class AdvancedDmPrivilegeDataModel extends BaseDataModel<AdvancedDmPrivilegePO> {
    public AdvancedDmPrivilegeDataModel(IDataListener listener) {
        super(listener);
    }

    @Override
    protected String getUrl(int index) {
        // The path is appended to the shared base URL on every call, and the index argument is
        // ignored.
        return URLConstants.getUrl() + "videoDm/privilege";
    }

    @Override
    protected Class<?> getClazz() {
        return AdvancedDmPrivilegePO.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
