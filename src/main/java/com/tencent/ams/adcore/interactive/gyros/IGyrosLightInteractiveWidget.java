package com.tencent.ams.adcore.interactive.gyros;

import com.tencent.ams.adcore.interactive.ILightInteractiveWidget;

/**
 * The gyroscope interaction's logic, bound to its view.
 */
public interface IGyrosLightInteractiveWidget
        extends ILightInteractiveWidget<IGyrosLightInteractiveView, GyrosRuleDesc> {
}
