/*
 * Carries a sequence number at tag 0, an optional ProVideoInfo at tag 1 and a play action at tag
 * 2. It combines Push2PhoneData's fields with Phone2TvRequest's play action. writeTo skips only a
 * null video, and readFrom decodes the video through a lazily created static prototype shared by
 * all instances.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Push2TVData extends JceStruct {

	static ProVideoInfo cache_stProVideoInfo;

	public long seq = 0L;

	public ProVideoInfo stProVideoInfo = null;

	public int playAction = 0;

	public Push2TVData() {
	}

	public Push2TVData(long seq, ProVideoInfo stProVideoInfo, int playAction) {
		this.seq = seq;
		this.stProVideoInfo = stProVideoInfo;
		this.playAction = playAction;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(seq, 0);
		if (null != stProVideoInfo) {
			_os.write(stProVideoInfo, 1);
		}
		_os.write(playAction, 2);
	}

	public void readFrom(JceInputStream _is) {
		this.seq = _is.read(this.seq, 0, false);

		if (null == cache_stProVideoInfo) {
			cache_stProVideoInfo = new ProVideoInfo();
		}
		this.stProVideoInfo = (ProVideoInfo) _is.read(cache_stProVideoInfo, 1, false);
		this.playAction = _is.read(this.playAction, 2, false);
	}

}
