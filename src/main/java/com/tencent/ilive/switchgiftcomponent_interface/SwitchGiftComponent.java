/*
 * A UI component set up with an adapter, given click and switch listeners, with setters for its
 * enabled state and visibility.
 */
package com.tencent.ilive.switchgiftcomponent_interface;

import com.tencent.ilive.uicomponent.UIOuter;

public interface SwitchGiftComponent extends UIOuter {
    void init(SwitchGiftComponentAdapter adapter);
    void setOnClickListener(OnClickViewListener clickListener);
    void setOnSwitchChangeListener(OnSwitchChangeListener switchChangeListener);
    void setEnable(boolean enable);
    void setVisibility(boolean isShow);
}
