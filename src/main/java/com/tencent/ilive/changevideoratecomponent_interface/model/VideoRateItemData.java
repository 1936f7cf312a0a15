package com.tencent.ilive.changevideoratecomponent_interface.model;

/** One stream gear in the video-rate list: its name, level, bitrate and how it is drawn. */
public class VideoRateItemData {
    public String wording;
    public String extraWording;
    public int level;
    public int width;
    public int videoRate;
    public int levelChangeRate;
    public boolean selected;
    public boolean isRecommend;
    /** Text colours; 0 keeps the list's own colour. */
    public int wordingSelectedColor;
    public int wordingDefaultColor;
}
