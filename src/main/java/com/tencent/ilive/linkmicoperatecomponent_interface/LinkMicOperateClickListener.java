package com.tencent.ilive.linkmicoperatecomponent_interface;

/** Told which link-mic operation the anchor clicked. */
public interface LinkMicOperateClickListener {
    enum OperateType {
        /** The link-mic button in the room. */
        LINK_MIC_ENTRANCE,
        LINK_MIC_VIDEO_LINK,
        LINK_MIC_VOICE_LINK,
        LINK_MIC_PK_BATTLE
    }

    void onclick(OperateType type);
}
