package com.tencent.qqsports.channel.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The page the user is on, told to the channel so that it pushes that page's messages.
 */
public class ChannelPagePO implements Serializable {
    private static final long serialVersionUID = 6317925546011234311L;

    private String pageId;
    private HashMap<String, Object> params;

    public ChannelPagePO(int pageId) {
        this(String.valueOf(pageId));
    }

    public ChannelPagePO(String pageId) {
        this.pageId = pageId;
    }

    public String getPageId() {
        return pageId;
    }

    /**
     * Adds the page's register parameters, sent with the page id.
     */
    public void putParam(Map<String, Object> map) {
        if (map != null) {
            if (params == null) {
                params = new HashMap<>();
            }
            params.putAll(map);
        }
    }

    @Override
    public String toString() {
        return "ChannelPagePO{pageId='" + pageId + "'}";
    }
}
