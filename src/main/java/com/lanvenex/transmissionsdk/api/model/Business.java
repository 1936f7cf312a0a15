/*
 * Describes one service a device supports as a type name and a version, and converts it to JSON or
 * to a Parcel. DeviceInfo keys its business map by type and compares the version against the
 * constants here to decide what a device supports.
 */
package com.lanvenex.transmissionsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Business implements Parcelable, Serializable {
    public static final String TYPE_CONTROL = "control";
    public static final String TYPE_PROJECTION = "projection";
    public static final String TYPE_CAST = "cast";
    public static final String TYPE_VOICE = "voice";
    public static final String TYPE_INTERNAL = "internal";

    public static final int VERSION_PROJECTION_SUPPORT_WAN = 1;
    public static final int VERSION_CAST_SUPPORT_WAN = 20;
    public static final int VERSION_CAST_SET_VOLUME_VALUE = 20;

    public String type;
    public int version;

    public Business() {
    }

    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            // putOpt skips a null type, so in that case the JSON holds only version.
            object.putOpt("type", type);
            object.putOpt("version", version);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public static final Creator<Business> CREATOR = new Creator<Business>() {
        @Override
        public Business createFromParcel(Parcel source) {
            // Reads type and then version, the same order writeToParcel writes them. Changing one
            // side alone corrupts every Business read from a parcel.
            Business b = new Business();
            b.type = source.readString();
            b.version = source.readInt();

            return b;
        }

        @Override
        public Business[] newArray(int size) {
            return null;
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        dest.writeInt(this.version);
    }
}
