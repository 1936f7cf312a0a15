package com.tencent.ilive.components.videocontrol;

import com.tencent.ilive.base.component.BaseComponentBuilder;
import com.tencent.ilive.videocontrolpanelcomponent.VideoControlPanelComponentImpl;

/** Builds the watch-together video's control panel that AnchorVideoControlModule drives. */
public class VideoControlComponentBuilder extends BaseComponentBuilder {
    @Override
    public Object build() {
        return new VideoControlPanelComponentImpl();
    }
}
