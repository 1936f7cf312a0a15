package com.tencent.qqsports.config.attend.data;

import com.tencent.qqsports.servicepojo.guid.TagInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A group of followable tags (a league, a sport) in attend/allTags.
 */
public class TagGroupInfo implements Serializable {
    private static final long serialVersionUID = 3307217373036009283L;

    private String name;
    private List<TagInfo> subList;

    public String getName() {
        return name;
    }

    public List<TagInfo> getSubList() {
        return subList;
    }
}
