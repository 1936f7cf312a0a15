/*
 * Holds the settings of one plugin package as read from its XML descriptor, compares them field by
 * field and turns them into a JSONObject. PluginTools fills the public fields while parsing, then
 * calls toJson to log the result and store it as a string. The file and host entries are
 * PluginFile and PluginDepend objects that serialize themselves.
 */
package com.lanvenex.remotedevicehelp.sdk.upgrade;

import android.os.Build;
import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginConfig {
    public String patchName;
    public List<PluginFile> files;
    public int type;
    public List<PluginDepend> hostDepends;
    /**
     * Version fields stay 0 unless the descriptor supplies them. hostMinVersion and hostMaxVersion
     * are copied from the first host entry, and unzipFile rejects a config whose hostMinVersion is
     * not above 0.
     */
    public int patchVersionCode = 0;
    public int hostMinVersion = 0;
    public int hostMaxVersion = 0;
    public String patchVersionName;

    public PluginConfig() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        // Strings are compared null-safely through TextUtils.equals and the lists through
        // List.equals, so the order of files and hosts matters.
        return TextUtils.equals(patchName, ((PluginConfig) o).patchName) &&
                TextUtils.equals(patchVersionName, ((PluginConfig) o).patchVersionName) &&
                files != null &&
                files.equals(((PluginConfig) o).files) &&
                patchVersionCode == ((PluginConfig) o).patchVersionCode &&
                hostMinVersion == ((PluginConfig) o).hostMinVersion &&
                hostMaxVersion == ((PluginConfig) o).hostMaxVersion &&
                type == ((PluginConfig) o).type &&
                (hostDepends == null ? ((PluginConfig) o).hostDepends == null
                        : hostDepends.equals(((PluginConfig) o).hostDepends));
    }

    @Override
    public int hashCode() {

        // Objects.hash exists only from API 19. On older releases Arrays.hashCode over the same
        // values in the same order gives the identical result, because Objects.hash delegates to
        // it.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return Objects.hash(patchName, patchVersionCode, patchVersionName,
                    files, hostMinVersion, hostMaxVersion, type, hostDepends);
        } else {
            return Arrays.hashCode(
                    new Object[]{patchName, patchVersionCode, patchVersionName, files,
                            hostMinVersion, hostMaxVersion, type, hostDepends});
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips null values, so a missing name or version name leaves its key out. The
            // int fields are always written, 0 included.
            jsonObject.putOpt("name", patchName);
            jsonObject.putOpt("version_code", patchVersionCode);
            jsonObject.putOpt("version_name", patchVersionName);

            // Lists go in only when they are non-empty; a null or empty list produces no key
            // rather than an empty array.
            if (files != null && !files.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < files.size(); i++) {
                    jsonArray.put(i, files.get(i).toJson());
                }
                jsonObject.putOpt("plugin_files", jsonArray);
            }
            jsonObject.putOpt("host_min_version", hostMinVersion);
            jsonObject.putOpt("host_max_version", hostMaxVersion);
            jsonObject.putOpt("type", type);
            if (hostDepends != null && !hostDepends.isEmpty()) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < hostDepends.size(); i++) {
                    jsonArray.put(i, hostDepends.get(i).toJson());
                }
                jsonObject.putOpt("plugin_depend", jsonArray);
            }
        } catch (Exception e) {
            ICLog.error("PluginConfig", "toJsonString Exception = " + e.toString());
        }
        return jsonObject;
    }

}
