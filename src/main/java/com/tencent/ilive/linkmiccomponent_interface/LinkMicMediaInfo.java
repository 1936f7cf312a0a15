/*
 * Mutable bundle of IDs, signature and type for one link-mic connection, which showLinkMicView
 * takes when it opens or closes the view.
 */
package com.tencent.ilive.linkmiccomponent_interface;

/**
 * 连麦核心参数
 */

public class LinkMicMediaInfo {

    public long uid;
    public long tinyId;
    public long roomId;
    public String businessUid;
    public byte[] linkMicSig;
    public int linkMicType;
    /**
     * Starts as unmuted until a caller sets it.
     */
    public boolean isMute = false;

    @Override
    public String toString() {
        return "LinkMicMediaInfo is [uid= "+uid+", roomId ="+ roomId +",businessUid= "+businessUid
                +",linkMicSig= "+linkMicSig+",linkMicType= "+linkMicType +"]";
    }
}
