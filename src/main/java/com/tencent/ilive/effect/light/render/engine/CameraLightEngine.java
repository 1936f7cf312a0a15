/*
 * Keeps process-wide engine state behind a lazily created singleton: the current filter manager,
 * AI model paths keyed by ability name, the last camera model reported back, and a listener list.
 * createFilterByModel must run before the render, record-listener and restore calls have a manager
 * to act on; for the AE type it builds nothing and keeps any earlier manager. The manager reports
 * camera models back through recordCameraModelData, and restoreModel replays the last one into it.
 * clear drops all of this state, listeners included.
 */
package com.tencent.ilive.effect.light.render.engine;

import android.text.TextUtils;

import com.tencent.ilive.effect.light.render.chain.LightFilterManager;
import com.tencent.ilive.effect.light.render.listerner.CameraEngineListener;
import com.tencent.ilive.effect.light.render.listerner.RecordListener;
import com.tencent.ilive.effect.light.render.model.CameraModel;
import com.tencent.ilive.effect.light.render.protocal.IFilterManager;
import com.tencent.ilive.effect.light.render.protocal.IRender;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.light.utils.FileUtils;

/**
 * light引擎入口
 */
public class CameraLightEngine implements LightFilterManager.CameraModelCallback {
    // 滤镜管理器
    private IFilterManager filterManager;

    // 模型路径管理,key是ability名字
    private Map<String, String> aiModelPathMap = new HashMap<>();

    /**
     * Last camera model reported by the filter manager through the callback; it survives
     * createFilterByModel but not clear.
     */
    private CameraModel currentCameraModel;

    // 模型类型，LIGHT或者AE, AE模型不创建filterManager
    public static final int LIGHT = 0;
    public static final int AE = 1;

    /**
     * A listener added twice is notified twice, and remove takes out only one occurrence.
     */
    private List<CameraEngineListener> mCameraEngineListeners = new ArrayList<>();

    public final static CameraLightEngine getInstance() {
        return SingleHolder.INSTANCE;
    }

    /**
     * Each non-AE call replaces the manager with a new one, registers this engine as its
     * camera-model callback, then notifies listeners; listeners added later are not told about an
     * existing manager.
     */
    public void createFilterByModel(int modelType) {
        // AE模型不需要filterManager
        if (modelType == AE) {
            return;
        }

        filterManager = new LightFilterManager();
        filterManager.setCameraModelListener(this);

        // 通知监听者filterManager已创建
        notifyFilterManagerCreated();
    }

    private void notifyFilterManagerCreated() {
        for (CameraEngineListener listener : mCameraEngineListeners) {
            listener.onFilterManagerCreated(filterManager);
        }
    }

    public void clear() {
        currentCameraModel = null;
        mCameraEngineListeners.clear();
        aiModelPathMap.clear();
        filterManager = null;
    }

    public IFilterManager getLightFilterManager() {
        return filterManager;
    }

    /**
     * Returns null before any manager exists, and throws ClassCastException if the manager doesn't
     * implement IRender.
     */
    public IRender getRender() {
        return (IRender) filterManager;
    }

    /**
     * Dropped if no manager exists yet; the listener is not kept for a manager created later.
     */
    public void setRecordListener(RecordListener recordListener) {
        if (filterManager != null) {
            filterManager.setRecordListener(recordListener);
        }
    }

    /**
     * 设置模型路径
     *
     * @param ablilityName ability名字
     * @param lightAIModePath 模型路径
     */
    public void setLightAIModelPath(String ablilityName, String lightAIModePath) {
        // Empty names and paths with no file on disk are ignored, so a later call with a missing
        // file keeps the earlier path for that name.
        if (TextUtils.isEmpty(ablilityName) || !FileUtils.exists(lightAIModePath)) {
            return;
        }

        aiModelPathMap.put(ablilityName, lightAIModePath);
    }

    public void restoreModel() {
        if (filterManager != null && currentCameraModel != null) {
            // Lets a newly created manager pick up the last model recorded from the previous one.
            filterManager.updateCameraModel(currentCameraModel, -1);
        }
    }

    /**
     * 根据ability名字获取模型路径
     *
     * @param ablityName ability名字
     * @return 模型路径
     */
    public String getAIModelPath(String ablityName) {
        if (!TextUtils.isEmpty(ablityName) && aiModelPathMap.containsKey(ablityName)) {
            return aiModelPathMap.get(ablityName);
        }
        // Empty or unknown names give an empty string, never null.
        return "";
    }

    /**
     * 获取Ability 模型路径
     */
    public Map<String, String> getAiModelPathMap() {
        // Returns the live map, so changes by the caller alter the stored paths.
        return aiModelPathMap;
    }

    @Override
    public void recordCameraModelData(CameraModel cameraModel) {
        this.currentCameraModel = cameraModel;
    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * makes that creation thread-safe.
     */
    private static class SingleHolder {
        private static final CameraLightEngine INSTANCE = new CameraLightEngine();
    }

    public void addCameraEngineListener(CameraEngineListener listener) {
        mCameraEngineListeners.add(listener);
    }

    public void removeCameraEngineListener(CameraEngineListener listener) {
        if (listener == null) {
            return;
        }
        mCameraEngineListeners.remove(listener);
    }
}
