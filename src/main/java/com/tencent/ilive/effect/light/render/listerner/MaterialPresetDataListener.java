package com.tencent.ilive.effect.light.render.listerner;

import com.tencent.ilive.effect.light.render.model.PresetData;

/** Hears of a loaded effect material. */
public interface MaterialPresetDataListener {
    void onMaterialInit(PresetData presetData);

    /** True when the material brings its own face mesh, so the basic beauty mesh is off. */
    void onMaterialBeautyMesh(boolean beautyMesh);
}
