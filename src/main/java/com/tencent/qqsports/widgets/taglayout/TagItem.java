/*
 * Serializable tag entry holding an id, display text and an untyped extra payload. TagLayout shows
 * the text and keeps the whole item as each tag view's tag.
 */
package com.tencent.qqsports.widgets.taglayout;

import java.io.Serializable;

/**
 * Description: tag的对象.唯一ID tagId(@#标签的实体ID），text tag文字内容
 * 扩展数据domain {@see TagItem#data}
 *
 */
public class TagItem implements Serializable {
    private static final long serialVersionUID = 6805781033575748004L;
    // 标签实体本身的ID
    public String tagId;
    // 标签展示文字内容
    public String text;
    // 标签扩展的数据domain
    public Object data;

    /**
     * Leaves data null; for serialization any data set later must itself be Serializable.
     */
    public static TagItem newInstance(String tagId, String tagName) {
        TagItem tagItem = new TagItem();
        tagItem.tagId = tagId;
        tagItem.text = tagName;
        return tagItem;
    }

}
