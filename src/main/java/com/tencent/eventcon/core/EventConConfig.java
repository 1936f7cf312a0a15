/*
 * Holds static SDK settings: the app context, the package name, the log directory and the buckets
 * persisted in the "ATHENA" SharedPreferences. init must run first, because it sets the context
 * that CommonParams.init, saveBuckets and loadBuckets depend on, and it then calls
 * CommonParams.init itself.
 */
package com.tencent.eventcon.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.tencent.eventcon.util.BucketMap;

import java.io.File;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * EventCon配置参数
 *
 */
public class EventConConfig {

    /**
     * 持久化保存数据的sp Name
     */
    public static final String SP_NAME = "ATHENA";
    private static final String TAG = "EventConConfig";

    /**
     * Null until init; while it is null, saveBuckets skips saving and loadBuckets returns an empty
     * map.
     */
    private static Context appContext;

    private static String packageName = "unknown";

    /**
     * 日志文件存储根目录
     */
    private static String logBaseDir =
        Environment.getExternalStorageDirectory() + File.separator + EventCon.TAG;

    /**
     * 应用退到后台约定标记
     */
    public static final String constPageBackground = "_background_";

    private EventConConfig() {

    }

    /**
     * EventCon配置参数，日志初始化必须进行初始化操作！
     */
    public static void init(Context applicationContext, IEventConConfig config) {
        // Throws rather than returns, so EventCon.init stops with an exception on a null config or
        // app id.
        if (applicationContext == null || config == null || config.getAppId() == null) {
            throw new RuntimeException("EventCon init初始化参数错误！");
        }

        EventConConfig.appContext = applicationContext;
        EventConConfig.packageName = applicationContext.getPackageName();

        // 自定义保存本地路径
        if (config.getLogBaseDir() != null) {
            // A non-null custom directory replaces the default under external storage.
            logBaseDir = config.getLogBaseDir();
        }

        CommonParams.getInstance().init(config.getAppId(), config.getUserId(),
            config.getVersion(), config.getBuildId());
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static String getPackageName() {
        return packageName;
    }

    /**
     * 获取本地日志，sdcard存储跟目录，这是EventCon存储的跟目录，因此，上层如果需要读取或者删除EventCon的日志文件，可以通过该方法获取根目录
     */
    public static String getLogDir() {
        // E.g. a base of "/sdcard/EventCon" and a package of "com.example.app" give
        // "/sdcard/EventCon/com.example.app".
        return logBaseDir + File.separator + packageName;
    }

    /**
     * 持久化保存桶位
     */
    public static void saveBuckets(Map<String, Long> buckets) {
        // Writes the whole map as one JSON string under "athena_buckets_new"; apply writes it to
        // disk in the background.
        if (getAppContext() != null) {
            SharedPreferences sp = getAppContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Each bucket key maps to its Long value, e.g. {"bucket:a":123}.
            JSONObject jsonObject = new JSONObject(buckets);
            editor.putString("athena_buckets_new", jsonObject.toString());
            editor.apply();
        }
    }

    /**
     * 加载持久化保存桶位
     */
    public static BucketMap loadBuckets() {
        // Missing or empty data gives an empty map; malformed JSON or a non-long value is printed,
        // and the entries read before that point are returned.
        BucketMap buckets = new BucketMap();
        if (getAppContext() != null) {
            SharedPreferences sp = getAppContext().getSharedPreferences(SP_NAME,
                Context.MODE_PRIVATE);
            String jsonString = sp.getString("athena_buckets_new", "");
            try {
                if (TextUtils.isEmpty(jsonString)) {
                    return buckets;
                }
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String bucket = iterator.next();
                    buckets.put(bucket, Long.valueOf(jsonObject.getLong(bucket)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return buckets;
    }
}
