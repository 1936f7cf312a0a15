package com.tencent.ilivesdk.domain.factory;

/** The use cases that LiveCaseFactory makes. */
public enum LiveCaseType {
    GET_ANCHOR_INFO,
    REQUEST_LINKMIC_USERINFO
}
