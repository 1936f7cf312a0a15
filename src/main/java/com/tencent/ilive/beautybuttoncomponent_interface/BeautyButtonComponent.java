package com.tencent.ilive.beautybuttoncomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/** The prepare page's beauty button. */
public interface BeautyButtonComponent extends UIOuter {
    void init(BeautyButtonComponentAdapter adapter);
}
