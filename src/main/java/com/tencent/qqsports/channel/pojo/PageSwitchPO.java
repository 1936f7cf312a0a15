package com.tencent.qqsports.channel.pojo;

/**
 * The body of a page switch message (command 1538).
 */
public class PageSwitchPO {
    private final ChannelPagePO page;

    public PageSwitchPO(ChannelPagePO page) {
        this.page = page;
    }

    public ChannelPagePO getPage() {
        return page;
    }
}
