/*
 * Static helpers and process-wide state for DLNA casting. The current device wrapper and the
 * chosen cast definition are held in static fields. A new-feature counter and a first-cast flag
 * are stored through SpConfig. Other helpers check a page or device against the active cast in
 * ControlModel and choose the next video to play.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.text.TextUtils;

import com.tencent.qqsports.common.IVideoInfoUtils;
import com.tencent.qqsports.common.interfaces.IDefinitionInfo;
import com.tencent.qqsports.common.interfaces.IVideoInfo;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.modules.jumpdata.JumpProxyManager;
import com.tencent.qqsports.player.pojos.LocalDefinitionInfo;
import com.tencent.qqsports.servicepojo.IJumpParam;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.tvproj.common.SpConfig;

import java.util.List;

import org.cybergarage.upnp.Device;

public class ProjectUtils {
    private static final String TAG = "ProjectUtils";
    private static final String DLNA_NEW_FEATURE_TIMES = "DLNA_NEW_FEATURE_TIMES";
    private static final String DLNA_FIRST_CAST_SUCCESS = "DLNA_FIRST_CAST_SUCCESS";
    
    /**
     * Set after the first increase, so the stored counter goes up at most once per process.
     */
    private static boolean hasShowNewFeature;
    private static DeviceWrapper deviceWrapper;
    /**
     * Starts as the default DLNA definition when the class loads; setCastDefn replaces it.
     */
    private static IDefinitionInfo castDefinition = LocalDefinitionInfo.getDefaultDlnaDefn();

    public static void setDeviceWrapper(DeviceWrapper wrapper) {
        deviceWrapper = wrapper;
    }

    public static DeviceWrapper getDeviceWrapper() {
        return deviceWrapper;
    }

    public static void increaseNewFeatureTimes() {
        if (!hasShowNewFeature) {
            // The stored count defaults to 0, so the first call in a fresh install stores 1.
            int times = SpConfig.getValueFromPrefrences(DLNA_NEW_FEATURE_TIMES, 0);
            SpConfig.setValueToPrefrences(DLNA_NEW_FEATURE_TIMES, ++times);
            hasShowNewFeature = true;
        }
    }

    public static boolean hasShowFirstCast() {
        // Reads false until setShowFirstCast has stored true.
        boolean hasShow = SpConfig.getValueFromPrefrences(DLNA_FIRST_CAST_SUCCESS, false);
        return hasShow;
    }

    public static void setShowFirstCast() {
        SpConfig.setValueToPrefrences(DLNA_FIRST_CAST_SUCCESS, true);
    }

    public static IDefinitionInfo getCastDefn() {
        return castDefinition;
    }

    public static void setCastDefn(IDefinitionInfo definitionInfo) {
        castDefinition = definitionInfo;
    }

    public static boolean isCurrentDlnaCastingPage(IJumpParam jumpParam) {
        IJumpParam castingParam = ControlModel.getInstance().getAppJumpParam();
        boolean isSame = false;
        // Any jump parameter that is not an AppJumpParam, on either side, makes the result false.
        if (jumpParam instanceof AppJumpParam && castingParam instanceof AppJumpParam) {
            boolean isCompatibleType = JumpProxyManager.getInstance().isCompatibleParamType((AppJumpParam) jumpParam, (AppJumpParam) castingParam);
            if (isCompatibleType) {
                isSame = true;
            }
        }

        Loger.d(TAG, "isCurrentDlnaCastingPage(), actionUrl=" + jumpParam + ", castingUrl=" + castingParam + ", same: " + isSame);
        return isSame;
    }

    public static boolean isCurrentActiveDevice(DeviceWrapper d1, DeviceWrapper d2) {
        boolean sameDevice = false;
        if (d1 != null && d2 != null) {
            // The same wrapper counts only when it holds a device. Otherwise both devices must
            // report equal, non-empty getUDN() values.
            sameDevice = d1 == d2 && d1.getDevice() != null;
            if (!sameDevice){
                Device device1 = d1.getDevice();
                Device device2 = d2.getDevice();
                if (device1 != null && device2 != null) {
                    // TextUtils.equals treats two nulls as equal, so the isEmpty check is what
                    // rejects a null or empty UDN.
                    if (TextUtils.equals(device1.getUDN(), device2.getUDN()) && !TextUtils.isEmpty(device1.getUDN())) {
                        sameDevice = true;
                    }
                }
            }
        }
        return sameDevice;
    }

    public static String getCastingVid() {
        return ControlModel.getInstance().getVid();
    }

    /**
     * Returns null unless the list holds more than one video. If the current video is null or
     * absent, the first entry is returned even if it is paid.
     */
    static IVideoInfo getNxtToPlayVideo(List<IVideoInfo> videoList, IVideoInfo curPlVideo, final boolean canLoadPayVideo) {
        IVideoInfo tVideoInfo = null;
        if (videoList != null && videoList.size() > 1) {
            int pos = -1;
            if (curPlVideo != null) {
                for (int i = 0; i < videoList.size(); i++) {
                    IVideoInfo vInfo = videoList.get(i);
                    if (vInfo != null && IVideoInfoUtils.isTheSameVideo(vInfo, curPlVideo)) {
                        pos = i;
                        break;
                    }
                }
            }
            if (pos < 0) {
                tVideoInfo = videoList.get(0);
            } else {
                int len = videoList.size();
                // Walks forward and wraps with i % len, skipping null entries and, when
                // canLoadPayVideo is false, paid ones. For list A, B (paid), C with current A, B
                // is skipped and C is returned. Reaching the current video again ends the walk
                // with null.
                for (int i = pos + 1; i < len * 2; i++) {
                    IVideoInfo tmpInfo = videoList.get(i % len);
                    if (tmpInfo != null) {
                        if (IVideoInfoUtils.isTheSameVideo(tmpInfo, curPlVideo)) {
                            break;
                        } else if (tmpInfo.isNeedPay() && !canLoadPayVideo) {
                            continue;
                        } else {
                            tVideoInfo = tmpInfo;
                            break;
                        }
                    }
                }
            }
        }
        Loger.d(TAG, "<--getNxtToPlayVideo(), tVideoInfo=" + tVideoInfo);
        return tVideoInfo;
    }
}
