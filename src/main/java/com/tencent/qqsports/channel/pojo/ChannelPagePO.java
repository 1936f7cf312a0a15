package com.tencent.qqsports.channel.pojo;

import java.io.Serializable;

/**
 * The page the user is on, told to the channel so that it pushes that page's messages.
 */
public class ChannelPagePO implements Serializable {
    private static final long serialVersionUID = 6317925546011234311L;

    private String pageId;

    public ChannelPagePO(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    @Override
    public String toString() {
        return "ChannelPagePO{pageId='" + pageId + "'}";
    }
}
