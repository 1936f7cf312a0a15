package com.tencent.qqsports.channel.pojo;

/**
 * The body of a heartbeat (command 1537): the current page and the newest command message
 * version the client has.
 */
public class TcpBeatMessagePO {
    private final ChannelPagePO page;
    private final long ver;

    public TcpBeatMessagePO(ChannelPagePO page, long ver) {
        this.page = page;
        this.ver = ver;
    }

    public ChannelPagePO getPage() {
        return page;
    }

    public long getVer() {
        return ver;
    }
}
