/*
 * UI component contract: init takes its adapter, and setVisibility takes an int visibility value.
 */
package com.tencent.ilive.startlivebuttoncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 开播按钮
 */

public interface StartLiveButtonComponent extends UIOuter {
    void setVisibility(int visibility);

    void init(StartLiveButtonComponentAdapter adapter);
}
