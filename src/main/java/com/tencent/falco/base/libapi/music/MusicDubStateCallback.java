/*
 * Reports the result code of one play attempt.
 */
package com.tencent.falco.base.libapi.music;

public interface MusicDubStateCallback {
    void onPlay(int result);
}
