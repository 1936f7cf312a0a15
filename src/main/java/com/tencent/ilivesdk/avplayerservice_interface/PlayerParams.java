package com.tencent.ilivesdk.avplayerservice_interface;

/** What to play: the stream or file url, its kind (1 a video watched together) and how far down the picture sits. */
public class PlayerParams {
    public String url;
    public int videoType;
    public int offsetY;
}
