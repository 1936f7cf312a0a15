/*
 * Float window switch: reads whether it is enabled, or sets it once or for all time.
 */
package com.tencent.falco.base.libapi.floatwindow;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

public interface FloatWindowConfigServiceInterface extends ServiceBaseInterface {
    boolean isFloatWindowEnabled();

    void setFloatWindowEnabledOnce(boolean enabled);

    void setFloatWindowEnabledAllTime(boolean enabled);
}
