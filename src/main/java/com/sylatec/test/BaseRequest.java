/*
 * Base for JSON requests that turns the shared "result" block of a response into a
 * ResponseDataHeader and gives empty answers to the RequestHandler hooks for reporting, cookies
 * and text escaping. Subclasses such as TimeLineRequest call parseDataHeader first, then read
 * their own payload from the same root object.
 */
package com.sylatec.test;

import com.lanvenex.tencent.volley.Response;
import com.tencent.qqlive.core.RequestHandler;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public abstract class BaseRequest <T extends Object>  extends RequestHandler<T> {

    /**
     * Passes null for both listeners to the two-argument constructor.
     */
    public BaseRequest() {
        this(null, null);
    }

    /**
     * Instantiates with given listeners.
     */
    public BaseRequest(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
    }

    /**
     * Does nothing, so no access-quality figures are reported for these requests.
     */
    @Override
    public void reportCgiAccessQuality(String url,
                                       String host,
                                       int errType,
                                       int errCode,
                                       int costTime,
                                       int packageSize,
                                       int netType,
                                       int monitorType,
                                       String monitorMsg,
                                       int pingCostTime,
                                       int receivedPackageSize,
                                       int retryTimes,
                                       int method) {
    }

    @Override
    public String getCommonCookie() {
        return "";
    }

    /**
     * Returns an empty string whatever text is passed in.
     */
    @Override
    public String escapeQZOutputJson(String text) {
        return "";
    }

    /**
     * Returns null when the root has no "result" key. If "result" exists but is not an object,
     * getJSONObject throws JSONException. Missing numeric keys become 0 and a missing "msg"
     * becomes an empty string, so {"result":{"ret":3}} gives ret 3, code 0, costTime 0.
     */
    protected ResponseDataHeader parseDataHeader(JSONObject root) throws JSONException {
        ResponseDataHeader header = null;
        if (root.has("result")) {
            header = new ResponseDataHeader();
            JSONObject result = root.getJSONObject("result");
            header.setCode(result.optInt("code"));
            header.setRet(result.optInt("ret"));
            header.setMsg(result.optString("msg"));
            header.setCostTime(result.optInt("costtime"));
        }
        return header;
    }
}
