/*
 * Accompaniment player contract: init, open a music and a dub path, play, pause, replay and stop,
 * int flags for mode, loop, mix and loopback, volume setters, timestamp and length queries, and
 * callbacks for notices and play results.
 */
package com.tencent.falco.base.libapi.music;

import com.tencent.falco.base.libapi.ServiceBaseInterface;

/** Plays an accompaniment mixed into the live stream. */
public interface MusicDubInterface extends ServiceBaseInterface {
    boolean init();

    boolean open(String musicPath, String dubPath);

    boolean play();

    void stop(int flag);

    void pause();

    void replay();

    void switchMode(int flag);

    void enableLoop(int flag);

    void enableMix(int flag);

    int getTimestamp();

    float getVolume();

    void setVolume(float value);

    void setMusicDubVolume(float value);

    void setMicrophoneVolume(float value);

    void setNotify(MusicDubNotify notify);

    int getLength();

    void enableLoopback(int flag);

    void setMusicDubStateCallback(MusicDubStateCallback callback);

    void setKmusicMode(boolean kmusicMode);
}
