package com.tencent.falco.base.libapi.imageloader;

/** Fades a loaded image in over the given time. */
public class FadeInBitmapDisplayer {
    private final int durationMillis;

    public FadeInBitmapDisplayer(int durationMillis) {
        this.durationMillis = durationMillis;
    }

    public int getDurationMillis() {
        return durationMillis;
    }
}
