package com.tencent.falco.base.libapi.channel.helper;

/** Extra data of a pushed message. */
public class MsgExtInfo {
    public MsgSpeed msgSpeed = MsgSpeed.CONST;
}
