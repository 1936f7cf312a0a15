/*
 * Names one file inside a plugin package together with its MD5 text. Two entries are compared by
 * both strings, and each entry serializes under the file_name and file_md5 keys for PluginConfig's
 * plugin_files array.
 */
package com.lanvenex.remotedevicehelp.sdk.upgrade;

import android.os.Build;
import android.text.TextUtils;

import com.lanvenex.icsdk.common.ICLog;

import java.util.Arrays;
import java.util.Objects;

import org.json.JSONObject;

public class PluginFile {
    public String fileName;
    public String md5;

    public PluginFile() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // TextUtils.equals treats two nulls as equal, so entries that both lack a name or a hash
        // still match each other.
        return TextUtils.equals(fileName, ((PluginFile) o).fileName) &&
                TextUtils.equals(md5, ((PluginFile) o).md5);
    }

    @Override
    public int hashCode() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            return Objects.hash(fileName, md5);
        } else {
            return Arrays.hashCode(new Object[]{fileName, md5});
        }
    }

    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt omits a null value, so an entry without a hash produces only the file_name
            // key.
            jsonObject.putOpt("file_name", fileName);
            jsonObject.putOpt("file_md5", md5);
        } catch (Exception e) {
            ICLog.error("PluginFile", "toJsonString Exception = " + e.toString());
        }
        return jsonObject;
    }

}
