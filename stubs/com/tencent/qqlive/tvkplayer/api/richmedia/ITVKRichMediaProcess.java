// Stand-in for the TVK player SDK's ITVKRichMediaProcess (maker's player engine, not served).
package com.tencent.qqlive.tvkplayer.api.richmedia;

public interface ITVKRichMediaProcess {
}
