package com.tencent.tmgp.orientationchoosecomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

/**
 * 录屏开播横竖屏选择组件
 */
public interface OrientationChooseComponent extends UIOuter {
    /**
     * 设置选择回调
     */
    void init(OrientationChooseComponentAdapter adapter);
}
