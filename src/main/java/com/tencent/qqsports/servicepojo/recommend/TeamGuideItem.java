/*
 * Guide entry that pairs a title with a TagInfo and exposes the tag's id through a null-safe
 * getter.
 */
package com.tencent.qqsports.servicepojo.recommend;

import com.tencent.qqsports.servicepojo.BaseDataPojo;
import com.tencent.qqsports.servicepojo.guid.TagInfo;

import java.io.Serializable;

public class TeamGuideItem extends BaseDataPojo implements Serializable {
    private static final long serialVersionUID = 2684543691410291116L;
    public TagInfo tag;
    public String title;


    /**
     * Returns null when tag is absent instead of throwing.
     */
    public String getTagId() {
        return tag != null ? tag.id : null;
    }
}
