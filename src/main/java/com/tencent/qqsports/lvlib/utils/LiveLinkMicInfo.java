/*
 * Keeps one process-wide record of the current mic link between two live anchors: the on-screen
 * rectangle of the linked anchor's video, who that anchor is, and the raw link data it came from.
 * Callers set the layout base with setNotchHeight and setBorderValue, then pass the layout-space
 * rectangle to setLinkAnchorLocation, which scales it into screen pixels once and stores it. Touch
 * tests and margins then read that stored rectangle. Anchor identity comes from a LinkInfo or a
 * SportsBroadcastMsg, and setLivingAnchorInfo must run first because its values are read when the
 * identity is built.
 */
package com.tencent.qqsports.lvlib.utils;

import android.graphics.Point;
import android.view.MotionEvent;

import com.tencent.ilive.pages.room.datamodel.UidInfo;
import com.tencent.ilivesdk.linkmicbizserviceinterface.LinkMicLocationInfoNative;
import com.tencent.qqsports.common.CApplication;
import com.tencent.qqsports.common.util.SystemUtil;
import com.tencent.qqsports.logger.Loger;
import com.tencent.qqsports.lvlib.pojo.LinkInfo;
import com.tencent.qqsports.lvlib.service.sportsbroadcast.SportsBroadcastMsg;

/**
 * 主播连麦的位置及信息类
 */
public class LiveLinkMicInfo {
    private static final String TAG = "LiveLinkMicLocationInfo";
    /**
     * Both screen sizes are captured once when the class is initialized, so every ratio and margin
     * later uses those values.
     */
    private static final int SCREEN_WIDTH = SystemUtil.getScreenWidthIntPx();
    private static final int SCREEN_HEIGHT = ScreenUtils.getScreenContentHeight(CApplication.getAppContext());
    /**
     * Linked anchor's rectangle, already scaled to screen pixels by transferLocation; null means
     * no rectangle is known.
     */
    private LinkMicLocationInfoNative.LocationItem linkAnchorLocation = null;
    /**
     * Screen pixels per layout unit; stays 1 until setBorderValue sees a nonzero border, and
     * clearLocation puts it back to 1.
     */
    private double widthRatio = 1;
    private double heightRatio = 1;
    private boolean isLinkMic;
    private double borderWidth;
    private double borderHeight;
    private UidInfo linkMicAnchorUInfo;
    private long anchorUid;
    private SportsBroadcastMsg linkMicAnchorMsg = null;
    private LinkInfo linkInfo;
    private int initialClientType = -1;
    private int notchHeight = 0;

    /**
     * The holder class defers creating the single instance until getInstance first runs, and JVM
     * class initialization makes that creation happen once.
     */
    private static class LiveLinkMicLocationInfoHolder {
        private static final LiveLinkMicInfo instance = new LiveLinkMicInfo();
    }

    private LiveLinkMicInfo() {
    }

    public static LiveLinkMicInfo getInstance() {
        return LiveLinkMicLocationInfoHolder.instance;
    }

    public void setLinkAnchorLocation(LinkMicLocationInfoNative.LocationItem linkAnchorLocation) {
        this.linkAnchorLocation = transferLocation(linkAnchorLocation);
        Loger.i(TAG, "linkAnchorLocation = " + this.linkAnchorLocation);
    }

    public void setAnchorLinkMic(boolean anchorLinkMic) {
        isLinkMic = anchorLinkMic;
        Loger.e(TAG, "setAnchorLinkMic = " + this.isLinkMic);
    }

    /**
     * Needs to run before setBorderValue, since the notch height is folded into heightRatio there
     * and added again in getLinkAnchorMargin.
     */
    public void setNotchHeight(int notchHeight) {
        this.notchHeight = notchHeight;
    }

    /**
     * A zero border leaves that ratio at its previous value. Example: screen width 1080 with
     * border width 720 gives widthRatio 1.5; screen height 2000 plus notch 80 with border height
     * 1040 gives heightRatio 2.0.
     */
    public void setBorderValue(double width, double height) {
        borderWidth = width;
        borderHeight = height;
        if (borderWidth != 0 ) {
            widthRatio = SCREEN_WIDTH / borderWidth;
        }
        if (borderHeight != 0) {
            heightRatio = (SCREEN_HEIGHT + notchHeight) / borderHeight;
        }
    }

    /**
     * Linked only when the flag is on and a scaled rectangle exists, so neither setter alone is
     * enough.
     */
    public boolean isLinkedMic() {
        return isLinkMic && linkAnchorLocation != null;
    }

    /**
     * Event coordinates are compared with the stored screen-pixel rectangle, edges included; false
     * when not linked or when the event is null.
     */
    public boolean isMotionEventInLinkAnchor(MotionEvent event) {
        return  isLinkedMic() && event != null &&
                event.getX() >= linkAnchorLocation.x &&
                event.getX() <= linkAnchorLocation.x + linkAnchorLocation.width &&
                event.getY() >= linkAnchorLocation.y &&
                event.getY() <= linkAnchorLocation.y + linkAnchorLocation.height;
    }

    /**
     * Returns a new item and leaves the input unchanged. The ratios in force at call time are
     * applied, so a later setBorderValue does not rescale a stored rectangle. With ratios 1.5 and
     * 2.0, an input at x 300, y 100, width 300, height 300 becomes x 450, y 200, width 450, height
     * 600.
     */
    private LinkMicLocationInfoNative.LocationItem transferLocation(LinkMicLocationInfoNative.LocationItem livedo) {
        LinkMicLocationInfoNative.LocationItem result = null;
        if (livedo != null) {
            result = new LinkMicLocationInfoNative.LocationItem();
            Loger.d(TAG, "transferLocationWidth widthRatio= " + widthRatio + ", heightRatio = " + heightRatio);
            if ( widthRatio != 0) {
                result.x = livedo.x * widthRatio;
                result.width = livedo.width * widthRatio;
            }
            if (heightRatio != 0) {
                result.y = livedo.y * heightRatio;//注意！这里y坐标换算要用乘，不能用除。
                result.height = livedo.height * heightRatio;
            }
        }
        return result;
    }

    public void setLivingAnchorInfo(long anchorUid, int initialClientType) {
        this.anchorUid = anchorUid;
        this.initialClientType = initialClientType;
    }

    public void setLinkAnchorInfo(LinkInfo info) {
        Loger.d(TAG, "setLinkAnchorInfo -->> setLinkAnchorInfo linkInfo : " + info);
        // A uid that fails to parse, or parses to -1, leaves all state unchanged; linkInfo is
        // stored only after the identity is built.
        if (info != null && info.getLiveUid() != null) {
            long linkUid = -1;
            try {
                linkUid = Long.parseLong(info.getLiveUid());
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (linkUid == -1) {
                return;
            }
            buildLinkAnchorInfo(linkUid, info.getUid());
            this.linkInfo = info;
        }
    }

    public void setLinkAnchorInfo(SportsBroadcastMsg linkMicAnchorMsg) {
        // Stored even when null or incomplete, which lets getLinkMicAnchorInfo fall back to
        // linkInfo.
        this.linkMicAnchorMsg = linkMicAnchorMsg;
        if (this.linkMicAnchorMsg != null && this.linkMicAnchorMsg.getSrcLiveUID() != null
                && this.linkMicAnchorMsg.getDstLiveUID() != null) {
            // Picks the side that is not the own anchor from setLivingAnchorInfo: if the own
            // anchor is the source, the destination is the linked anchor, otherwise the source is.
            if (anchorUid == linkMicAnchorMsg.getSrcLiveUID()) {
                buildLinkAnchorInfo(linkMicAnchorMsg.getDstLiveUID(), linkMicAnchorMsg.getDstBzUID());
            } else {
                buildLinkAnchorInfo(linkMicAnchorMsg.getSrcLiveUID(), linkMicAnchorMsg.getSrcBzUID());
            }
        }
    }

    private void buildLinkAnchorInfo(long liveUid, String bzUid) {
        linkMicAnchorUInfo = new UidInfo();
        linkMicAnchorUInfo.uid = liveUid;
        linkMicAnchorUInfo.businessUid = bzUid;
        // initialClientType is the own anchor's value from setLivingAnchorInfo, copied at build
        // time.
        linkMicAnchorUInfo.initialClientType = initialClientType;
    }

    public UidInfo getLinkAnchorInfo() {
        Loger.d(TAG, "getLinkAnchorInfo -->> isLinkedMic() : " + isLinkedMic() + ", linkMicAnchorUInfo : " + linkMicAnchorUInfo);
        return isLinkedMic() ? linkMicAnchorUInfo : null;
    }

    /**
     * Returns the side of the broadcast message whose live uid equals selfUid. Once a message is
     * stored the LinkInfo path is not tried, so a uid matching neither side gives null. Without a
     * message, the LinkInfo result ignores selfUid and carries no name, avatar or identity type.
     */
    public LinkMicAnchorInfo getLinkMicAnchorInfo(long selfUid) {
        if (linkMicAnchorMsg != null) {
            if (linkMicAnchorMsg.getSrcLiveUID() != null && selfUid == linkMicAnchorMsg.getSrcLiveUID()) {
                return new LinkMicAnchorInfo(linkMicAnchorMsg.getSrcRoomID(), linkMicAnchorMsg.getSrcLiveUID(),
                        linkMicAnchorMsg.getSrcBzUID(), linkMicAnchorMsg.getSrcName(),
                        linkMicAnchorMsg.getSrcAvatar(), linkMicAnchorMsg.getSrcIdentityType());
            } else if (linkMicAnchorMsg.getDstLiveUID() != null && selfUid == linkMicAnchorMsg.getDstLiveUID()) {
                return new LinkMicAnchorInfo(linkMicAnchorMsg.getDstRoomID(), linkMicAnchorMsg.getDstLiveUID(),
                        linkMicAnchorMsg.getDstBzUID(), linkMicAnchorMsg.getDstName(),
                        linkMicAnchorMsg.getDstAvatar(), linkMicAnchorMsg.getDstIdentityType());
            }
        } else if (linkInfo != null) {
            try {
                long linkUid = Long.parseLong(linkInfo.getLiveUid());
                return new LinkMicAnchorInfo(linkInfo.getRoomID(), linkUid, linkInfo.getUid(),
                        null, null, null);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 获取对方画面距屏幕右侧和底部的边距
     */
    public Point getLinkAnchorMargin() {
        if (linkAnchorLocation == null) {
            return null;
        }
        // Margins are measured from the right and bottom screen edges, with the notch added back
        // to the bottom. Example: screen 1080 by 2000, notch 80, rectangle x 450, width 450, y
        // 200, height 600 gives right 180 and bottom 1280.
        int bottomMargin = (int) (SCREEN_HEIGHT - (linkAnchorLocation.y + linkAnchorLocation.height)) + notchHeight;
        int rightMargin = (int) (SCREEN_WIDTH - (linkAnchorLocation.x + linkAnchorLocation.width));
        return new Point(rightMargin, bottomMargin);
    }

    /**
     * linkInfo and notchHeight are not reset here and keep their last values.
     */
    public void clearLocation() {
        Loger.i(TAG, "clear live link mic location!");
        linkAnchorLocation = null;
        isLinkMic = false;
        borderWidth = 0;
        borderHeight = 0;
        widthRatio = 1;
        heightRatio = 1;
        linkMicAnchorUInfo = null;
        anchorUid = 0;
        initialClientType = -1;
        linkMicAnchorMsg = null;
    }
}
