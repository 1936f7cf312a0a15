package com.tencent.ilivesdk.basemediaservice.interfaces;

/** Told when the push stutters (the media heartbeat sees too few frames sent). */
public interface CatonListener {
    void onCaton();
}
