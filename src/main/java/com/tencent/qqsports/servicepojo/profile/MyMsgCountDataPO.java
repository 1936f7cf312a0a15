/*
 * Keeps a set of unread counters, a sign-in flag and a poll interval; syncData copies another
 * instance's values into this one and clearData zeroes the counters. Fixed counters live in int
 * fields, while any other counter is a string in msgCnt that getMsgCnt reads, its int form parsing
 * it, and hasNewMsg tests a group of such names. getRefreshDurMillSec turns the interval in
 * seconds into a delay in milliseconds.
 */
package com.tencent.qqsports.servicepojo.profile;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息计数 (message/allCount): unread counts per message box, named counts, sign-in state and the
 * polling interval.
 */
public class MyMsgCountDataPO implements Serializable {
    private static final long serialVersionUID = 3286474011920587423L;
    /**
     * Used whenever refreshDur is zero or negative.
     */
    private static final long DEFAULT_REFRESH_MS = 60 * 1000L;

    private int sysCount;
    private int sheQuCount;
    private int sheQuFansCount;
    private int msgBoxFansCount;
    private int msgBoxCommentCount;
    private int msgBoxSupportCount;
    private int msgBoxOfficialCount;
    private int msgBoxAtCount;
    /** "1" once the user signed in today. */
    private String signIn;
    /** Seconds between two polls. */
    private int refreshDur;
    /** Other counts by name (for example "newFeed": "3"). */
    private Map<String, String> msgCnt;

    /**
     * A null source leaves every field unchanged.
     */
    public void syncData(MyMsgCountDataPO po) {
        if (po == null) {
            return;
        }
        sysCount = po.sysCount;
        sheQuCount = po.sheQuCount;
        sheQuFansCount = po.sheQuFansCount;
        msgBoxFansCount = po.msgBoxFansCount;
        msgBoxCommentCount = po.msgBoxCommentCount;
        msgBoxSupportCount = po.msgBoxSupportCount;
        msgBoxOfficialCount = po.msgBoxOfficialCount;
        msgBoxAtCount = po.msgBoxAtCount;
        signIn = po.signIn;
        refreshDur = po.refreshDur;
        // Copying the map means later setMsgCnt calls on this object never write into the source's
        // map; a source without a map clears this one's.
        msgCnt = po.msgCnt != null ? new HashMap<>(po.msgCnt) : null;
    }

    /**
     * refreshDur is left as it was, so getRefreshDurMillSec keeps returning the last interval
     * after a clear.
     */
    public void clearData() {
        sysCount = 0;
        sheQuCount = 0;
        sheQuFansCount = 0;
        msgBoxFansCount = 0;
        msgBoxCommentCount = 0;
        msgBoxSupportCount = 0;
        msgBoxOfficialCount = 0;
        msgBoxAtCount = 0;
        signIn = null;
        msgCnt = null;
    }

    public String getMsgCnt(String name, String defValue) {
        // A null name, a missing map, a missing key and a key mapped to null all give defValue.
        String value = msgCnt != null && name != null ? msgCnt.get(name) : null;
        return value != null ? value : defValue;
    }

    public int getMsgCnt(String name, int defValue) {
        // The cast selects the String overload, so a missing value comes back as null instead of a
        // default.
        String value = getMsgCnt(name, (String) null);
        if (!TextUtils.isEmpty(value)) {
            try {
                // Trimming lets " 7 " give 7; an empty or missing value and text such as "abc"
                // give defValue.
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException ignored) {
                // not a number: the default
            }
        }
        return defValue;
    }

    public void setMsgCnt(String name, String value) {
        if (name != null) {
            if (msgCnt == null) {
                msgCnt = new HashMap<>();
            }
            msgCnt.put(name, value);
        }
    }

    /**
     * Whether any of the named counts is above zero.
     */
    public boolean hasNewMsg(List<String> names) {
        // Stops at the first name whose count parses to above zero; a null or empty list,
        // unparsable values and zero or negative counts all give false.
        if (names != null) {
            for (String name : names) {
                if (getMsgCnt(name, 0) > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    public long getRefreshDurMillSec() {
        // A refreshDur of 30 gives 30000 ms; 0 or below falls back to 60000 ms.
        return refreshDur > 0 ? refreshDur * 1000L : DEFAULT_REFRESH_MS;
    }

    public boolean isSignIn() {
        return "1".equals(signIn);
    }

    public void signIn() {
        signIn = "1";
    }

    public int getSysCount() {
        return sysCount;
    }

    public void setSysCount(int sysCount) {
        this.sysCount = sysCount;
    }

    public void addSheQuCount(int delta) {
        // The count never goes below zero: 2 plus -5 gives 0.
        sheQuCount = Math.max(0, sheQuCount + delta);
    }

    public int getSheQuFansCount() {
        return sheQuFansCount;
    }

    public void setSheQuFansCount(int sheQuFansCount) {
        this.sheQuFansCount = sheQuFansCount;
    }

    public int getMsgBoxFansCount() {
        return msgBoxFansCount;
    }

    public void setMsgBoxFansCount(int msgBoxFansCount) {
        this.msgBoxFansCount = msgBoxFansCount;
    }

    public int getMsgBoxCommentCount() {
        return msgBoxCommentCount;
    }

    public void setMsgBoxCommentCount(int msgBoxCommentCount) {
        this.msgBoxCommentCount = msgBoxCommentCount;
    }

    public int getMsgBoxSupportCount() {
        return msgBoxSupportCount;
    }

    public void setMsgBoxSupportCount(int msgBoxSupportCount) {
        this.msgBoxSupportCount = msgBoxSupportCount;
    }

    public int getMsgBoxOfficialCount() {
        return msgBoxOfficialCount;
    }

    public void setMsgBoxOfficialCount(int msgBoxOfficialCount) {
        this.msgBoxOfficialCount = msgBoxOfficialCount;
    }

    public int getMsgBoxAtCount() {
        return msgBoxAtCount;
    }

    public void setMsgBoxAtCount(int msgBoxAtCount) {
        this.msgBoxAtCount = msgBoxAtCount;
    }
}
