package com.tencent.ilive.effect.light.render.listerner;

import com.tencent.ilive.effect.light.render.protocal.IFilterManager;

/** Hears of each filter manager that the camera engine makes. */
public interface CameraEngineListener {
    void onFilterManagerCreated(IFilterManager filterManager);
}
