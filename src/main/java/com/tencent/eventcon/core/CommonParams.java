/*
 * Holds one process-wide set of common header fields for reported events and turns them into a
 * JSONObject. init fills the fields from its arguments, from DeviceInfo2 lookups and from the
 * buckets saved by EventConConfig, so EventConConfig must have its app context set first. The
 * setters change a field and, once toJson has created the cached object, the matching key in it.
 * addApp, addFlag, addLabel and the channel setters change only the app map, so their entries show
 * up at the next toJson call. Every bucket change is saved at once through EventConConfig.
 */
package com.tencent.eventcon.core;

import android.text.TextUtils;

import com.tencent.eventcon.util.BucketMap;
import com.tencent.eventcon.util.DeviceInfo2;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSon头实体类，它的属性对应JSon头中的各个字段
 */
public class CommonParams {

    private static final String APP_ID_KEY = "app_id";
    private static final String USER_ID_KEY = "user_id";
    private static final String VERSION_KEY = "version";
    private static final String BUILD_ID_KEY = "build_id";
    private static final String DEVICE_ID_KEY = "device_id";
    private static final String MODEL_KEY = "model";
    private static final String OS_KEY = "os";
    private static final String DISPLAY_KEY = "display";
    private static final String FLAG_KEY = "flag";
    private static final String APP_KEY = "app";
    private static final String SDK_VERSION_KEY = "sdk_version";
    private static final String FLAG_PREFIX = "flag_";
    private static final String LABEL_PREFIX = "label_";
    private static final String BUCKETS_KEY = "buckets";
    private static final String CHANNEL_OPEN_KEY = "channel_open";
    private static final String CHANNEL_INSTALL_KEY = "channel_install";
    private static final String BRAND_KEY = "brand";
    private static final String NET_TYPE_KEY = "net_type";
    private static final String NET_OP_KEY = "net_op";
    private static final String BUCKET_KEY = "bucket";

    /**
     * Cached header object, null until the first toJson call; putJson writes into it only after
     * that, so setter calls made earlier change only the fields.
     */
    private JSONObject json;

    /**
     * @see com.tencent.eventcon.enums.Field#APP_ID
     */
    private String appId = "unknown";

    /**
     * @see com.tencent.eventcon.enums.Field#USER_ID
     */
    private String userId = "unknown";

    /**
     * @see com.tencent.eventcon.enums.Field#VERSION
     */
    private String version = "unknown";

    /**
     * @see com.tencent.eventcon.enums.Field#BUILD_ID
     */
    private String buildId = "unknown";

    private String deviceId = "unknown";

    private String model = "unknown";

    private String os = "unknown";

    private String display = "unknown";

    /**
     * Single bucket string sent under "bucket", separate from the buckets collection that toJson
     * sends under "buckets".
     */
    private String bucket = "unknown";

    /**
     * Bit set of function flags; EventCon.setFunctionFlag sets or clears bits with a mask and
     * stores the result through setFlag.
     */
    private int flag = 0;

    /**
     * Free-form pairs sent as a nested object under "app": device defaults from initDefaults,
     * "flag_" and "label_" entries, channels and anything merged by addApp.
     */
    private Map<String, String> app = new HashMap<>();

    private String sdkVersion = "unknown";

    /**
     * Keys are "bucket:" plus the name given to addBucket; toJson sends only the keys, and
     * EventConConfig persists the whole map with its Long values.
     */
    private BucketMap buckets = new BucketMap();

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization makes that happen once.
     */
    private static class CommonParamsHolder {

        private static final CommonParams INSTANCE = new CommonParams();
    }

    public static CommonParams getInstance() {
        return CommonParamsHolder.INSTANCE;
    }

    private CommonParams() {

    }

    /**
     * Null appId, userId and buildId become "unknown", and a null version falls back to the app
     * version read by DeviceInfo2; device id, model, os and display are always re-read, whatever
     * the arguments.
     */
    public void init(String appId, String userId, String version, String buildId) {
        this.appId = (appId == null ? "unknown" : appId);
        this.userId = (userId == null ? "unknown" : userId);
        this.version = (version == null ? DeviceInfo2.getAppVersion(
            EventConConfig.getAppContext()) : version);
        this.buildId = (buildId == null ? "unknown" : buildId);
        this.deviceId = DeviceInfo2.getDeviceId(EventConConfig.getAppContext());
        this.model = DeviceInfo2.getModel();
        this.os = DeviceInfo2.getOsVersion();
        this.display = DeviceInfo2.getScreenSize(EventConConfig.getAppContext());
        // Replaces the in-memory buckets with the persisted ones; this is consistent because every
        // bucket change is saved as soon as it is made.
        buckets = EventConConfig.loadBuckets();

        // Adds brand, network type and operator to the app map, keeping any entries already in it.
        initDefaults();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;

        putJson(APP_ID_KEY, appId);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;

        putJson(USER_ID_KEY, userId);
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;

        putJson(VERSION_KEY, version);
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;

        putJson(BUILD_ID_KEY, buildId);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;

        putJson(DEVICE_ID_KEY, deviceId);
    }

    public String getModel() {
        return model;
    }

    public String getOs() {
        return os;
    }

    public String getDisplay() {
        return display;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;

        putJson(BUCKET_KEY, bucket);
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;

        putJson(FLAG_KEY, flag);
    }

    public Map<String, String> getApp() {
        return app;
    }

    public void setApp(Map<String, String> app) {
        // Stores the caller's map itself, so later addApp, addFlag and addLabel calls write into
        // that map; a null map turns those calls into no-ops until initDefaults creates a new one.
        this.app = app;

        putJson(APP_KEY, app);
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;

        putJson(SDK_VERSION_KEY, sdkVersion);
    }

    /**
     * Merges into the existing map, and incoming values overwrite keys that are already present;
     * the cached JSON is not touched until the next toJson.
     */
    public void addApp(Map<String, String> app) {
        if (this.app != null && app != null) {
            this.app.putAll(app);
        }
    }

    /**
     * Rewrites every key on each call, so entries added only to app or buckets become visible; a
     * JSONException is printed and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        if (json == null) {
            json = new JSONObject();
        }

        try {
            json.put(APP_ID_KEY, appId);
            json.put(USER_ID_KEY, userId);
            json.put(VERSION_KEY, version);
            json.put(BUILD_ID_KEY, buildId);
            json.put(DEVICE_ID_KEY, deviceId);
            json.put(MODEL_KEY, model);
            json.put(OS_KEY, os);
            json.put(DISPLAY_KEY, display);
            json.put(BUCKET_KEY, bucket);
            json.put(FLAG_KEY, flag);
            json.put(APP_KEY, mapToJson(app));
            json.put(SDK_VERSION_KEY, sdkVersion);
            // Only bucket names are sent, e.g. after addBucket("a") this is ["bucket:a"].
            json.put(BUCKETS_KEY, toJsonArray(buckets.keySet()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    /**
     * Expects String entries "name" and "value", e.g. {name=x, value=1} stores "flag_x"="1"; a
     * missing entry skips the call, and a non-String value throws ClassCastException, which is
     * swallowed.
     */
    void addFlag(HashMap<?, ?> hashMap) {
        if (app != null && hashMap != null) {
            try {
                String name = (String) hashMap.get("name");
                String value = (String) hashMap.get("value");
                if (name != null && value != null) {
                    app.put(FLAG_PREFIX + name, value);
                }
            } catch (Exception e) {
                //ignore
            }


        }
    }

    /**
     * Same contract as addFlag but with the "label_" prefix, e.g. {name=x, value=1} stores
     * "label_x"="1".
     */
    void addLabel(HashMap<?, ?> hashMap) {
        if (app != null && hashMap != null) {
            try {
                String name = (String) hashMap.get("name");
                String value = (String) hashMap.get("value");
                if (name != null && value != null) {
                    app.put(LABEL_PREFIX + name, value);
                }
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * Keeps an already built header in step with a setter; before the first toJson it does
     * nothing, and any failure is only printed.
     */
    private void putJson(String k, Object v) {
        if (json == null) {
            return;
        }

        try {
            // Maps are converted so that "app" stays a nested JSON object instead of being written
            // as a Map value.
            json.put(k, v instanceof Map ? mapToJson((Map) v) : v);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private JSONObject mapToJson(Map map) {
        if (map == null) {
            return new JSONObject();
        }

        // The map passed here is the live app field, so the null key is dropped from the stored
        // map as well.
        map.remove(null); // remove null keys in favor of JSONObject(Map)'s behavior
        return new JSONObject(map);
    }

    private JSONArray toJsonArray(Collection collection) {
        if (collection == null) {
            return new JSONArray();
        }

        // The collection passed here is buckets.keySet(), so the removal acts on that set rather
        // than on a copy made here.
        collection.remove(null); // remove null elements before building the JSONArray
        return new JSONArray(collection);
    }

    /**
     * Null or empty names are ignored; the whole map is saved after each change, so a restart
     * reloads it in init.
     */
    public void addBucket(String bucket) {
        if (!TextUtils.isEmpty(bucket)) {
            buckets.put("bucket:" + bucket);
            EventConConfig.saveBuckets(buckets);
        }
    }

    /**
     * Saving the empty map means the next loadBuckets also starts with no buckets.
     */
    public void clearBuckets() {
        buckets.clear();
        EventConConfig.saveBuckets(buckets);
    }

    public void removeBucket(String bucket) {
        if (!TextUtils.isEmpty(bucket)) {
            buckets.remove("bucket:" + bucket);
            EventConConfig.saveBuckets(buckets);
        }
    }

    /**
     * Recreates the app map if setApp left it null, so these three defaults always have somewhere
     * to go.
     */
    private void initDefaults() {
        if (app == null) {
            app = new HashMap<>();
        }
        app.put(BRAND_KEY, DeviceInfo2.getBrand());
        app.put(NET_TYPE_KEY, DeviceInfo2.getNetworkType(EventConConfig.getAppContext()));
        app.put(NET_OP_KEY, DeviceInfo2.getOperatorName(EventConConfig.getAppContext()));
    }

    // 下载渠道
    public void setChannelInstall(String channel) {
        // Null or empty channels are ignored, and the value reaches JSON only at the next toJson,
        // since putJson is not called here.
        if (this.app != null && !TextUtils.isEmpty(channel)) {
            this.app.put(CHANNEL_INSTALL_KEY, channel);
        }
    }

    // 打开渠道
    public void setChannelOpen(String channel) {
        if (this.app != null && !TextUtils.isEmpty(channel)) {
            this.app.put(CHANNEL_OPEN_KEY, channel);
        }
    }

}
