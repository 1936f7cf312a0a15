/*
 * Base of news content nodes. It maps the string node type to an int code and caches that code in
 * dataType, which setType can also overwrite directly.
 */
package com.tencent.qqsports.servicepojo.news.node;

import java.io.Serializable;

public class NewsContentBaseNode implements Serializable {
    private static final long serialVersionUID = -1745314803841093249L;

    public static final int TYPE_NONE = -1;
    public static final int TYPE_TEXT = 0;    //文本
    /**
     * Codes are chained, so TEXT through GROUP_PIC run 0 to 6 in declaration order; inserting one
     * shifts every later value.
     */
    public static final int TYPE_IMG = TYPE_TEXT + 1;          //图片
    public static final int TYPE_VIDEO = TYPE_IMG + 1;         //视频
    public static final int TYPE_OTHER = TYPE_VIDEO + 1;       //无效数据
    public static final int TYPE_SPECIAL_SUBJECT = TYPE_OTHER + 1;   //专题
    public static final int TYPE_LINK = TYPE_SPECIAL_SUBJECT + 1; //link
    public static final int TYPE_GROUP_PIC = TYPE_LINK + 1;        // 组图

    /**
     * Transient, so it is not serialized and reads false after deserializing.
     */
    public transient boolean isFirstPos;
    public String type;   //节点类型
    private int dataType = TYPE_NONE;

    /**
     * Starts each node at TYPE_OTHER (3), not TYPE_NONE, so getType returns 3 without reading the
     * string unless setType(TYPE_NONE) runs first.
     */
    public NewsContentBaseNode() {
        setType(TYPE_OTHER);
    }


    /**
     * Reads the string only while dataType is TYPE_NONE, then caches; e.g. "img" gives 1. Unknown
     * strings leave TYPE_NONE and are looked up again, and a null string throws
     * NullPointerException.
     */
    public int getType() {
        if (dataType == TYPE_NONE) {
            switch (type) {
                case "text":
                    dataType = TYPE_TEXT;
                    break;
                case "img":
                    dataType = TYPE_IMG;
                    break;
                case "video":
                    dataType = TYPE_VIDEO;
                    break;
                case "link":
                    dataType = TYPE_LINK;
                    break;
                case "groupPic":
                    dataType = TYPE_GROUP_PIC;
                    break;
                default:
                    dataType = TYPE_NONE;
                    break;
            }
        }
        return dataType;
    }

    /**
     * Sets the cached code directly, leaving the type string unchanged.
     */
    public void setType(int type) {
        dataType = type;
    }

}
