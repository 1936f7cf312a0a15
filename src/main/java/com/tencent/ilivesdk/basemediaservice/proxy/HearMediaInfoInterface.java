package com.tencent.ilivesdk.basemediaservice.proxy;

import com.tencent.ilivesdk.basemediaservice.pb.LinkMicMediaHeartBeat;

/**
 * Supplies the media figures sent with each media heartbeat; null sends none.
 */
public interface HearMediaInfoInterface {
    LinkMicMediaHeartBeat.MediaInfo getHeartBeatMediaInfo();
}
