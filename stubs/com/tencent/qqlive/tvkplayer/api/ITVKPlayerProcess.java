// Stand-in for the TVK player SDK's ITVKPlayerProcess (maker's player engine, not served).
package com.tencent.qqlive.tvkplayer.api;

public interface ITVKPlayerProcess {
}
