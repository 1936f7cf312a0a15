/*
 * Data model that fetches the VIP configuration from the "init/vipConfig" path appended to the
 * base URL and parses it into VipConfigPO. Caching is off, and the constructor passes the listener
 * to the base model.
 */
package com.tencent.qqsports.config.vip;

import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.servicepojo.vip.VipConfigPO;

/**
 * Description: VIP配置
 *
 */
public final class VipConfigDataModel extends BaseDataModel<VipConfigPO> {

    public VipConfigDataModel(IDataListener dataListener) {
        super(dataListener);
    }

    @Override
    protected String getUrl(int dataSrc) {
    	return URLConstants.getUrl() + "init/vipConfig";
    }

    @Override
    protected Class<?> getClazz() {
        return VipConfigPO.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
