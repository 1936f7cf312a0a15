/*
 * Optional callbacks that the link-mic component invokes only when its registered listener also
 * implements this interface.
 */
package com.tencent.qqsports.anchor.linkmic.component;

import com.tencent.ilive.linkmiccomponent_interface.LinkMicMediaInfo;

public interface ICustomOnLinkMicListener {
    void onCloseLinkMic();

    void onClickLinkMicAnchor(LinkMicMediaInfo mediaInfo);

    void onPostLinkMicModeEvent(boolean inLinkMicMode);
}
