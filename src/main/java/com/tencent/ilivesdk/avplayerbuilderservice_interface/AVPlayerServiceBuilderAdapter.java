package com.tencent.ilivesdk.avplayerbuilderservice_interface;

import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceInterface;

/** Tells the player builder service which player to create. */
public interface AVPlayerServiceBuilderAdapter {
    AVPlayerServiceInterface getNormalPlayer();
}
