/*
 * Whether the link mic entry is available, in progress or unavailable.
 */
package com.tencent.qqsports.anchor.linkmic;

public enum LinkMicStyle {
    //可连麦
    LINKABLE("LINKABLE"),
    //连麦中
    LINKING("LINKING"),
    //不可连麦
    NOT_LINKABLE("NOT_LINKABLE");

    LinkMicStyle(String typeName){}
}
