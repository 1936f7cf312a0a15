package com.tencent.ilive.sharecomponent_interface;

import com.tencent.ilive.uicomponent.custom.ability.VisibilityCustom;

/** Share-sheet icons a host may show or hide, by the tag the share component checks. */
public enum ShareDialogUICustoms {
    SINA_ICON_VISIBLE("tag_share_to_sina_icon");

    private final String tag;

    ShareDialogUICustoms(String tag) {
        this.tag = tag;
    }

    public VisibilityCustom getCustom(int visibility) {
        return new VisibilityCustom(ShareComponent.class, tag, visibility);
    }
}
