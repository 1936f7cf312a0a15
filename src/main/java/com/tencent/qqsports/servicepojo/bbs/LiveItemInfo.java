/*
 * Describes one live-stream entry: ids, title, cover, start time, online count, anchor, jump
 * target, live stage and follow status. The stage constants (pre, ongoing, over, review) and the
 * follow constants are mapped to booleans by the helper methods. isSubscribeStatus combines them
 * to mean a live that has not started and is not yet followed.
 */
package com.tencent.qqsports.servicepojo.bbs;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.pojo.AnchorLiveInfo;

public class LiveItemInfo extends BaseDataPojo {
    private static final long serialVersionUID = 8863623274551891491L;
    /**
     * Follow status codes; setSubscribe writes only these two values.
     */
    private static final int STATUS_UN_FOLLOW = 0;
    private static final int STATUS_FOLLOWED = 1;
    /**
     * Live stage codes compared against liveType.
     */
    public static final int TYPE_PRE = 0;
    public static final int TYPE_ING = 1;
    public static final int TYPE_OVER = 2;
    public static final int TYPE_REVIEW = 3;

    private int liveType;
    private String liveGID;
    private String roomID;
    private int followStatus;

    private String uid;
    private String liveUid;
    private String title;
    private String cover;
    private String startTime;
    private int onlineNum;
    private AppJumpParam jumpData;
    private AnchorLiveInfo user;

    /**
     * Starts false, and no method shown here sets it to anything else.
     */
    private boolean recentLinked = false;
    /**
     * Defaults to -1 until setUpdatePosition is called.
     */
    private int updatePosition = -1;

    public int getUpdatePosition() {
        return updatePosition;
    }

    public void setUpdatePosition(int updatePosition) {
        this.updatePosition = updatePosition;
    }

    public int getLiveType() {
        return liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public void setOnlineNum(int onlineNum) {
        this.onlineNum = onlineNum;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLiveGID() {
        return liveGID;
    }

    public void setLiveGID(String liveGID) {
        this.liveGID = liveGID;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }

    public int getFollowStatus() {
        return followStatus;
    }

    public void setFollowStatus(int followStatus) {
        this.followStatus = followStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public AnchorLiveInfo getUser() {
        return user;
    }

    public void setUser(AnchorLiveInfo user) {
        this.user = user;
    }

    public AppJumpParam getJumpData() {
        return jumpData;
    }

    public void setJumpData(AppJumpParam jumpData) {
        this.jumpData = jumpData;
    }

    public boolean hasSubscribe() {
        // Only status 1 counts as followed; any other stored value reads as not followed.
        return followStatus == STATUS_FOLLOWED;
    }

    public void setSubscribe(boolean isSubscribed) {
        // Maps the boolean onto the codes, true to 1 and false to 0.
        followStatus = isSubscribed ? STATUS_FOLLOWED : STATUS_UN_FOLLOW;
    }

    /**
     * True only for the ongoing stage (1).
     */
    public boolean isLivIng() {
        return liveType == TYPE_ING;
    }

    public boolean canSubscribe() {
        // Only a live that has not started (stage 0) can be subscribed to.
        return liveType == TYPE_PRE;
    }

    public boolean isSubscribeStatus() {
        // Example: liveType 0 with followStatus 0 gives true; followStatus 1 or liveType 1 gives
        // false.
        return canSubscribe() && !hasSubscribe();
    }

    public boolean isRecentLinked() {
        return recentLinked;
    }


    public String getUid() {
        return uid;
    }

    public String getLiveUid() {
        return liveUid;
    }
}
