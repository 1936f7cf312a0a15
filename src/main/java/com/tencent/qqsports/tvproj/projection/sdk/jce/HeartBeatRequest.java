/*
 * Heartbeat request body with an int version at tag 0, always written; ProtocolPackage pairs it by
 * name with HeartBeatResponse and the HeartBeat command id.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 心跳
 *
 */
public final class HeartBeatRequest extends JceStruct {
	//当前数据版本号
	public int version = 0;
	public HeartBeatRequest() {
	}
	
	public HeartBeatRequest(int version)
	{
		this.version = version;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.version, 0);
	}

	public void readFrom(JceInputStream _is) {
		this.version = _is.read(this.version, 0, false);
	}
}
