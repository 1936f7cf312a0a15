/*
 * Packs a login token into JCE tags 0 to 6: an app id, a key type, raw token bytes, an account
 * string, a main-login flag, and the picture and nick strings. writeTo always emits the key type
 * and the flag but drops any null string or byte array. For that reason readFrom reads every tag
 * as optional, in the same ascending order writeTo uses.
 */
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

	public void writeTo(JceOutputStream _os) {
		if (null != tokenAppID) {
			_os.write(tokenAppID, 0);
		}
		_os.write(tokenKeyType, 1);
		if (null != tokenValue) {
			_os.write(tokenValue, 2);
		}
		if (null != tokenUin) {
			_os.write(tokenUin, 3);
		}
		_os.write(isMainLogin, 4);
		if (null != qPic) {
			_os.write(qPic, 5);
		}
		if (null != qqNick) {
			_os.write(qqNick, 6);
		}
	}

	/**
	 * Static one-byte array used only as the type prototype for decoding tag 2 as a byte array. It
	 * is created lazily on the first readFrom and shared by all instances.
	 */
	static byte[] cache_tokenValue;

	public void readFrom(JceInputStream _is) {
		this.tokenAppID = _is.readString(0, false);
		this.tokenKeyType = _is.read(this.tokenKeyType, 1, false);

		if (null == cache_tokenValue) {
			cache_tokenValue = new byte[1];
			// The single zero byte carries no data; it only gives the reader the array's element
			// type.
			cache_tokenValue[0] = 0;
		}
		this.tokenValue = _is.read(cache_tokenValue, 2, false);

		this.tokenUin = _is.readString(3, false);
		this.isMainLogin = _is.read(this.isMainLogin, 4, false);
		this.qPic = _is.readString(5, false);
		this.qqNick = _is.readString(6, false);
	}

}
