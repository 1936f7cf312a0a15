/*
 * Requests a token for a Wx login code from the app server and parses the reply into
 * RefreshWxTokenPO, with the model's cache flag turned off. The code is fixed at construction and
 * reused for every request.
 */
package com.tencent.qqsports.anchor.login;

import com.tencent.qqsports.anchor.pojo.RefreshWxTokenPO;
import com.tencent.qqsports.config.URLConstants;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;

public final class RefreshWxTokenDataModel extends BaseDataModel<RefreshWxTokenPO> {
    private String wxLoginCode;

    public RefreshWxTokenDataModel(String mWxLoginCode, IDataListener dataListener) {
        super(dataListener);
        this.wxLoginCode = mWxLoginCode;
    }

    @Override
    protected String getUrl(int i) {
        // The index i is ignored; with code "abc" the URL is URLConstants.getUrl() +
        // "/init/getToken4Live?code=abc", with the code inserted as given.
        return URLConstants.getUrl() + "/init/getToken4Live?code=" + wxLoginCode;
    }

    @Override
    protected Class<?> getClazz() {
        return RefreshWxTokenPO.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }
}
