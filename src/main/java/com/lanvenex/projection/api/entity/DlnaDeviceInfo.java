/*
 * Wraps a UPnP Device found over DLNA as an IDevice identified by its UDN. It adds a selection
 * time, an HLS failure counter and upper-cased name keys built from model name, model number and
 * manufacturer. Instances come from a live Device, from stored values, or from a Parcel. The
 * Device itself is not written to a Parcel, so only the UDN, the counters and the name keys cross
 * one. setDevice later attaches a Device only if its UDN matches, then rebuilds the keys, and
 * name, JSON and report output fall back to UDN-only data while no Device is attached.
 */
package com.lanvenex.projection.api.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvenex.icsdk.common.IDevice;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.cybergarage.upnp.Device;
import org.json.JSONException;
import org.json.JSONObject;

public class DlnaDeviceInfo implements Parcelable, IDevice, Serializable {
    /**
     * Null for instances built from a Parcel or from stored values until setDevice accepts one;
     * the friendly name, JSON, report and name-key code all check it before use.
     */
    private Device mDevice;

    /**
     * Wall-clock milliseconds of the last selection; 0 means not selected.
     */
    private long mSelectedTime;

    private int mHlsFailTimes;

    public final String udn;

    private String[] mInternalDeviceNames;

    /**
     * Reads fields in exactly the order writeToParcel writes them (long, int, string, string
     * array); changing one side without the other misreads the Parcel.
     */
    protected DlnaDeviceInfo(Parcel in) {
        mSelectedTime = in.readLong();
        mHlsFailTimes = in.readInt();
        udn = in.readString();
        mInternalDeviceNames = in.createStringArray();
    }

    public static final Creator<DlnaDeviceInfo> CREATOR = new Creator<DlnaDeviceInfo>() {
        @Override
        public DlnaDeviceInfo createFromParcel(Parcel in) {
            return new DlnaDeviceInfo(in);
        }

        @Override
        public DlnaDeviceInfo[] newArray(int size) {
            return new DlnaDeviceInfo[size];
        }
    };

    /**
     * The UDN is fixed here and cannot change later, because setDevice refuses a Device with
     * another UDN.
     */
    public DlnaDeviceInfo(Device device) {
        mDevice = device;
        udn = makeUdn(device);
        makeInternalDeviceName();
    }

    /**
     * Leaves the Device and the name keys null, so getInternalDeviceNames returns null until
     * setDevice supplies a matching Device.
     */
    public DlnaDeviceInfo(String udn, long selectedTime, int hlsForcePush, int hlsFailTimes) {
        this.udn = udn;
        mSelectedTime = selectedTime;
        mHlsFailTimes = hlsFailTimes;
    }

    public static String makeUdn(Device device) {
        return device.getUDN();
    }

    // Builds upper-cased "model_number_manufacturer" keys, with "*" standing in for parts left open.
    private void makeInternalDeviceName() {
        if (mDevice == null) {
            return;
        }
        // Holds seven patterns: the full triple, then each single wildcard, then each way to keep
        // one field. For example, model box, number a1 and manufacturer maker give BOX_A1_MAKER,
        // BOX_A1_*, BOX_*_MAKER, *_A1_MAKER, BOX_*_*, *_*_MAKER and *_A1_*.
        mInternalDeviceNames = new String[7];
        mInternalDeviceNames[0] =
                mDevice.getModelName() + "_" + mDevice.getModelNumber() + "_" + mDevice.getManufacture();
        mInternalDeviceNames[1] = mDevice.getModelName() + "_" +
                mDevice.getModelNumber() + "_" + "*";
        mInternalDeviceNames[2] = mDevice.getModelName() + "_" +
                "*" + "_" + mDevice.getManufacture();
        mInternalDeviceNames[3] = "*" + "_" +
                mDevice.getModelNumber() + "_" + mDevice.getManufacture();
        mInternalDeviceNames[4] = mDevice.getModelName() + "_" +
                "*" + "_" + "*";
        mInternalDeviceNames[5] = "*" + "_" +
                "*" + "_" + mDevice.getManufacture();
        mInternalDeviceNames[6] = "*" + "_" +
                mDevice.getModelNumber() + "_" + "*";
        // Upper-casing runs after concatenation, so a null field shows up as NULL inside the key.
        for (int i = 0; i < mInternalDeviceNames.length; ++i) {
            mInternalDeviceNames[i] = mInternalDeviceNames[i].toUpperCase();
        }
    }

    public String[] getInternalDeviceNames() {
        return mInternalDeviceNames;
    }

    /**
     * Selecting stamps the current time, so selecting again refreshes it; deselecting puts it back
     * to 0.
     */
    public void setSelected(boolean selected) {
        if (selected) {
            mSelectedTime = System.currentTimeMillis();
        } else {
            if (mSelectedTime != 0) {
                mSelectedTime = 0;
            }
        }
    }

    public long getSelectedTime() {
        return mSelectedTime;
    }

    public void setSelectedTime(long selectedTime) {
        mSelectedTime = selectedTime;
    }

    public Device getDevice() {
        return mDevice;
    }

    /**
     * Ignores null and any Device whose UDN differs from this entry's, so a rediscovered device
     * can refresh its description without changing identity.
     */
    public void setDevice(Device device) {
        if (device == null) {
            return;
        }
        if (!makeUdn(device).equals(udn)) {
            return;
        }
        mDevice = device;
        makeInternalDeviceName();
    }

    /**
     * Has no upper bound; outside the constructors only resetHlsFailTimes brings it back to 0.
     */
    public void increaseHlsFailTimes() {
        ++mHlsFailTimes;
    }

    public void resetHlsFailTimes() {
        if (mHlsFailTimes == 0) {
            return;
        }
        mHlsFailTimes = 0;
    }

    public int getHlsFailTimes() {
        return mHlsFailTimes;
    }

    /**
     * Returns an empty string, not null, when no Device is attached; getName and the JSON and
     * report output reuse it.
     */
    public String getDeviceFriendlyName() {
        return mDevice != null ? mDevice.getFriendlyName() : "";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Device is not written, only the values derived from it; the name-key array may be null
     * and is written as such, so the reading side gets null back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mSelectedTime);
        dest.writeInt(mHlsFailTimes);
        dest.writeString(udn);
        dest.writeStringArray(mInternalDeviceNames);
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    /**
     * putOpt leaves out null values rather than storing JSON null, so absent Device fields simply
     * have no key; a JSONException is only logged, and whatever was filled in so far is returned.
     */
    @Override
    public JSONObject toJSONObject() {
        JSONObject deviceObj = new JSONObject();
        try {
            deviceObj.putOpt("selectedTime", mSelectedTime);
            deviceObj.putOpt("udn", udn);
            deviceObj.putOpt("name", getDeviceFriendlyName());
            if (mDevice != null) {
                deviceObj.putOpt("descriptionFile", mDevice.getDescriptionFile());
                deviceObj.putOpt("descriptionFilePath", mDevice.getDescriptionFilePath());
                deviceObj.putOpt("deviceType", mDevice.getDeviceType());
                deviceObj.putOpt("location", mDevice.getLocation());
                deviceObj.putOpt("manufacture", mDevice.getManufacture());
                deviceObj.putOpt("model", mDevice.getModelName());
                deviceObj.putOpt("elapsedTime", mDevice.getElapsedTime());
                deviceObj.putOpt("manufactureURL", mDevice.getManufactureURL());
                deviceObj.putOpt("modelDescription", mDevice.getModelDescription());
                deviceObj.putOpt("modelNumber", mDevice.getModelNumber());
                deviceObj.putOpt("modelURL", mDevice.getModelURL());
                deviceObj.putOpt("IPv4", mDevice.getIPv4Address());
                deviceObj.putOpt("IPv6", mDevice.getIPv6Address());
            }
        } catch (JSONException ignore) {
            ignore.printStackTrace();
        }
        return deviceObj;
    }

    @Override
    public String getName() {
        return getDeviceFriendlyName();
    }

    @Override
    public String getId() {
        return udn;
    }

    /**
     * device_type is always "2" here. Device fields are added only when a Device is attached, and
     * a HashMap keeps null values, so a null getter result appears as a null entry.
     */
    @Override
    public Map<String, String> getReportParams() {
        Map<String, String> params = new HashMap<>();
        params.put("device_id", udn);
        params.put("device_name", getDeviceFriendlyName());
        params.put("device_type", "2");
        if (mDevice != null) {
            params.put("manu_facture", mDevice.getManufacture());
            params.put("model_description", mDevice.getModelDescription());
            params.put("model_name", mDevice.getModelName());
            params.put("model_number", mDevice.getModelNumber());
        }
        return params;
    }

    /**
     * These fixed values describe this kind of device: projection version 0, no WAN, URL
     * projection supported, and an empty app version.
     */
    public int getProjectionVersion() {
        return 0;
    }

    @Override
    public boolean isSupportWan() {
        return false;
    }

    @Override
    public boolean isSupportUrl() {
        return true;
    }

    public String getAppVersion() {
        return "";
    }
}
