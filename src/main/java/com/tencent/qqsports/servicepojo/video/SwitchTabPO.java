/*
 * Immutable pair of a target tab id and extra info. Both values are set once in the constructor
 * and only read after that, so the same object can be passed around freely.
 */
package com.tencent.qqsports.servicepojo.video;

import java.io.Serializable;

/**
 * Description: pc端点击相关视频后需要传给端内的跳转信息
 *
 */
public class SwitchTabPO implements Serializable {
    private static final long serialVersionUID = -6437016398029865006L;
    private String tabId; // 要加载的tab页id
    private String extInfo; // 其他信息如视频的vid

    public SwitchTabPO(String tabId, String extInfo) {
        this.tabId = tabId;
        this.extInfo = extInfo;
    }

    public String getTabId() {
        return tabId;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
