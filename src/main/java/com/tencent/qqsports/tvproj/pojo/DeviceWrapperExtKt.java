/*
 * Classifies a DeviceWrapper by its link type code. A null wrapper gives false for every check.
 * isPriType is true exactly when isPriLanType or isPriWanType is.
 */
package com.tencent.qqsports.tvproj.pojo;

import com.lanvenex.projection.common.entity.DeviceWrapper;

public final class DeviceWrapperExtKt {

    /**
     * 是否为局域网设备
     */
    public static final boolean isPriLanType(DeviceWrapper deviceWrapper) {
        return (deviceWrapper != null && deviceWrapper.getLinkType() == 1);
    }

    /**
     * 是否为外网设备
     */
    public static final boolean isPriWanType(DeviceWrapper deviceWrapper) {
        return (deviceWrapper != null && deviceWrapper.getLinkType() == 2);
    }

    /**
     * 是否为局域网 & 外网设备
     */
    public static final boolean isPriType(DeviceWrapper deviceWrapper) {
        return (deviceWrapper != null && (deviceWrapper.getLinkType() == 1 || deviceWrapper.getLinkType() == 2));
    }

    /**
     * 是否为DLNA 设备
     */
    public static final boolean isDlnaType(DeviceWrapper deviceWrapper) {
        // Code 4 is matched only here, and code 3 by none of these checks.
        return (deviceWrapper != null && deviceWrapper.getLinkType() == 4);
    }

}
