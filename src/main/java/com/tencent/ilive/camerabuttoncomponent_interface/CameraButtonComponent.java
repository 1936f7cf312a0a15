/*
 * A camera button component, set up by one init call with its adapter.
 */
package com.tencent.ilive.camerabuttoncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface CameraButtonComponent extends UIOuter {
    void init(CameraButtonComponentAdapter adapter);
}
