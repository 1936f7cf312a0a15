/*
 * Builds one APK download step record with chained setters that store every value as text. merge
 * joins several records field by field with commas, and toJson writes the result under fixed keys.
 * Because merge keeps fields aligned by position, every merged item needs the same setters called.
 * A field that was never set is null and is joined as the text "null".
 */
package com.tencent.qqsports.tads.common.report.dp3;

import android.text.TextUtils;

import com.tencent.qqsports.tads.common.util.ALog;

import org.json.JSONObject;

public class AdApkStepItem {
    /**
     * Step numbers that setStep can store as text.
     */
    public static final int STEP_OPEN = 0;
    public static final int STEP_START = 1;
    public static final int STEP_FINISHED = 2;
    public static final int STEP_INSTALLED = 3;

    /**
     * Codes written to startNet by setStartNet.
     */
    private static final String STEP_START_NET_WIFI = "0"; // 点击下载时直接走wifi下载
    private static final String STEP_START_NET_WAIT_WIFI = "1";
    private static final String STEP_START_NET_NO_WIFI = "2"; // 在流量网络下载

    /**
     * Codes written to startFrom by setStartFrom.
     */
    private static final String STEP_START_FROM_LIST = "0"; // 从列表页点击下载
    private static final String STEP_START_FROM_H5 = "1"; // 从h5页面点击下载

    private String oid;
    private String pkg;
    private String step;
    private String size;
    private String time;
    private String startNet;
    private String startFrom; // 0 列表，1 h5
    private String downloadType;

    /**
     * Null or empty input is stored as "", so merge adds an empty slot instead of the text "null".
     */
    public AdApkStepItem setOid(String oid) {
        if (TextUtils.isEmpty(oid)) {
            oid = "";
        }
        this.oid = oid;
        return this;
    }

    public AdApkStepItem setPkg(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            pkg = "";
        }
        this.pkg = pkg;
        return this;
    }

    /**
     * Using a non-wifi network wins over waiting for wifi: with both flags true the code is "2",
     * with only the wait flag it is "1", and with neither it is "0".
     */
    public AdApkStepItem setStartNet(boolean isWaifWifi, boolean isUsingNotWifi) {
        if (isUsingNotWifi) {
            this.startNet = STEP_START_NET_NO_WIFI;
        } else if (isWaifWifi) {
            this.startNet = STEP_START_NET_WAIT_WIFI;
        } else {
            this.startNet = STEP_START_NET_WIFI;
        }
        return this;
    }

    public AdApkStepItem setStartFrom(boolean isFromList) {
        this.startFrom = isFromList ? STEP_START_FROM_LIST : STEP_START_FROM_H5;
        return this;
    }

    public AdApkStepItem setDownloadType(int downloadType) {
        this.downloadType = String.valueOf(downloadType);
        return this;
    }

    public AdApkStepItem setStep(int step) {
        this.step = String.valueOf(step);
        return this;
    }

    public AdApkStepItem setSize(long size) {
        this.size = String.valueOf(size);
        return this;
    }

    public AdApkStepItem setTime(long time) {
        this.time = String.valueOf(time);
        return this;
    }

    /**
     * Appends each of the other item's fields after a comma, keeping positions aligned. An unset
     * field on either side is concatenated as "null".
     */
    public void merge(AdApkStepItem item) {
        if (item == null) {
            return ;
        }
        this.oid += ("," + item.oid);
        this.pkg += ("," + item.pkg);
        this.step += ("," + item.step);
        this.size += ("," + item.size);
        this.time += ("," + item.time);
        this.startNet += ("," + item.startNet);
        this.startFrom += ("," + item.startFrom);
        this.downloadType += ("," + item.downloadType);
    }

    /**
     * org.json's put with a null value stores no key, so fields that were never set are missing
     * from the JSON. A failing put is logged, and the object is returned with the keys set so far.
     */
    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("oid", oid);
            object.put("pkg", pkg);
            object.put("step", step);
            object.put("size", size);
            object.put("time", time);
            object.put("startNet", startNet);
            object.put("startFrom", startFrom);
            object.put("downloadType", downloadType);
        } catch (Exception e) {
            ALog.getInstance().e(e.getMessage());
        }
        return object;
    }

    @Override
    public String toString() {
        return "ApkState[" + oid + "-" + pkg + "-" + step + "-" + size + "-" + time + "-" + startNet + "-"
                + startFrom + "-" + downloadType + "]";
    }

}
