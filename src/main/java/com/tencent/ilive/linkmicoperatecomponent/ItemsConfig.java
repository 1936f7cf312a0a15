/*
 * Builds the fixed choices of the link-mic dialog: video link, voice link and PK, each with its
 * operation type, icon and title.
 */
package com.tencent.ilive.linkmicoperatecomponent;

import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateClickListener.OperateType;

import java.util.ArrayList;

/** The choices of the link-mic dialog, in their order on the grid. */
class ItemsConfig {
    static ArrayList<ItemModel> getItems() {
        // Each call builds a new list, so a caller's changes never reach another caller.
        ArrayList<ItemModel> items = new ArrayList<>();
        items.add(new ItemModel(OperateType.LINK_MIC_VIDEO_LINK, R.drawable.link_mic_video_link, "视频连麦"));
        items.add(new ItemModel(OperateType.LINK_MIC_VOICE_LINK, R.drawable.link_mic_voice_link, "语音连麦"));
        items.add(new ItemModel(OperateType.LINK_MIC_PK_BATTLE, R.drawable.link_mic_pk_battle, "PK"));
        return items;
    }
}
