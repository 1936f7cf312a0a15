/*
 * GET request that turns the response text into an instance of the class given at construction
 * with GsonUtil.parseObj.
 */
package com.tencent.qqsports.httpengine.netreq;

import com.tencent.qqsports.common.gsonutil.GsonUtil;

public class ObjectReqParser extends HttpGetReq {

    private Class<?> mClazz;

    public ObjectReqParser(String url, Class<?> clazz, HttpReqListener listener) {
        setHttpReqListener(listener);
        this.url = url;
        this.mClazz = clazz;
    }

    @Override
    public Object parseData(String dataStr) {
        return GsonUtil.parseObj(mClazz, dataStr);
    }
}
