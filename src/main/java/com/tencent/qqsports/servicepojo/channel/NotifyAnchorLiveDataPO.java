/*
 * Notification payload for an anchor going live, holding the live info and a view style. The
 * constructor copies the info's jump data into the base and fixes the display duration at "5",
 * which getDisplayDurationInMs turns into 5000 ms.
 */
package com.tencent.qqsports.servicepojo.channel;

import com.tencent.qqsports.servicepojo.pojo.AnchorLiveInfo;

/**
 * @Description 主播开播广播
 */
public class NotifyAnchorLiveDataPO extends NotifyContentPO.NotifyBaseDataPO {

    private static final long serialVersionUID = -912004L;
    private static final String DISPLAY_DURATION = "5";

    private final int style;

    public NotifyAnchorLiveDataPO(AnchorLiveInfo anchorLiveInfo, int style) {
        this.anchorLiveInfo = anchorLiveInfo;
        this.style = style;
        // Reads anchorLiveInfo.jumpData, so a null anchorLiveInfo throws here.
        setJumpData(anchorLiveInfo.jumpData);
        setDisplayDuration(DISPLAY_DURATION);
    }

    public AnchorLiveInfo getLiveInfo() {
        return anchorLiveInfo;
    }

    public int getViewStyle() {
        return style;
    }

    private final AnchorLiveInfo anchorLiveInfo;
}
