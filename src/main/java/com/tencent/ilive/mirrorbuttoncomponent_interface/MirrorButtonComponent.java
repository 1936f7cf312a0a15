/*
 * A UI component set up once through its adapter.
 */
package com.tencent.ilive.mirrorbuttoncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface MirrorButtonComponent extends UIOuter {
    void init(MirrorButtonComponentAdapter adapter);
}
