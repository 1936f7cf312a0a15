/*
 * Loads a JSON audio/video configuration and turns it into settings for the current Android
 * device. loadVideoConfig takes the text supplied through setConfig, or reads a bundled asset when
 * none was set. parseConfigImp then walks the root object and hands each known section to its own
 * loader, which writes instance fields, SystemDictionary entries or a fresh RtmpConfig. Several
 * loaders decide a flag by matching Build.BRAND and Build.MODEL case-insensitively against disable
 * lists in the JSON, while the PTU retouch section uses an enable list instead. Fields keep their
 * built-in values until a section overrides them, so getters called before loading return those
 * values, and the listener runs synchronously once parsing ends, whether or not it succeeded.
 */
package com.tencent.config;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.base.AppRuntime;
import com.tencent.base.LogUtils;
import com.tencent.data.SystemDictionary;
import com.tencent.pe.utils.LoadResUtils;
import com.tencent.thread.ThreadCenter;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共音视频配置项
 */
public class AVCommonConfig implements ThreadCenter.HandlerKeyable {

    /**
     * These three names serve both as keys inside the "avException" section and as the keys under
     * which loadAVException stores the values in SystemDictionary, so renaming one changes both
     * the expected JSON and the key that other readers look up.
     */
    public static final String STREAM_BREAK = "streamBreak";
    public static final String FRAME_LOST_THRES_HOLD = "frameLostThreshold";
    public static final String FRAME_LOST_DURATION = "frameLostDuration";

    public static final String AV_CONFIG_KEY = "local_av_config_version";
    /**
     * JSON text holding an "android_config" and an "ios_config" entry, each carrying url, md5 and
     * version fields.
     */
    public static final String DEFAULT_CONFIG = "{\"android_config\":{\"url\":\"https://cdn.example/now/avconfig/videoconfig_android.json\",\"md5\":\"1658e779faa8bb7fe03b3ea5b9f8f979\",\"version\":\"1\"},\"ios_config\":{\"url\":\"http://cdn.example/now/avconfig/videoconfig_ios.json\",\"md5\":\"f9aac11f7ac5c3206495fe3c4a9053ab\",\"version\":\"1\"}}";

    private static final String TAG = "OpenSdk|AVCommonConfig";
    /**
     * Asset file name that parseAssetsConfig reads when no config string has been supplied through
     * setConfig.
     */
    private static String sConfigName = "videoconfig_android.json";
    private static String sConfigPath;

    /**
     * Whole parsed root object; it is assigned before any section is applied, so it is set even
     * when a later section fails.
     */
    private JSONObject mMediaAVConfig = null;
    private JSONObject mVideoGearInfo = null;
    /**
     * Stays null until loadCameraConfig finds a "models" entry matching this device, and is never
     * cleared, so a later parse without a match keeps the earlier object.
     */
    private JSONObject mCameraConfig = null;// 当前机型对应的摄像头配置信息
    private JSONObject mOpenSdkConfig = null;

    /**
     * Taken from the matched camera entry's "useRecordingHint" value; stays true when there is no
     * match or no such key.
     */
    private boolean mIsCameraSetRecordingHint = true;
    private boolean mIsSupportHardwareEncode = true;// 默认都走硬编码
    private boolean mIsSupportHardwareDecoder = true;// 默认都走硬解码
    private boolean mIsPtvFilterSupported = true;
    private boolean mIsSupportBeauty = true;// 默认支持美颜
    private boolean mIsSupportOpenglesAPI = true;// 是否支持opengles调用
    private boolean mIsEnableScreenRecord = true;

    private int mBeautyWhiteValue = 3;// 美白的状态
    private int mBeautySkinValue = 1;// 磨皮的状态

    /**
     * Both short-video bitrates are put back to 2500000 at the start of every ShortVideo section
     * parse.
     */
    private int mShortVideoMaxImportBitrate = 2500000;
    private int mShortVideoDefaultCompositeBitrate = 2500000;

    private int mBitrateOfSreenrecord = 1600; // 屏幕录制码率
    private int mWidthOfScreenrecord = 1280; // 屏幕录制width
    private int mHeightOfSceenrecord = 720; // 屏幕录制height



    private boolean mIsSupportHardwareDecodeForRTMP = true;// rtmp播放器是否启用硬解码，默认都启用
    private boolean mIsRecvAudio = true; // 是否接受音频，默认要接受

    private boolean mIsDubNeedHeadset = false;  // 配音是否需要耳机
    /**
     * Only the value 1 counts as enabled in isSupportPtuVideoFilters; 0, 2 or any other number
     * turns filters off.
     */
    private int mIsAllUsePtuVideoFilters = 1;       // 是否使用ptu的滤镜，0：不使用，1：使用，默认为使用
    private boolean mIsCurrentDisablePtuVideoFilters = false;       // 当前机型是否不开启ptu的滤镜

    /**
     * Cached config JSON. Once parseAssetsConfig fills it from the asset, later loads reuse this
     * text instead of reading the asset again, unless setConfig replaces it; setting it to null or
     * empty makes the next load read the asset.
     */
    private String config = "";

    /**
     * Takes effect only if called before loadVideoConfig; text set afterwards is parsed on the
     * next load.
     */
    public void setConfig(String config) {
        this.config = config;
    }

    /**
     * Public, and replaced with a fresh instance by each loadRtmpVideoParamConfig call, so a
     * caller that kept the old reference does not see newer values.
     */
    public AVConfig.RtmpConfig mRtmpConfig = new AVConfig.RtmpConfig();

    /**
     * 是否使用ptu美颜美型，默认为0
     * 0：使用内部的美颜
     * 1：使用ptu美颜美型
     */
    private int mIsUsePtuRetouch = 0;
    /**
     * False by default; loadUsePtuRetouchConfig sets it from a per-brand enable list.
     */
    private boolean mIsSupportPtuRetouch = false;                   // 当前机型是否支持ptu的美颜

    /**
     * 接口回调
     */
    public static interface IAVConfigListener {
        void onCompleted();
    }

    public JSONObject getMediaAVConfig() {
        return mMediaAVConfig;
    }

    public JSONObject getVideoGearInfo() {
        return mVideoGearInfo;
    }

    public JSONObject getCameraConfig() {
        return mCameraConfig;
    }

    public JSONObject getOpenSdkConfig() {
        return mOpenSdkConfig;
    }

    public boolean isSupportHardwareEncode() {
        return mIsSupportHardwareEncode;
    }

    public boolean isSupportHardwareDecoder() {
        return mIsSupportHardwareDecoder;
    }

    public boolean isPtvFilterSupported() {
        return mIsPtvFilterSupported;
    }

    //是否支持opengles调用
    public boolean isSupportOpenglesAPI() {
        return mIsSupportOpenglesAPI;
    }

    // 是否支持美颜功能
    public boolean isSupportBeauty() {
        return mIsSupportBeauty;
    }

    public boolean isCameraSetRecordingHint() {
        return mIsCameraSetRecordingHint;
    }

    public int getBeautyWhiteValue() {
        return mBeautyWhiteValue;
    }

    public int getBeautySkinValue() {
        return mBeautySkinValue;
    }

    public int getWidthOfScreenrecord() {
        return mWidthOfScreenrecord;
    }

    public int getHeightOfSceenrecord() {
        return mHeightOfSceenrecord;
    }

    public int getBitrateOfSreenrecord() {
        return mBitrateOfSreenrecord;
    }

    // rtmp播放器是否启用硬解码
    public boolean isSupportHardwareDecodeForRTMP() {
        return mIsSupportHardwareDecodeForRTMP;
    }

    public boolean getRecvAudioCfg() {
        return mIsRecvAudio;
    }

    public boolean getDubNeedHeadsetCfg() {
        return mIsDubNeedHeadset;
    }

    /**
     * 是否支持ptu的滤镜
     * @return true：支持ptu的滤镜；false：不支持ptu的滤镜
     */
    public boolean isSupportPtuVideoFilters() {
        // Both conditions must hold. For example, isAllOpen 1 with the model absent from the
        // disable list gives true, while isAllOpen 1 with the model listed, or isAllOpen 0, gives
        // false.
        return mIsAllUsePtuVideoFilters == 1 && !mIsCurrentDisablePtuVideoFilters;
    }

    public boolean isSupportPtuRetouch() {
        // Depends only on the "isUsePtuRetouch" value being exactly 1.
        return mIsUsePtuRetouch == 1;
    }

    /**
     * Runs on the calling thread. Parsing finishes first and the listener is called directly
     * afterwards, even when the config was empty or malformed, so onCompleted marks the end of
     * loading, not its success.
     */
    public void loadVideoConfig(IAVConfigListener listener) {
        parseAssetsConfig(sConfigName);
        if (listener != null) {
            listener.onCompleted();
        }
    }

    // 在UI线程回调加载完成
    private void loadConfigCallBack(final IAVConfigListener listener) {
        ThreadCenter.postUITask(this, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCompleted();
                }
            }
        });
    }

    private void parseAssetsConfig(String configName) {
        // The asset is read only when no config string is cached; the result is stored in config,
        // so it becomes the cached text for later calls.
        if (TextUtils.isEmpty(config)) {
            config = LoadResUtils.getConfigFileFromAsset(AppRuntime.getInstance().getContext(), configName);
        }
        // Parsing runs on every call, so a second load runs all section loaders again on the same
        // text.
        parseConfigImp(config);
    }

    private void parseConfig(File file) {
    }

    private void parseConfigImp(String configJson) {
        // Empty or null text leaves every field at its current value.
        if (TextUtils.isEmpty(configJson)) {
            LogUtils.getLogger().e(TAG, "av config is null can not parse!");
            return;
        }
        try {
            // Malformed JSON throws here and is caught below, before any field has changed.
            JSONObject root = new JSONObject(configJson);
            LogUtils.getLogger().i(TAG, "current device BRAND: %s, MODEL: %s", Build.BRAND, Build.MODEL);
            LogUtils.getLogger().d(TAG, "video config_android.json file context: " + configJson);
            // Sections are applied in this fixed order. getJSONObject throws when a key is present
            // but its value is not an object, and the catch below then skips every remaining
            // section while keeping those already applied; a missing key leaves that section's
            // fields as they were.
            mMediaAVConfig = root;
            if (root.has("videogear")) {
                mVideoGearInfo = root.getJSONObject("videogear");
            }
            if (root.has("opensdk")) {// 这里是opensdk的配置项
                mOpenSdkConfig = root.getJSONObject("opensdk");
            }
            if (root.has("avException")) {// 音视频异常的处理参数
                loadAVException(root.getJSONObject("avException"));
            }
            if (root.has("camera")) {
                loadCameraConfig(root.getJSONObject("camera"));
            }
            if (root.has("hdencoder")) {
                loadHardwareEncodeConfig(root.getJSONObject("hdencoder"));
            }
            if (root.has("hddecoder")) {
                loadHardwareDecoderConfig(root.getJSONObject("hddecoder"));
            }
            if (root.has("ptvfilter")) {
                loadPtvFilterConfig(root.getJSONObject("ptvfilter"));
            }
            if (root.has("beauty")) {
                loadBeautyConfig(root.getJSONObject("beauty"));
            }
            if (root.has("openglesdisable")) {
                loadDisableOpenglesConfig(root.getJSONObject("openglesdisable"));
            }
            if (root.has("screenrecord")) {
                loadScreenRecordConfig(root.getJSONObject("screenrecord"));
            }
            if (root.has("ShortVideo")) {
                loadShortVideoConfig(root.getJSONObject("ShortVideo"));
            }
            if (root.has("rtmp_hddecoder")) {
                loadHardwareDecoderConfigForRTMP(root.getJSONObject("rtmp_hddecoder"));
            }
            if (root.has("rtmp_param_config")) {
                loadRtmpVideoParamConfig(root.getJSONObject("rtmp_param_config"));
            }
            if (root.has("UsePtuRetouch")) {
                loadUsePtuRetouchConfig(root.getJSONObject("UsePtuRetouch"));
            }
            if (root.has("RecvAudio")) {
                loadRecvAudioConfig(root.getJSONObject("RecvAudio"));
            }
            if (root.has("DubNeedHeadset")) {
                loadDubNeedHeadsetCfg(root.getJSONObject("DubNeedHeadset"));
            }
            if (root.has("UsePtuVideoFilters")) {
                loadUsePtuVideoFilters(root.getJSONObject("UsePtuVideoFilters"));
            }
        } catch (Exception e) {
            // The catch takes any exception, including runtime ones from the section loaders, so a
            // parse failure never reaches loadVideoConfig's caller; only the message is logged.
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    /**
     * 配置关键参数
     */
    public void loadAVException(JSONObject json) {
        // Each key is optional and stored as soon as it is read. If a later value cannot be read
        // as an int, the JSONException stops the rest, but values already stored stay in
        // SystemDictionary.
        if (json == null) {
            return;
        }
        try {
            //音频长断流参数
            if (json.has(STREAM_BREAK)) {
                SystemDictionary.instance().set(STREAM_BREAK, json.getInt(STREAM_BREAK));
            }
            //视频卡顿标准参数
            if (json.has(FRAME_LOST_THRES_HOLD)) {
                SystemDictionary.instance().set(FRAME_LOST_THRES_HOLD, json.getInt(FRAME_LOST_THRES_HOLD));
            }
            //视频卡顿统计间隔参数
            if (json.has(FRAME_LOST_DURATION)) {
                SystemDictionary.instance().set(FRAME_LOST_DURATION, json.getInt(FRAME_LOST_DURATION));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadCameraConfig(JSONObject json) {
        // Needs a "models" array. Each entry's "model" is compared with the device model ignoring
        // case and the first match wins; for example, entries "mi 6" and "MI 6" both match a
        // device model "MI 6", but only the first is kept.
        if (json != null && json.has("models")) {
            try {
                JSONArray jsonArray = json.getJSONArray("models");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String modelName = jsonObject.optString("model");
                    // Entries without a "model" string are skipped instead of matching an empty
                    // model name.
                    if (!TextUtils.isEmpty(modelName)) {
                        if (modelName.compareToIgnoreCase(getModel()) == 0) {
                            LogUtils.getLogger().i(TAG, "read av config success!");
                            mCameraConfig = jsonObject;
                            // Reset to true on each match so a hint from an earlier parse does not
                            // carry over. mCameraConfig is assigned first, so if
                            // "useRecordingHint" is not a boolean, the JSONException leaves the
                            // camera object in place and the hint true.
                            mIsCameraSetRecordingHint = true;
                            if (mCameraConfig != null && mCameraConfig.has("useRecordingHint")) {
                                mIsCameraSetRecordingHint = mCameraConfig.getBoolean("useRecordingHint");
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // This checks the field, not this call's result, so the message appears only when no parse
        // so far has matched a model.
        if (mCameraConfig == null) {
            LogUtils.getLogger().i(TAG, "can not find camera config in config file");
        }
    }

    /**
     * Finds the first "brands" entry whose "brand" equals Build.BRAND ignoring case, checks only
     * that entry's "disable" model list, and returns. Later entries for the same brand are never
     * looked at.
     */
    private void loadHardwareDecoderConfig(JSONObject json) {
        try {
            // Reset to true before matching, so a model dropped from the list in newer config text
            // regains the feature. When the section is absent this method is not called and the
            // earlier value stays.
            mIsSupportHardwareDecoder = true;
            if (json != null && json.has("brands")) {
                JSONArray jsonArray = json.getJSONArray("brands");
                final int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    final JSONObject brandItem = jsonArray.optJSONObject(i);
                    final String brand = brandItem.getString("brand");
                    if (TextUtils.isEmpty(brand)) {
                        continue;
                    }
                    if (brand.equalsIgnoreCase(Build.BRAND)) {
                        final JSONArray disableModel = brandItem.getJSONArray("disable");
                        int disableModelLen = disableModel.length();
                        int index = 0;
                        for (index = 0; index < disableModelLen; ++index) {
                            String disableModelNodeStr = disableModel.getString(index);
                            if (TextUtils.isEmpty(disableModelNodeStr)) {
                                continue;
                            }

                            if (disableModelNodeStr.equalsIgnoreCase(Build.MODEL)) {
                                break;
                            }
                        }

                        // The inner loop leaves index equal to the list length only when no model
                        // matched, because a break leaves it smaller. Example: disable ["",
                        // "sm-x1"] on model SM-X1 skips the empty string and breaks at index 1;
                        // since 1 != 2, hardware decoding is turned off.
                        if (index != disableModelLen) {
                            LogUtils.getLogger().i(TAG, "find current model from disable list,so disable hardwareEncode");
                            mIsSupportHardwareDecoder = false;
                        }
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same first-matching-brand, then model, lookup as loadHardwareDecoderConfig, applied to
     * hardware encoding; a listed model turns it off, and any other device ends with it on.
     */
    private void loadHardwareEncodeConfig(JSONObject json) {
        try {
            mIsSupportHardwareEncode = true;
            if (json != null && json.has("brands")) {
                JSONArray jsonArray = json.getJSONArray("brands");
                final int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    final JSONObject brandItem = jsonArray.optJSONObject(i);
                    final String brand = brandItem.getString("brand");
                    if (TextUtils.isEmpty(brand)) {
                        continue;
                    }
                    if (brand.equalsIgnoreCase(Build.BRAND)) {
                        final JSONArray disableModel = brandItem.getJSONArray("disable");
                        int disableModelLen = disableModel.length();
                        int index = 0;
                        for (index = 0; index < disableModelLen; ++index) {
                            String disableModelNodeStr = disableModel.getString(index);
                            if (TextUtils.isEmpty(disableModelNodeStr)) {
                                continue;
                            }

                            if (disableModelNodeStr.equalsIgnoreCase(Build.MODEL)) {
                                break;
                            }
                        }

                        if (index != disableModelLen) {
                            LogUtils.getLogger().i(TAG, "find current model from disable list,so disable hardwareEncode");
                            mIsSupportHardwareEncode = false;
                        }
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same brand-then-model disable lookup, applied to the PTV filter flag, which is reset to true
     * first.
     */
    private void loadPtvFilterConfig(JSONObject json) {
        try {
            mIsPtvFilterSupported = true;
            if (json != null && json.has("brands")) {
                JSONArray jsonArray = json.getJSONArray("brands");
                final int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    final JSONObject brandItem = jsonArray.optJSONObject(i);
                    final String brand = brandItem.getString("brand");
                    if (TextUtils.isEmpty(brand)) {
                        continue;
                    }

                    if (brand.equalsIgnoreCase(Build.BRAND)) {
                        final JSONArray disableModel = brandItem.getJSONArray("disable");
                        int disableModelLen = disableModel.length();
                        int index = 0;
                        for (index = 0; index < disableModelLen; ++index) {
                            String disableModelNodeStr = disableModel.getString(index);
                            if (TextUtils.isEmpty(disableModelNodeStr)) {
                                continue;
                            }

                            if (disableModelNodeStr.equalsIgnoreCase(Build.MODEL)) {
                                break;
                            }
                        }

                        if (index != disableModelLen) {
                            LogUtils.getLogger().i(TAG, "find current model from disable list,so disable hardwareEncode");
                            mIsPtvFilterSupported = false;
                        }
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadBeautyConfig(JSONObject json) {
        try {
            // Beauty support is reset to true even when json is null. whiteValue and skinValue are
            // read before the brand list, so they apply to every device, and a value that is not
            // an int throws before the list is checked.
            mIsSupportBeauty = true;
            if (json == null) {
                return;
            }

            if (json.has("whiteValue")) {
                mBeautyWhiteValue = json.getInt("whiteValue");
            }

            if (json.has("skinValue")) {
                mBeautySkinValue = json.getInt("skinValue");
            }

            // Without a "brands" array, only the two levels change and beauty stays enabled.
            if (!json.has("brands")) {
                return;
            }

            JSONArray jsonArray = json.getJSONArray("brands");
            final int len = jsonArray.length();
            for (int i = 0; i < len; ++i) {
                final JSONObject brandItem = jsonArray.optJSONObject(i);
                final String brand = brandItem.getString("brand");
                if (TextUtils.isEmpty(brand)) {
                    continue;
                }

                if (brand.equalsIgnoreCase(Build.BRAND)) {
                    // A matching model turns the whole beauty feature off but keeps the white and
                    // skin levels read above.
                    final JSONArray disableModel = brandItem.getJSONArray("disable");
                    int disableModelLen = disableModel.length();
                    int index = 0;
                    for (index = 0; index < disableModelLen; ++index) {
                        String disableModelNodeStr = disableModel.getString(index);
                        if (TextUtils.isEmpty(disableModelNodeStr)) {
                            continue;
                        }

                        if (disableModelNodeStr.equalsIgnoreCase(Build.MODEL)) {
                            break;
                        }
                    }

                    if (index != disableModelLen) {
                        LogUtils.getLogger().i(TAG, "find current model from disable list,so disable beauty function");
                        mIsSupportBeauty = false;
                    }
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void loadDisableOpenglesConfig(final JSONObject json) {
        try {
            mIsSupportOpenglesAPI = true;

            // Unlike the brand-based loaders, "models" is a flat list matched against Build.MODEL
            // alone, so a listed name disables OpenGL ES calls on every brand that uses that model
            // name.
            if (json == null || !json.has("models")) {
                return;
            }

            final JSONArray jsonArray = json.getJSONArray("models");
            final int len = jsonArray.length();
            for (int i = 0; i < len; ++i) {
                final String model = jsonArray.getString(i);
                if (TextUtils.isEmpty(model)) {
                    continue;
                }

                if (model.equalsIgnoreCase(Build.MODEL)) {
                    LogUtils.getLogger().i(TAG, "find current model from disable list,so disable opengles api");
                    mIsSupportOpenglesAPI = false;
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bitrate, width and height are each optional and override their own field. Keys that are
     * missing, or that come after a value that fails to read, keep their defaults or earlier
     * values.
     */
    private void loadScreenRecordConfig(final JSONObject json) {
        if (null == json) {
            return;
        }

        try {
            if (json.has("bitrate")) {
                mBitrateOfSreenrecord = json.getInt("bitrate");
            }

            if (json.has("width")) {
                mWidthOfScreenrecord = json.getInt("width");
            }

            if (json.has("height")) {
                mHeightOfSceenrecord = json.getInt("height");
            }

        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());

        }
    }

    private void loadShortVideoConfig(final JSONObject json) {
        try {
            // Both bitrates are restored to 2500000 first, so a section that omits a key brings
            // back the default instead of keeping a value from an earlier parse.
            mShortVideoMaxImportBitrate = 2500000;
            mShortVideoDefaultCompositeBitrate = 2500000;

            if (null != json) {
                if (json.has("max_import_bitrate")) {
                    mShortVideoMaxImportBitrate = json.getInt("max_import_bitrate");
                }
                if (json.has("default_composite_bitrate")) {
                    mShortVideoDefaultCompositeBitrate = json.getInt("default_composite_bitrate");
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public AVConfig.RtmpConfig getRtmpConfig() {
        return mRtmpConfig;
    }

    /**
     * 加载rtmp的视频参数配置
     */
    public void loadRtmpVideoParamConfig(JSONObject json) {
        // A null section returns before the object is replaced, so the previous RtmpConfig stays
        // in use.
        if (json == null) {
            return;
        }

        try {
            // A fresh object is created for each section, so keys missing here take whatever a new
            // AVConfig.RtmpConfig starts with, not values from an earlier parse. If one value
            // fails to read as an int, the keys after it keep those starting values.
            mRtmpConfig = new AVConfig.RtmpConfig();
            // The JSON keys are the field names exactly as spelled, so the config must use these
            // strings.
            if (json.has("mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES")) {
                mRtmpConfig.mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES = json.getInt("mRTMP_VIDEO_DECODER_SWITCH_TIMEIOUT_FRAMES");
            }
            if (json.has("mRTMP_RTMP_CONN_TIMEOUT_SEC")) {
                mRtmpConfig.mRTMP_RTMP_CONN_TIMEOUT_SEC = json.getInt("mRTMP_RTMP_CONN_TIMEOUT_SEC");
            }

            if (json.has("mRTMP_RTMP_SERVER_CACHE_MILLS")) {
                mRtmpConfig.mRTMP_RTMP_SERVER_CACHE_MILLS = json.getInt("mRTMP_RTMP_SERVER_CACHE_MILLS");
            }
            if (json.has("mRTMP_CONCURRENT_CONNECTION_COUNT")) {
                mRtmpConfig.mRTMP_CONCURRENT_CONNECTION_COUNT = json.getInt("mRTMP_CONCURRENT_CONNECTION_COUNT");
            }
            if (json.has("mRTMP_AUDIO_PACKET_MEMPOOL_SIZE")) {
                mRtmpConfig.mRTMP_AUDIO_PACKET_MEMPOOL_SIZE = json.getInt("mRTMP_AUDIO_PACKET_MEMPOOL_SIZE");
            }
            if (json.has("mRTMP_AUDIO_PACKET_CACHE_SIZE")) {
                mRtmpConfig.mRTMP_AUDIO_PACKET_CACHE_SIZE = json.getInt("mRTMP_AUDIO_PACKET_CACHE_SIZE");
            }
            if (json.has("mRTMP_VIDEO_PACKET_MEMPOOL_SIZE")) {
                mRtmpConfig.mRTMP_VIDEO_PACKET_MEMPOOL_SIZE = json.getInt("mRTMP_VIDEO_PACKET_MEMPOOL_SIZE");
            }
            if (json.has("mRTMP_VIDEO_PACKET_CACHE_SIZE")) {
                mRtmpConfig.mRTMP_VIDEO_PACKET_CACHE_SIZE = json.getInt("mRTMP_VIDEO_PACKET_CACHE_SIZE");
            }
            if (json.has("mRTMP_VIDEO_FRAME_CACHE_SIZE")) {
                mRtmpConfig.mRTMP_VIDEO_FRAME_CACHE_SIZE = json.getInt("mRTMP_VIDEO_FRAME_CACHE_SIZE");
            }

            if (json.has("mRTMP_AUDIO_BUFFERING_MIN_MS")) {
                mRtmpConfig.mRTMP_AUDIO_BUFFERING_MIN_MS = json.getInt("mRTMP_AUDIO_BUFFERING_MIN_MS");
            }
            if (json.has("mRTMP_AUDIO_BUFFERING_RECOVERY_MS")) {
                mRtmpConfig.mRTMP_AUDIO_BUFFERING_RECOVERY_MS = json.getInt("mRTMP_AUDIO_BUFFERING_RECOVERY_MS");
            }
            if (json.has("mRTMP_AUDIO_CACHE_SKIP_MIN_MS")) {
                mRtmpConfig.mRTMP_AUDIO_CACHE_SKIP_MIN_MS = json.getInt("mRTMP_AUDIO_CACHE_SKIP_MIN_MS");
            }
            if (json.has("mRTMP_AUDIO_CACHE_SKIP_MAX_MS")) {
                mRtmpConfig.mRTMP_AUDIO_CACHE_SKIP_MAX_MS = json.getInt("mRTMP_AUDIO_CACHE_SKIP_MAX_MS");
            }
            if (json.has("mRTMP_AUDIO_CACHE_SKIP_RATE")) {
                mRtmpConfig.mRTMP_AUDIO_CACHE_SKIP_RATE = json.getInt("mRTMP_AUDIO_CACHE_SKIP_RATE");
            }
            if (json.has("mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS")) {
                mRtmpConfig.mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS = json.getInt("mRTMP_AUDIO_CACHE_SKIP_RECOVERY_MS");
            }
            if (json.has("mRTMP_AUDIO_CACHE_EXTRE_MS")) {
                mRtmpConfig.mRTMP_AUDIO_CACHE_EXTRE_MS = json.getInt("mRTMP_AUDIO_CACHE_EXTRE_MS");
            }
            if (json.has("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE")) {
                mRtmpConfig.mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE = json.getInt("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RATE");
            }
            if (json.has("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS")) {
                mRtmpConfig.mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS = json.getInt("mRTMP_AUDIO_CACHE_EXTRE_SKIP_RECOVERY_MS");
            }

        } catch (JSONException e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }

    }

    /**
     * Same brand-then-model disable lookup, applied to hardware decoding in the RTMP player; JSON
     * errors are logged instead of printed.
     */
    private void loadHardwareDecoderConfigForRTMP(JSONObject json) {
        try {
            mIsSupportHardwareDecodeForRTMP = true;
            if (json != null && json.has("brands")) {
                JSONArray jsonArray = json.getJSONArray("brands");
                final int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    final JSONObject brandItem = jsonArray.optJSONObject(i);
                    final String brand = brandItem.getString("brand");
                    if (TextUtils.isEmpty(brand)) {
                        continue;
                    }
                    if (brand.equalsIgnoreCase(Build.BRAND)) {
                        final JSONArray disableModel = brandItem.getJSONArray("disable");
                        int disableModelLen = disableModel.length();
                        int index = 0;
                        for (index = 0; index < disableModelLen; ++index) {
                            String disableModelNodeStr = disableModel.getString(index);
                            if (TextUtils.isEmpty(disableModelNodeStr)) {
                                continue;
                            }

                            if (disableModelNodeStr.equalsIgnoreCase(Build.MODEL)) {
                                break;
                            }
                        }

                        if (index != disableModelLen) {
                            LogUtils.getLogger().i(TAG, "find current model from disable list,so disable hardwareEncode");
                            mIsSupportHardwareDecodeForRTMP = false;
                        }
                        return;
                    }
                }
            }
        } catch (JSONException e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    /**
     * 加载是否接受音频的配置
     */
    private void loadRecvAudioConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // Only 1 means true, and 0 or any other integer sets false. A missing key keeps the
            // earlier value, which starts as true.
            if (json.has("isRecvAudio")) {
                mIsRecvAudio = json.getInt("isRecvAudio") == 1;
            }

        } catch (Exception e) {
            LogUtils.getLogger().i(TAG, e.getMessage());
        }
    }

    /**
     * 加载配音是否需要耳机的配置
     */
    private void loadDubNeedHeadsetCfg(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            // Same rule as isRecvAudio: only 1 means true, and a missing key keeps the earlier
            // value, which starts as false.
            if (json.has("isDubNeedHeadset")) {
                mIsDubNeedHeadset = json.getInt("isDubNeedHeadset") == 1;
            }

        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }


    /**
     * 加载是否使用ptu的美颜美型
     */
    private void loadUsePtuRetouchConfig(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            if (json.has("isUsePtuRetouch")) {
                // Stored exactly as read; isSupportPtuRetouch treats only 1 as on.
                mIsUsePtuRetouch = json.getInt("isUsePtuRetouch");
            }
            // The inner try stops an error in the brand list from undoing the retouch mode read
            // above.
            try {
                if (json != null && json.has("brands")) {
                    // This is the reverse of the disable-list loaders. When a "brands" list
                    // exists, support starts false and becomes true only if the first matching
                    // brand's "enable" array names this model; for example, brand "X" with enable
                    // ["M1"] gives true on X/M1 and false on X/M2. A missing list keeps the
                    // earlier value.
                    mIsSupportPtuRetouch = false;
                    JSONArray jsonArray = json.getJSONArray("brands");
                    final int len = jsonArray.length();
                    for (int i = 0; i < len; ++i) {
                        final JSONObject brandItem = jsonArray.optJSONObject(i);
                        final String brand = brandItem.getString("brand");
                        if (TextUtils.isEmpty(brand)) {
                            continue;
                        }

                        if (brand.equalsIgnoreCase(Build.BRAND)) {
                            final JSONArray enableModel = brandItem.getJSONArray("enable");
                            int disableModelLen = enableModel.length();
                            for (int index = 0; index < disableModelLen; ++index) {
                                String enableModelNodeStr = enableModel.getString(index);
                                if (TextUtils.isEmpty(enableModelNodeStr)) {
                                    continue;
                                }

                                if (enableModelNodeStr.equalsIgnoreCase(Build.MODEL)) {
                                    mIsSupportPtuRetouch = true;
                                    break;
                                }
                            }
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.getLogger().e(TAG, e.getMessage());
            }
        } catch (JSONException e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    /**
     * 是否使用ptu的滤镜
     */
    private void loadUsePtuVideoFilters(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            if (json.has("isAllOpen")) {
                // Any integer is stored; isSupportPtuVideoFilters treats only 1 as on.
                mIsAllUsePtuVideoFilters = json.getInt("isAllOpen");
            }
            try {
                if (json != null && json.has("brands")) {
                    // Cleared whenever a "brands" list exists, then set only if the first brand
                    // entry matching Build.BRAND lists this model under "disable". When there is
                    // no list, the earlier value stays.
                    mIsCurrentDisablePtuVideoFilters = false;
                    JSONArray jsonArray = json.getJSONArray("brands");
                    final int len = jsonArray.length();
                    for (int i = 0; i < len; ++i) {
                        final JSONObject brandItem = jsonArray.optJSONObject(i);
                        final String brand = brandItem.getString("brand");
                        if (TextUtils.isEmpty(brand)) {
                            continue;
                        }

                        if (brand.equalsIgnoreCase(Build.BRAND)) {
                            final JSONArray disableModel = brandItem.getJSONArray("disable");
                            int disableModelLen = disableModel.length();
                            for (int index = 0; index < disableModelLen; ++index) {
                                String disableModelNodeStr = disableModel.getString(index);
                                if (TextUtils.isEmpty(disableModelNodeStr)) {
                                    continue;
                                }

                                if (disableModelNodeStr.equalsIgnoreCase(Build.MODEL)) {
                                    mIsCurrentDisablePtuVideoFilters = true;
                                    LogUtils.getLogger().i(TAG, "loadUsePtuVideoFilters, mIsCurrentDisablePtuVideoFilters = " + mIsCurrentDisablePtuVideoFilters);
                                    break;
                                }
                            }
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                LogUtils.getLogger().e(TAG, e.getMessage());
            }
        } catch (JSONException e) {
            LogUtils.getLogger().e(TAG, e.getMessage());
        }
    }

    /**
     * Returns the same value that the other loaders read directly from Build.MODEL; only the
     * camera lookup goes through this method.
     */
    private String getModel() {
        return Build.MODEL;
    }
}
