/*
 * Declares the settings side of the light effect chain, separate from the per-frame GL side in
 * IRender. Callers set the listeners, the camera facing and rotation, the model location and the
 * preset data. They push CameraModel changes together with an update mask and drive the playback
 * and sound of the current sticker. The implementation passed to callers is what reports
 * performance figures and switches the view to compare with the original image.
 */
package com.tencent.ilive.effect.light.render.protocal;

import com.tencent.ilive.effect.light.render.chain.LightFilterManager;
import com.tencent.ilive.effect.light.render.listerner.AIDataListener;
import com.tencent.ilive.effect.light.render.listerner.MaterialPresetDataListener;
import com.tencent.ilive.effect.light.render.listerner.RecordListener;
import com.tencent.ilive.effect.light.render.listerner.TipsListener;
import com.tencent.ilive.effect.light.render.model.CameraModel;
import com.tencent.ilive.effect.light.render.model.SoAndModel;

import org.light.CameraConfig;

import java.util.HashMap;
import java.util.Map;

/** The settings side of the effect chain: models, listeners and sticker controls. */
public interface IFilterManager {
    void setRecordListener(RecordListener recordListener);

    void setCameraModelListener(LightFilterManager.CameraModelCallback cameraModelCallback);

    void setPhoneRotation(CameraConfig.DeviceCameraOrientation orientation);

    void setCameraType(boolean isFrontCamera);

    void setSoAndModel(SoAndModel soAndModel);

    void setPresetData(HashMap<String, String> presetData);

    /** configNeedUpdates: -1 or 0x1e for all, else bits 0x02 magic, 0x04 cosmetic, 0x08 beauty, 0x10 lut. */
    void updateCameraModel(CameraModel cameraModel, int configNeedUpdates);

    /**
     * These five sticker calls take no arguments, so they act on whatever material the chain
     * currently has loaded.
     */
    void stickerPlay();

    void stickerPause();

    void stickerReset();

    void stickerMute();

    void stickerUnmute();

    Map<String, Float> getPerformanceData();

    void contrastWithOrigin(boolean contrast);

    void setTipsListener(TipsListener tipsListener);

    void setAIDataListener(AIDataListener aiDataListener);

    void setMaterialPresetDataListener(MaterialPresetDataListener materialPresetDataListener);

    void setIsLightSDKBaseFileReady(boolean isReady);

    void reloadEmptyTemplate();
}
