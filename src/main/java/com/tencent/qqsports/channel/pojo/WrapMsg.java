/*
 * Pairs a parsed object with a group name, and its static helpers read either part from any
 * object.
 */
package com.tencent.qqsports.channel.pojo;

public class WrapMsg {
    public String groupName;
    public Object parsedObj;

    public static WrapMsg newInstance(String groupName, Object parsedObj) {
        WrapMsg msg = new WrapMsg();
        msg.groupName = groupName;
        msg.parsedObj = parsedObj;
        return msg;
    }

    /**
     * Returns the empty string rather than null when msg is not a WrapMsg, including when msg is
     * null.
     */
    public static String getGroupName(Object msg) {
        if (msg instanceof WrapMsg) {
            return ((WrapMsg) msg).groupName;
        }
        return "";
    }

    /**
     * Non-wrapped input comes back unchanged, so callers may pass raw or wrapped objects alike.
     */
    public static Object getParsedObject(Object msg) {
        if (!(msg instanceof WrapMsg)) {
            return msg;
        }
        return ((WrapMsg) msg).parsedObj;
    }
}
