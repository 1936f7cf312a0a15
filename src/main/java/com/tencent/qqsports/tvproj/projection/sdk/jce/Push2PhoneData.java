/*
 * Pairs a long sequence number at tag 0 with an optional ProVideoInfo at tag 1. The video is
 * skipped on write when null. Push2PhoneResponse carries these as list entries.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Push2PhoneData extends JceStruct {
	/**
	 * Static prototype, created lazily in readFrom and shared by all instances, that tells the
	 * stream to decode tag 1 as a ProVideoInfo.
	 */
	static ProVideoInfo cache_stProVideoInfo;

	public long seq = 0L;

	public ProVideoInfo stProVideoInfo = null;

	public Push2PhoneData() {
	}

	public Push2PhoneData(long seq, ProVideoInfo stProVideoInfo) {
		this.seq = seq;
		this.stProVideoInfo = stProVideoInfo;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(seq, 0);
		if (null != stProVideoInfo) {
			_os.write(stProVideoInfo, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.seq = _is.read(this.seq, 0, false);
		if (null == cache_stProVideoInfo) {
			cache_stProVideoInfo = new ProVideoInfo();
		}
		this.stProVideoInfo = (ProVideoInfo) _is.read(cache_stProVideoInfo, 1, false);
	}

}
