package com.tencent.qqsports.modules.interfaces.ad;

public final class R {
    private R() {
    }
}
