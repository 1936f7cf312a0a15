/*
 * Records, for each image URL, the time in seconds when a splash image finished downloading, in a
 * private SharedPreferences file keyed by that URL. One lazily created instance opens the file
 * using TadUtil.CONTEXT. put stores a value, get reads it back as 0 when nothing is recorded, and
 * removeInvalidItems drops URLs that match no order's resourceUrl0.
 */
package com.tencent.ams.splash.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.ams.adcore.utility.SLog;
import com.tencent.ams.splash.utility.TadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 保存开屏图片下载完成的时间戳
 */
public class ImageDownloadTimestampSp {
    private static final String TAG = "ImageDownloadTimestampSp";
    private static final String SP_NAME = "SPLASH_IMG_DOWNLOAD_TS";
    /**
     * Only the constructor sets this. If TadUtil.CONTEXT is null when getInstance first runs, it
     * stays null, because the cached instance is never rebuilt, and every put, get and cleanup
     * then does nothing.
     */
    private static SharedPreferences sSp;

    private static ImageDownloadTimestampSp instance;

    private ImageDownloadTimestampSp(Context context) {
        if (context != null) {
            sSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        }
    }

    public static synchronized ImageDownloadTimestampSp getInstance() {
        if (instance == null) {
            instance = new ImageDownloadTimestampSp(TadUtil.CONTEXT);
        }
        return instance;
    }

    public void put(String url, long timestampInSecond) {
        SLog.d(TAG, "put, url: " + url + ", timestampInSecond: " + timestampInSecond);
        SharedPreferences sharedPreferences = sSp;
        // Empty URLs and non-positive timestamps are ignored, so every stored value is positive
        // and a 0 from get means nothing was recorded.
        if (sharedPreferences == null || TextUtils.isEmpty(url) || timestampInSecond <= 0) {
            return;
        }

        // From API 9 on, apply writes asynchronously; older platforms fall back to the blocking
        // commit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            sharedPreferences.edit().putLong(url, timestampInSecond).apply();
        } else {
            sharedPreferences.edit().putLong(url, timestampInSecond).commit();
        }
    }

    public long get(String url) {
        SLog.d(TAG, "get, url: " + url);
        if (TextUtils.isEmpty(url)) {
            return 0;
        }
        return sSp != null ? sSp.getLong(url, 0) : 0;
    }

    // 删除无效的开屏图片下载完成时间戳缓存
    public void removeInvalidItems(Map<String, TadOrder> orderMap) {
        SLog.d(TAG, "removeInvalidItems, orderMap: " + orderMap);

        // An empty order map returns early instead of deleting every entry, so all stored
        // timestamps survive when there are no orders.
        if (TadUtil.isEmpty(orderMap)) {
            return;
        }

        SharedPreferences sharedPreferences = sSp;
        if (sharedPreferences == null) {
            return;
        }

        Map<String, ?> timestampMap = sharedPreferences.getAll();
        if (TadUtil.isEmpty(timestampMap)) {
            return;
        }

        Set<String> keySet = timestampMap.keySet();
        if (TadUtil.isEmpty(keySet)) {
            return;
        }

        List<TadOrder> orderList = new ArrayList<>(orderMap.values());
        SLog.d(TAG, "removeInvalidItems, orderList: " + orderList);
        if (TadUtil.isEmpty(orderList)) {
            return;
        }

        boolean changed = false;
        SharedPreferences.Editor editor = sSp.edit();
        for (String key : keySet) {
            boolean constains = false;
            for (TadOrder order : orderList) {
                if (key != null && order != null && key.equalsIgnoreCase(order.resourceUrl0)) {
                    constains = true;
                    break;
                }
            }
            if (!constains && editor != null) {
                editor.remove(key);
                SLog.d(TAG, "removeInvalidItems, remove key: " + key);
                changed = true;
            }
        }
        // The editor is written out only when at least one key was removed.
        if (changed) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }
}
