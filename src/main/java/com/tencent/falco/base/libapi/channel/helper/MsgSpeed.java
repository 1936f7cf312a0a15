package com.tencent.falco.base.libapi.channel.helper;

/** How fast a pushed chat message scrolls. */
public enum MsgSpeed {
    CONST,
    NON_CONST
}
