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
     * Anything that is not a WrapMsg, including null, yields an empty string, never null.
     */
    public static String getGroupName(Object obj) {
        if (obj instanceof WrapMsg) {
            return ((WrapMsg) obj).groupName;
        }
        return "";
    }

    /**
     * Objects that are not a WrapMsg pass through unchanged, so callers can unwrap either form.
     */
    public static Object getParsedObject(Object obj) {
        if (!(obj instanceof WrapMsg)) {
            return obj;
        }
        return ((WrapMsg) obj).parsedObj;
    }
}
