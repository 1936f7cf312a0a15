package com.tencent.ilive.components.camerabutton;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.camerabuttoncomponent.CameraButtonComponentImpl;

/** Builds the switch-camera button; CameraButtonModule gives it its adapter. */
public class CameraButtonCreateBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new CameraButtonComponentImpl();
    }
}
