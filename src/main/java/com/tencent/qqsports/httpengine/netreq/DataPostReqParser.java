/*
 * Builds a POST request whose response text is parsed into the type given at construction, through
 * GsonUtil.parseObj and the Gson returned by obtainGson. That method returns null here and
 * subclasses can override it. Constructors without a URL leave url null, and a Class is accepted
 * as a Type.
 */
package com.tencent.qqsports.httpengine.netreq;

import com.google.gson.Gson;
import com.tencent.qqsports.common.gsonutil.GsonUtil;

import java.lang.reflect.Type;

public class DataPostReqParser extends HttpPostReq {
    private static final String TAG = DataPostReqParser.class.getSimpleName();
    protected Type mType;

    public DataPostReqParser(Class<?> clazz, HttpReqListener listener) {
        this((String)null, (Type)clazz, listener);
    }

    public DataPostReqParser(Type type, HttpReqListener listener) {
        this((String)null, type, listener);
    }

    public DataPostReqParser(String urlStr, Type type, HttpReqListener listener) {
        setHttpReqListener(listener);
        url = urlStr;
        this.mType = type;
        setGetDataOnly(true);
    }

    @Override
    public Object parseData(String rspStr) {
        return GsonUtil.parseObj(obtainGson(), mType, rspStr);
    }

    protected Gson obtainGson() {
        return null;
    }
}
