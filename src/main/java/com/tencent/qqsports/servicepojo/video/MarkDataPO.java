/*
 * Carries one marker on a video timeline, parsed from JSON with event_id and time_now mapped by
 * @SerializedName, plus a helper that scales the time string by 1000.
 */
package com.tencent.qqsports.servicepojo.video;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarkDataPO implements Serializable {
    private static final long serialVersionUID = -6141566092603011749L;
    private String time;

    private String icon;
    private String desc;
    private String title;
    private String slices;
    @SerializedName("event_id")
    private String eventId;
    @SerializedName("time_now")
    private String timeNow;

    public MarkDataPO() {

    }

    public MarkDataPO(String time, String icon, String desc) {
        this.time = time;
        this.icon = icon;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getEventId() {
        return eventId;
    }

    public String getIcon() {
        return icon;
    }

    public String getSlices() {
        return slices;
    }

    public String getTime() {
        return time;
    }

    /**
     * Parses time as a long and multiplies by 1000, e.g. "95" gives 95000; an empty, null or
     * non-numeric value gives 0 because any parse exception is caught.
     */
    public long getTimeMills() {
        try {
            if (!TextUtils.isEmpty(time)) {
                return Long.parseLong(time) * 1000;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public String getTimeNow() {
        return timeNow;
    }

    public String getTitle() {
        return title;
    }

}
