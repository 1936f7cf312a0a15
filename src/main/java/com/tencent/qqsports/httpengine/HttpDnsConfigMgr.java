/*
 * Keeps a host-to-IP cache filled by HTTP DNS lookups, plus a separate host-to-IP map supplied by
 * the user that wins on lookup. init registers for foreground and network-change callbacks and
 * reads the cached map from disk off the calling thread. Only when that read finishes is
 * isInitDone set, and checkAndUpdate and updateHosts skip refreshes until then. Each refresh
 * creates a HostIpDnsModel whose onDataComplete callback stores the first returned IP with a
 * timestamp and schedules a debounced write of the map to a file named after the current network
 * type. Entries older than mActiveTime, or for hosts no longer in mHosts, are pruned.
 */
package com.tencent.qqsports.httpengine;

import android.text.TextUtils;

import com.tencent.qqsports.common.NetworkChangeReceiver;
import com.tencent.qqsports.common.manager.FileManager;
import com.tencent.qqsports.common.toolbox.AsyncOperationUtil;
import com.tencent.qqsports.common.toolbox.Foreground;
import com.tencent.qqsports.common.util.CommonUtil;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.common.util.UiThreadUtil;
import com.tencent.qqsports.httpengine.datamodel.BaseDataModel;
import com.tencent.qqsports.httpengine.datamodel.HostIpDnsModel;
import com.tencent.qqsports.httpengine.datamodel.IDataListener;
import com.tencent.qqsports.logger.Loger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * httpdns管理类
 */
public class HttpDnsConfigMgr implements NetworkChangeReceiver.OnNetStatusChangeListener, Foreground.ForegroundListener, IDataListener {
    private static final String TAG = "HttpDnsConfigMgr";
    private static final String HTTP_DNS_CACHE_FILE_PREFIX = "httpdns_";

    /**
     * Age in ms after which a cached IP counts as expired. It defaults to 2 h (2*60*60*1000 =
     * 7,200,000) and is replaced by updateHosts only when a positive value is passed.
     */
    private long mActiveTime = 2 * 60 * 60 * 1000;
    /**
     * Written by the completion callback of asyncReadCacheFile and read by callers that may run on
     * other threads, hence volatile.
     */
    private volatile boolean isInitDone;
    private boolean isDirectIp = true;
    /**
     * Throttle for updateIpForHost: it is set when a forced refresh starts and cleared by
     * mDisableUpdateAction 3000 ms later, so at most one forced refresh starts per 3-second window
     * across all hosts.
     */
    private boolean isDisableUpdateIp;

    private Map<String, IpConfig> mHostIpMap;   // 记录域名对应的IP配置的map
    /**
     * Filled from the stored IP host conf file or by fillUserHostIp. getIpFromHost checks it
     * before mHostIpMap, and neither expiry nor host-list pruning touches it.
     */
    private Map<String, String> mUserHostIpMap;
    /**
     * Hosts whose IPs are kept fresh; the list passed to updateHosts is stored as is.
     */
    private List<String> mHosts;

    private Runnable mStoreCacheAction;
    private Runnable mDisableUpdateAction = () -> isDisableUpdateIp = false;
    private Runnable mCheckAndUpdateAction = this::checkAndUpdate;

    private HttpDnsConfigMgr() {

    }

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static HttpDnsConfigMgr instance = new HttpDnsConfigMgr();
    }

    public static HttpDnsConfigMgr getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Until the async cache read started here completes, refreshes asked for through updateHosts
     * are deferred and replayed from that read's callback.
     */
    public void init() {
        Foreground.getInstance().addListener(this);
        NetworkChangeReceiver.getInstance().addOnNetStatusChangeListener(this);
        asyncInitHostIpMap();
    }

    @SuppressWarnings("unused")
    public void release() {
        Foreground.getInstance().removeListener(this);
        NetworkChangeReceiver.getInstance().removeOnNetStatusChangeListener(this);
    }

    /**
     * 更新处于激活状态的域名列表
     *
     * @param activeHosts 处于激活状态的域名列表
     * @param activeTime  激活时间
     */
    public void updateHosts(final List<String> activeHosts, long activeTime) {
        // Before init finishes, only the list and the time are stored. asyncReadCacheFile's
        // completion then calls this again with the stored values, so the sync still happens.
        mHosts = activeHosts;
        if (activeTime > 0) {
            mActiveTime = activeTime;
        }
        Loger.d(TAG, "mActiveTime: " + mActiveTime + ", hosts: " + mHosts + ", isInitDone: " + isInitDone);
        if (isInitDone && isDirectIp()) {
            syncWithHosts();
        }
    }

    @SuppressWarnings("unused")
    public String getIpFromHost(final String host) {
        String ip = null;
        // Returns null when direct IP mode is off. Otherwise the user map wins, then the cached
        // DNS result, even if that entry is already past mActiveTime, because expiry is checked
        // only on the refresh paths.
        if (isDirectIp()) { // 如果是直接用IP方式
            ip = getIpFromUserMap(host);
            if (TextUtils.isEmpty(ip)) {
                final IpConfig ipConfig = getIpConfigForHost(host);
                ip = ipConfig != null ? ipConfig.ipaddr : null;
            }
        }
        Loger.d(TAG, "getIpFromHost, host: " + host + ", ip: " + ip + ", isDirectIp: " + isDirectIp);
        return ip;
    }

    public void updateIpForHost(final String host) {
        // Empty hosts and hosts that are already literal IPs are skipped. The cached entry is
        // dropped first, so until the new lookup answers getIpFromHost yields only a user-map IP
        // or null.
        if (!isDisableUpdateIp && !CommonUtil.checkValidIpAddr(host) && !TextUtils.isEmpty(host)) {
            isDisableUpdateIp = true;
            Loger.i(TAG, "update ip for host: " + host);
            removeIpConfigForHost(host);
            loadIpForHost(host);
            UiThreadUtil.postDelay(mDisableUpdateAction, 3000);
        }
    }

    public boolean isDirectIp() {
        return isDirectIp;
    }

    public void setDirectIp(boolean directIp) {
        // Only a false-to-true change refreshes every host in mHosts; turning direct IP off leaves
        // the cached map as it is.
        if (isDirectIp != directIp) {
            isDirectIp = directIp;
            if (directIp) {
                updateHostsIp();
            }
        }
    }

    @Override
    public void onStatusChanged(final int oldNetStatus, final int newStatus, int wifiNetStatus, int gprsNetStatus) {
        // The pending foreground check is cancelled because updateHostsIp reloads every host
        // regardless of age, which covers it; unlike checkAndUpdate, it does not wait for
        // isInitDone.
        if (SystemUtil.isNetworkAvailable()) {
            cancelCheckAndUpdate();
            Loger.d(TAG, "onStatusChanged, oldNetStatus: " + oldNetStatus + ", new netStatus: " + newStatus);
            updateHostsIp();
        }
    }

    @Override
    public void onBecameForeground() {
        // Debounced through delayCheckAndUpdate, so only missing or expired hosts are reloaded,
        // 200 ms after the app returns to the foreground.
        delayCheckAndUpdate();
    }

    @Override
    public void onBecameBackground() {

    }

    /**
     * Prunes first, so the persisted map holds only hosts in the current list, then reloads those
     * that are missing or older than mActiveTime.
     */
    private synchronized void syncWithHosts() {
        removeRedundantHost();
        checkAndUpdate();
    }


    // 删除过期IP，在读取Cache文件后调用
    private synchronized void removeExpiredIps() {
        if (mHostIpMap == null || mHostIpMap.size() <= 0) {
            return;
        }
        final Iterator<Map.Entry<String, IpConfig>> iterator = mHostIpMap.entrySet().iterator();
        Map.Entry<String, IpConfig> entry;
        boolean flag;
        while (iterator.hasNext()) {
            entry = iterator.next();
            flag = entry != null && isHostIpExpired(entry.getKey());
            if (flag) {
                iterator.remove(); // 如果已经超时
            }
        }
    }

    // 删除非关注的域名的IP，在更新hosts后调用
    // 因为IP列表需要进行持久化Cache，所以要删除不需要关注的域名
    private synchronized void removeRedundantHost() {
        if (mHostIpMap == null) {
            return;
        }
        final Iterator<Map.Entry<String, IpConfig>> iterator = mHostIpMap.entrySet().iterator();
        Map.Entry<String, IpConfig> entry;
        boolean flag;
        while (iterator.hasNext()) {
            entry = iterator.next();
            final String host = entry != null ? entry.getKey() : null;
            // A null mHosts counts as containing nothing, so every entry is removed. For example,
            // with mHosts [a, b] and a cache of {a, c}, c is dropped.
            flag = mHosts != null && mHosts.contains(host);
            if (!flag) {    // 如果hosts中已经没有当前项
                iterator.remove();
                Loger.d(TAG, "remove redundant host: " + host);
            }
        }
    }

    private void delayCheckAndUpdate() {
        // Removing first means repeated foreground events within 200 ms collapse into one check.
        cancelCheckAndUpdate();
        UiThreadUtil.postDelay(mCheckAndUpdateAction, 200);
    }

    private void cancelCheckAndUpdate() {
        UiThreadUtil.removeRunnable(mCheckAndUpdateAction);
    }

    private void checkAndUpdate() {
        // isHostIpExpired is also true for a host with no entry, so newly added hosts get loaded
        // here.
        if (isInitDone && mHosts != null && mHosts.size() > 0) {
            for (String host : mHosts) {
                if (isHostIpExpired(host)) {
                    Loger.d(TAG, "expired host: " + host);
                    loadIpForHost(host);
                }
            }
        }
    }

    // 更新所有Host对应的IP
    private void updateHostsIp() {
        if (mHosts != null && mHosts.size() > 0) {
            for (String host : mHosts) {
                loadIpForHost(host);
            }
        }
    }

    private synchronized IpConfig getIpConfigForHost(final String host) {
        return host != null && mHostIpMap != null ? mHostIpMap.get(host) : null;
    }

    private synchronized void removeIpConfigForHost(final String host) {
        if (host != null && mHostIpMap != null) {
            mHostIpMap.remove(host);
        }
    }

    private synchronized void putHostIpConfig(final String host, final String ipaddr) {
        // Invalid or empty answers are discarded and leave the map unchanged; each accepted answer
        // resets that host's timestamp.
        if (!TextUtils.isEmpty(host) && CommonUtil.checkValidIpAddr(ipaddr)) {
            if (mHostIpMap == null) {
                mHostIpMap = new HashMap<>(6);
            }
            mHostIpMap.put(host, IpConfig.newInstance(ipaddr));
            delayStoreCacheFile();
        }
    }

    // 判断是否已经超时，超过mActiveTime就是超时，需要更新
    private boolean isHostIpExpired(final String host) {
        final IpConfig ipConfig = getIpConfigForHost(host);
        if (ipConfig != null) {
            Loger.d(TAG, "past time: " + (System.currentTimeMillis() - ipConfig.lastUpdateTime));
        }
        // With the default 7,200,000 ms, an entry stamped 7,200,001 ms ago is expired, while one
        // stamped exactly 7,200,000 ms ago is not.
        return ipConfig == null || (System.currentTimeMillis() - ipConfig.lastUpdateTime) > mActiveTime;
    }

    // 加载指定Host对应的IP
    private void loadIpForHost(String host) {
        if (!TextUtils.isEmpty(host)) {
            // A new model is made per call with this instance as its listener, so results come
            // back through onDataComplete or onDataError.
            new HostIpDnsModel(this, host).refreshData();
        }
    }

    // 增加持久化缓存，因为加载IP是异步的，所以会延时一点儿再进行持久化
    private void delayStoreCacheFile() {
        // The runnable is created once, and re-posting removes a pending one, so a burst of DNS
        // answers within 100 ms produces a single write.
        if (mStoreCacheAction == null) {
            mStoreCacheAction = this::asyncStoreCacheFile;
        } else {
            UiThreadUtil.removeRunnable(mStoreCacheAction);
        }
        UiThreadUtil.postDelay(mStoreCacheAction, 100);
    }

    // 异步初始化Host对应的IP缓存
    private void asyncInitHostIpMap() {
        // Once the network type is known, its own cache file is read. Otherwise the first file
        // with the httpdns_ prefix is taken, found on a background task.
        if (NetworkChangeReceiver.isNetStatusInited()) {
            final String file = hostIpMapCacheFileName();
            asyncReadCacheFile(file);
        } else {
            AsyncOperationUtil.asyncOperation(() -> {
                final String[] fileList = FileManager.getFileNamesWithPrefix(HTTP_DNS_CACHE_FILE_PREFIX);
                return fileList != null && fileList.length > 0 ? fileList[0] : null;
            }, this::asyncReadCacheFile);
        }
    }

    private void asyncReadCacheFile(final String fileName) {
        AsyncOperationUtil.asyncOperation(() -> {
            Loger.d(TAG, "the host ip cache file: " + fileName);
            // The user map is loaded even when no cache file exists, and before isInitDone is set.
            syncReadUserMap();
            if (!TextUtils.isEmpty(fileName)) {
                final Object cachedMap = FileManager.syncReadFile(fileName);
                // Assignment and pruning run under the instance lock shared with the synchronized
                // accessors. A file result that is not a Map leaves mHostIpMap as it was.
                synchronized (HttpDnsConfigMgr.this) {
                    if (cachedMap instanceof Map) {
                        // The file contents replace the map rather than merging into it, so
                        // entries put before the read finished are discarded.
                        mHostIpMap = (Map) cachedMap;
                        Loger.d(TAG, "host ip map from file: " + mHostIpMap);
                        removeExpiredIps();
                    }
                }
            }
            return null;
        }, result -> {
            // Runs after the read. Replaying updateHosts with the stored list performs the sync
            // that was skipped while isInitDone was false.
            isInitDone = true;
            if (mHosts != null && mHosts.size() > 0) {
                updateHosts(mHosts, mActiveTime);
            }
        });
    }

    private synchronized void asyncStoreCacheFile() {
        // Nothing is written when the map is empty, so an older file for this network type stays
        // on disk.
        if (mHostIpMap != null && mHostIpMap.size() > 0) {
            final String file = hostIpMapCacheFileName();
            if (!TextUtils.isEmpty(file)) {
                FileManager.asyncWriteFile(file, mHostIpMap);
            }
            Loger.d(TAG, "asyncStoreCacheFile: " + file);
        }
    }

    private String hostIpMapCacheFileName() {
        // Keyed by network type description, so each network type keeps its own cached map.
        return HTTP_DNS_CACHE_FILE_PREFIX + SystemUtil.getNetworkTypeDesc();
    }

    @Override
    public void onDataComplete(BaseDataModel<?> model, int flag) {
        if (model instanceof HostIpDnsModel) {
            final HostIpDnsModel hostIpDnsModel = (HostIpDnsModel) model;
            final String host = hostIpDnsModel.getHost();
            String ipaddr = hostIpDnsModel.getResponseData();
            ipaddr = ipaddr != null ? ipaddr.trim() : null;
            if (!TextUtils.isEmpty(ipaddr)) {
                if (ipaddr.contains(";")) {
                    String[] ipItems = ipaddr.split(";");
                    ipaddr = ipItems[0];
                }
                Loger.d(TAG, "query result, host: " + host + ", ip: " + ipaddr);
                putHostIpConfig(host, ipaddr);
            }
        }
    }

    @Override
    public void onDataError(BaseDataModel<?> model, int netErrCode, String errMsg, int flag) {
        // Errors are only logged. The host stays unchanged until a later expiry check, network
        // change or forced update loads it again.
        Loger.w(TAG, "HostIpDnsModel errCode: " + netErrCode + ", retMsg: " + errMsg);
    }

    public synchronized List<String> getHostNames() {
        // Union of the keys of both maps: cached hosts first, then user hosts, each listed once.
        List<String> hostNames = new ArrayList<>();
        if (mHostIpMap != null && mHostIpMap.size() > 0) {
            for (Map.Entry<String, IpConfig> entry : mHostIpMap.entrySet()) {
                final String host = entry != null ? entry.getKey() : null;
                if (host != null && !hostNames.contains(host)) {
                    hostNames.add(host);
                }
            }
        }
        if (mUserHostIpMap != null && mUserHostIpMap.size() > 0) {
            for (Map.Entry<String, String> entry : mUserHostIpMap.entrySet()) {
                final String host = entry != null ? entry.getKey() : null;
                if (host != null && !hostNames.contains(host)) {
                    hostNames.add(host);
                }
            }
        }
        return hostNames;
    }

    /*
     * 用户设置的映射
     * */
    public void fillUserHostIp(Map<String, String> userHostIpMap) {
        // Each valid pair is merged into the user map, and then the whole user map is saved, not
        // just the new entries.
        if (userHostIpMap == null || userHostIpMap.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : userHostIpMap.entrySet()) {
            putUserHostIp(entry.getKey(), entry.getValue());
        }
        asyncSaveHostIp();
        dumpMapInfo();
    }

    public synchronized void clearUserHostIpMap() {
        if (mUserHostIpMap != null) {
            mUserHostIpMap.clear();
        }
        // Memory is cleared at once, while the stored conf file is removed asynchronously.
        FileManager.asyncRemoveIpHostConf();
    }

    private void syncReadUserMap() {
        final Properties userIpMap = FileManager.syncReadIPHostConf();
        if(userIpMap != null && userIpMap.size() > 0) {
            for(Map.Entry<Object, Object> entry : userIpMap.entrySet()) {
                // The casts assume that the Properties hold string keys and values.
                putUserHostIp((String)entry.getKey(), (String)entry.getValue());
            }
        }
    }

    private synchronized String getIpFromUserMap(final String host) {
        return host != null && mUserHostIpMap != null ? mUserHostIpMap.get(host) : null;
    }

    private synchronized void putUserHostIp(final String host, final String ipaddr) {
        if (!TextUtils.isEmpty(host) && CommonUtil.checkValidIpAddr(ipaddr)) {
            if (mUserHostIpMap == null) {
                mUserHostIpMap = new HashMap<>();
            }
            mUserHostIpMap.put(host, ipaddr);
        }
    }

    private synchronized void asyncSaveHostIp() {
        AsyncOperationUtil.asyncOperation(() -> {
            // The lock is taken inside the background task, so the save reads mUserHostIpMap while
            // no synchronized method of this instance is changing it.
            synchronized (HttpDnsConfigMgr.this) {
                FileManager.syncSaveIpHostConf(mUserHostIpMap);
            }
        });
    }


    private synchronized void dumpMapInfo() {
        Loger.d(TAG, "userMap: " + mUserHostIpMap);
        Loger.d(TAG, "sysMap: " + mHostIpMap);
    }

    /**
     * Written to the cache file as map values through Java serialization. serialVersionUID must
     * stay the same for files already written to read back.
     */
    private static class IpConfig implements Serializable {
        private static final long serialVersionUID = 2768099550047109966L;
        String ipaddr;  // IP地址
        long lastUpdateTime;    // 上次更新时间，单位ms

        static IpConfig newInstance(final String ip) {
            IpConfig ipConfig = new IpConfig();
            ipConfig.ipaddr = ip;
            ipConfig.lastUpdateTime = System.currentTimeMillis();
            return ipConfig;
        }

        @Override
        public String toString() {
            return "ipaddr: " + ipaddr + ", lastUpdateTime: " + lastUpdateTime;
        }
    }
}
