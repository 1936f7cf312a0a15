/*
 * Match-tip payload built on the base fields. newSwitchTypePO builds a local tip flagged as
 * switch-type, with content but no display duration. getContent never returns null.
 * getDisplayTimeInMillis turns a missing, zero or negative duration into 0, where the base getter
 * would give -1000 or less.
 */
package com.tencent.qqsports.servicepojo.channel;

import com.tencent.qqsports.common.util.CommonUtil;

public class NotifyMatchTipsPO extends NotifyContentPO.NotifyBaseDataPO {
    private static final long serialVersionUID = 2599308807802100011L;

    /**
     * Transient, so the flag is only ever set locally through newSwitchTypePO.
     */
    private transient boolean switchMatchType;

    public static NotifyMatchTipsPO newSwitchTypePO(String content) {
        NotifyMatchTipsPO dataPO = new NotifyMatchTipsPO();
        dataPO.content = content;
        dataPO.switchMatchType = true;
        return dataPO;
    }

    @Override
    public String getContent() {
        return content == null ? "" : content;
    }

    public long getDisplayTimeInMillis() {
        int displayTime = CommonUtil.optInt(displayDuration, -1);
        return displayTime > 0 ? displayTime * 1000L : 0;
    }

    public boolean isSwitchMatchType() {
        return switchMatchType;
    }
}
