/*
 * Builds a GET request whose response text becomes an object of the type given at construction,
 * through GsonUtil.parseObj and the Gson from the overridable obtainGson hook. The constructors
 * store the listener, URL and type, and mark the request as data-only.
 */
package com.tencent.qqsports.httpengine.netreq;

import com.google.gson.Gson;
import com.tencent.qqsports.common.gsonutil.GsonUtil;

import java.lang.reflect.Type;

public class DataGetReqParser extends HttpGetReq {
    private Type mType;

    public DataGetReqParser(Type type, HttpReqListener listener) {
        this((String)null, type, listener);
    }

    public DataGetReqParser(String urlStr, Type type, HttpReqListener listener) {
        setHttpReqListener(listener);
        url = urlStr;
        this.mType = type;
        setGetDataOnly(true);
    }

    public DataGetReqParser(String urlStr, Type type, HttpReqListener listener, int tag) {
        this(urlStr, type, listener);
        setTag(tag);
    }

    @Override
    public Object parseData(String rspStr) {
        return GsonUtil.parseObj(obtainGson(), mType, rspStr);
    }

    protected Gson obtainGson() {
        return null;
    }
}
