package com.tencent.ilivesdk.linkmicbizserviceinterface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

import java.util.List;

/** Link mic: the anchor opens and closes it, viewers apply and cancel, and everyone hears who is on the mic. */
public interface LinkMicBizServiceInterface extends ServiceBaseInterface {
    /** Told of the failures that the room reports. */
    interface FailEventListener {
        void onOpenLinkMicFail();

        void onGetSigFail();
    }

    void setAdapter(LinkMicBizServiceAdapter adapter);

    /** linkMicType: 0 anchor PK, 1 video link, 2 audio link. */
    void openLinkMic(int linkMicType, LinkMicSwitchCallback callback);

    void openLinkMic(int linkMicType, int playType, LinkMicSwitchCallback callback);

    void closeLinkMic(LinkMicSwitchCallback switchCallback);

    void requestLinkMicState(long anchorUid);

    void addLinkMicStateListener(LinkMicStateListener listener);

    LinkMicOpenState getLinkMicState();

    LinkMicLinkingState getLinkingState();

    int getCurrentLinkMicType();

    int getCurrentLinkMicPlayType();

    List<LinkMicUserNative> getCurrentLinkMicList();

    void requestLinkMicUserInfo(long roomId, String linkMicId, RequestLinkMicSigCallback requestSigCallback);

    void applyLinkMic(long anchorUid, ApplyLinkMicCallback callback);

    void cancelLinkMic(long anchorUid, CancelLinkMicCallback callback);

    void muteAnchorAudio(long uid, boolean isMute, MuteAnchorAudioCallback callback);

    void clearLinkState();

    void setFailEventListener(FailEventListener listener);

    /** How long the current link has lasted (ms), 0 when no one is on the mic. */
    long getLinkMicTime();
}
