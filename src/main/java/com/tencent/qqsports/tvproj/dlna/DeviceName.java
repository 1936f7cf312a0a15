/*
 * Plain data holder for a device's display names, usability and active flag.
 */
package com.tencent.qqsports.tvproj.dlna;

/**
 * 设备名称信息
 */

public class DeviceName {
    public String mainName;
    public String subName;
    public boolean usable;
    public int playFrom;
    public boolean isActived = false;
}
