package com.tencent.ilivesdk.linkmicbizserviceinterface;

/** The link mic layout in force: media (0 video, 1 audio), mix (0 same screen, 1 big and small), model and play type. */
public class LinkMicConfig {
    public int media_type;
    public int mix_type;
    public int model_type;
    public int play_type;
}
