package com.tencent.qqsports.boss.beacon;

import com.tencent.qqsports.boss.WDKBossStat;

import java.util.Map;

/**
 * Beacon 专用事件的 Utils 工具类
 */

public class BeaconActionEventUtils {
    /**
     * 及时上传的自定义事件，通常只用于特殊时刻的用户交互数据上报
     *
     * @param eventId    {@link BeaconEventConstants}
     * @param properties 参数key{@link BeaconParamKey} value 要求不能为空
     * @return 是否执行成功
     */
    public static boolean trackImmediatelyUserAction(String eventId,
                                                     Map<String, String> properties) {
        // Both boolean flags are fixed to true for every caller. The tracker's result is returned
        // unchanged.
        return WDKBossStat.trackBeaconUserAction(eventId, true,
                properties, true);
    }
}
