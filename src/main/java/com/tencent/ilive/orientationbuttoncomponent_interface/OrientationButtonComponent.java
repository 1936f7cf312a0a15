/*
 * A UI component set up through its adapter, whose visibility the host toggles.
 */
package com.tencent.ilive.orientationbuttoncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface OrientationButtonComponent extends UIOuter {
    void init(OrientationButtonComponentAdapter adapter);
    void setVisibility(boolean isVisibility);
}
