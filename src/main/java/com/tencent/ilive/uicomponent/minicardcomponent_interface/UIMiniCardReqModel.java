package com.tencent.ilive.uicomponent.minicardcomponent_interface;

/** A card query: who asks, about whom, which fields (bitmap) and from where (refer). */
public class UIMiniCardReqModel {
    public MiniCardUidInfo fromUid;
    public MiniCardUidInfo toUid;
    public int bitmap;
    public int refer;
}
