/*
 * Abstract serializable base for sub-groups of an expandable list, carrying only a subtitle.
 */
package com.tencent.qqsports.servicepojo.expandablelist;

import java.io.Serializable;

public abstract class ExpandableListSubGroupBase implements Serializable {
    private static final long serialVersionUID = 630105391703861896L;

    // 副标题
    public String subText;
}
