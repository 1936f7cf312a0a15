/*
 * A news content node holding one picture group; the constructor sets the node type to TYPE_IMG,
 * so every instance starts out typed as an image node.
 */
package com.tencent.qqsports.servicepojo.news.node;

import com.tencent.qqsports.servicepojo.news.NewsDetailImageInfoGroup;

/**
 * 图片节点
 */
public class NewsContentImgNode extends NewsContentBaseNode {
    private static final long serialVersionUID = -2210263508374693466L;

    public NewsDetailImageInfoGroup img;

    public NewsContentImgNode() {
        super.setType(TYPE_IMG);
    }

    public NewsDetailImageInfoGroup getImg() {
        return img;
    }
}
