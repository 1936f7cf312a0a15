// Stand-in for the TVK player SDK's ITVKVRControl (maker's player engine, not served).
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKVRControl {
    void setVrViewPattern(int pattern);

    void doRotate(float x, float y, float z);
}
