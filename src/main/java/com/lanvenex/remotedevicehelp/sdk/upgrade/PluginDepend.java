/*
 * Holds one host entry of a plugin descriptor and writes it as a JSONObject. putOpt drops a null
 * name, and a JSON error is logged while the partly filled object is still returned.
 */
package com.lanvenex.remotedevicehelp.sdk.upgrade;

import com.lanvenex.icsdk.common.ICLog;

import org.json.JSONObject;

public class PluginDepend {
    public String name;
    public int version;
    public int hostMinVersion;
    public int hostMaxVersion;

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("name", name);
            jsonObject.putOpt("version", version);
            jsonObject.putOpt("host_min_version", hostMinVersion);
            jsonObject.putOpt("host_max_version", hostMaxVersion);
        } catch (Exception e) {
            ICLog.error("PluginDepend", "toJsonString Exception = " + e.toString());
        }
        return jsonObject;
    }
}
