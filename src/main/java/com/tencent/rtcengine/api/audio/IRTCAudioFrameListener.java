package com.tencent.rtcengine.api.audio;

import com.tencent.rtcengine.api.audio.data.RTCAudioFrame;

/**
 * Receives audio frames; type 1 captured, 2 locally processed, 3 mixed play, 4 mixed all,
 * 5 one remote user's (userId set only then).
 */
public interface IRTCAudioFrameListener {
    void onFrameReceived(int type, RTCAudioFrame frame, String userId);
}
