/*
 * Supplies the request settings for fetching a String from one fixed URL through PostDataModel,
 * with isNeedCache and isGetDataOnly both answering false.
 */
package com.tencent.qqsports.privacy;

import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.httpengine.datamodel.PostDataModel;

/**
 * Privacy读取Model
 *
 */
public class PrivacyModel extends PostDataModel<String> {
    private final String url;

    public PrivacyModel(String url, IDataListener dataListener) {
        super(dataListener);
        this.url = url;
    }

    @Override
    protected String getUrl(int reqId) {
        // Every request id gets the same URL that was passed to the constructor.
        return url;
    }

    @Override
    protected Class<?> getClazz() {
        return String.class;
    }

    @Override
    protected boolean isNeedCache() {
        return false;
    }

    @Override
    protected boolean isGetDataOnly() {
        return false;
    }
}
