package com.tencent.ilive.effect.light.render.listerner;

import com.tencent.tavkit.ciimage.CIImage;

/** Gets every rendered frame, for recording. */
public interface RecordListener {
    void onFrameAvailable(CIImage image, long presentationTimeNs);
}
