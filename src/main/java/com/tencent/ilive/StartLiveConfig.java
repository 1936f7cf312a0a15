package com.tencent.ilive;

/** Options of one start of the live prepare page. */
public class StartLiveConfig {
    /** Who started it; passed to the page as the "source" extra. */
    public String source;
}
