package com.tencent.qqmusic.module.ipcframework;

public final class R {
    private R() {
    }
}
