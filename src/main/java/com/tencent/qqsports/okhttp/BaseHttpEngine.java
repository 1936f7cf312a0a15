/*
 * Turns a JSON response body into a pooled RespObjPo and delivers the outcome to the request's
 * listener on the main thread. For data-only requests, parseNetworkResponse reads a code/msg/data
 * envelope and passes only the data part to netRequest.parseData. For other requests it passes the
 * whole body and reads code and msg when the body is JSON. Non-zero codes go to the login-lost
 * check in HttpEngineConfig, and an optional extra field is parsed through the configured
 * listener. notifyNetworkResponse then picks onReqComplete or onReqError, and recycleRespObj
 * resets a holder and returns it to the reuse cache.
 */
package com.tencent.qqsports.okhttp;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.ObjectReuseCache;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseHttpEngine {
    private static final String TAG = BaseHttpEngine.class.getSimpleName();

    /**
     * Fields are package-private and are filled by parseNetworkResponse.
     */
    public static class RespObjPo {
        int retCode;
        String retMsg;
        Object respInfo;
        Object extraInfo;

        /**
         * Clears every field, so a reused holder carries nothing from an earlier response.
         */
        public void reset() {
            retCode = 0;
            retMsg = null;
            respInfo = null;
            extraInfo = null;
        }
    }

    /**
     * Reuse pool for RespObjPo holders, constructed with 6.
     */
    private static final ObjectReuseCache<RespObjPo> mRespObjCache = new ObjectReuseCache<>(6);
    static RespObjPo obtainRespObj() {
        RespObjPo rt = mRespObjCache.obtainCachedObj();
        // An empty cache falls back to a fresh instance, so callers never get null.
        if (rt == null) {
            rt = new RespObjPo();
        }
        return rt;
    }

    static void recycleRespObj(RespObjPo robj) {
        if (robj != null) {
            // Reset before recycling so pooled holders hold no response data.
            robj.reset();
            mRespObjCache.recycledObj(robj);
        }
    }

    /**
     * 解析返回的数据
     */
    public static RespObjPo parseNetworkResponse(NetRequest netRequest, String strDataJson) throws JSONException {
        // Null request or empty body returns null rather than a holder; invalid JSON on the
        // data-only path throws JSONException.
        if (netRequest == null || TextUtils.isEmpty(strDataJson)) {
            return null;
        }
        RespObjPo respObj = obtainRespObj();
        strDataJson = strDataJson.trim();
        Loger.d(TAG, "url=" + netRequest.getUrl() + ", response: " + strDataJson
                + ", isGetDatOnly: " + netRequest.isGetDataOnly());
        if (netRequest.isGetDataOnly()) { // 只获取data数据, 不要HttpResultData, 这种情况下的解析
            JSONObject resultObject = new JSONObject(strDataJson);
            // retcode
            respObj.retCode = resultObject.optInt("code", -1);
            // msg
            respObj.retMsg = resultObject.optString("msg");
            // 额外字段
            respObj.extraInfo = parseExtraFiled(netRequest, resultObject);
            // A missing code defaults to -1, so an envelope without a code skips data parsing and
            // goes to the login-lost check.
            if (respObj.retCode == 0) {
                JSONObject dataObj = resultObject.optJSONObject("data");
                if (dataObj != null) {// data字段是个对象的情况
                    // A server-sent lastUpdateTime is kept; otherwise the current time in
                    // milliseconds is added as a string before parseData sees it.
                    if (dataObj.opt("lastUpdateTime") == null) {
                        dataObj.putOpt("lastUpdateTime", String.valueOf(System.currentTimeMillis()));
                    }
                    respObj.respInfo = netRequest.parseData(dataObj.toString());
                } else {// data字段是个数组的情况
                    // Array data is passed without a timestamp; data that is neither an object nor
                    // an array leaves respInfo null, which the callback treats as an error.
                    JSONArray dataArray = resultObject.optJSONArray("data");
                    if (dataArray != null) {
                        respObj.respInfo = netRequest.parseData(dataArray.toString());
                    }
                }
            } else {
                checkLoginLostState(netRequest, respObj);
            }
        } else { // 返回数据不是code, msg, data这样的标准格式, 整体交给请求解析
            // Here a missing code defaults to 0, so a body without code or msg counts as success
            // if parseData returns something.
            parseNonDataOnlyRetcode(respObj, netRequest, strDataJson);
            respObj.respInfo = netRequest.parseData(strDataJson);
            checkLoginLostState(netRequest, respObj);
        }

        return respObj;
    }

    // 特殊请求解析返回代码及消息msg
    private static void parseNonDataOnlyRetcode(RespObjPo respObj, NetRequest netRequest, String responseStr) {
        // The bracket test screens out plain text, and parse failures are only logged, so such
        // bodies keep retCode 0.
        if (isJsonStr(responseStr)) {
            JSONObject object = null;
            try {
                object = new JSONObject(responseStr);
                respObj.retCode = object.optInt("code", 0);
                respObj.retMsg = object.optString("msg");
                respObj.extraInfo = parseExtraFiled(netRequest, object);
            } catch (Exception e) {
                Loger.d(TAG, "exception when parse object: " + e);
            }
        }
    }

    private static boolean isJsonStr(String text) {
        // Only checks that matching bracket characters appear somewhere, e.g. "a{b}" passes and
        // then fails in JSONObject, where the catch absorbs it.
        return text != null && ((text.contains("{") && text.contains("}"))
                || (text.contains("[") && text.contains("]")));
    }

    private static Object parseExtraFiled(NetRequest netRequest, JSONObject resultObject) {
        Object filedObject = null;
        HttpEngineConfig.HttpExtraFieldListener filedListener = HttpEngineConfig.getExtraFiledListener();
        // Extra parsing needs a configured listener and a field of its name in the body; a field
        // that is not a JSON object reaches parseFiled as null.
        if (resultObject != null && filedListener != null && netRequest != null) {
            String fieldName = filedListener.fieldName();
            if (!TextUtils.isEmpty(fieldName) && resultObject.has(fieldName)) {
                filedObject = filedListener.parseFiled(resultObject.optJSONObject(fieldName));
            }
        }
        return filedObject;
    }

    private static void checkLoginLostState(NetRequest netRequest, RespObjPo respObj) {
        // Only non-zero codes are reported, together with the message.
        if (respObj != null && respObj.retCode != 0) {
            HttpEngineConfig.onCheckLoginLost(netRequest, respObj.retCode, respObj.retMsg, null);
        }
    }

    // notify the response
    protected static void notifyNetworkResponse(final NetRequest netRequest, final int retCode, final String retMsg,
                                              final Object respObj, final Object extraFiled) {
        final HttpReqListener reqListener = netRequest != null? netRequest.getHttpReqListener() : null;
        // A request without a listener gets no callback at all.
        if (reqListener == null) {
            return;
        }
        // Callbacks always run on the main thread: directly when already there, otherwise posted.
        if (SystemUtil.isMainThread()) {
            onCallBackResponse(reqListener, netRequest, retCode, retMsg, respObj, extraFiled);
        } else {
            UiThreadUtil.runOnUiThread(() -> onCallBackResponse(reqListener, netRequest, retCode, retMsg, respObj, extraFiled));
        }
    }

    private static void onCallBackResponse(final HttpReqListener reqListener, final NetRequest netRequest,
                                           final int retCode, final String retMsg, final Object respObj, final Object extraFiled) {
        if (reqListener == null) {
            return;
        }
        try {
            // Success needs both code 0 and non-null data; code 0 with null data goes to
            // onReqError with code 0.
            if (retCode == 0 && respObj != null) {
                reqListener.onReqComplete(netRequest, respObj, extraFiled);
                onCallBackExtraField(netRequest, retCode, retMsg, respObj, extraFiled);
            } else {
                reqListener.onReqError(netRequest, retCode, retMsg, respObj);
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener are logged and not rethrown; debug builds also
            // show a toast.
            Loger.e(TAG, "-->onCallBackResponse(), reqListener=" + reqListener + ", exception=" + CommonUtil.getThrowableStackTrace(e));
            if (HttpEngineConfig.isDebug()) {
                Toast.makeText(CApplication.getApplication(), "parse data exception! Please check json response!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static void onCallBackExtraField(NetRequest netRequest, int retCode, String retMsg, Object respObj, Object extraFiled) {
        // Runs only after onReqComplete, and only when an extra field was parsed and a listener is
        // configured.
        if (extraFiled != null) {
            HttpEngineConfig.HttpExtraFieldListener filedListener = HttpEngineConfig.getExtraFiledListener();
            if (filedListener != null) {
                filedListener.onGetExtra(retCode, retMsg, respObj, extraFiled, netRequest.shouldNotifyExtra());
            }
        }
    }
}
