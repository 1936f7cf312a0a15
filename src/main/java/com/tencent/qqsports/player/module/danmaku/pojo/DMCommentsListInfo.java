/*
 * Parsed reply of one danmaku list poll. It holds the comments plus a time cursor, a session key
 * and timing values, all stored as strings and parsed to longs with a default of 0. fakeNewData
 * builds a canned reply with locally made comments.
 */
package com.tencent.qqsports.player.module.danmaku.pojo;

import com.tencent.qqsports.common.util.CommonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DMCommentsListInfo implements Serializable {

    private static final long serialVersionUID = -3501138245011141782L;
    private List<DMComment> commentList;
    private String ddwLastStamp;  //加开始时间
    private String dwNextTimeDur; //下次启动要视频后面n秒之后启动
    private String dwLoopInterval; //下次间隔多久请求一次
    private String strSessionKey;

    public List<DMComment> getCommentList() {
        return commentList;
    }

    public long getDwNextTimeDur() {
        return CommonUtil.optLong(dwNextTimeDur, 0);
    }

    public long getDdwLastStamp() {
        return CommonUtil.optLong(ddwLastStamp, 0);
    }

    public long getDwLoopInterval() {
        // The server gives seconds, and callers get milliseconds, e.g. "12" becomes 12000.
        return CommonUtil.optLong(dwLoopInterval, 0) * 1000;
    }

    public String getStrSessionKey() {
        return strSessionKey;
    }

    /**
     * startTime is in milliseconds, and each comment's time point is startTime/1000 + i in
     * seconds. For example, 30500 gives points 30 through 39 for ids danmaku0 to danmaku9. Items 0
     * and 5 also get a background picture and head URL. The last stamp is the current clock time.
     */
    public static DMCommentsListInfo fakeNewData(long startTime) {
        DMCommentsListInfo info = new DMCommentsListInfo();
        info.dwNextTimeDur = "12000";
        info.dwLoopInterval = "12";
        info.strSessionKey = "fakeSesstionKey";
        info.ddwLastStamp = String.valueOf(System.currentTimeMillis());
        List<DMComment> listData = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            DMComment cItem = new DMComment();
            cItem.setDdwCommentId("danmaku" + i);
            cItem.setDwTimePoint((startTime / 1000) + i);
            cItem.setsContent("弹幕应该第" + cItem.getDwTimePoint() + "秒出现");
            if (i % 5 == 0) {
                cItem.setStrDanmuBackPic("https://img02.hc360.com/ep/201402/201402161018527306.jpg");
                cItem.setStrQQHeadUrl("https://images.example/head.jpg");
            }
            listData.add(cItem);
        }
        info.commentList = listData;
        return info;
    }
}
