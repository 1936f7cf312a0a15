// Stand-in for the TAV kit's media time (com.tencent.tav, outside code; a renderer): a value counted in
// units of 1/timeScale second.
package com.tencent.tav.coremedia;

public class CMTime {
    public final long value;
    public final int timeScale;

    public CMTime(long value, int timeScale) {
        this.value = value;
        this.timeScale = timeScale;
    }

    public long getTimeUs() {
        return value * 1000000L / timeScale;
    }
}
