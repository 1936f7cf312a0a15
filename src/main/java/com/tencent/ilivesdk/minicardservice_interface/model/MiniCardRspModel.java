/*
 * Holds the fields of one card reply as public fields. toString prints only the nick, the follow
 * flag and the fan count, which keeps log lines short.
 */
package com.tencent.ilivesdk.minicardservice_interface.model;

/** A user's card: profile, follow state (1 followed) and counts. */
public class MiniCardRspModel {
    public String logoUrl;
    public String userNick;
    public int userGender;
    public String residentCity;
    public int isFollowed;
    public long explicitUid;
    public int totalFans;
    public int totalFollows;
    public long hotValue;
    public int heroValue;
    /**
     * Starts as an empty string rather than null, unlike the other text fields.
     */
    public String userFromStr = "";
    public boolean isGuest;

    @Override
    public String toString() {
        return "MiniCardRspModel{userNick=" + userNick + ", isFollowed=" + isFollowed + ", totalFans=" + totalFans + "}";
    }
}
