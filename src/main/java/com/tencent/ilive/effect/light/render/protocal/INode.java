package com.tencent.ilive.effect.light.render.protocal;

import com.tencent.ilive.effect.light.render.chain.LightFilterConfigure;
import com.tencent.ilive.effect.light.render.model.CameraModel;

/** A node that takes the chain's configure and the camera's effect model. */
public interface INode {
    void setConfigure(LightFilterConfigure lightFilterConfigure);

    boolean needRender();

    void updateModel(CameraModel cameraModel, int configNeedUpdates);

    boolean needUpdate(int configNeedUpdates);
}
