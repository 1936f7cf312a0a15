package com.tencent.ilivesdk.musicservice_interface;

import com.tencent.falco.base.libapi.ServiceBaseInterface;
import com.tencent.falco.base.libapi.music.MusicDubInterface;

/** Plays accompaniment into the live stream, mixed with the microphone. */
public interface MusicServiceInterface extends MusicDubInterface, ServiceBaseInterface {
    void setMusicDubAdapter(MusicDubAdapter musicDubAdapter);
}
