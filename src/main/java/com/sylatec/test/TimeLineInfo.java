/*
 * Holds one timeline topic built by TimeLineRequest from the "data" object of a response: its id,
 * titles, description, picture, date, checksum, total count and the list of its videos. Each field
 * is filled only through setters.
 */
package com.sylatec.test;

import java.util.List;

@Deprecated
public class TimeLineInfo {

    private String topicId;
    /**
     * Integer read from "date_time"; it is 0 when that key is missing.
     */
    private int dateTime;
    private String md5sum;
    private String topicTitle;

    private String topicDesc;
    private String topicPic;
    private String topicSecondTitle;
    /**
     * Taken from "total_num" as sent and never compared with the size of videoList.
     */
    private int totalNum;
    /**
     * Stays null when the response has no "program_list" array; an empty array gives an empty
     * list.
     */
    private List<TimeLineVideoInfo> videoList;

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public void setTopicPic(String topicPic) {
        this.topicPic = topicPic;
    }

    public void setVideoList(List<TimeLineVideoInfo> videoList) {
        this.videoList = videoList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setMd5sum(String md5sum) {
        this.md5sum = md5sum;
    }

    public void setDateTime(int dateTime) {
        this.dateTime = dateTime;
    }

    public void setTopicSecondTitle(String topicSecondTitle) {
        this.topicSecondTitle = topicSecondTitle;
    }
}
