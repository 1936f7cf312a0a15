package com.tencent.ilive.uicomponent.minicardcomponent_interface;

/** Opens the card of this user, clicked from there. */
public class MiniCardOpenReq {
    public MiniCardUidInfo uidInfo;
    public MiniCardClickFrom clickFrom;
}
