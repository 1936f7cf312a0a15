/*
 * Holds one program entry of a timeline topic, as parseVideos fills it from a "program_list"
 * element; occurTime already holds the formatted date string, not the raw seconds.
 */
package com.sylatec.test;

@Deprecated
public class TimeLineVideoInfo {
    private boolean flagSet = false;
    private String cid;
    private String vid;
    private String title;
    private String secondTitle;
    /**
     * Copied from "duration" with no unit conversion; 0 when the key is missing.
     */
    private int duration;
    private String pic1;
    private String pic2;
    /**
     * Formatted as year, month and day in the default time zone, so the time of day is lost.
     */
    private String occurTime;
    /**
     * Read with optInt from "uhd_flag"; any integer is stored, and a missing key gives 0.
     */
    private int uhdFlag;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSecondTitle(String secondTitle) {
        this.secondTitle = secondTitle;
    }

    public void setPic1(String pic1) {
        this.pic1 = pic1;
    }

    public void setPic2(String pic2) {
        this.pic2 = pic2;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUhdFlag(int uhdFlag) {
        this.uhdFlag = uhdFlag;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setOccurTime(String occurTime) {
        this.occurTime = occurTime;
    }
}
