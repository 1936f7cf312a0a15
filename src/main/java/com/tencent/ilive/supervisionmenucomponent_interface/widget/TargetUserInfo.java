/*
 * Public-field record of a target user's uid, nickname and head image URL.
 */
package com.tencent.ilive.supervisionmenucomponent_interface.widget;

/**
 * target user info
 */
public class TargetUserInfo {
    public long uid;
    public String nick;
    public String headUrl;

    @Override
    public String toString() {
        // Log text is labelled UserInfo, shows headUrl as logoUrl and puts each field on its own
        // line.
        return "UserInfo {uid=" + uid + "\n" +
                "nick=" + nick + "\n" +
                "logoUrl=" + headUrl + "\n" +
                "}";
    }
}
