/*
 * Request body holding only a version string at tag 0; ProtocolPackage strips "Request" from its
 * name to find both the command id and the DelTvBindPhoneResponse class to decode the reply into.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 删除电视绑定的手机
 *
 */
public final class DelTvBindPhoneRequest extends JceStruct {
	//当前数据版本号
	public String version = "";
	public DelTvBindPhoneRequest() {
	}
	
	public DelTvBindPhoneRequest(String version)
	{
		this.version = version;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.version) {
			_os.write(this.version, 0);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.version = _is.readString(0, false);
	}
}
