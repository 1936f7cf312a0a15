package com.tencent.ilivesdk.basemediaservice.logic;

/**
 * Whether the room's stream is playing.
 */
public enum VideoStatus {
    PLAYING,
    STOP
}
