/*
 * Carries a video descriptor and an integer play action as a JCE struct. writeTo and readFrom
 * share the same tags, 0 for the video and 1 for the action, so either side can decode what the
 * other writes.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Phone2TvRequest extends JceStruct {
	
	/**
	 * Shared by all instances and created on the first readFrom. It is passed to the stream only
	 * as the prototype that makes tag 0 decode as a ProVideoInfo.
	 */
	static ProVideoInfo cache_stProVideoInfo;

	public ProVideoInfo stProVideoInfo = null;

	public int playAction = 0;

	public Phone2TvRequest() {
	}

	public Phone2TvRequest(ProVideoInfo stProVideoInfo, int playAction) {
		this.stProVideoInfo = stProVideoInfo;
		this.playAction = playAction;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != stProVideoInfo) {
			_os.write(stProVideoInfo, 0);
		}
		_os.write(playAction, 1);
	}

	public void readFrom(JceInputStream _is) {
		if (null == cache_stProVideoInfo) {
			cache_stProVideoInfo = new ProVideoInfo();
		}
		this.stProVideoInfo = (ProVideoInfo) _is.read(cache_stProVideoInfo, 0, false);
		this.playAction = _is.read(this.playAction, 1, false);
	}

}
