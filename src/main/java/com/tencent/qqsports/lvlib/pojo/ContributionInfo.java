/*
 * One entry of a contribution ranking, serializable with a fixed serialVersionUID. The
 * identifiers, the rank position and the diamond count are all held as strings, not numbers.
 */
package com.tencent.qqsports.lvlib.pojo;

import java.io.Serializable;

public class ContributionInfo implements Serializable {
    private static final long serialVersionUID = -154001370212982690L;
    public String uid;
    public String userName;
    public String avatar;
    public String roomID;
    public String identify;
    public String liveUid;
    public String ownLiveUid;
    public String rankIndex;
    public boolean isAdmin;
    public String diamondCnt;  //打赏钻石数
    public String sendtime;  //发送时间
}
