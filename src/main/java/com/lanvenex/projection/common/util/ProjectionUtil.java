/*
 * Holds static helpers for projection code. They convert a device wrapper to TvInfo and map play
 * statuses to reported values. They compare devices by guid, check whether a video has play URLs
 * and scale time values for devices that carry a "cast" business.
 */
package com.lanvenex.projection.common.util;

import android.text.TextUtils;

import com.lanvenex.projection.common.entity.DeviceWrapper;
import com.lanvenex.projection.common.entity.TsVideoInfo;
import com.lanvenex.projection.common.entity.TvInfo;
import com.lanvenex.transmissionsdk.api.model.Business;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

public class ProjectionUtil {
    /**
     * Only a wrapper with search type 1 whose device is a non-null DeviceInfo yields a TvInfo,
     * with state fixed to "online". Every other case returns null. The device argument must be
     * non-null.
     */
    public static TvInfo toTvInfo(DeviceWrapper device) {
        if (device.getSearchType() == 1) {
            DeviceInfo info = (DeviceInfo) device.getDevice();
            if (info == null) {
                return null;
            }
            TvInfo result = new TvInfo();
            result.guid = info.guid;
            result.name = info.name;
            result.qua = info.qua;
            result.state = "online";
            return result;
        }
        return null;
    }

    /**
     * 将播放状态转换为打点取值：play, pause, exit, cache，forbidden, error, ad
     */
    public static String mapPlayStatus(String status) {
        // A null or empty status gives null, and so does any unrecognised one. For example,
        // "cache" gives "start_buffer", "forbidden" gives "no_auth" and "ad" gives "ad_play".
        if (TextUtils.isEmpty(status)) {
            return null;
        }
        switch (status) {
            case ProjectionPlayStatus.STATUS_ERROR:
                return ProjectionPlayStatus.ERROR;
            case "ad":
                return ProjectionPlayStatus.AD_PLAY;
            case ProjectionPlayStatus.STATUS_CACHE:
                return ProjectionPlayStatus.START_BUFFER;
            case ProjectionPlayStatus.STATUS_FORBIDDEN:
                return ProjectionPlayStatus.NO_AUTH;
            case ProjectionPlayStatus.STATUS_EXIT:
                return ProjectionPlayStatus.EXIT;
            case ProjectionPlayStatus.STATUS_PAUSE:
                return ProjectionPlayStatus.PAUSE;
            case ProjectionPlayStatus.STATUS_PLAY:
                return ProjectionPlayStatus.PLAY;
        }
        return null;
    }

    /**
     * Only a null cur returns false early, so oldDevice must be non-null. The result is true only
     * when both wrapped devices are DeviceInfo with equal guids.
     */
    public static boolean isSameDevice(DeviceWrapper oldDevice, DeviceWrapper cur) {
        if (cur == null) {
            return false;
        }
        if (oldDevice.getDevice() instanceof DeviceInfo  && cur.getDevice() instanceof DeviceInfo) {
            DeviceInfo oldD = (DeviceInfo) oldDevice.getDevice();
            DeviceInfo curD = (DeviceInfo) cur.getDevice();
            if (oldD != null && curD != null) {
                return TextUtils.equals(oldD.guid, curD.guid);
            }
        }
        return false;
    }

    /**
     * A null argument gives false. TextUtils.equals also treats two null guids as equal, so that
     * case gives true.
     */
    public static boolean isSameDeviceInfo(DeviceInfo oldDevice, DeviceInfo cur) {
        if (oldDevice == null || cur == null) {
            return false;
        }
        return TextUtils.equals(oldDevice.guid, cur.guid);
    }

    /**
     * Compares the wrapper's id with the TvInfo guid. A null argument gives false.
     */
    public static boolean matchesTvInfo(DeviceWrapper cur, TvInfo tvInfo) {
        if (cur == null || tvInfo == null) {
            return false;
        }
        if (TextUtils.equals(cur.getId(), tvInfo.guid)) {
            return true;
        }
        return false;
    }

    /**
     * True only when the video, its playUrls and the outer URL list are all present and non-empty.
     */
    public static boolean hasPlayUrls(TsVideoInfo tsVideoInfo) {
        return tsVideoInfo != null && tsVideoInfo.playUrls != null && !tsVideoInfo.playUrls.isEmpty();
    }

    /**
     * Multiplies by 1000 only when the DeviceInfo's business map has a "cast" entry. Otherwise the
     * value is returned unchanged: for example, 5 becomes 5000. getBusiness() must be non-null.
     * Inputs above 2147483 overflow the int product.
     */
    public static int toCastMillis(DeviceWrapper device, int millis) {
        if (device != null && device.getDevice() instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) device.getDevice();
            Business business = deviceInfo.getBusiness().get("cast");
            if (business != null) {
                return millis = millis * 1000;
            }
        }
        return millis;
    }

    /**
     * This is the long version of toCastMillis with the same "cast" business check and the same
     * 1000 factor.
     */
    public static long toCastMillisLong(DeviceWrapper device, long millis) {
        if (device != null && device.getDevice() instanceof DeviceInfo) {
            DeviceInfo deviceInfo = (DeviceInfo) device.getDevice();
            Business business = deviceInfo.getBusiness().get("cast");
            if (business != null) {
                return millis = millis * 1000;
            }
        }
        return millis;
    }
}
