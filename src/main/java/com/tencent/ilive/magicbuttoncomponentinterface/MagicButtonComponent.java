/*
 * A UI component set up once through its adapter.
 */
package com.tencent.ilive.magicbuttoncomponentinterface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface MagicButtonComponent extends UIOuter {
    void init(MagicButtonComponentAdapter adapter);
}
