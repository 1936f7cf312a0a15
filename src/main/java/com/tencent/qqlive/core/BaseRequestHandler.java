/*
 * Serves as the shared base for this app's network requests, built on a Volley-style Request. The
 * constructors set a default cookie from the subclass's getCommonCookie(), and the listener form
 * also sets a fixed retry policy. Subclasses supply parsing, URL building and the quality-report
 * sink. Parsing code stores the server's return code and message through parseReturnCode, and
 * deliverResponse hands parsed results to the stored listener. doCgiReport turns either the
 * response or the error into a numeric status and passes it to reportCgiAccessQuality, together
 * with timing, size, retry count and whatever return code parsing last stored.
 */
package com.tencent.qqlive.core;

import android.text.TextUtils;

import com.lanvenex.tencent.volley.ConnectError;
import com.lanvenex.tencent.volley.DefaultRetryPolicy;
import com.lanvenex.tencent.volley.NetworkResponse;
import com.lanvenex.tencent.volley.NoConnectionError;
import com.lanvenex.tencent.volley.ProtocolError;
import com.lanvenex.tencent.volley.Request;
import com.lanvenex.tencent.volley.Response;
import com.lanvenex.tencent.volley.SSLError;
import com.lanvenex.tencent.volley.SocketError;
import com.lanvenex.tencent.volley.TimeoutError;
import com.lanvenex.tencent.volley.UnknownHostError;
import com.lanvenex.tencent.volley.UnknownServiceError;
import com.lanvenex.tencent.volley.VolleyError;
import com.lanvenex.tencent.volley.VolleyLog;
import com.tencent.qqlive.constants.APPCacheType;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestHandler<T> extends Request<T>{

    /**
     * These three values go to DefaultRetryPolicy only in the listener constructor; the
     * four-argument constructor leaves the retry policy that Request already has.
     */
    private static final float REQUEST_BACKOFF_MULT = 1F;
    private static final int REQUEST_MAX_RETRIES = 3;// 最大点尝试次数
    private static final int REQUEST_TIMEOUT_MS = 15000; // 超时总大小

    /**
     * 0：非变换请求，1：变换请求
     */
    protected int mOptype = 0;

    /**
     * Null when built through the no-argument constructor, and deliverResponse then drops results
     * until setListener is called.
     */
    private Response.Listener<T> mListener;//对外抛出的监听器
    /**
     * Defaults to 10 and changes only through setPlatform.
     */
    private int mPlatform = 10;
    private int mCgiId;
    /**
     * Starts at 0, is overwritten by parseReturnCode or by subclass parse failures, and is sent as
     * errRet in every quality report.
     */
    protected int mReturnCode = 0;
    protected String mReturnMsg = "";
    protected int mMarkRequestMode;//标记请求模式，看请求是否成功，影响cache部分

    /**
     * @param method
     * @param url
     */
    public BaseRequestHandler(int method, String url, int cacheMode, Response.ErrorListener listener) {
        // This constructor sets no success listener and no retry policy, so setListener must be
        // called before results can reach a caller.
        super(method, url, cacheMode, listener);
        // 设置默认的cookie
        setCookie(getCommonCookie());
    }

    /**
     * 构造函数
     */
    public BaseRequestHandler(Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Passes method 0, a null URL and cache mode 1 to Request as they stand.
        super(0, null, 1, errorListener);
        this.mListener = listener;

        setRetryPolicy(new DefaultRetryPolicy(REQUEST_TIMEOUT_MS, REQUEST_MAX_RETRIES,
                REQUEST_BACKOFF_MULT));
        // 设置默认的cookie
        setCookie(getCommonCookie());
    }

    public BaseRequestHandler() {
        // Leaves both listeners null, so callers attach them afterwards through setListener and
        // setErrorListener.
        this(null, null);
    }

    public abstract String getRequstName();

    /**
     * 必须在Handler对象创建后，一定要设置这个，否则不会调用到
     *
     * @param listener
     */
    public void setListener(Response.Listener<T> listener) {
        this.mListener = listener;
    }

    @Override
    public void setErrorListener(Response.ErrorListener errorListener) {
        super.setErrorListener(errorListener);
    }
    /**
     * 解析结果成功后，会通过deliverResponse进行回调，在回调listener前，会调用这个接口完成解析后的业务层的逻辑处理
     * 这里调用handlerparse结果，框架层的接口
     *
     * @param response
     */
    public void handleParseResult(T response) {

    }
    
    /**
     * 手动通知cache 数据拿到了
     * @param response
     */
    protected void finishCacheRequest(String response) {
        // Passes the cached text straight to Request.finish, so a subclass can end a request
        // itself once it holds cache data.
        super.finish(response);
    }

    /**
     * 返回这个参数
     *
     * @return
     */
    public int getMarkRequestMode() {
        return mMarkRequestMode;
    }

    /**
     * 设置 attr mMarkRequestMode
     *
     */
    public void setMarkRequestMode(int markRequestMode) {
        this.mMarkRequestMode = markRequestMode;
    }

    
    /**
     * 设置最高优先级
     */
    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

    protected void setPlatform(int platform) {
        mPlatform = platform;
    }

    protected int getPlatform() {
        return mPlatform;
    }

    /**
     * 得到Q-AS这个头部
     *
     * @return
     */
    protected String getQAS() {
        // mOptype 0 yields "Q-AS=IS_AUTO%3D1" and any other value, for example 1, yields
        // "Q-AS=IS_AUTO%3D2"; %3D is the URL-encoded '='.
        return "Q-AS=IS_AUTO%3D" + (mOptype == 0 ? 1 : 2);
    }

    protected void setCgiId(int cgiId) {
        this.mCgiId = cgiId;
    }

    /*
     * 返回一个id标识
     */
    protected int getCgiId() {
        return mCgiId;
    }

    /**
     * 返回对于同一类的请求需要的Cookie，返回格式同网页Cookie格式
     *
     * @return
     */
    public abstract String getCommonCookie();

    /**
     * 这个不一定要有。可以只是用平台自己拼凑的request url 返回一个URL。支持对domain的切换
     *
     * @return
     */
    protected abstract String makeRequestUrl();

    /**
     * 解析网络回包
     *
     * @param response
     * @return
     */
    @Override
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /**
     * 往mListener里面写数据
     */
    @Override
    protected void deliverResponse(T response, boolean isCache) {
        // A null listener drops the result silently; the isCache flag is passed through unchanged
        // so the listener can tell cached data from network data.
        if (mListener != null) {
            mListener.onResponse(response, isCache);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    /**
     * 几乎所有的服务器返回的jce或者json中都带有返回码信息
     *
     * @param qzOutputJsonString
     */
    protected void parseReturnCode(String qzOutputJsonString) {

        String returncodeKey = "returncode";
        String returnmsgKey = "returnmsg";
        // Null or empty input leaves both mReturnCode and mReturnMsg as they were.
        if ((qzOutputJsonString != null) && !TextUtils.isEmpty(qzOutputJsonString)) {

            JSONObject exportResult = null;
            try {

                exportResult = new JSONObject(qzOutputJsonString);
                // A missing key keeps the earlier value, so a reply without returncode keeps the
                // default 0 or whatever a previous parse stored.
                if (exportResult.has(returncodeKey)) {
                    mReturnCode = exportResult.optInt(returncodeKey);
                }
                if (exportResult.has(returnmsgKey)) {
                    mReturnMsg = exportResult.optString(returnmsgKey);
                }

            } catch (JSONException e) {
                VolleyLog.e("RequestHandler", "parse return code error: " + e);
                e.printStackTrace();
                // Malformed JSON stores 65537, which later reports carry as errRet, while
                // mReturnMsg keeps its prior value.
                mReturnCode = 65537;
            }
        }

    }

    @Override
    public APPCacheType getCacheType() {
        return APPCacheType.CGI;
    }
    
    /**
     * APP质量运营上报
     *
     * @param response
     * @param volleyError
     */
    @Override
    protected void doCgiReport(NetworkResponse response, VolleyError volleyError) {
        // A non-null response wins; the error is examined only when response is null, and nothing
        // is reported when both are null.
        if (response != null) {
            // 成功部分
            reportNetworkResp(response);
        } else if (volleyError != null) {
            // 失败部分

            if (volleyError.networkResponse != null) {
                // An error that still carries an HTTP reply is reported with that reply's status
                // code rather than a category code.
                reportNetworkResp(volleyError.networkResponse);
            } else if (volleyError instanceof TimeoutError) {
                // The instanceof chain is checked from top to bottom and the first match sets the
                // code, so an error matching several types gets the earliest one; any error
                // matching none falls to code 1.
                reportNoNetworkResp(2);// timeout
            } else if (volleyError instanceof UnknownHostError) {
                reportNoNetworkResp(5);// unknown host
            } else if(volleyError instanceof NoConnectionError) {
                reportNoNetworkResp(3);// no connect
            } else if ((Object) volleyError instanceof RuntimeException) {
                reportNoNetworkResp(4);// run time
            } else if (volleyError instanceof ConnectError) {
                reportNoNetworkResp(7);
            } else if (volleyError instanceof SocketError) {
                reportNoNetworkResp(6);
            } else if (volleyError instanceof UnknownServiceError) {
                reportNoNetworkResp(8);
            } else if (volleyError instanceof ProtocolError) {
                reportNoNetworkResp(9);
            } else if (volleyError instanceof SSLError) {
                reportNoNetworkResp(10);
            } else {
                reportNoNetworkResp(1);
            }


        }

    }

    private void reportNetworkResp(NetworkResponse response) {
        if (response == null) {
            return;
        }

        // Every report fixes errECode at 0, exeinfo as empty and ratio at 100.
        int errECode = 0;
        int errCode = response.statusCode;
        int errRet = mReturnCode;
        // A missing body counts as length 0.
        int replyLen = (response.data != null ? response.data.length : 0);
        // The long timings are cast to int, which truncates values outside the int range.
        int costTime = (int) response.networkTimeMs;
        int waitTime = (int) response.waitTimeMs;
        String exeinfo = "";
        int ratio = 100;
    /*
     * 重试次数相关
     */
        boolean hasRetried = false;
        int retryTime = 0;
        if (getRetryPolicy() != null) {
            retryTime = getRetryPolicy().getCurrentRetryCount();
        }
        // hasRetried is 1 exactly when the policy's getCurrentRetryCount() is above zero, and it
        // stays 0 with no retry policy.
        if (retryTime > 0) {
            hasRetried = true;
        }


        // For example, a 512-byte HTTP 200 reply after one retry, with a parsed returncode of 0,
        // reports errCode 200, errRet 0, replyLen 512, hasRetried 1 and retryTime 1.
        reportCgiAccessQuality(getUrl(), mServerIp, errCode, errRet, replyLen,
                costTime, waitTime, mOptype, exeinfo, ratio, (hasRetried ? 1 : 0), retryTime, errECode);
    }

    /**
     * Reports a failure that has no HTTP reply: errCode is the category chosen in doCgiReport, and
     * size and timings are zero. The return code and retry counts are gathered the same way as in
     * reportNetworkResp.
     */
    private void reportNoNetworkResp(int errCode) {

        int errECode = 0;
        int errRet = mReturnCode;
        int replyLen = 0;
        int costTime = 0;
        int waitTime = 0;
        String exeinfo = "";
        int ratio = 100;
    /*
     * 重试次数相关
     */
        boolean hasRetried = false;
        int retryTime = 0;
        if (getRetryPolicy() != null) {
            retryTime = getRetryPolicy().getCurrentRetryCount();
        }
        if (retryTime > 0) {
            hasRetried = true;
        }

        reportCgiAccessQuality(getUrl(), mServerIp, errCode, errRet, replyLen,
                costTime, waitTime, mOptype, exeinfo, ratio, (hasRetried ? 1 : 0), retryTime, errECode);
    }

    /**
     * The subclass decides where the quality report goes; hasRetried always arrives as 0 or 1.
     */
    public abstract void reportCgiAccessQuality(String url, String serverIp,
                                                int errCode, int errRet, int replyLen, int costTime, int waitTime,
                                                int optype, String exeinfo, int ratio, int hasRetried,
                                                int retryTime, int errecode);

    @Override
    protected void setLogicTimeOut(long timeOut) {
        super.setLogicTimeOut(timeOut);
    }
}
