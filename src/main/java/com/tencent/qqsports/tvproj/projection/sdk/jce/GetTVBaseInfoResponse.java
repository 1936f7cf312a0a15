/*
 * Reply to GetTVBaseInfoRequest: it repeats the TV's guid, guid signature and QUA at tags 0 to 2
 * and adds the TV's name at tag 3 and its binding QR code string at tag 4. It has no errCode
 * field, so ProtocolPackage.getErrCodeFromObject returns 0 for it.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 获取电视基础信息
 *
 */
public final class GetTVBaseInfoResponse extends JceStruct {
	//TV的Guid
	public String tvGuid = "";
	//TVGuid加密数字签名
	public String tvSkey = "";
	//TV的QUA
	public String tvQua = "";
	//Tv名字
	public String tvName = "";
	//绑定的二维码
	public String tvQrcode = "";

	public GetTVBaseInfoResponse() {
	}
	
	public GetTVBaseInfoResponse(String tvGuid, String tvSkey, String tvQua, String tvName, String tvQrcode) {
		this.tvGuid = tvGuid;
		this.tvSkey = tvSkey;
		this.tvQua = tvQua;
		this.tvName = tvName;
		this.tvQrcode = tvQrcode;
	}
	

	/**
	 * Null strings are left out rather than written, and readFrom treats all five tags as
	 * optional, so a partial reply still decodes.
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
		if (null != this.tvName) {
			_os.write(this.tvName, 3);
		}
		if (null != this.tvQrcode) {
			_os.write(this.tvQrcode, 4);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.tvGuid = _is.readString(0, false);
		this.tvSkey = _is.readString(1, false);
		this.tvQua = _is.readString(2, false);
		this.tvName = _is.readString(3, false);
		this.tvQrcode = _is.readString(4, false);
	}
}
