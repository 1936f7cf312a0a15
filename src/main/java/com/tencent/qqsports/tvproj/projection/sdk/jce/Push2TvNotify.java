/*
 * Carries a long seq, an optional phone-binding struct and an int bindflag, encoded under JCE tags
 * 0, 1 and 2. Only stTvBindPhoneInfo is skipped on write when it is null. On read every tag is
 * optional, and the two primitives keep their current values when their tags are absent.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Push2TvNotify
        extends JceStruct {
    /**
     * Shared template telling readFrom which struct type tag 1 holds.
     */
    static TvBindPhoneInfo cache_stTvBindPhoneInfo;
    public long seq = 0L;
    public TvBindPhoneInfo stTvBindPhoneInfo = null;
    public int bindflag = 0;

    public Push2TvNotify() {
    }

    public Push2TvNotify(long seq, TvBindPhoneInfo stTvBindPhoneInfo, int bindflag) {
        this.seq = seq;
        this.stTvBindPhoneInfo = stTvBindPhoneInfo;
        this.bindflag = bindflag;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.seq, 0);
        if (this.stTvBindPhoneInfo != null) {
            stream.write(this.stTvBindPhoneInfo, 1);
        }
        stream.write(this.bindflag, 2);
    }

    public void readFrom(JceInputStream stream) {
        this.seq = stream.read(this.seq, 0, false);
        if (cache_stTvBindPhoneInfo == null) {
            cache_stTvBindPhoneInfo = new TvBindPhoneInfo();
        }
        this.stTvBindPhoneInfo = ((TvBindPhoneInfo) stream.read(cache_stTvBindPhoneInfo, 1, false));
        this.bindflag = stream.read(this.bindflag, 2, false);
    }
}
