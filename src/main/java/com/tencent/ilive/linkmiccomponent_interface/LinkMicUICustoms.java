package com.tencent.ilive.linkmiccomponent_interface;

import com.tencent.ilive.uicomponent.custom.ability.MarginCustom;

/** The link-mic views a host may move: this anchor's video and the other anchor's. */
public final class LinkMicUICustoms {
    public static final MarginCustom LINK_MIC_MY_VIEW_MARGIN =
            new MarginCustom(LinkMicComponent.class, "link_mic_my_view_tag");
    public static final MarginCustom LINK_MIC_THE_OTHER_VIEW_MARGIN =
            new MarginCustom(LinkMicComponent.class, "link_mic_the_other_view_tag");

    private LinkMicUICustoms() {
    }
}
