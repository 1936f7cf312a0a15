/*
 * Holds the discussion circles (modules) and topics shown for a match, plus lastId. The size
 * helpers treat a null list as empty.
 */
package com.tencent.qqsports.servicepojo.video;

import com.tencent.qqsports.servicepojo.bbs.BbsCirclePO;
import com.tencent.qqsports.servicepojo.bbs.BbsTopicPO;

import java.io.Serializable;
import java.util.List;

public class MatchTopicsInfo implements Serializable {
    private static final long serialVersionUID = -6663334796885426616L;

    public List<BbsCirclePO> modules;
    public List<BbsTopicPO> topics;
    public String lastId;

    public int getTopicSize() {
        return topics != null ? topics.size() : 0;
    }

    public int getModuleSize() {
        return modules != null ? modules.size() : 0;
    }

    /**
     * True only when both lists are null or empty. A single non-empty list is enough to make it
     * false.
     */
    public boolean isDataEmpty() {
        return ((topics == null || topics.size() <= 0) && (modules == null || modules.size() <= 0));
    }
}
