package com.tencent.ilive.linkmicoperatecomponent;

import com.tencent.ilive.linkmicoperatecomponent_interface.LinkMicOperateClickListener.OperateType;

/** One choice of the link-mic dialog: what it does, its icon and its title. */
class ItemModel {
    private final OperateType type;
    private final int iconResourceId;
    private final String title;

    ItemModel(OperateType type, int iconResourceId, String title) {
        this.type = type;
        this.iconResourceId = iconResourceId;
        this.title = title;
    }

    OperateType getType() {
        return type;
    }

    int getIconResourceId() {
        return iconResourceId;
    }

    String getTitle() {
        return title;
    }
}
