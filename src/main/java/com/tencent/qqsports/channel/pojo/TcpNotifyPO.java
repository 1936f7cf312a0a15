package com.tencent.qqsports.channel.pojo;

import java.io.Serializable;

/**
 * A push of the channel that tells the client which of its data changed, so that it fetches it
 * by HTTP: the user's own data, the page's, or both.
 */
public class TcpNotifyPO implements Serializable {
    private static final long serialVersionUID = -5533287146623004297L;

    public static final int NOTIFY_TYPE_USER = 1;
    public static final int NOTIFY_TYPE_PAGE = 2;

    private int type;
    private String pageId;
    private long ver;

    public static TcpNotifyPO newUserOnlyInstance() {
        TcpNotifyPO notifyPO = new TcpNotifyPO();
        notifyPO.type = NOTIFY_TYPE_USER;
        return notifyPO;
    }

    public boolean isUserOnly() {
        return type == NOTIFY_TYPE_USER;
    }

    public int getType() {
        return type;
    }

    public String getPageId() {
        return pageId;
    }

    public long getVer() {
        return ver;
    }

    @Override
    public String toString() {
        return "TcpNotifyPO{type=" + type + ", pageId='" + pageId + "', ver=" + ver + '}';
    }
}
