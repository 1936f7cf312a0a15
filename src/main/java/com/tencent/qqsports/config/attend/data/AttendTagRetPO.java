package com.tencent.qqsports.config.attend.data;

import com.tencent.qqsports.servicepojo.guid.TagInfo;

import java.io.Serializable;
import java.util.Map;

/**
 * Answer of attend/followTag: the tags now followed, by tag id.
 */
public class AttendTagRetPO implements Serializable {
    private static final long serialVersionUID = -7315880524563530521L;

    private Map<String, TagInfo> tags;

    public Map<String, TagInfo> getTags() {
        return tags;
    }
}
