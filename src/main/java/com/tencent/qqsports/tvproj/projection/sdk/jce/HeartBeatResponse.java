/*
 * Heartbeat reply: an int errCode at tag 0 and a message string at tag 1. The field name errCode
 * lets ProtocolPackage.getErrCodeFromObject find it by reflection.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 心跳
 *
 */
public final class HeartBeatResponse extends JceStruct {
	//错误码
	public int errCode = 0;
	//错误消息
	public String msg = "";

	public HeartBeatResponse() {
	}
		
	public HeartBeatResponse(int errCode, String msg) {
		this.errCode = errCode;
		this.msg = msg;
	}
	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.msg) {
			_os.write(this.msg, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, false);
		this.msg = _is.readString(1, false);
	}
}
