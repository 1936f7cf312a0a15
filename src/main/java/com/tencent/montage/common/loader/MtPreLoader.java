/*
 * Loads a JSON config and warms the resource cache for the media it references. preload fetches
 * the config through MtJsonLoader and registers itself as listener only when isLoadJson is true.
 * onLoadFinish then walks the object tree with pickResource and queues every http string under a
 * url or videoCover key on MTResourceLoader, with no listener and no md5 check.
 */
package com.tencent.montage.common.loader;

import com.tencent.montage.util.MtLog;
import com.tencent.montage.util.MtUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置预加载
 */
public class MtPreLoader implements MtJsonLoader.LoadListener {

    private static final String TAG = MtPreLoader.class.getSimpleName();

    public void preload(String url, boolean isLoadJson) {
        MtLog.d(TAG, "preload: " + url);
        // Only http urls are fetched; anything else is logged and dropped.
        if (!MtUtil.isHttp(url)) {
            return;
        }
        // With isLoadJson false, the config is only fetched and kept in MtJsonLoader's map; no
        // resources are preloaded from it.
        if (!isLoadJson) {
            MtJsonLoader.getInstance().loadJson(url, null);
        } else {
            MtJsonLoader.getInstance().loadJson(url, this);
        }
    }

    @Override
    public void onLoadStart(String url) {
        MtLog.d(TAG, "onLoadStart: " + url);
    }

    @Override
    public void onLoadFinish(String url, JSONObject json) {
        MtLog.d(TAG, "onLoadFinish: " + url);
        if (json != null) {
            preloadResource(json);
        }
    }

    @Override
    public void onLoadFailed(String url, String error) {
        MtLog.d(TAG, "onLoadFailed: " + url);
    }

    public void preloadResource(JSONObject json) {
        // Each item goes through loadFileAsync, so repeated urls share one in-flight session.
        List<PreloadResource> list = pickResource(json, null);
        if (!MtUtil.isEmpty(list)) {
            for (PreloadResource item : list) {
                MTResourceLoader.getInstance().loadFileAsync(item.type, item.url, null, null);
                MtLog.d(TAG, "preloadResource : " + item.url);
            }
        }
    }

    static class PreloadResource {
        /**
         * type mirrors MTResourceLoader's IMG (0) and VIDEO (1); -1 is replaced before an item is
         * added.
         */
        String url;
        int type = -1;
    }

    /**
     * 从json文件列表中，提取全部资源url
     */
    private List<PreloadResource> pickResource(JSONObject json, List<PreloadResource> list) {
        // Depth-first walk that appends to one shared list through the recursion. It returns null
        // only for a null json.
        if (json == null) {
            return null;
        }
        if (list == null) {
            list = new ArrayList<>();
        }
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object jsonValue = json.opt(key);
            // 当前属性为Json字典，递归查找
            if (jsonValue instanceof JSONObject) {
                pickResource((JSONObject) jsonValue, list);
            }
            // 当前属性为Json列表，递归查找
            else if (jsonValue instanceof JSONArray) {
                // An array is scanned only up to its first element that is not an object. For
                // example, in [ {..}, "x", {..} ] the third object is never visited.
                int i = 0;
                while (i < ((JSONArray) jsonValue).length()) {
                    Object subJsonValue = ((JSONArray) jsonValue).opt(i);
                    if (subJsonValue instanceof JSONObject) {
                        pickResource((JSONObject) subJsonValue, list);
                        i++;
                    } else {
                        break;
                    }
                }
            }
            // 当前属性为网络资源，加入预加载列表
            else if (jsonValue instanceof String) {
                String value = (String) jsonValue;
                // Keeps only http strings stored under a url or videoCover key; other keys and
                // non-http values are skipped.
                if (!MtUtil.isHttp(value) || !needPreLoad(key)) {
                    continue;
                }
                PreloadResource item = new PreloadResource();
                // Any value not recognised as an image url is queued as type 1, which
                // MTResourceLoader loads as a File.
                if (MtUtil.isImgUrl(value)) {
                    item.type = 0;
                } else {
                    item.type = 1;
                }
                item.url = value;
                list.add(item);
            }
        }
        return list;
    }

    private boolean needPreLoad(String key) {
        if ("url".equals(key) || "videoCover".equals(key)) {
            return true;
        }
        return false;
    }
}
