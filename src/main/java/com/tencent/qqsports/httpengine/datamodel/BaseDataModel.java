/*
 * Base class for a data source: a subclass supplies the request URL and optional parameters, and
 * the model keeps at most one live network request, merges each parsed result into mResponseData
 * according to the load type, and tells its IDataListener. loadData may first read a disk entry
 * through CacheManager and show it before or instead of the network result; every successful
 * response is then written back asynchronously. The load type is stored as the request tag, so
 * onReqComplete and onReqError route each response by the type it was started with. When the
 * listener is a LifecycleOwner, the model observes its lifecycle and clears itself when that owner
 * is destroyed.
 */
package com.tencent.qqsports.httpengine.datamodel;

import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tencent.qqsports.common.gsonutil.GsonUtil;
import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.httpengine.netreq.DataGetReqParser;
import com.tencent.qqsports.httpengine.netreq.HttpReqListener;
import com.tencent.qqsports.httpengine.netreq.NetRequest;
import com.tencent.qqsports.logger.Loger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class BaseDataModel<T> implements DefaultLifecycleObserver, HttpReqListener {
    private static final String TAG = "BaseDataModel";

    /**
     * 从何处加载的数据
     */
    @IntDef({LOAD_PAGE_TYPE_CACHE, LOAD_PAGE_TYPE_REFRESH, LOAD_PAGE_TYPE_LOAD_MORE, LOAD_PAGE_TYPE_LOAD_PREV, LOAD_PAGE_TYPE_PERIOD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DataLoadMode {}
    /**
     * Each load type is also the tag given to the request and passed on to listeners;
     * LOAD_PAGE_TYPE_CACHE is the tag onLoadCache reports for data read from disk.
     */
    public static final int LOAD_PAGE_TYPE_CACHE = 0;
    public static final int LOAD_PAGE_TYPE_REFRESH = 1;
    public static final int LOAD_PAGE_TYPE_LOAD_MORE = 2;
    public static final int LOAD_PAGE_TYPE_LOAD_PREV = 3;
    public static final int LOAD_PAGE_TYPE_PERIOD = 4;

    /**
     * With ALWAYS_NET an accepted cached copy is shown and a request follows anyway; with
     * OPTIONAL_NET the request is skipped whenever isCacheEffect accepts the cached copy.
     */
    protected static final int CACHE_MODE_ALWAYS_NET = 0; //默认缓存后每次都要网络数据
    protected static final int CACHE_MODE_OPTIONAL_NET = 1; //缓存后，如果有效，不需要每次都有网络数据
    /**
     * Set by forceRefreshData, written to the request log and cleared after every response or
     * error, cancelled or not.
     */
    private boolean isForceRefresh;

    protected NetRequest mNetReq;
    protected T mNewReqData; //某次请求的新数据
    protected T mResponseData; //外部可见的数据源，内部一般等同于mNewReqData，如果有特殊的需求，内部可在回调中改变
    /**
     * Filled by readCacheObj from disk and updated after responses; its timestamp drives
     * isCacheEffect and getLastRefreshTime.
     */
    private CachedDataInfo<T> mCacheData; //和缓存管理器交互的包装类

    protected IDataListener mDataListener;
    protected Object mExtraObj; //附加的扩展字段，复杂协议数据下扩展字段的直接输出
    protected Map<String, Object> mReportInfo; //上报信息，作为url参数附加，请求中不会被清掉
    protected Runnable mWaitingReqCompRunnable; //数据结果通知后执行一次的任务
    protected boolean isHasMoreData;
    protected boolean isHasPrevData;
    private Map<String, String> mCookiesInfo;
    /**
     * Set when a cache read or request starts; cleared by a response, an error, cancelNetReq or a
     * cache accepted in OPTIONAL_NET mode.
     */
    private boolean mIsLoading;
    private int mRetCode;
    private String mRetMsg;
    private boolean mNotifyExtraField = true;


    /**
     * Both paging flags start true, so hasMoreData and hasPrevData report true before any data has
     * arrived.
     */
    public BaseDataModel() {
        isHasMoreData = true;
        isHasPrevData = true;
    }

    public BaseDataModel(IDataListener dataListener) {
        this();
        setmDataListener(dataListener);
    }

    public void setmDataListener(IDataListener dataListener) {
        // Swapping listeners moves the lifecycle observation: the old owner stops observing before
        // the new one starts, so only the current listener's destruction triggers onDestroy.
        // Passing the same listener again does nothing.
        if (mDataListener != dataListener) {
            if (mDataListener instanceof LifecycleOwner) {
                unbindLifeCycle((LifecycleOwner) mDataListener);
            }
            mDataListener = dataListener;
            if (dataListener instanceof LifecycleOwner) { // dataListener may be null
                bindLifeCycle((LifecycleOwner) dataListener);
            }
        }
    }

    public IDataListener getDataListener() {
        return mDataListener;
    }

    public void setReportInfo(Map<String, Object> reportInfo) {
        mReportInfo = reportInfo;
    }

    public final void bindLifeCycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        }
    }

    public final void unbindLifeCycle(LifecycleOwner lifecycleOwner) {
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().removeObserver(this);
        }
    }

    /**
     * web登录的cookies要夹在http请求中
     * @param name
     * @param value
     */
    public final void setCookie(String name, String value)
    {
        if (!TextUtils.isEmpty(name))
        {
            if (mCookiesInfo == null)
            {
                mCookiesInfo = new HashMap<>(6);
            }
            // An empty name is ignored, a null value is stored as an empty string, and a repeated
            // name overwrites the earlier value; the map is handed to every request started later.
            mCookiesInfo.put(name, value != null ? value : "");
        }
    }

    public Map<String, Object> getReportInfo() {
        return mReportInfo;
    }

    public void loadData() {
        loadData(LOAD_PAGE_TYPE_REFRESH);
    }

    public void loadData(@DataLoadMode int loadType) {
        // The disk cache is consulted only while no response is held; once mResponseData is set,
        // or the subclass turns caching off, the call goes straight to refreshData.
        if (mResponseData != null || !isNeedCache()) {
            refreshData(loadType);
        } else {
            mIsLoading = true;
            // readCacheObj runs through AsyncOperationUtil and the lambda receives its result;
            // readCacheObj also sets mCacheData, which isCacheEffect reads next.
            AsyncOperationUtil.asyncOperation(this::readCacheObj, cacheObj -> {
                if (cacheObj != null) {
                    int cacheMode = getCacheMode();
                    switch (cacheMode) {
                        case CACHE_MODE_ALWAYS_NET:
                            onLoadCache(cacheObj, cacheMode);
                            refreshData(loadType);
                            break;
                        case CACHE_MODE_OPTIONAL_NET:
                            // Example: with the default one-week cache time and an entry stamped
                            // eight days ago, isCacheEffect is false, nothing is notified, and the
                            // network request runs.
                            if (!onLoadCache(cacheObj, cacheMode)) {
                                refreshData(loadType);
                            }
                            break;
                        default:
                            // Only the two cache modes above are accepted from a getCacheMode
                            // override; any other value throws inside the callback.
                            throw new IllegalArgumentException("wrong cacheMode: " + cacheMode);
                    }
                } else {
                    refreshData(loadType);
                }
            });
        }
    }

    /**
     * 加载磁盘缓存数据处理..
     * @param cachedData
     * @param cacheMode
     * @return 本次缓存是否有效
     */
    private boolean onLoadCache(T cachedData, int cacheMode) {
        boolean cacheEffect = isCacheEffect(cachedData);
        if (cacheEffect) {
            mResponseData = cachedData;
            isHasMoreData = isHasMoreData(mResponseData);
            isHasPrevData = isHasPrevData(mResponseData);
            // In OPTIONAL_NET mode an accepted cache ends the load, so the flag is cleared; in
            // ALWAYS_NET mode a request follows and keeps it set.
            if (mIsLoading && cacheMode == CACHE_MODE_OPTIONAL_NET) {
                mIsLoading = false;
            }
            onGetCacheData(mResponseData);
            notifyDataComplete(LOAD_PAGE_TYPE_CACHE);
        }
        return cacheEffect;
    }

    /**
     * 强制请求最新的数据到内存
     */
    public void forceRefreshData() {
        isForceRefresh = true;
        refreshData();
    }

    /**
     * 以LOAD_PAGE_TYPE_REFRESH标识请求
     */
    public void refreshData() {
        refreshData(null, null);
    }

    /**
     * 以指定的loadType标识请求
     * @param loadType
     */
    public void refreshData(@DataLoadMode int loadType) {
        refreshData(loadType, null, null);
    }

    /**
     * 带url参数的刷新
     * @param url
     */
    public void refreshData(String url)
    {
        refreshData(url, null);
    }

    public void refreshData(Map<String, Object> reqParams) {
        refreshData(null, reqParams);
    }

    /**
     * 以LOAD_PAGE_TYPE_REFRESH标识请求
     * @param url 不为空时优先使用此url请求
     */
    public void refreshData(String url, Map<String, Object> overrideParams) {
        refreshData(LOAD_PAGE_TYPE_REFRESH, url, overrideParams);
    }

    public void refreshData(@DataLoadMode int loadType, Map<String, Object> params) {
        refreshData(loadType, null, params);
    }

    /**
     *
     * @param loadType
     * @param url 不为空时优先使用此url请求
     * @param params
     */
    public void refreshData(@DataLoadMode int loadType, String url, Map<String, Object> params) {
        if (tryToLoadLocalAssetsFile(loadType, url)) {
            return;
        }
        loadDataFromNet(loadType, url, params);
    }

    public void loadMoreData() {
        loadDataFromNet(LOAD_PAGE_TYPE_LOAD_MORE);
    }

    public void loadMoreData(Map<String, Object> params) {
        loadDataFromNet(LOAD_PAGE_TYPE_LOAD_MORE, null, params);
    }

    public void loadPrevData() {
        loadDataFromNet(LOAD_PAGE_TYPE_LOAD_PREV);
    }

    public void periodLoadData() {
        loadDataFromNet(LOAD_PAGE_TYPE_PERIOD);
    }

    public void clearModel() {
        // Unlike onDestroy, this keeps the listener and its lifecycle binding, so the model can be
        // loaded again.
        cancelNetReq();
        resetDataModel();
    }

    /// LifecycleObserver
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        onDestroy();
    }

    /**
     * 结束所有请求，置空所有数据
     */
    public void onDestroy() {
        // Clearing the listener first also removes the lifecycle observer, and the cancelled
        // request's callbacks then notify nobody.
        setmDataListener(null);
        cancelNetReq();
        resetDataModel();
    }

    /**
     * 重置数据
     */
    public void resetDataModel() {
        // Paging flags and mCacheData are left as they are; with mResponseData null, the next
        // loadData reads the disk cache again.
        mRetCode = 0;
        mRetMsg = null;
        mNewReqData = null;
        mResponseData = null;
    }

    /**
     * 取消请求
     */
    public synchronized void cancelNetReq() {
        if (mNetReq != null) {
            // The request is only flagged; onReqComplete and onReqError check isCancelled and skip
            // the data update and notification for it.
            mNetReq.setCancelled(true);
        }
        mNetReq = null;
        mIsLoading = false;
    }

    private void loadDataFromNet(@DataLoadMode int loadType) {
        if (tryToLoadLocalAssetsFile(loadType, getUrl(loadType))) {
            return;
        }
        loadDataFromNet(loadType, null, null);
    }

    private synchronized void loadDataFromNet(@DataLoadMode int loadType, String url, Map<String, Object> reqParams) {
        // Starting a request cancels the previous one first, so when a refresh and a load-more
        // overlap only the newer result is applied.
        cancelNetReq();
        mIsLoading = true;
        mNetReq = getNetRequest();
        if (TextUtils.isEmpty(url)) {
            url = getUrl(loadType);
        }
        Loger.d(TAG, "loadDataFromNet, tag: " + loadType + ", isForceRefresh: " + isForceRefresh + ", httpUrl: " + url);
        mNetReq.setHttpReqListener(this);
        mNetReq.setCookies(mCookiesInfo);
        mNetReq.setNotifyExtra(mNotifyExtraField);
        // Query parameters are appended in this order: the subclass's parameters for this load
        // type, the caller's parameters, then the report info.
        Map<String, Object> map = getReqMapParams(loadType); // url参数
        if (map != null) { // url中参数增加
            url = applyUrlParams(mNetReq, url, map);
        }
        url = applyUrlParams(mNetReq, url, reqParams);
        url = applyUrlParams(mNetReq, url, mReportInfo);
        mNetReq.setUrl(url);
        // The load type travels as the tag, and onReqComplete switches on it to choose how the new
        // data is merged.
        mNetReq.setTag(loadType);
        mNetReq.setGetDataOnly(isGetDataOnly());
        mNetReq.setHasSystemInfo(isHasSystemInfo());
        mNetReq.start();
    }

    private boolean tryToLoadLocalAssetsFile(@DataLoadMode int loadType, String url) {
        return false;
    }

    private Object readLocalAssetFile(String assetFileName) throws Exception {
        Object data = null;
        try {
            if (mNetReq != null) {
                String str = CommonUtil.getFromAssets(assetFileName);
                data = mNetReq.parseData(str);
            }
        } catch (Exception e) {
            Loger.e(TAG, "read local assets file error...." + e);
        }
        return data;
    }

    private void onLocalAssetFileRead(Object object) {
        onReqComplete(mNetReq, object, null);
    }

    /**
     * Parsing uses getClazz, not getClsType, so a subclass relying on this must override getClazz.
     */
    protected T parseStringToResponse(int loadType, String jsonStr) {
        return convertObj(GsonUtil.fromJson(jsonStr, getClazz()));
    }

    //本次请求的完整url
    protected String applyUrlParams(NetRequest netReq, String url, Map<String, Object> params) {
        // Example: url "a/b?x=1" with params {k: "v w"} gives "a/b?x=1&k=v+w"; null values are
        // skipped, and an empty url or empty map returns the url unchanged.
        if (params != null && params.size() > 0 && !TextUtils.isEmpty(url))
        {
            boolean isFirst = !url.contains("?");
            StringBuilder sb = new StringBuilder(url);
            Set<Map.Entry<String, Object>> set = params.entrySet();
            Object value;
            for (Map.Entry<String, Object> entry : set)
            {
                try
                {
                    value = entry.getValue();
                    if (value != null)
                    {
                        // isFirst flips only after an entry is written, so a leading null value
                        // does not use up the "?" separator.
                        sb.append(isFirst ? "?" : "&");
                        sb.append(entry.getKey());
                        sb.append("=");
                        // Keys go in as they are and only values are UTF-8 URL-encoded; an
                        // exception on one entry is logged and the loop goes on with the rest.
                        sb.append(URLEncoder.encode(value.toString(), "UTF-8"));
                        isFirst = false;
                    }
                }
                catch (Exception e)
                {
                    Loger.e(TAG, "exception when apply params: " + e);
                }
            }
            return sb.toString();
        }
        return url;
    }

    protected NetRequest getNetRequest() {
        // The generic type is preferred over getClazz; when both are null no parser can be built,
        // so this throws.
        if (getClsType() != null) {
            return new DataGetReqParser(getClsType(), this);
        }
        if (getClazz() != null) {
            return new DataGetReqParser(getClazz(), this);
        }
        throw new IllegalArgumentException("getClsType must be not null...");
    }

    protected Type getClsType() {
        // For a direct subclass declared as BaseDataModel<String> this yields String; a class that
        // is not itself parameterized falls back to getClazz.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            return pt.getActualTypeArguments()[0];
        }
        return getClazz();
    }

    protected int getCacheMode() {
        return CACHE_MODE_ALWAYS_NET;
    }

    protected String getCacheName() {
        return getClass().getName();
    }

    protected boolean isNeedCache() {
        return true;
    }

    protected boolean isCacheEffect(T cachedData) {
        long timeDiff = getCacheTime();
        // Accepted when there is no cache info, when the cache time is zero or negative, or when
        // the entry is younger than the cache time; with a one-week limit, an entry six days old
        // passes and one eight days old does not.
        return mCacheData == null || timeDiff <= 0 || (System.currentTimeMillis() - mCacheData.getTimeStamp()) < timeDiff;
    }

    public boolean isLoading() {
        return mIsLoading;
    }

    public boolean hasMoreData() {
        return isHasMoreData;
    }

    public final boolean hasPrevData() {
        return isHasPrevData;
    }

    @SuppressWarnings("unchecked")
    protected final T readCacheObj() {
        Object cacheObj = CacheManager.syncReadCache(getCacheName());
        // An entry of any other type is treated as absent and also clears mCacheData.
        mCacheData = cacheObj instanceof CachedDataInfo ? (CachedDataInfo<T>) cacheObj : null;
        return mCacheData != null ? mCacheData.getDataInfo() : null;
    }

    protected final void writeCacheObj(T newData) {
        // Only the data is replaced; the timestamp stays whatever the last plain refresh set, and
        // the write is synchronous.
        onUpdateCacheData(newData);
        CacheManager.syncWriteCache(getCacheName(), mCacheData);
    }

    public final void removeCache() {
        CacheManager.syncRemoveCache(getCacheName());
    }

    public final void asyncRemoveCache() {
        CacheManager.asyncRemoveCache(getCacheName());
    }

    public void asyncStoreCache(T data) {
        if (data != null && isNeedCache()) {
            // Null data and models with caching turned off are never written.
            AsyncOperationUtil.asyncOperation(() -> writeCacheObj(data));
        }
    }

    protected long getCacheTime() {
        return DateUtils.WEEK_IN_MILLIS;
    }

    public long getLastRefreshTime() {
        // Returns 0 until a cache entry has been read or a refresh has completed.
        return mCacheData != null ? mCacheData.getTimeStamp() : 0;
    }

    public T getResponseData() {
        return mResponseData;
    }

    public final T getmNewReqData() {
        return mNewReqData;
    }

    @SuppressWarnings("unchecked")
    private T convertObj(Object dataObj) {
        // The cast is unchecked, so a wrong type only fails later where the value is used as T.
        return (T) dataObj;
    }

    public static boolean isFromCache(int tag) {
        return tag == LOAD_PAGE_TYPE_CACHE;
    }

    public static boolean isFromLoadMore(int tag) {
        return tag == LOAD_PAGE_TYPE_LOAD_MORE;
    }

    public static boolean isFromLoadPrev(int tag) {
        return tag == LOAD_PAGE_TYPE_LOAD_PREV;
    }

    public static boolean isFromRefresh(int tag) {
        return tag == LOAD_PAGE_TYPE_REFRESH;
    }

    public static boolean isPeriodLoad(int tag) {
        return tag == LOAD_PAGE_TYPE_PERIOD;
    }

    /*************************************************************************
     * 分割线
     *     子类请继承并获取协议返回的结果并分发到各个数据模型中，还要实现各类数据模型接口
     ************************************************************************/
    protected Object onGetExtraField(Object extraObj) {
        return extraObj;
    }

    /**
     * 获取请求或缓存的数据列表
     * @param responseData
     * @param tag
     */
    protected void onGetResponse(T responseData, @DataLoadMode int tag) {}

    protected void onGetCacheData(T cachedData) {}

    private void makeSureCacheData() {
        if (mCacheData == null) {
            mCacheData = CachedDataInfo.newInstance();
        }
    }

    /**
     * 更新模型的永久缓存数据
     * @param newData
     */
    private void onUpdateCacheData(T newData) {
        makeSureCacheData();
        mCacheData.setDataInfo(newData);
    }

    /**
     * 更新缓存数据并记录刷新时间
     * @param newData
     */
    private void onRefreshUpdateTime(T newData) {
        onUpdateCacheData(newData);
        mCacheData.setTimeStamp(System.currentTimeMillis());
    }

    private CachedDataInfo<T> createCacheData() {
        return new CachedDataInfo<>();
    }

    /**
     * 头部追加数据的处理
     * @param oldData
     * @param newData
     */
    protected void onPrependPrevData(T oldData, T newData) {}

    /**
     * 尾部追加更多数据的处理
     * @param oldData
     * @param newData
     */
    protected void onAppendMoreData(T oldData, T newData) {}

    /**
     * 刷新正常节点下的数据替换处理
     * @param oldData
     * @param newData
     * @return 从外部看到的新数据
     * @see this#onPeriodRefreshData(T, T)
     */
    protected T onRefreshNewData(T oldData, T newData) {
        // Default replacement; an override may merge the data and return a different object, which
        // onReqComplete then stores as mResponseData.
        mResponseData = newData;
        return newData;
    }

    /**
     * 周期刷新下的数据处理
     * @param oldData
     * @param newData
     * @return
     */
    protected T onPeriodRefreshData(T oldData, T newData) {
        return onRefreshNewData(oldData, newData);
    }

    /**
     * 一般性的数据通知，如果需要精细化到不同的通知，请在子类中重写此方法
     * @param tag
     */
    protected void notifyDataComplete(@DataLoadMode int tag) {
        // Order is: subclass hook, then listener, then the one-shot runnable from
        // onNotifyDataResult.
        onGetResponse(mResponseData, tag);
        if (mDataListener != null) {
            mDataListener.onDataComplete(this, tag);
        }
        onNotifyDataResult(tag);
    }

    protected void notifyDataError(int errorCode, String errorMsg, @DataLoadMode int tag) {
        if (mDataListener != null) {
            mDataListener.onDataError(this, errorCode, errorMsg, tag);
        }
        onNotifyDataResult(tag);
    }

    public final Object getExtraFieldObj() {
        return mExtraObj;
    }

    public void setNotifyExtraField(boolean notifyExtra) {
        mNotifyExtraField = notifyExtra;
        // Also applies to a request already in flight.
        if (mNetReq != null) {
            mNetReq.setNotifyExtra(mNotifyExtraField);
        }
    }

    protected void onNotifyDataResult(@DataLoadMode int tag) {
        if (mWaitingReqCompRunnable != null) {
            // Runs at most once after the next success or error notification, and is cleared so a
            // later result does not repeat it.
            mWaitingReqCompRunnable.run();
            mWaitingReqCompRunnable = null;
        }
    }

    public int getRetCode() {
        return mRetCode;
    }

    public String getRetMsg() {
        return mRetMsg;
    }

    public void setWaitingReqCompRunnable(Runnable waitingReqCompRunnable) {
        mWaitingReqCompRunnable = waitingReqCompRunnable;
    }

    /*************************************************************************
     *  分割线
     *    子类请继承并获取协议的，如果要结合缓存返回，那么需要在成功回调之前即做好getResponseData的setter
     ************************************************************************/

    @Override
    public void onReqComplete(NetRequest netReq, Object object, Object extraInfo) {
        // Status is reset before the cancellation check, so even a cancelled response clears the
        // loading flag and the last error.
        mIsLoading = false;
        mRetCode = 0;
        mRetMsg = null;
        if (netReq != null && !netReq.isCancelled()) {
            mNewReqData = convertObj(object);
            switch (netReq.getTag()) {
                case LOAD_PAGE_TYPE_REFRESH:
                    //正常刷新时，才去记录刷新时间
                    onRefreshUpdateTime(mNewReqData);
                    mResponseData = onRefreshNewData(mResponseData, mNewReqData);
                    isHasMoreData = isHasMoreData(mNewReqData);
                    isHasPrevData = isHasPrevData(mNewReqData);
                    Loger.d(TAG, "refresh type, isHasMoreData: " + isHasMoreData + ", isHasPrevData: " + isHasPrevData);
                    break;
                case LOAD_PAGE_TYPE_LOAD_MORE:
                    // The hook must merge the new page into mResponseData itself; the default does
                    // nothing, and only the forward paging flag is recomputed, from the new page
                    // alone.
                    onAppendMoreData(mResponseData, mNewReqData);
                    isHasMoreData = isHasMoreData(mNewReqData);
                    Loger.d(TAG, "load more type, isHasMoreData: " + isHasMoreData + ", isHasPrevData: " + isHasPrevData);
                    break;
                case LOAD_PAGE_TYPE_LOAD_PREV:
                    onPrependPrevData(mResponseData, mNewReqData);
                    isHasPrevData = isHasPrevData(mNewReqData);
                    Loger.d(TAG, "load prev type, isHasMoreData: " + isHasMoreData + ", isHasPrevData: " + isHasPrevData);
                    break;
                case LOAD_PAGE_TYPE_PERIOD:
                    // A period refresh changes neither the cache timestamp nor the paging flags.
                    mResponseData = onPeriodRefreshData(mResponseData, mNewReqData);
                    break;
                default:
                    mResponseData = mNewReqData;
                    break;
            }
            Loger.d(TAG, "isHasMoreData: " + isHasMoreData + ", isHasPrevDatga: " + isHasPrevData +
                    ", data: " + object);
            mExtraObj = onGetExtraField(extraInfo);
            notifyDataComplete(netReq.getTag());
            // The merged mResponseData, not only the new page, is written to disk after listeners
            // have been notified.
            asyncStoreCache(mResponseData);
        }
        isForceRefresh = false;
    }

    @Override
    public void onReqError(NetRequest netReq, int retCode, String errMsg, Object extraInfo) {
        Loger.e(TAG, "onReqError, retCode: " + retCode + ", retMsg: " + errMsg);
        mIsLoading = false;
        mRetCode = retCode;
        mRetMsg = errMsg;
        // 错误时若附带返回数据，也作为当前数据
        T newData =  convertObj(extraInfo);
        if (newData != null) {
            mResponseData = newData;
        }
        if (netReq != null && !netReq.isCancelled()) {
            notifyDataError(retCode, errMsg, netReq.getTag());
        }
        isForceRefresh = false;
    }

    /**
     * 需要按指定Class解析数据时，重写此函数
     * @return
     */
    protected Class<?> getClazz() {
        return null;
    }

    protected Map<String, Object> getReqMapParams(@DataLoadMode int tag) {
        return null;
    }

    /**
     * 如果有本地assets仿制数据，那么文件名
     * @param tag
     * @param url
     * @return
     */
    protected String getLocalAssetsFile(@DataLoadMode int tag, String url) { return null;}

    /**
     * 每个子类必须由子类重写提供状态接口地址
     * @param tag
     * @return
     */
    protected abstract String getUrl(@DataLoadMode int tag);

    protected boolean isGetDataOnly() {
        return true;
    }

    protected boolean isHasSystemInfo() {
        return true;
    }

    /**
     * By default any non-null page counts as meaning more pages exist.
     */
    protected boolean isHasMoreData(T data) {
        return data != null;
    }

    protected boolean isHasPrevData(T data) {
        return data != null;
    }
}
