/*
 * Abstract base for one HTTP request: it holds the URL, per-request options (timeouts, gzip,
 * cookie and direct-IP flags), headers, cookies, POST field and file maps, and the result
 * listener. Subclasses supply the method name, body, content type and length, and the parsing of
 * the response text. start() hands the object to HttpEngineConfig.startRequest, and getReqUrl
 * builds the final URL: it passes url through HttpUrlRedirectMgr, then appends common parameters,
 * a cached fixed system segment and a segment rebuilt on every call. Each instance gets a distinct
 * key from a process-wide counter, and cancelling runs a one-shot cancel action.
 */
package com.tencent.qqsports.httpengine.netreq;

import android.app.Activity;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tencent.qqsports.common.GlobalVar;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.httpengine.http.UploadProgressMonitorListener;
import com.tencent.qqsports.httpengine.redirect.HttpUrlRedirectMgr;
import com.tencent.qqsports.logger.Loger;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class NetRequest {

    public final static String GET_METHOD_NAME = "GET";
    public final static String POST_METHOD_NAME = "POST";
    public final static String POST_NAME_ARRAY_PIC = "picture";
    public final static String POST_NAME_CRASH_LOG = "crashLog";
    public final static String POST_NAME_VIDEO = "media";
    public final static String HEAD_METHOD_NAME = "HEAD";

    /**
     * Shared by all instances, so every mUniqKey differs within the process; the atomic increment
     * keeps keys distinct even when requests are built on several threads.
     */
    private final static AtomicLong ID_GENERATOR = new AtomicLong(0);
    private final static String TAG = "NetRequest";

    /**
     * http请求的url
     */
    protected String url;
    /**
     * 用于区分多次请求之间标记
     */
    private int tag = -1;
    /**
     * 对其他数据请求来说只提供 HttpReqListener 类型的接口，响应结果是一个任意类型的对象
     */
    private HttpReqListener mOnHttpReqListener;

    /**
     * Activity and Fragment listeners are held only softly so the request does not keep them
     * reachable; once cleared by the collector, getHttpReqListener falls back to
     * mOnHttpReqListener.
     */
    private SoftReference<HttpReqListener> onHttpReqListener;
    /**
     * 连接超时时间
     */
    private int timeoutConnection;
    /**
     * 读数据超时时间
     */
    private int timeoutSocket;
    /**
     * 是否只获取数据
     */
    private boolean isGetDataOnly;
    /**
     * 是否需要对body内容使用GZip压缩
     */
    private boolean isGzip = true;
    /**
     * 是否支持使用IP来进行请求
     */
    private boolean canDirectIp = true;
    /**
     * 是否使用IP地址去解析当前URL
     */
    private boolean isDirectIp = false;
    /**
     * 是否需要Cookie
     */
    private boolean isNeedCookie = true;
    /**
     * 是否需要在url上追加系统参数
     */
    private boolean isHasSystemInfo = true;
    /**
     * 是否需要在url后面拼接通用后台请求参数
     **/
    private boolean isHasCommonParams = true;
    /**
     * 是否在OK后，字段extra字段中返回此url的信息
     */
    private boolean isNotifyExtra = true;
    /**
     * 此url的信息
     */
    protected String extraInfo = null;

    private String mUniqKey ;
    /**
     * POST方式文件map,key:参数名,value:路径
     */
    protected Map<String, String> postNameFilePair;
    /**
     * POST方式输入map,key:参数名,value:内容
     */
    protected HashMap<String, String> postNamePair;

    private Map<String, String> header;

    private Map<String, List<String>> respHeaders;
    /**
     * 上传进度回调监听
     */
    protected UploadProgressMonitorListener mUploadProgressMonitorListener;
    /**
     * 请求是否已被取消
     */
    private boolean isCancelled;

    private long mReqStartTime;

    private Map<String, String> mCookies;

    /**
     * Counter moved by incRetryStep and reset to zero by clearRetryStep or set directly; this
     * class puts no upper bound on it.
     */
    private int retryStep;

    private boolean isPingTest;

    /**
     * One-shot action: the first setCancelled(true) runs it and then drops it.
     */
    private Runnable cancelAction;

    private List<String> mUserAgent;

    /**
     * Static, so the fixed system segment is built once per process by makeFixeSystemUrlParams and
     * reused by every request; it stays null until the first getReqUrl with system info on.
     */
    private static String mFixedUrlParams;

    /**
     * Keys are the counter values as text, e.g. the first request gets "0" and the next "1".
     */
    protected NetRequest() {
        mUniqKey = String.valueOf(ID_GENERATOR.getAndIncrement());
    }

    /**
     * 请求开始
     */
    public final void start() {
        HttpEngineConfig.startRequest(this);
    }

    /**
     * 设置HttpReqListener
     *
     * @param listener 各个消息的监听器接口
     */
    public void setHttpReqListener(HttpReqListener listener) {
        // A null listener is ignored, so it cannot be used to clear one set earlier.
        if (listener != null) {
            // Only one of the two fields is written per call and the other keeps any earlier
            // value; e.g. a plain listener set first and then a Fragment leaves both, and the
            // Fragment wins while it is still reachable.
            if (listener instanceof Activity || listener instanceof Fragment) {
                //use soft reference
                onHttpReqListener = new SoftReference(listener);
            } else {
                mOnHttpReqListener = listener;
            }
        }
    }

    /**
     * 获取HttpReqListener对象 由于子类对象有可能为空 所以在切都为空消息来临时会有问题
     *
     * @return listener
     */
    public HttpReqListener getHttpReqListener() {
        // The soft-held listener is preferred; the strong one is used only if none was set or it
        // has been collected.
        HttpReqListener listener = onHttpReqListener != null ? onHttpReqListener.get() : null;
        if (listener == null) {
            listener = mOnHttpReqListener;
        }
        return listener;
    }

    /**
     * 设置crash log路径
     *
     * @param path
     */
    public void setCrashLog(String path) {
        addFile(POST_NAME_CRASH_LOG, path);
    }

    /**
     * 设置上传的视频的路径
     *
     * @param path
     */
    public void setVideoFile(String path) {
        addFile(POST_NAME_VIDEO, path);
    }

    /**
     * 添加文件
     *
     * @param uploadFileParamName 参数名称
     * @param fileName            文件路径
     */
    public void addFile(String uploadFileParamName, String fileName) {
        // Empty names or paths are dropped silently, and adding a second file under the same
        // parameter name replaces the earlier path.
        if (!TextUtils.isEmpty(uploadFileParamName) && !TextUtils.isEmpty(fileName)) {
            if (postNameFilePair == null) {
                postNameFilePair = new HashMap<String, String>(6);
            }
            postNameFilePair.put(uploadFileParamName, fileName);
        }
    }

    private static String makeFixeSystemUrlParams() {
        // Built only on the first call; later calls return the cached string as it was then. Each
        // field starts with "&" so it can follow the "?" or existing parameters.
        if (mFixedUrlParams == null) {
            StringBuilder sb = new StringBuilder();
            sb.append("&os=android");
            appendField(sb, "&osvid=", String.valueOf(SystemUtil.getSystemSdk()));//系统SDK版本:16,17,18等
            appendField(sb, "&osVersion=", SystemUtil.getBuildVersionRelease()); // 系统版本，“4.3等”
            appendField(sb, "&appvid=", SystemUtil.getAppVersion()); // 客户端版本号
            appendField(sb, "&appvcode=", String.valueOf(SystemUtil.getVersionCode()));
            appendField(sb, "&store=", SystemUtil.getInstallChannel()); // 当前应用的渠道号
            appendField(sb, "&cpuArch=", SystemUtil.getCpuArch()); //设备的cpu架构类型
            appendField(sb, "&pixelRatio=", String.valueOf(SystemUtil.getDensity()));
            appendField(sb, "&manufacturer=", SystemUtil.getDeviceManufacturer());//设备制造商
            appendField(sb, "&deviceModel=", SystemUtil.getDeviceModel());// 设备型号
            mFixedUrlParams = sb.toString();
            Loger.d(TAG, "mFixedUrlParams: " + mFixedUrlParams);
        }
        return mFixedUrlParams;
    }

    /**
     * Unlike the fixed segment this is rebuilt on every getReqUrl call. Any exception discards the
     * partial builder and returns null, which getReqUrl skips through its isEmpty check.
     */
    private String makeUrlWithSystemInfo() {
        String fixedParams = null;
        StringBuilder sb = new StringBuilder();
        try {
            appendField(sb, "&network=", SystemUtil.getNetworkTypeDesc()); // 网络类型
            appendField(sb, "&width=", String.valueOf(SystemUtil.getScreenWidthIntPx()));//客户端宽度
            appendField(sb, "&height=", String.valueOf(SystemUtil.getScreenHeightIntPx()));//客户端高度
            appendField(sb, "&guid=", GlobalVar.QIMEI); // guid字段传的是qimei
            appendField(sb, "&qimei=", GlobalVar.QIMEI);
            appendField(sb, "&omgid=", GlobalVar.omdId); // 添加omdid和omgbizid的参数
            appendField(sb, "&omgbizid=", GlobalVar.omgBizId); //设备omgBizId
            appendField(sb, "&androidId=", SystemUtil.getAndroidId());
            appendField(sb, "&xgToken=", GlobalVar.xgToken);
            // 客户端的唯一识别码
            appendField(sb, "&deviceId=", SystemUtil.getIMEI());
            appendField(sb, "&timezone=", SystemUtil.getTimezoneID());//客户端时区id
            fixedParams = sb.toString();
        } catch (Exception e) {
            Loger.e(TAG, "makeUrlWithSystemInfo: " + e);
        }
        return fixedParams;
    }

    private static void appendField(StringBuilder sb, String key, String value) {
        // A null or empty value omits the key as well, so no "&key=" pair with no value is ever
        // added; non-empty values are URL-encoded by HttpUtils.encodeParam.
        if (!TextUtils.isEmpty(value)) {
            sb.append(key);
            sb.append(HttpUtils.encodeParam(value));
        }
    }

    /**
     * GET请求获得最终的url
     *
     * @return url
     */
    public String getReqUrl() {
        // Overwrites the url field with the intercepted result, so getUrl then returns the
        // redirected URL and each further call intercepts that value again.
        url = HttpUrlRedirectMgr.getInstance().interceptUrl(url);
        StringBuilder urlSb = new StringBuilder(url);

        if (!url.contains("?")) {
            //url中没有传递参数
            urlSb.append("?");
        }
        //公共参数追加
        if (isHasCommonParams) {
            // The builder returned by appendCommonReqParams replaces urlSb, so later appends go
            // onto that one.
            urlSb = HttpEngineConfig.appendCommonReqParams(urlSb);
        }
        // The fixed segment always comes before the per-call segment; either is skipped when empty
        // or null.
        if (isHasSystemInfo) {
            String fixedParams = makeFixeSystemUrlParams();
            if (!TextUtils.isEmpty(fixedParams)) {
                urlSb.append(fixedParams);
            }
            fixedParams = makeUrlWithSystemInfo();
            if (!TextUtils.isEmpty(fixedParams)) {
                urlSb.append(fixedParams);
            }
        }
        return urlSb.toString();
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }

    public void setTimeoutConnection(int timeout) {
        this.timeoutConnection = timeout;
    }

    public int getTimeoutConnection() {
        return timeoutConnection;
    }

    public void setTimeoutSocket(int timeout) {
        this.timeoutSocket = timeout;
    }

    public int getTimeoutSocket() {
        return timeoutSocket;
    }

    public void setGetDataOnly(boolean ony) {
        this.isGetDataOnly = ony;
    }

    public boolean isGetDataOnly() {
        return isGetDataOnly;
    }

    public boolean isCanDirectIp() {
        return canDirectIp;
    }

    public void setCanDirectIp(boolean canDirectIp) {
        this.canDirectIp = canDirectIp;
    }

    public boolean isNeedCookie() {
        return isNeedCookie;
    }

    public void setNeedCookie(boolean needCookie) {
        isNeedCookie = needCookie;
    }

    public boolean isGzip() {
        return isGzip;
    }

    public void setGzip(boolean gzip) {
        isGzip = gzip;
    }

    public void setHasSystemInfo(boolean hasSystemInfo) {
        this.isHasSystemInfo = hasSystemInfo;
    }

    public void setHasCommonParams(boolean isHasCommonParams) {
        this.isHasCommonParams = isHasCommonParams;
    }

    /**
     * setCancelled(false) only clears the flag and leaves any pending cancel action in place.
     */
    public void setCancelled(boolean cancelled) {
        this.isCancelled = cancelled;
        if (this.isCancelled) {
            if (cancelAction != null) {
                cancelAction.run();
                // Dropping the action after running it means a repeated cancel does not run it
                // twice.
                cancelAction = null;
            }
        }
    }

    public void setCancelAction(Runnable action) {
        this.cancelAction = action;
    }

    public boolean isCancelled() {
        return isCancelled;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    public boolean isPingTest() {
        return isPingTest;
    }

    public void setPingTest(boolean pingTest) {
        isPingTest = pingTest;
    }

    public Map<String, String> getHeaders() {
        return header;
    }

    /**
     * An empty or null key is ignored; a null value is stored as given, and a repeated key
     * replaces the earlier value.
     */
    public void header(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (null == header) {
                header = new HashMap<>();
            }
            header.put(key, value);
        }
    }

    /**
     * Turns the raw response text into the result object handed on for this request.
     */
    public abstract Object parseData(String dataStr);

    /**
     * The returned name is compared by exact, case-sensitive equals in isGetRequest, isPostRequest
     * and isHeadRequest, so "get" matches none of them.
     */
    public abstract String getRequestMethod();

    public boolean isGetRequest() {
        return GET_METHOD_NAME.equals(getRequestMethod());
    }

    public boolean isPostRequest() {
        return POST_METHOD_NAME.equals(getRequestMethod());
    }

    public boolean isHeadRequest() {
        return HEAD_METHOD_NAME.equals(getRequestMethod());
    }

    public abstract int getContentLength();

    public abstract String getContentType();

    public abstract byte[] getBody();

    public abstract void writeTo(OutputStream out) throws IOException;

    public boolean isDirectIp() {
        return isDirectIp;
    }

    public void setDirectIp(boolean directIp) {
        isDirectIp = directIp;
    }

    /**
     * The base class has no JSON body and returns null; subclasses may override this.
     */
    public String getPostJson() {
        return null;
    }

    public HashMap<String, String> getPostNamePair() {
        return postNamePair;
    }

    public Map<String, String> getPostNameFilePair() {
        return postNameFilePair;
    }

    public long getStartTime() {
        return mReqStartTime;
    }

    public void setStartTime(long startTime) {
        this.mReqStartTime = startTime;
    }

    public UploadProgressMonitorListener getUploadProgressMonitorListener() {
        return mUploadProgressMonitorListener;
    }

    public String getUniqKey() {
        return mUniqKey;
    }

    public Map<String, String> getCookies() {
        return mCookies;
    }

    /**
     * Empty keys are ignored and a null value is stored as "", so the cookie map never holds null
     * values.
     */
    public void setCookie(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            if (mCookies == null) {
                mCookies = new HashMap<String, String>(6);
            }
            mCookies.put(key, value == null ? "" : value);
        }
    }

    public void setCookies(Map<String, String> cookies) {
        // A null or empty map does nothing; each entry goes through setCookie, so its empty-key
        // and null-value rules apply and existing cookies with other keys are kept.
        if (cookies != null && cookies.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = cookies.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                setCookie(entry.getKey(), entry.getValue());
            }
        }
    }

    public Map<String, List<String>> getRespHeaders() {
        return respHeaders;
    }

    public void setRespHeaders(Map<String, List<String>> respHeaders) {
        this.respHeaders = respHeaders;
    }

    public int getRetryStep() {
        return retryStep;
    }

    public void setRetryStep(int retryStep) {
        this.retryStep = retryStep;
    }

    public void incRetryStep() {
        retryStep += 1;
    }

    public void clearRetryStep() {
        retryStep = 0;
    }

    public void setNotifyExtra(boolean notifyExtra) {
        isNotifyExtra = notifyExtra;
    }

    public boolean shouldNotifyExtra() {
        return isNotifyExtra;
    }

    public void setUserAgent(List<String> userAgent) {
        this.mUserAgent = userAgent;
    }

    public List<String> getUserAgent() {
        return mUserAgent;
    }

    @Override
    public String toString() {
        // Includes the cookies, so logging this object prints their values.
        return "NetRequest{" +
                "url='" + url + '\'' +
                ", cookies='" + getCookies() + '\'' +
                '}';
    }
}
