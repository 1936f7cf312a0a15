package com.tencent.qqsports.servicepojo.player.multicamera;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 机位: one stream of a live match (a camera angle, a commentator or a language).
 */
public class CameraItem implements Serializable {
    private static final long serialVersionUID = -3389302316960264880L;
    /** liveType of a stream that a penguin (self-media) anchor pushes. */
    private static final String LIVE_TYPE_PENGUIN = "2";

    private String liveId;
    private String title;
    private String playerTitle;
    private String iconType;
    private String liveUserIcon;
    private String liveType;
    /** "1" for the main camera. */
    private String isMain;
    /** "1" when only VIP users may watch it. */
    private String vipOnly;
    /** "1" for a VR stream. */
    private String vr;

    public String getLiveId() {
        return liveId;
    }

    public String getTitle() {
        return title;
    }

    /** The title shown on the player; the camera title when none is given. */
    public String getPlayerTitle() {
        return TextUtils.isEmpty(playerTitle) ? title : playerTitle;
    }

    public String getIconType() {
        return iconType;
    }

    public String getLiveUserIcon() {
        return liveUserIcon;
    }

    public boolean isPenguinLiveType() {
        return LIVE_TYPE_PENGUIN.equals(liveType);
    }

    public boolean isMainCamera() {
        return "1".equals(isMain);
    }

    public boolean isVipOnly() {
        return "1".equals(vipOnly);
    }

    public boolean isHasVrIcon() {
        return "1".equals(vr);
    }

    public boolean isTheSame(CameraItem other) {
        return other != null && TextUtils.equals(liveId, other.liveId);
    }

    @Override
    public String toString() {
        return "CameraItem{liveId=" + liveId + ", title=" + title + '}';
    }
}
