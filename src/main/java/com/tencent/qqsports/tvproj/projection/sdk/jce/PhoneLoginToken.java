package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PhoneLoginToken extends JceStruct {
	public String tokenAppID = "";

	public byte tokenKeyType = 0;

	public byte[] tokenValue = null;

	public String tokenUin = "";

	public boolean isMainLogin = true;

	/**
	 * 登陆 qq icon picture path
	 */
	public String qPic = "";

	/**
	 * 登陆 qq nick
	 */
	public String qqNick = "";

	public PhoneLoginToken() {
	}

	public PhoneLoginToken(String tokenAppID, byte tokenKeyType, byte[] tokenValue, String tokenUin,
			boolean isMainLogin, String qPic, String qqNick) {
		this.tokenAppID = tokenAppID;
		this.tokenKeyType = tokenKeyType;
		this.tokenValue = tokenValue;
		this.tokenUin = tokenUin;
		this.isMainLogin = isMainLogin;
		this.qPic = qPic;
		this.qqNick = qqNick;
	}

	/**
	 * Null strings and a null tokenValue are skipped. tokenKeyType and isMainLogin are always
	 * written.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != tokenAppID) {
			_os.a(tokenAppID, 0);
		}
		_os.b(tokenKeyType, 1);
		if (null != tokenValue) {
			_os.a(tokenValue, 2);
		}
		if (null != tokenUin) {
			_os.a(tokenUin, 3);
		}
		_os.a(isMainLogin, 4);
		if (null != qPic) {
			_os.a(qPic, 5);
		}
		if (null != qqNick) {
			_os.a(qqNick, 6);
		}
	}

	static byte[] cache_tokenValue;

	public void readFrom(JceInputStream _is) {
		this.tokenAppID = _is.a(0, false);
		// The current value is passed as the default, so an absent tag 1 keeps it.
		this.tokenKeyType = _is.a(this.tokenKeyType, 1, false);

		// The one-element array only marks tag 2 as a byte array for the decoder. It is created
		// once and shared by all instances.
		if (null == cache_tokenValue) {
			cache_tokenValue = new byte[1];
			cache_tokenValue[0] = 0;
		}
		this.tokenValue = (byte[]) _is.a(cache_tokenValue, 2, false);

		this.tokenUin = _is.a(3, false);
		this.isMainLogin = _is.a(this.isMainLogin, 4, false);
		this.qPic = _is.a(5, false);
		this.qqNick = _is.a(6, false);
	}

}
