package com.tencent.ilive.commonpages.devoption;

/** Developer settings that last for the running process only. */
public class DevSetting {
    /** The room list that the developer typed on the options page; empty until one is set. */
    public static String ROOM_LIST = "";
}
