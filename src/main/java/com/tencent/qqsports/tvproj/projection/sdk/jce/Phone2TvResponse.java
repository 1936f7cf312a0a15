/*
 * Holds an error code at tag 0 and a message at tag 1. writeTo skips a null message, and readFrom
 * reads both tags as optional (the false argument).
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Phone2TvResponse extends JceStruct {
	public int errCode = 0;
	public String msg = "";

	public Phone2TvResponse() {
	}

	public Phone2TvResponse(int errCode, String msg) {
		this.errCode = errCode;
		this.msg = msg;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
		if (null != msg) {
			_os.write(msg, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, false);
		this.msg = _is.readString(1, false);
	}

}
