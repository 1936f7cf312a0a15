/*
 * Base holder for server response data: an update time plus report, reason and exposure id
 * strings. It is Java-serializable. It also offers a Parcel constructor and writeToParcel that
 * subclasses can reuse, although the class itself does not implement Parcelable.
 */
package com.tencent.qqsports.servicepojo;

import android.os.Parcel;

import java.io.Serializable;

/**
 * 服务器返回的数据封装
 */
public class BaseDataPojo implements Serializable {
    private static final long serialVersionUID = 8312265440120442198L;

    private long lastUpdateTime;

    /**
     * 上报数据，原样上报
     */
    protected String report;
    /**
     * 上报原因
     */
    protected String reason;

    private String exposureId;


    public BaseDataPojo() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: the long, then report, reason
     * and exposureId. Changing either side alone shifts every later read.
     */
    protected BaseDataPojo(Parcel in) {
        lastUpdateTime = in.readLong();
        report = in.readString();
        reason = in.readString();
        exposureId = in.readString();
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(lastUpdateTime);
        dest.writeString(report);
        dest.writeString(reason);
        dest.writeString(exposureId);
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getReport() {
        return report;
    }

    public String getReason() {
        return reason;
    }

    public void setReport(String report) {
        this.report = report;
    }

    public String getExposureId() {
        return exposureId;
    }

    public void setExposureId(String exposureId) {
        this.exposureId = exposureId;
    }


}
