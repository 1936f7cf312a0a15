/*
 * Holds preloaded clients keyed by web name. preload builds a client with a fresh registry, runs
 * its preloadUrl on the calling thread and stores it. getPreloadWebClient hands a stored client
 * out once and removes it, or builds a client that has not been preloaded when none matches.
 * removePreloadWebManager drops an entry without destroying it, while clear destroys every stored
 * client before emptying the map.
 */
package com.tencent.okweb.framework.core.client;

import com.tencent.okweb.framework.config.PreloadConfig;
import com.tencent.okweb.framework.jsmodule.BaseJSModuleRegistry;
import com.tencent.okweb.framework.loadstrategy.StrategyCreator;
import com.tencent.okweb.utils.OkWebLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PreloadWebClientPool {

    private HashMap<String, PreloadWebClient> mPool = new HashMap<>();

    /**
     * Any null argument or a missing web name makes this a no-op; a second preload with the same
     * name replaces the stored entry.
     */
    public synchronized void preload(StrategyCreator strategyCreator, PreloadConfig preloadConfig, String url) {
        if (preloadConfig == null || preloadConfig.webName == null || url == null || strategyCreator == null) {
            return;
        }
        PreloadWebClient client = new PreloadWebClient(new BaseJSModuleRegistry(), preloadConfig);
        client.preloadUrl(url, strategyCreator);
        mPool.put(preloadConfig.webName, client);
    }

    PreloadWebClient getPreloadWebClient(PreloadConfig preloadConfig) {
        if (preloadConfig == null || preloadConfig.webName == null) {
            // A null config or name still yields a client, built with the default config when the
            // config itself is null.
            return new PreloadWebClient(new BaseJSModuleRegistry(), preloadConfig);
        }
        PreloadWebClient client = mPool.get(preloadConfig.webName);
        if (client != null) {
            // The entry is removed, so a later call with the same name gets a new client.
            mPool.remove(preloadConfig.webName);
            return client;
        } else {
            return new PreloadWebClient(new BaseJSModuleRegistry(), preloadConfig);
        }
    }

    public void removePreloadWebManager(PreloadConfig preloadConfig) {
        if (preloadConfig == null || preloadConfig.webName == null) {
            return;
        }
        if (mPool == null || mPool.size() < 1) {
            return;
        }
        mPool.remove(preloadConfig.webName);
    }

    public void clear(){
        // Exceptions thrown while destroying are logged, and when one is thrown the map is left
        // uncleared.
        try {
            if (mPool == null || mPool.size() <= 0) {
                return;
            }
            Set<Map.Entry<String, PreloadWebClient>> set = mPool.entrySet();
            for (Map.Entry<String, PreloadWebClient> temp : set) {
                PreloadWebClient temp2 = temp.getValue();
                if (temp2 != null) {
                    temp2.destroy();
                }
            }
            mPool.clear();
        } catch (Exception e) {
            OkWebLog.e("PreloadWebClientPool", "clear: e is " + e);
        }
    }

}
