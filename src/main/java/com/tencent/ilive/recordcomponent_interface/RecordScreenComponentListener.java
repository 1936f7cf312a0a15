package com.tencent.ilive.recordcomponent_interface;

import android.media.projection.MediaProjection;

/** Hands the projection that the user granted to the recording service. */
public interface RecordScreenComponentListener {
    void onInitMediaProjection(MediaProjection mediaProjection);
}
