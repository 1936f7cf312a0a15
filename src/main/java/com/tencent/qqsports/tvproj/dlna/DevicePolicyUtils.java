/*
 * Picks the device to prefer. A TV chosen by TVPolicyModel wins and is wrapped as a TV-type
 * DeviceWrapper. Only when no TV is chosen is the DLNA list handed to DlnaPolicyModel, and its
 * result is returned as is, null included.
 */
package com.tencent.qqsports.tvproj.dlna;

import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

import java.util.ArrayList;
import java.util.List;

public class DevicePolicyUtils {

    /**
     * 获取优先选择的device，TV或Dlna
     */
    public static DeviceWrapper getPreferSelectedDevice(ArrayList<TVInfo> tvList, List<DeviceWrapper> dlnaList) {
        DeviceWrapper preferDevice = null;
        TVInfo tvInfo = TVPolicyModel.getPreferSelectedTV(tvList);
        if (null != tvInfo) {
            preferDevice = new DeviceWrapper(tvInfo);
        } else {
            preferDevice = DlnaPolicyModel.getInstance().getPreferSelectedDevice(dlnaList);
        }
        return preferDevice;
    }
}
