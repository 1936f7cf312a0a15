package com.tencent.ilive.landbackcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** The landscape room's back button, with its screen-switch button. */
public interface LandBackComponent extends UIOuter {
    void setListener(OnBackClickListener listener);

    void setSwitchButtonShow(boolean show);
}
