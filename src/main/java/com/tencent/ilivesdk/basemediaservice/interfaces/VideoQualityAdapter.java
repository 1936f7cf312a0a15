package com.tencent.ilivesdk.basemediaservice.interfaces;

import com.tencent.ilivesdk.basemediaservice.interfaces.model.VideoQualityStats;

/** Gives the media heartbeat the push's quality figures, and takes them back once reported. */
public interface VideoQualityAdapter {
    VideoQualityStats getVideoQualityStats();

    void reportVideoQualityStats(VideoQualityStats videoQualityStats);
}
