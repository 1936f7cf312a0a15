/*
 * Event asking to show or hide a global tip, carrying the notify item and the jump parameter
 * attached to it. showOrHide true means show, which isShowEvent reports directly; all three fields
 * are public and can be changed after construction.
 */
package com.tencent.qqsports.servicepojo.rxevents;

import com.tencent.qqsports.servicepojo.channel.NotifyItemPO;
import com.tencent.qqsports.servicepojo.jumpdata.AppJumpParam;

public class RxEventGlobalTipShowEvent {
    public NotifyItemPO notifyItemPO;
    public AppJumpParam jumpData;
    public boolean showOrHide;

    public RxEventGlobalTipShowEvent(NotifyItemPO notifyItemPO, AppJumpParam jumpData, boolean showOrHide) {
        this.notifyItemPO = notifyItemPO;
        this.jumpData = jumpData;
        this.showOrHide = showOrHide;
    }

    public boolean isShowEvent() {
        return showOrHide;
    }

    @Override
    public String toString() {
        return "RxEventGlobalTipShowEvent{" +
                "notifyItemPO=" + notifyItemPO +
                ", jumpData=" + jumpData +
                ", showOrHide=" + showOrHide +
                '}';
    }
}
