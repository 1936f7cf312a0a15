/*
 * Carries a discovered device through parcels and JSON: how it was found, how it is linked, and
 * the IDevice itself, with name, id and capability queries passed on to that IDevice. Parceling
 * writes the two ints and then the device. Unparceling uses the search type to pick which concrete
 * device class to read, so search type 1 must go with DeviceInfo and 2 with DlnaDeviceInfo.
 */
package com.lanvenex.projection.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanvenex.icsdk.common.ICLog;
import com.lanvenex.icsdk.common.IDevice;
import com.lanvenex.projection.api.entity.DlnaDeviceInfo;
import com.lanvenex.transmissionsdk.api.model.DeviceInfo;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于仅传输信息，不带其它业务
 */
public class DeviceWrapper implements Parcelable, Serializable {

    private static final String TAG = "DeviceWrapper";

    private int mSearchType;
    private int mLinkType;

    public DeviceWrapper(int searchType, int linkType, IDevice deviceInfo) {
        this.mSearchType = searchType;
        this.mLinkType = linkType;
        this.mDeviceInfo = deviceInfo;
    }

    private IDevice mDeviceInfo;

    public IDevice getDevice() {
        return mDeviceInfo;
    }

    public int getSearchType() {
        return mSearchType;
    }

    public int getLinkType() {
        return mLinkType;
    }

    public void setLinkType(int linkType) {
        this.mLinkType = linkType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mSearchType);
        dest.writeInt(mLinkType);
        // Only DeviceInfo and DlnaDeviceInfo devices are written; any other IDevice, or null, adds
        // nothing after the two ints.
        if (mDeviceInfo instanceof DeviceInfo) {
            dest.writeParcelable((DeviceInfo) mDeviceInfo, flags);
        } else if (mDeviceInfo instanceof DlnaDeviceInfo) {
            dest.writeParcelable((DlnaDeviceInfo) mDeviceInfo, flags);
        }

    }

    /**
     * For a search type other than 1 or 2, no device is read and mDeviceInfo stays null.
     */
    protected DeviceWrapper(Parcel in) {
        mSearchType = in.readInt();
        mLinkType = in.readInt();
        // search type 1: websocket device, 2: DLNA device
        if (mSearchType == 1) {
            mDeviceInfo = in.readParcelable(DeviceInfo.class.getClassLoader());
        } else if (mSearchType == 2) {
            mDeviceInfo = in.readParcelable(DlnaDeviceInfo.class.getClassLoader());
        }
    }

    public static final Creator<DeviceWrapper> CREATOR = new Creator<DeviceWrapper>() {
        @Override
        public DeviceWrapper createFromParcel(Parcel in) {
            return new DeviceWrapper(in);
        }

        @Override
        public DeviceWrapper[] newArray(int size) {
            return new DeviceWrapper[size];
        }
    };

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            // linkType is written only alongside a device, while searchType is always present; on
            // JSONException the partly filled object is returned.
            if (mDeviceInfo != null) {
                json.putOpt("deviceInfo", mDeviceInfo.toJSONObject());
                json.putOpt("linkType", mLinkType);
            }
            json.putOpt("searchType", mSearchType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * getName, getId, getReportParams and isSupportUrl assume a device is present; unlike
     * isSupportWan they do no null check.
     */
    public String getName() {
        return mDeviceInfo.getName();
    }

    public String getId() {
        return mDeviceInfo.getId();
    }

    public Map<String, String> getReportParams() {
        return mDeviceInfo.getReportParams();
    }

    public boolean isSupportUrl() {
        return mDeviceInfo.isSupportUrl();
    }

    public boolean isSupportWan() {
        // Link type 2 rules out WAN whatever the device; otherwise a null device is logged and
        // treated as having no WAN support.
        if (mLinkType == 2) {
            return false;
        }
        if (mDeviceInfo != null) {
            return mDeviceInfo.isSupportWan();
        }
        ICLog.error(TAG, "device is null");
        return false;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
