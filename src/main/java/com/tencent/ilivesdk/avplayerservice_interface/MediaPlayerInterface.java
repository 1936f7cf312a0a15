package com.tencent.ilivesdk.avplayerservice_interface;

/** The host's media player engine, where the host registers one. */
public interface MediaPlayerInterface {
}
