/*
 * Request body with three strings sent to fetch a TV's base info: its guid at tag 0, the signature
 * of that guid at tag 1 and its QUA at tag 2. ProtocolPackage pairs it by name with
 * GetTVBaseInfoResponse.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 获取电视基础信息
 *
 */
public final class GetTVBaseInfoRequest extends JceStruct {
	//TV的Guid
	public String tvGuid = "";
	//TVGuid加密数字签名
	public String tvSkey = "";
	//TV的QUA
	public String tvQua = "";

	public GetTVBaseInfoRequest() {
	}
	
	public GetTVBaseInfoRequest(String tvGuid, String tvSkey, String tvQua) {
		this.tvGuid = tvGuid;
		this.tvSkey = tvSkey;
		this.tvQua = tvQua;
	}

	/**
	 * Each null string is skipped, so its tag is simply absent on the wire.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.tvGuid) {
			_os.write(this.tvGuid, 0);
		}
		if (null != this.tvSkey) {
			_os.write(this.tvSkey, 1);
		}
		if (null != this.tvQua) {
			_os.write(this.tvQua, 2);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.tvGuid = _is.readString(0, false);
		this.tvSkey = _is.readString(1, false);
		this.tvQua = _is.readString(2, false);
	}
}
