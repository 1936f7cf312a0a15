package com.tencent.ilivesdk.anchorchangerateservice;

/** One gear: its level, name, bit rate (kbps) and picture width. */
public class RateInfo {
    public int level;
    public String name;
    public int bitrate;
    public int width;
}
