/*
 * Rewrites request URLs in two stages, applied by interceptUrl. Path-to-host rules are tried
 * first, then an environment-based host redirect, and the original URL is kept when neither
 * applies. The path rules live in a synchronized in-memory map. That map is filled asynchronously
 * from the "sports_host" file when redirect is enabled, and saved back after each edit. Every URL
 * seen while redirect is on adds its path and hosts to sorted sets, which callers can list. Call
 * init() first: until then the flag is false, and until the load callback runs the map has no file
 * rules.
 */
package com.tencent.qqsports.httpengine.redirect;

import android.text.TextUtils;

import com.tencent.qqsports.common.manager.CacheManager;
import com.tencent.qqsports.httpengine.HttpEngineConfig;
import com.tencent.qqsports.httpengine.HttpSpConfig;
import com.tencent.qqsports.httpengine.http.HttpUtils;
import com.tencent.qqsports.logger.Loger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;

/**
 * [集中控制url跳转的类]
 * 功能描述：[封装url重定向的管理方法]
 */
public class HttpUrlRedirectMgr {
    private static final String TAG = "HttpUrlRedirectMgr";

    private boolean cgiRedirectEnabled = false;
    private static final String REDIRECT_CONFIG_FILE_NAME = "sports_host";
    /**
     * Keys are exact URL paths, with no query. Values are the replacement hosts. The map is kept
     * in insertion order and guarded by this instance's monitor.
     */
    private final LinkedHashMap<String, String> mMappingRules = new LinkedHashMap<>(3);

    /**
     * Sorted sets with no duplicates. Entries are recorded from intercepted URLs only while path
     * redirect is enabled.
     */
    private TreeSet<String> mCachedCgiList = new TreeSet<>();
    private TreeSet<String> mCachedHostList = new TreeSet<>();

    private HttpUrlRedirectMgr() {

    }

    /**
     * Class initialization creates the single instance on the first getInstance() call.
     */
    private static class InstanceHolder {
        private static HttpUrlRedirectMgr instance = new HttpUrlRedirectMgr();
    }

    public static HttpUrlRedirectMgr getInstance() {
        return InstanceHolder.instance;
    }

    public void init() {
        this.cgiRedirectEnabled = HttpSpConfig.isUrlRedirectEnabled();
        if (this.cgiRedirectEnabled) {
            asyncLoadFromFile();
        }
    }

    public String interceptUrl(String url) {
        String redirectedUrl = handleCgiRedirect(url);
        if (redirectedUrl == null) {
            redirectedUrl = handleEnvRedirect(url);
        }
        return redirectedUrl != null ? redirectedUrl : url;
    }

    private String handleEnvRedirect(String url) {
        return HttpEngineConfig.getRedirectedHostByEnv(url);
    }


    private synchronized String handleCgiRedirect(String url) {
        String newUrl = null;
        if (isCgiRedirectEnabled()) {
            try {
                // A malformed URL is logged and yields null, so interceptUrl falls back to the
                // environment redirect.
                URL u = new URL(url);
                String path = u.getPath();
                String newHost = mMappingRules.get(path);
                if (!TextUtils.isEmpty(newHost)) {
                    newUrl = HttpUtils.rebuildWithHost(u, newHost, null).toString();
                    Loger.d(TAG, "[REDIRECT] from = " + url + " ---> " + newUrl);
                }
                // Paths and hosts are recorded even when no rule matched. A null newHost is
                // skipped by the empty check in putHostCache.
                putCgiCache(path);
                putHostCache(u.getHost());
                putHostCache(newHost);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        return newUrl;
    }


    public boolean isCgiRedirectEnabled() {
        return cgiRedirectEnabled;
    }

    /**
     * 功能描述: 启用缓存的CGI 重定向功能
     */
    public synchronized void setEnableCgiRedirect(boolean enabled) {
        // Acts only on a real change. Disabling clears the in-memory rules but not the file, so
        // re-enabling reloads them.
        if (this.cgiRedirectEnabled != enabled) {
            this.cgiRedirectEnabled = enabled;
            HttpSpConfig.setUrlRedirectEnabled(enabled);
            if (this.cgiRedirectEnabled) {
                asyncLoadFromFile();
            } else {
                mMappingRules.clear();
            }
        }
    }

    /**
     * 功能描述: 异步从本地文件中加载跳转规则
     */
    private void asyncLoadFromFile() {
        // The callback runs later. putAll merges file rules into the current map, and file entries
        // replace any same-path rule already present.
        CacheManager.asyncReadHttpRedirectConfig(REDIRECT_CONFIG_FILE_NAME, rules -> {
            if (rules != null) {
                Loger.v(TAG, "onLoadFromFile, rules = " + rules);
                synchronized (HttpUrlRedirectMgr.this) {
                    mMappingRules.putAll(rules);
                }
            }
        });
    }

    /**
     * 功能描述: 异步保存内存中的数据到本地文件中
     */
    private void asyncSaveFile() {
        CacheManager.asyncSaveHttpRedirectConfig(REDIRECT_CONFIG_FILE_NAME, mMappingRules);
    }

    synchronized LinkedHashMap<String, String> getMappingRules() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new LinkedHashMap<>(mMappingRules);
    }

    synchronized void deleteAllRules() {
        if (!mMappingRules.isEmpty()) {
            mMappingRules.clear();
        }
        // Saves even when the map was already empty, writing the empty rule set to the file.
        asyncSaveFile();
    }

    synchronized boolean deleteRule(String oldRule) {
        boolean deleted = false;
        // Returns true only when the path had a rule. The file is rewritten only in that case.
        if (!TextUtils.isEmpty(oldRule) && !mMappingRules.isEmpty() && mMappingRules.remove(oldRule) != null) {
            deleted = true;
            asyncSaveFile();
        }
        return deleted;
    }

    synchronized void addRule(String rawPath, String newHost) {
        if (!TextUtils.isEmpty(rawPath) && !TextUtils.isEmpty(newHost)) {
            // An existing rule for the same path gets its host replaced. Empty paths or hosts are
            // ignored.
            mMappingRules.put(rawPath, newHost);
            asyncSaveFile();
        }
    }

    public void putCgiCache(String cgi) {
        if (!TextUtils.isEmpty(cgi)) {
            mCachedCgiList.add(cgi);
        }
    }

    public void putHostCache(String host) {
        if (!TextUtils.isEmpty(host)) {
            mCachedHostList.add(host);
        }
    }

    List<String> getCachedCgiList() {
        // Copies in ascending string order from the sorted set.
        return new ArrayList<>(mCachedCgiList);
    }

    List<String> getCachedHostList() {
        return new ArrayList<>(mCachedHostList);
    }
}
