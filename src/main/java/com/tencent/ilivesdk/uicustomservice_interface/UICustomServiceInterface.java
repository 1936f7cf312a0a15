package com.tencent.ilivesdk.uicustomservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.ilive.uicomponent.custom.ability.BaseUICustom;

import java.util.List;

/** The host app's changes to the SDK's views (visibility, margins), kept per component interface and tag. */
public interface UICustomServiceInterface extends ServiceBaseInterface {
    /** Every change registered for the component, or an empty list. */
    List<BaseUICustom> getUICustoms(Class<?> component);

    /** The change registered for the component under the tag, if it is of the given type; else null. */
    <T extends BaseUICustom> T getUICustom(Class<?> component, String tag, Class<T> type);
}
