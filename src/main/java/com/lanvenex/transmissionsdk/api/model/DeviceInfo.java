/*
 * Holds what is known about one remote device: its address, its identity, its app build string
 * (qua) and the services it supports, keyed by business type. Instances come from JSON through
 * createByJSON or from a Parcel, are merged with newer sightings through update, and are written
 * back as full or compact JSON or to a Parcel. The capability checks read the business map first,
 * and isSupportUrl falls back to the version parsed from qua. Two devices are equal when port and
 * ipAddr match, or when they share a non-empty guid.
 */
package com.lanvenex.transmissionsdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanvenex.icsdk.common.IDevice;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements Parcelable, IDevice, Serializable {
    /**
     * These are the values meant for source. The field's own default of -1 means no source is set.
     */
    public static final int SOURCE_SCAN_CODE = 0x00;
    public static final int SOURCE_USER_SELECT = 0x01;
    public static final int SOURCE_CONNECT_LAST = 0x02;

    /**
     * 唯一标识ID
     */
    public int id = 0;

    /**
     * IP地址
     */
    public String ipAddr = "";

    /**
     * 服务端口
     */
    public int port = 0;

    /**
     * 设备名称
     */
    public String name = "";

    /**
     * guid
     */
    public String guid = "";

    /**
     * qua
     */
    public String qua = "";

    /**
     * ver版本号
     */
    public int ver = 0;

    /**
     * SI信息
     */
    public String si = "";

    /**
     * 来源
     */
    public int source = -1;

    /**
     * 设备类型
     */
    public int type = 0;

    /**
     * 是否已安装应用
     */
    public boolean isInstallApp = false;

    /**
     * 该设备上支持的服务
     */
    public final ConcurrentHashMap<String, Business> businesses = new ConcurrentHashMap<String, Business>();

    /**
     * 扩展信息
     */
    public String extraInfo = "";

    public DeviceInfo() {
    }

    /**
     * Returns null for an empty string or for malformed JSON, including a businesses entry that is
     * not an object. Missing keys give empty strings, 0 or false, except port, which becomes -1.
     * id and source are not read and keep their defaults.
     */
    public static DeviceInfo createByJSON(String obj) {
        if (TextUtils.isEmpty(obj)) {
            return null;
        }

        try {
            DeviceInfo deviceInfo = new DeviceInfo();
            JSONObject jsonObject = new JSONObject(obj);
            deviceInfo.ipAddr = jsonObject.optString("ipAddr");
            deviceInfo.port = jsonObject.optInt("port", -1);
            deviceInfo.name = jsonObject.optString("name");
            deviceInfo.guid = jsonObject.optString("guid");
            deviceInfo.qua = jsonObject.optString("qua");
            deviceInfo.type = jsonObject.optInt("type");
            deviceInfo.ver = jsonObject.optInt("ver");
            deviceInfo.si = jsonObject.optString("si");
            deviceInfo.isInstallApp = jsonObject.optBoolean("isInstallApp");
            deviceInfo.extraInfo = jsonObject.optString("extraInfo");
            JSONArray businesses = jsonObject.optJSONArray("businesses");
            if (businesses != null) {
                for (int i = 0; i < businesses.length(); i++) {
                    JSONObject businessObj = businesses.getJSONObject(i);
                    Business business = new Business();
                    business.type = businessObj.optString("type");
                    business.version = businessObj.optInt("version");
                    // Businesses are keyed by type, so if two entries share a type, only the later
                    // one is kept.
                    deviceInfo.businesses.put(business.type, business);
                }
            }

            return deviceInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Matches either on port plus ipAddr or on a shared non-empty guid. Two records with
        // different addresses but the same guid are equal, and so are two fresh instances, since
        // both have an empty ipAddr and port 0.
        if (!(o instanceof DeviceInfo)) {
            return false;
        } else {
            DeviceInfo another = (DeviceInfo) o;
            if ((this.port == another.port) &&
                    TextUtils.equals(this.ipAddr, another.ipAddr))
                return true;
            if (!TextUtils.isEmpty(this.guid) && TextUtils.equals(this.guid,another.guid))
                return true;
            return false;
        }
    }

    @Override
    public int hashCode() {
        // equals can match on port and ipAddr or on guid alone, so only a constant agrees with it.
        int hashCode = 0;
        return hashCode;
    }

    @Override
    public String toString() {
        return this.toJSONObject().toString();
    }

    /**
     * Compact form: it leaves out empty strings and a zero port or ver, and never writes type,
     * source, isInstallApp or extraInfo. toString uses the full toJSONObject instead.
     */
    public String toSimpleString() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!TextUtils.isEmpty(name)) {
                jsonObject.putOpt("name", name);
            }
            if (!TextUtils.isEmpty(ipAddr)) {
                jsonObject.putOpt("ipAddr", ipAddr);
            }
            if (port != 0) {
                jsonObject.putOpt("port", port);
            }
            if (!TextUtils.isEmpty(guid)) {
                jsonObject.putOpt("guid", guid);
            }

            if (!TextUtils.isEmpty(qua)) {
                jsonObject.putOpt("qua", qua);
            }

            if (ver != 0) {
                jsonObject.putOpt("ver", ver);
            }

            if (!TextUtils.isEmpty(si)) {
                jsonObject.putOpt("si", si);
            }

            if (businesses != null && businesses.size() > 0) {
                JSONArray businessJson = new JSONArray();
                Iterator<String> iterator = businesses.keySet().iterator();
                while (iterator.hasNext()) {
                    Business business = businesses.get(iterator.next());
                    // A key removed by another thread between keySet and get yields null here and
                    // is skipped.
                    if(business == null) {
                        continue;
                    }
                    businessJson.put(business.toJSONObject());
                }
                jsonObject.putOpt("businesses", businessJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public void addBusiness(Business business) {
        if (business != null) {
            businesses.put(business.type, business);
        }
    }

    public Map<String, Business> getBusiness() {
        return businesses;
    }

    @Override
    public JSONObject toJSONObject() {
        // Writes every field except id, including empty strings and zeros, while putOpt drops null
        // strings. The key names match those createByJSON reads, plus source, which createByJSON
        // ignores.
        JSONObject object = new JSONObject();
        try {
            object.putOpt("name", name);
            object.putOpt("ipAddr", ipAddr);
            object.putOpt("port", port);
            object.putOpt("guid", guid);
            object.putOpt("qua", qua);
            object.putOpt("type", type);
            object.putOpt("ver", ver);
            object.putOpt("si", si);
            object.putOpt("isInstallApp", isInstallApp);
            object.putOpt("source", source);
            object.putOpt("extraInfo", extraInfo);
            if (businesses != null && businesses.size() > 0) {
                JSONArray businessJson = new JSONArray();
                Iterator<String> iterator = businesses.keySet().iterator();
                while (iterator.hasNext()) {
                    Business business = businesses.get(iterator.next());
                    if (business != null) {
                        businessJson.put(business.toJSONObject());
                    }
                }
                object.putOpt("businesses", businessJson);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static final Parcelable.Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo[] newArray(int size) {
            return null;
        }

        @Override
        public DeviceInfo createFromParcel(Parcel source) {

            // Reads the fields in exactly the order writeToParcel writes them: the strings and
            // ints, then isInstallApp as one byte, then the business count, then the key and
            // Business pairs, and finally extraInfo.
            DeviceInfo device = new DeviceInfo();
            device.ipAddr = source.readString();
            device.port = source.readInt();
            device.name = source.readString();
            device.guid = source.readString();

            device.qua = source.readString();
            device.type = source.readInt();
            device.source = source.readInt();
            device.ver = source.readInt();
            device.si = source.readString();
            device.isInstallApp = source.readByte() != 0;
            int businessSize = source.readInt();
            for (int i = 0; i < businessSize; i++) {
                // Each value is rebuilt by Business.CREATOR, found through Business's class
                // loader.
                device.businesses.put(source.readString(), source.readParcelable(Business.class.getClassLoader()));
            }
            device.extraInfo = source.readString();
            return device;
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ipAddr);
        dest.writeInt(port);
        dest.writeString(name);
        dest.writeString(guid);

        dest.writeString(qua);
        dest.writeInt(type);
        dest.writeInt(source);
        dest.writeInt(ver);
        dest.writeString(si);
        dest.writeByte((byte) (isInstallApp ? 1 : 0));
        // The count written first tells createFromParcel how many key and Business pairs follow.
        dest.writeInt(businesses.size());

        Iterator<String> iterator = businesses.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            dest.writeString(next);
            dest.writeParcelable(businesses.get(next), 0);
        }
        dest.writeString(extraInfo);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getId() {
        // Prefers guid, then "ipAddr:port", then name. For example, a device with no guid, ipAddr
        // "host" and port 80 gives "host:80".
        if (!TextUtils.isEmpty(guid)) {
            return guid;
        } else if (!TextUtils.isEmpty(ipAddr)) {
            return ipAddr + ":" + port;
        }

        return name;
    }

    /**
     * Returns the version of the projection business, or 0 when the device lists none.
     */
    public int getProjectionVersion() {
        if (businesses != null) {
            Business business = businesses.get(Business.TYPE_PROJECTION);
            if (business != null) {
                return business.version;
            }
        }
        return 0;
    }

    public String getAppVersion() {
        String appVersion = "";
        if (!TextUtils.isEmpty(qua)) {
            try {
                // qua is URL-decoded and split on "&", and the value after the last "VN=" part
                // wins. For example, "VN%3D5.6.0%26X%3D1" decodes to "VN=5.6.0&X=1" and gives
                // "5.6.0". A "VN=" part with nothing after it is skipped.
                String decode = URLDecoder.decode(qua, "UTF-8");
                if (!TextUtils.isEmpty(decode)) {
                    String[] values = decode.split("&");
                    for (String value : values) {
                        if (value.startsWith("VN=")) {
                            String[] qua_VN_Values = value.split("=");
                            if (qua_VN_Values != null && qua_VN_Values.length > 1) {
                                appVersion = qua_VN_Values[1];
                            }
                        }
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return appVersion;
    }

    /**
     * A projection version of 3 or more decides at once. Otherwise the app version needs at least
     * three dotted parts and a major.minor of at least 5.6: "5.6.0" and "6.0.0" pass, while
     * "5.5.9" and "5.6" do not. Non-numeric parts end in false.
     */
    @Override
    public boolean isSupportUrl() {
        int projectionVersion = getProjectionVersion();

        // 如果有业务版本，优先使用业务版本号
        if (projectionVersion >= 3) {
            return true;
        }

        String appVersion = getAppVersion();

        if (!TextUtils.isEmpty(appVersion)) {
            String[] ver = appVersion.split("\\.");
            if (ver != null && ver.length >= 3) {
                try {
                    int major = Integer.parseInt(ver[0]);

                    // ver[1] is parsed only when major is 5, so "6.x.0" passes even though its
                    // minor part is not a number.
                    if ((major > 5) || ((major == 5) && Integer.parseInt(ver[1]) >= 6)) {
                        return true;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    @Override
    public boolean isSupportWan() {
        // A device with no cast business counts as able to use WAN. Otherwise its cast version
        // must exceed VERSION_CAST_SUPPORT_WAN, so version 20 gives false and 21 gives true.
        Business business = businesses.get(Business.TYPE_CAST);
        return (business == null) || (business.version > Business.VERSION_CAST_SUPPORT_WAN);
    }

    /**
     * Merges a newer record into this one. Non-empty strings and a positive port or ver overwrite
     * the current values, while empty or zero values keep them. type and source are copied only
     * together with a non-empty name, and isInstallApp and id are never copied. A null argument
     * throws NullPointerException.
     */
    public void update(DeviceInfo deviceInfo) {
        if (this == deviceInfo) {
            return;
        }

        if (!TextUtils.isEmpty(deviceInfo.ipAddr)) {
            this.ipAddr = deviceInfo.ipAddr;
        }

        if (!TextUtils.isEmpty(deviceInfo.name)) {
            this.name = deviceInfo.name;
            this.type = deviceInfo.type;
            this.source = deviceInfo.source;
        }

        if (deviceInfo.port > 0) {
            this.port = deviceInfo.port;
        }

        if (!TextUtils.isEmpty(deviceInfo.guid)) {
            this.guid = deviceInfo.guid;
        }

        if (!TextUtils.isEmpty(deviceInfo.qua)) {
            this.qua = deviceInfo.qua;
        }

        if (!TextUtils.isEmpty(deviceInfo.extraInfo)) {
            this.extraInfo = deviceInfo.extraInfo;
        }

        if (deviceInfo.ver > 0) {
            this.ver = deviceInfo.ver;
        }

        if (!TextUtils.isEmpty(deviceInfo.si)) {
            this.si = deviceInfo.si;
        }

        if (deviceInfo.businesses != null && deviceInfo.businesses.size() > 0) {
            // A non-empty incoming map replaces this one as a whole, dropping businesses the newer
            // record no longer lists. An empty incoming map keeps the old entries.
            this.businesses.clear();
            this.businesses.putAll(deviceInfo.businesses);
        }
    }

    @Override
    public Map<String, String> getReportParams() {
        Map<String, String> params = new HashMap<String, String>();
        // Values are put in as they are, so empty fields appear as empty strings, and device_type
        // is always "1".
        params.put("device_id", guid);
        params.put("device_name", name);
        params.put("device_qua", qua);
        params.put("device_type", "1");
        return params;
    }
}
