/*
 * Targets of a WeChat share: FRIEND, PYQ or MINI_PROGRAM.
 */
package com.tencent.falco.base.libapi.wxsdk;

public enum WxShareType {
    FRIEND,
    PYQ,
    MINI_PROGRAM
}
