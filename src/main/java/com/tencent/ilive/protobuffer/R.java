package com.tencent.ilive.protobuffer;

public final class R {

    // no instances
    private R() {
    }

}
