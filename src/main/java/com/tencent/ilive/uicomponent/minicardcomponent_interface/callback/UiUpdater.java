package com.tencent.ilive.uicomponent.minicardcomponent_interface.callback;

import com.tencent.ilive.uicomponent.UIViewModel;

/** Refreshes one part of the shown card from a new model. */
public interface UiUpdater {
    void updateUi(MiniCardUiType uiType, UIViewModel uiViewModel);
}
