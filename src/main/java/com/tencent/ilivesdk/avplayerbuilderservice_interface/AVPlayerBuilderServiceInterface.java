package com.tencent.ilivesdk.avplayerbuilderservice_interface;

import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerPreloadAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceAdapter;
import com.tencent.ilivesdk.avplayerservice_interface.AVPlayerServiceInterface;

/** The room's player: a player that the builder adapter creates, given the room's services and, optionally, preload. */
public interface AVPlayerBuilderServiceInterface extends AVPlayerServiceInterface {
    void setBuilderAdapter(AVPlayerServiceBuilderAdapter adapter);

    void setPlayerAdapter(AVPlayerServiceAdapter adapter);

    void setPlayerPreloadAdapter(AVPlayerPreloadAdapter adapter);

    /** True when streams are played through the local preload server. */
    boolean isUseLocalServerPreload();
}
