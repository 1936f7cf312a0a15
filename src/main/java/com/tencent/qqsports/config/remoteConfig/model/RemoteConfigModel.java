/*
 * Fetches the remote configuration through BaseDataModel. It supplies a fixed endpoint under
 * URLConstants' base URL and RemoteConfigPO as the result class, and passes the constructor's
 * IDataListener up to the base class.
 */
package com.tencent.qqsports.config.remoteConfig.model;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.config.remoteConfig.pojo.RemoteConfigPO;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;

public class RemoteConfigModel extends BaseDataModel<RemoteConfigPO> {
    private static final String TAG = "RemoteConfigModel";

    public RemoteConfigModel(IDataListener listener) {
        super(listener);
    }

    @Override
    protected String getUrl(int pageNo) {
        // pageNo is ignored, so every page number builds the same init/config URL.
        return URLConstants.getUrl() + "init/config";
    }

    @Override
    protected Class<?> getClazz() {
        return RemoteConfigPO.class;
    }

    // 远程配置不做缓存
    @Override
    protected boolean isNeedCache() {
        return false;
    }

    @Override
    protected boolean isGetDataOnly() {
        return true;
    }
}
