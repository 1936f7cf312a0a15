/*
 * Serves JSON configuration keyed by an int type from three tiers: a static in-memory string cache
 * shared by all instances, files under the app's files/cscconfig directory, and bundled assets
 * under cscconfig. init copies bundled assets into the files directory on a background logic task,
 * and saveConfig updates the cache at once and writes the file in the background. getLocalConfig
 * walks the tiers in that order, caches the raw text it finds, and returns the app's block, the
 * common block or the whole object. init must run first, because the paths and logging use the
 * context and logger it stores.
 */
package com.tencent.ilivesdk.cscservice;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.falco.base.libapi.log.LogInterface;
import com.tencent.falco.utils.AssetsResUtil;
import com.tencent.falco.utils.FileUtil;
import com.tencent.falco.utils.ThreadCenter;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CscConfig {
    private static final String TAG = "CscConfig";
    private static final String CSC_CONFIG_ASSETS_DIR = "cscconfig";
    private static final String CSC_CONFIG_FILE_SUFFIX = ".json";
    /**
     * Holds whole raw files per type, not the app-specific block, so one cached entry serves every
     * appId.
     */
    private static Map<Integer, String> configMap = new ConcurrentHashMap<>();
    private Context context;    // context
    private LogInterface logHelper;     // log helper

    // 首次将asset中的配置文件复制到files目录
    public void init(final Context context, final LogInterface logHelper) {
        this.context = context;
        this.logHelper = logHelper;
        ThreadCenter.postLogicTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // Listed names are used as-is, so the String path overloads below add no
                    // suffix.
                    String[] files = context.getAssets().list(CSC_CONFIG_ASSETS_DIR);
                    if (files != null) {
                        for (String file : files) {
                            logHelper.i(TAG, "init file = " + file);

                            File outFile = new File(cscConfigSDDir());
                            if (!outFile.exists()) {
                                outFile.mkdirs();
                            }
                            // 存在内置的cscconfig/*.json文件, 且files目录中没有
                            if (!new File(cscConfigSDFile(file)).exists()) {
                                // 复制asset中cscconfig/*.json到files/cscconfig/目录
                                AssetsResUtil.copyAsset(context, cscConfigAssetFile(file), outFile.getAbsolutePath());
                                logHelper.i(TAG, "init copyAsset out dir = " + outFile.getAbsolutePath());
                            }
                        }
                    }
                } catch (Exception e) {
                    logHelper.printException(e);
                }
            }
        }, TAG);
    }

    // 获取配置文件，app配置优先命中，common其次
    public JSONObject getLocalConfig(final int type, int appId) {
        String json = "";
        // 第一次读内存缓存
        if (configMap.containsKey(type)) {
            json = configMap.get(type);
            if (!TextUtils.isEmpty(json)) {
                try {
                    logHelper.i(TAG, "getLocalConfig configMap json = " + json);
                    return getTargetJson(json, appId);
                } catch (Exception e) {
                    logHelper.printException(e);
                    return null;
                }
            }
        }

        // 第二次读files目录
        String file = cscConfigSDFile(type);
        // Example: type 3 reads <filesDir>/cscconfig/3.json; if the copy started by init has not
        // finished yet, this misses and the asset read below serves instead.
        if (new File(file).exists()) {
            json = FileUtil.readString(file);
            logHelper.i(TAG, "getLocalConfig readString json = " + json);
        }

        // An empty files-dir copy also falls back to the asset; empty or missing asset content
        // returns null and nothing is cached.
        if (TextUtils.isEmpty(json)) {
            // 第三次读asset文件目录内容
            json = AssetsResUtil.readAssetsByName(context, cscConfigAssetFile(type));
            logHelper.i(TAG, "getLocalConfig readAssetsByName json = " + json);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
        }

        // Only non-empty text reaches this point, and it is cached even if it later fails to
        // parse.
        configMap.put(type, json);
        return getTargetJson(json, appId);
    }

    /**
     * With appId 1400 this returns the "app_1400" object if present, else "app_common", else the
     * whole root; malformed JSON, or a key whose value is not an object, is logged and yields
     * null.
     */
    private JSONObject getTargetJson(String json, int appId) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String appKey = "app_" + appId;
            if (jsonObject.has(appKey)) {
                JSONObject appJson = jsonObject.getJSONObject(appKey);
                logHelper.i(TAG, "getTargetJson return appJson = " + appJson.toString());
                return appJson;
            } else if (jsonObject.has("app_common")) {
                JSONObject defaultJson = jsonObject.getJSONObject("app_common");
                logHelper.i(TAG, "getTargetJson return defaultJson = " + defaultJson.toString());
                return defaultJson;
            } else {
                logHelper.i(TAG, "getTargetJson return rootJson");
                return jsonObject;
            }
        } catch (JSONException e) {
            logHelper.printException(e);
        }
        return null;
    }

    // 存储配置
    public void saveConfig(final int type, final String json) {
        // Empty input is ignored, leaving cache and file unchanged; the cache is updated before
        // the background write, so getLocalConfig sees the new text at once.
        if (!TextUtils.isEmpty(json)) {
            configMap.put(type, json);

            ThreadCenter.postLogicTask(new Runnable() {
                @Override
                public void run() {
                    FileUtil.writeString(cscConfigSDFile(type), json);
                }
            }, TAG);
        }
    }

    /**
     * Example: type 3 gives cscconfig/3.json inside the assets.
     */
    private String cscConfigAssetFile(int type) {
        return CSC_CONFIG_ASSETS_DIR + File.separator + type + CSC_CONFIG_FILE_SUFFIX;
    }

    private String cscConfigAssetFile(String type) {
        return CSC_CONFIG_ASSETS_DIR + File.separator + type;
    }

    /**
     * Same name under the app's files directory, e.g. <filesDir>/cscconfig/3.json for type 3.
     */
    private String cscConfigSDFile(int type) {
        return cscConfigSDDir() + File.separator + type + CSC_CONFIG_FILE_SUFFIX;
    }

    private String cscConfigSDFile(String type) {
        return cscConfigSDDir() + File.separator + type;
    }

    /**
     * Uses the context stored by init; a call before init fails on the null context.
     */
    private String cscConfigSDDir() {
        return context.getFilesDir().getAbsolutePath() + File.separator + CSC_CONFIG_ASSETS_DIR;
    }
}
