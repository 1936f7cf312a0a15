/*
 * Holds one batch of comments plus the values that drive the next fetch. Those values are kept as
 * strings and parsed to longs on read, with 0 as the fallback. fakeNewData builds a sample batch
 * of five comments that start at a given time.
 */
package com.tencent.qqsports.player.module.danmaku.core.pojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹幕数据
 *
 */
public class DMCommentsListInfo implements Serializable {

    private static final long serialVersionUID = -3501138245011141782L;

    /**
     * 弹幕列表
     */
    private List<DMComment> commentList;

    /**
     * 热词列表
     */
    private List<String>  hotWords;
    /**
     * 下次弹幕时间差
     */
    private String dwNextTimeDur;

    /**
     *  最后一条弹幕的时间戳
     */
    private String ddwLastStamp;

    /**
     * datalist刷新间隔，单位为秒
     * 通过 getDwLoopInterval() 方法可以获取毫秒值
     */
    private String dwLoopInterval;

    /**
     * SessionKey
     */
    private String strSessionKey;

    public List<DMComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<DMComment> commentList) {
        this.commentList = commentList;
    }

    public List<String> getHotWords() {
        return hotWords;
    }

    /**
     * Parsed with a default of 0, so a missing value reads as 0.
     */
    public long getDwNextTimeDur() {
        return CommonUtil.optLong(dwNextTimeDur, 0);
    }

    public long getDdwLastStamp() {
        return CommonUtil.optLong(ddwLastStamp, 0);
    }

    public long getDwLoopInterval() {
        // Stored in seconds and returned in milliseconds: "12" gives 12000, and a missing value
        // gives 0.
        return CommonUtil.optLong(dwLoopInterval, 0) * 1000;
    }

    public void setLoopInterval(final int loopIntervalSeconds) {
        // Takes seconds, the unit that getDwLoopInterval multiplies by 1000.
        this.dwLoopInterval = String.valueOf(loopIntervalSeconds);
    }

    public String getStrSessionKey() {
        return strSessionKey;
    }

    /**
     * 生成假的弹幕数据
     */
    public static DMCommentsListInfo fakeNewData(final long aStartTime) {
        final DMCommentsListInfo fakeData = new DMCommentsListInfo();
        fakeData.dwNextTimeDur = "12000";
        fakeData.dwLoopInterval = "12";
        fakeData.strSessionKey = "fakeSesstionKey";
        fakeData.ddwLastStamp = String.valueOf(System.currentTimeMillis());

        final List<DMComment> commentList = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            final DMComment data = new DMComment();
            data.setDdwCommentId("danmaku" + i);
            // Time points are aStartTime plus 0 to 4 ms, so the five comments are one millisecond
            // apart and the text shows the whole seconds of each point.
            data.setDwTimePoint(i + aStartTime);
            data.setsContent("弹幕应该第" + (data.getDwTimePointInMillis() / 1000) + "秒出现");
            // With i running from 0 to 4, only the first comment (i = 0) gets the background and
            // head image.
            if (i % 5 == 0) {
                data.setStrDanmuBackPic("https://img02.hc360.com/ep/201402/201402161018527306.jpg");
                data.setStrQQHeadUrl("https://images.example/head.jpg");
            }
            commentList.add(data);
        }
        fakeData.setCommentList(commentList);
        return fakeData;
    }

}
