/*
 * News content node for a link, with a shown title and jump data.
 */
package com.tencent.qqsports.servicepojo.news.node;

import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;
import com.tencent.qqsports.servicepojo.news.NewsItem;

public class NewsContentLinkNode extends NewsContentBaseNode {
    private static final long serialVersionUID = -5853246364504073338L;
    public String showTitle;
    public AppJumpParam jumpData;

    public NewsItem newsItem = null;  //当节点内容解析出来是一个新闻的时候需要这个数据

    /**
     * Sets the code to TYPE_LINK (5) after the base constructor's TYPE_OTHER, so getType returns 5
     * without reading the string.
     */
    public NewsContentLinkNode() {
        super();
        super.setType(TYPE_LINK);
    }
}
