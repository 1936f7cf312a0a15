/*
 * Holds one APK state record as strings, so that merge can batch several records into comma-joined
 * values, one field per key, for toJson.
 */
package com.tencent.qqsports.tads.common.report.dp3;

import com.tencent.qqsports.tads.common.util.ALog;

import org.json.JSONObject;

public class AdApkStateItem {
    private String oid;
    private String pkg;
    private String version;
    private String state;

    /**
     * The numbers are stored as decimal text so they can be joined by merge like the string
     * fields.
     */
    public AdApkStateItem(String oid, String pkg, int version, int state) {
        this.oid = oid;
        this.pkg = pkg;
        this.version = "" + version;
        this.state = "" + state;
    }

    /**
     * Appends each field of the other item after a comma, so position n in every field belongs to
     * the same record: oid "a" merged with "b" gives "a,b". A null item changes nothing.
     */
    public void merge(AdApkStateItem item) {
        if (item == null) {
            return ;
        }
        oid += ("," + item.oid);
        pkg += ("," + item.pkg);
        version += ("," + item.version);
        state += ("," + item.state);
    }

    /**
     * If put throws, the error is logged and the object is returned with whatever keys were
     * already set.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("oid", oid);
            object.put("pkg", pkg);
            object.put("version", version);
            object.put("state", state);
        } catch (Exception e) {
            ALog.getInstance().e(e.getMessage());
        }
        return object;
    }

    @Override
    public String toString() {
        return "ApkState[" + oid + "-" + pkg + "-" + version + "-" + state + "]";
    }

}
