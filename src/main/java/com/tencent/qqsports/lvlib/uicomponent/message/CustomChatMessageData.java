/*
 * Chat message model that adds user fields to ChatMessageData: uid, identity type and icon URL,
 * VIP type, followed uid and a show-off flag. Each field has a plain getter and setter, and every
 * value stays null until set. All values are Strings, including the show-off flag, so callers
 * compare text rather than booleans.
 */
package com.tencent.qqsports.lvlib.uicomponent.message;

import com.tencent.ilive.uicomponent.chatcomponentinterface.model.ChatMessageData;

public final class CustomChatMessageData extends ChatMessageData {

    //user id
    private String uid;

    private String identityType;

    private String identityUrl;

    private String vipType;

    private String followUid;

    /**
     * Held as a String, not a boolean; read it back through isShowOff.
     */
    private String isShowOff;

    public final String getUid() {
        return uid;
    }

    public final void setUid(String uid) {
        this.uid = uid;
    }

    public final String getIdentityType() {
        return identityType;
    }

    public final void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public final String getIdentityUrl() {
        return identityUrl;
    }

    public final void setIdentityUrl(String identityUrl) {
        this.identityUrl = identityUrl;
    }


    public final String getVipType() {
        return vipType;
    }

    public final void setVipType(String vipType) {
        this.vipType = vipType;
    }

    public final String getFollowUid() {
        return followUid;
    }

    public final void setFollowUid(String followUid) {
        this.followUid = followUid;
    }

    /**
     * Returns the stored String despite the is-prefix, or null if setShowOff was never called.
     */
    public final String isShowOff() {
        return isShowOff;
    }

    public final void setShowOff(String showOff) {
        isShowOff = showOff;
    }


}
