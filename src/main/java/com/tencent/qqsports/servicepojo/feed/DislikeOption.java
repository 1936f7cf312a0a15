/*
 * Serializable plain data for one dislike choice: public string fields plus a list of DislikeTag
 * entries.
 */
package com.tencent.qqsports.servicepojo.feed;

import java.io.Serializable;
import java.util.List;

public class DislikeOption implements Serializable {
    private static final long serialVersionUID = 1378828570303121849L;

    public String id;
    public String title;
    public String type;
    public String toast;
    public String icon;
    public String subtitle;
    public String tagType;
    public List<DislikeTag> tags;

    public DislikeOption() {
    }

    /**
     * Fills only id, title and type. The toast, icon, subtitle, tagType and tags fields stay null.
     */
    public static DislikeOption newInstance(String id, String title, String type) {
        DislikeOption option = new DislikeOption();
        option.id = id;
        option.title = title;
        option.type = type;
        return option;
    }
}
