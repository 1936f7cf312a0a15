/*
 * Holds one projection target: either a UPnP Device found on the network, a stored record of one,
 * or a TV described by TVInfo, with projectType (1 for TV) telling them apart. The three
 * constructors match those sources. A `changed` flag is set by the mutators whenever selection
 * time, media type or HLS failure count changes, and by device construction, and only setUnchanged
 * clears it. While a Device is attached the wrapper also derives upper-cased model, number and
 * manufacturer match keys from it, and copyWithoutDevice produces a detached copy carrying the
 * same record fields.
 */
package com.tencent.qqsports.tvproj.dlna;

import android.text.TextUtils;

import com.tencent.qqsports.tvproj.projection.sdk.jce.TVInfo;

import org.cybergarage.http.HTTP;
import org.cybergarage.upnp.Device;

/**
 * Description: 设备信息
 */
public class DeviceWrapper {
    public static final int MEDIA_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TYPE_HLS = 1;
    public static final int MEDIA_TYPE_MP4 = 2;

    private long rowId;
    /**
     * Built by makeUdn from the UDN, model name and manufacturer, not the raw UDN. For example,
     * UDN "uuid:1", model "M", manufacturer "MF" gives "uuid:1_M_MF". It is null for TV wrappers.
     */
    public final String udn;
    public final String ssid;
    private long selectedTime;
    private int mediaType;
    /**
     * Seven match keys, null until a Device is attached.
     */
    private String[] internalDeviceNames;
    private Device device;
    private String friendlyName = "";
    private boolean changed;
    private int hlsFailTimes;
    // 0: DLNA device, 1: TV device
    private int projectType = 0;
    public TVInfo tvInfo;

    /**
     * Record constructor: `changed` starts false and no Device is attached, so
     * getInternalDeviceNames returns null until setDevice succeeds.
     */
    public DeviceWrapper(long rowId, String udn, String ssid, long selectedTime, int mediaType, int hlsFailTimes, String friendlyName) {
        this.rowId = rowId;
        this.udn = udn;
        this.ssid = ssid;
        this.selectedTime = selectedTime;
        this.mediaType = mediaType;
        this.hlsFailTimes = hlsFailTimes;
        this.friendlyName = friendlyName;
    }

    /**
     * rowId and selectedTime stay 0 and friendlyName stays "".
     */
    public DeviceWrapper(TVInfo tvInfo) {
        this.tvInfo = tvInfo;
        this.udn = null;
        this.ssid = null;
        this.projectType = 1;
    }

    /**
     * The device must be non-null, since it is dereferenced at once; the new wrapper starts out
     * changed.
     */
    public DeviceWrapper(Device device, String ssid) {
        this.device = device;
        this.ssid = ssid;
        changed = true;
        friendlyName = device.getFriendlyName();
        udn = makeUdn(device);
        makeInternalDeviceName();
    }

    public boolean isNetSsidMatch(String netSsid) {
        boolean ret = false;
        // An empty or null network SSID never matches, even when the stored ssid is also null.
        if (!TextUtils.isEmpty(netSsid) && TextUtils.equals(netSsid, ssid)) {
            ret = true;
        }
        return ret;
    }

    /**
     * Keys combine model name, model number and manufacturer with "*" wildcards in seven patterns
     * ("*_*_*" is not among them). String.valueOf turns a missing field into "null", so model
     * "m1", number null, manufacturer "abc" gives [0] "M1_NULL_ABC", [1] "M1_NULL_*" and [5]
     * "*_*_ABC".
     */
    private void makeInternalDeviceName() {
        if (null != device) {
            internalDeviceNames = new String[7];
            //3_3_3
            internalDeviceNames[0] = String.valueOf(device.getModelName()) + '_' + String.valueOf(device.getModelNumber()) +'_' + String.valueOf(device.getManufacture());
            //3_3_*
            internalDeviceNames[1] = String.valueOf(device.getModelName()) + '_' + String.valueOf(device.getModelNumber()) +'_' + '*';
            //3_*_1
            internalDeviceNames[2] = String.valueOf(device.getModelName()) + '_' + '*' + '_' + String.valueOf(device.getManufacture());
            //*_3_1
            internalDeviceNames[3] = "*_" + String.valueOf(device.getModelNumber()) + '_' + String.valueOf(device.getManufacture());
            //3_*_*
            internalDeviceNames[4] = String.valueOf(device.getModelName()) +  '_' + '*' + '_' + '*';
            //*_*_1
            internalDeviceNames[5] = "*_*_" + String.valueOf(device.getManufacture());
            //*_3_*
            internalDeviceNames[6] = "*_" + String.valueOf(device.getModelNumber()) + '_' + '*';
            for (int i = 0; i < internalDeviceNames.length; i++) {
                internalDeviceNames[i] = internalDeviceNames[i].toUpperCase();
            }
        }
    }

    public String[] getInternalDeviceNames() {
        return internalDeviceNames;
    }

    public static String makeUdn(Device d) {
        return d.getUDN() + "_" + d.getModelName() + "_" + d.getManufacture();
    }

    /**
     * Selecting always restamps the current time and marks the wrapper changed. Deselecting marks
     * it changed only if it was selected.
     */
    public void setSelected(boolean isSelected) {
        if (isSelected) {
            selectedTime = System.currentTimeMillis();
            changed = true;
        } else {
            if (selectedTime != 0) {
                selectedTime = 0L;
                changed = true;
            }
        }
    }

    public long getSelectedTime() {
        return selectedTime;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setUnchanged() {
        changed = false;
    }

    public void setMediaType(int type) {
        if(mediaType != type) {
            mediaType =type;
            changed = true;
        }
    }

    public int getMediaType() {
        return mediaType;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * Ignored unless the new device yields the same udn, so a wrapper is never re-pointed at a
     * different device. TV wrappers have a null udn and so never accept a device. Attaching does
     * not set `changed`.
     */
    public void setDevice(Device d) {
        if(null != d && makeUdn(d).equals(udn)) {
            device = d;
            makeInternalDeviceName();
        }
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long row) {
        // Assigns only while rowId is still 0, so a known row id is never overwritten.
        if(rowId == 0) {
            rowId = row;
        }
    }

    /**
     * Always marks the wrapper changed, even on the first failure.
     */
    public void increaseHlsFailTimes() {
        changed = true;
        hlsFailTimes++;
    }

    public void resetHlsFailTimes() {
        if(hlsFailTimes != 0) {
            changed = true;
            hlsFailTimes = 0;
        }

    }

    public int getHlsFailTimes() {
        return hlsFailTimes;
    }

    /**
     * A TV wrapper uses the TV name (null without tvInfo). Otherwise the live device's current
     * name wins over the stored friendlyName.
     */
    public String getDeviceFriendlyName() {
        String ret = null;
        if (projectType == 1) {
            if (null != tvInfo) {
                ret = tvInfo.tvName;
            }
        } else if (null != device) {
            ret = device.getFriendlyName();
        } else {
            ret = friendlyName;
        }
        return ret;
    }

    /**
     * Keeps the record fields and the `changed` flag, but drops the device, match keys, tvInfo and
     * projectType, so a copy of a TV wrapper is of DLNA type.
     */
    public DeviceWrapper copyWithoutDevice() {
        DeviceWrapper newWrapper =  new DeviceWrapper(rowId, udn, ssid, selectedTime, mediaType, hlsFailTimes, friendlyName);
        newWrapper.changed = changed;
        return newWrapper;
    }

    /**
     * Turns this wrapper into a TV type; the final udn and ssid keep their values.
     */
    public void setTVInfo(TVInfo tvInfo) {
        this.tvInfo = tvInfo;
        projectType = 1;
    }

    public String getDeviceLocation() {
        String location = null;
        if (null != device) {
            location = device.getLocation();
        }
        return location;
    }

    public String getHostLocation() {
        String location = null;
        // Null when there is no device or its location is empty. Otherwise the result is derived
        // from the location by HTTP.getHost.
        String deviceLocation = getDeviceLocation();
        if (!TextUtils.isEmpty(deviceLocation)) {
            location = HTTP.getHost(deviceLocation);
        }
        return location;
    }

    public boolean isTvDevice() {
        return projectType == 1;
    }
}
