/*
 * Holds, in one process-wide instance, the parsed JSON configuration maps for the media pipeline:
 * build, pipeline, role, video and app-state strategy. A caller first hands in an application
 * context through initMedia. The maps are then filled either from bundled asset files by
 * LoadConfigFromAsset or from supplied strings by initPE, and each getter triggers an asset load
 * while its map is still null. Instance creation and the asset load both synchronize on the shared
 * static lock object; initPE and the getters do not.
 */
package com.tencent.pe;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.base.LogUtils;
import com.tencent.pe.config.PEErrorCode;
import com.tencent.pe.utils.JsonUtils;
import com.tencent.pe.utils.LoadResUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class MediaElementBuilder {
    static final String TAG = "MediaPE|MediaElementBuilder";
    /**
     * Static lock object shared by instance() and LoadConfigFromAsset; its numeric value is never
     * read.
     */
    private static Integer atomic = Integer.valueOf(0);
    /**
     * Single instance, created lazily by instance().
     */
    private static MediaElementBuilder mThis = null;
    private HashMap<String, Object> mPeBuildMap = null;
    private HashMap<String, Object> mPipeLineMap = null;
    private HashMap<String, Object> mRoleMap = null;
    private HashMap<String, Object> mVideoConfig = null;
    private HashMap<String, Object> mAppStrategy = null;
    /**
     * Held weakly, so getContext and asset loading see null once the context has been collected.
     */
    private WeakReference<Context> mContext = null;

    private MediaElementBuilder() {
    }

    /**
     * Creates the instance on the first call under the lock, so concurrent first callers all get
     * the same object.
     */
    public static MediaElementBuilder instance() {
        MediaElementBuilder mediaElementBuilder;
        synchronized (atomic) {
            if (mThis != null) {
                mediaElementBuilder = mThis;
            } else {
                mThis = new MediaElementBuilder();
                mediaElementBuilder = mThis;
            }
        }
        return mediaElementBuilder;
    }

    /**
     * Must run before any asset load. With mContext still null, LoadConfigureFileFromAsset fails
     * inside its try block, logs the error and returns null, leaving the maps unset.
     */
    public void initMedia(WeakReference<Context> context) {
        this.mContext = context;
        LogUtils.getLogger().e("MediaPE|MediaElementBuilder", "->mContext=" + this.mContext);
    }

    /**
     * Loads only maps that are null or empty, so maps already set by initPE or an earlier load are
     * kept. LoadConfigureFileFromAsset catches its own exceptions and returns null, so a file that
     * fails leaves its map null while this method still returns true. The catch here covers only
     * failures outside that method.
     */
    public boolean LoadConfigFromAsset() {
        synchronized (atomic) {
            try {
                if (this.mPeBuildMap == null || this.mPeBuildMap.size() == 0) {
                    this.mPeBuildMap = LoadConfigureFileFromAsset(this.mContext, "peBuildJson.json");
                }
                if (this.mPipeLineMap == null || this.mPipeLineMap.size() == 0) {
                    this.mPipeLineMap = LoadConfigureFileFromAsset(this.mContext, "pePipelineJson.json");
                }
                if (this.mRoleMap == null || this.mRoleMap.size() == 0) {
                    this.mRoleMap = LoadConfigureFileFromAsset(this.mContext, "roleStrategy.json");
                }
                if (this.mVideoConfig == null || this.mVideoConfig.size() == 0) {
                    this.mVideoConfig = LoadConfigureFileFromAsset(this.mContext, "videoconfig_android.json");
                }
                if (this.mAppStrategy == null || this.mAppStrategy.size() == 0) {
                    this.mAppStrategy = LoadConfigureFileFromAsset(this.mContext, "appStateStrategy.json");
                }
                LogUtils.getLogger().i(TAG, "->LoadConfigFromAsset().OK");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.getLogger().e(TAG, "->initFromAsset().error_text" + e.getLocalizedMessage());
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the asset text and parses it with JsonUtils.getJsonMap. It returns null when the text
     * is empty or when reading or parsing throws, so callers must treat null as not loaded.
     */
    protected final HashMap<String, Object> LoadConfigureFileFromAsset(WeakReference<Context> aContext, String filename) {
        LogUtils.getLogger().i(TAG, "->LoadConfigureFileFromAsset(WeakReference <Context> aContext, String filename=" + filename + ")");
        try {
            String peConfig = LoadResUtils.getConfigFileFromAsset(aContext.get(), filename);
            if (!TextUtils.isEmpty(peConfig)) {
                return JsonUtils.getJsonMap(peConfig);
            }
            LogUtils.getLogger().e(TAG, String.format("->LoadConfigureFileFromAsset(WeakReference <Context> aContext, String filename=%s)->LoadResUtils.getConfigFileFromAsset(aContext.get(), filename)", new Object[]{filename}));
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getLogger().e(TAG, String.format("->LoadConfigureFileFromAsset(WeakReference <Context> aContext, String filename=%s).error_text=%s", new Object[]{filename, e.getLocalizedMessage()}));
            return null;
        }
    }

    /**
     * Checks the three strings in order and returns the code for the first empty one; for example,
     * an empty PEBuildJsonStr gives AV_PE_CONTENT_EMPTY without the others being looked at. On
     * success the three maps are replaced, while the video config and app strategy are left
     * untouched.
     */
    public int initPE(String PEBuildJsonStr, String PipelineJsonStr, String RoleConfigJsonStr) {
        LogUtils.getLogger().i(TAG, "initPE PEBuildJsonStr=" + PEBuildJsonStr + "\n PipelineJsonStr=" + PipelineJsonStr + "\n RoleConfigJsonStr=" + RoleConfigJsonStr);
        try {
            if (TextUtils.isEmpty(PEBuildJsonStr)) {
                LogUtils.getLogger().e(TAG, "initPE aPEBuildJsonStr is empty");
                return PEErrorCode.AV_PE_CONTENT_EMPTY;
            } else if (TextUtils.isEmpty(PipelineJsonStr)) {
                LogUtils.getLogger().e(TAG, "initPE aPipelineJsonStr is empty");
                return PEErrorCode.AV_PIPELINE_CONTENT_EMPTY;
            } else if (TextUtils.isEmpty(RoleConfigJsonStr)) {
                LogUtils.getLogger().e(TAG, "initPE nRoleConfigJsonStr is empty");
                return PEErrorCode.AV_ROLE_CONTENT_EMPTY;
            } else {
                // Maps are assigned one at a time. If parsing PipelineJsonStr throws, mPeBuildMap
                // has already been replaced and the method returns AV_CONFIG_EXCEPTION_EMPTY with
                // the maps partly updated.
                this.mPeBuildMap = JsonUtils.getJsonMap(PEBuildJsonStr);
                this.mPipeLineMap = JsonUtils.getJsonMap(PipelineJsonStr);
                this.mRoleMap = JsonUtils.getJsonMap(RoleConfigJsonStr);
                return PEErrorCode.AV_OK;
            }
        } catch (Exception e) {
            LogUtils.getLogger().e(TAG, "initPE Exception:", e);
            e.printStackTrace();
            return PEErrorCode.AV_CONFIG_EXCEPTION_EMPTY;
        }
    }

    /**
     * Returns null both before initMedia has run and after the context has been collected.
     */
    public Context getContext() {
        WeakReference<Context> context = this.mContext;
        if (context != null) {
            return context.get();
        }
        return null;
    }

    /**
     * The getters test only for null. An empty map is returned as it is, and a map whose load
     * failed is retried on every call.
     */
    public final HashMap<String, Object> getPreBuildMap() {
        if (this.mPeBuildMap == null) {
            LoadConfigFromAsset();
        }
        return this.mPeBuildMap;
    }

    public final HashMap<String, Object> getPipeLineMap() {
        if (this.mPipeLineMap == null) {
            LoadConfigFromAsset();
        }
        return this.mPipeLineMap;
    }

    public final HashMap<String, Object> getRolMap() {
        if (this.mRoleMap == null) {
            LoadConfigFromAsset();
        }
        return this.mRoleMap;
    }

    public final HashMap<String, Object> getVideoConfig() {
        if (this.mVideoConfig == null) {
            LoadConfigFromAsset();
        }
        return this.mVideoConfig;
    }

    public final HashMap<String, Object> getAppStrategy() {
        if (this.mAppStrategy == null) {
            LoadConfigFromAsset();
        }
        return this.mAppStrategy;
    }
}
