package com.tencent.ilivesdk.trtcservice.interfaces;

import com.tencent.ilivesdk.avplayerservice_interface.PlayerAudioFrameBuffer;

/** One decoded audio frame of the video watched together, as the player hands it on. */
public class TRTCAudioFrameBuffer extends PlayerAudioFrameBuffer {
}
