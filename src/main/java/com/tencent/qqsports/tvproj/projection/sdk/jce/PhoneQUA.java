/*
 * Describes the phone client in twelve JCE fields: app version name and code, screen size,
 * platform and its version, the two channel fields, network mode, display density, model name and
 * phone guid. writeTo and readFrom walk tags 0 through 11 in the same order. The six int fields
 * are always written, while each of the six string fields is skipped when null. An instance built
 * with the no-arg constructor starts from zeros and empty strings before reading.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class PhoneQUA extends JceStruct {

   	/**
   	 * VersionName
   	 */
	public String versionName = "";

	/**
	 * VersionCode
	 */
	public String versionCode = "";

	/**
	 * 屏幕宽
	 */
	
	public int screenWidth = 0;

	/**
	 * 屏幕高
	 */
	 
	public int screenHeight = 0;

	/**
	 * 平台标识
	 */
	
	public int platform = 0;

	/**
	 * 系统版本
	 */
	
	public String platformVersion = "";

	/**
	 * 渠道标识
	 */
	
	public int markerId = 0;

	/**
	 * 网络模式
	 */
	
	public int networkMode = 0;

	/**
	 * 密度Dpi
	 */
	
	public int densityDpi = 0;

	/**
	 * 渠道ID
	 */
	
	public String channelId = "";

	/**
	 * 机型名称
	 */
	
	public String phoneName = "";

	/**
	 * 手机Guid
	 */
	
	public String phoneGuid = "";

	public PhoneQUA() {
	}

	public PhoneQUA(String versionName, String versionCode, int screenWidth, int screenHeight, int platform,
			String platformVersion, int markerId, int networkMode, int densityDpi, String channelId, String phoneName,
			String phoneGuid) {
		this.versionName = versionName;
		this.versionCode = versionCode;
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;
		this.platform = platform;
		this.platformVersion = platformVersion;
		this.markerId = markerId;
		this.networkMode = networkMode;
		this.densityDpi = densityDpi;
		this.channelId = channelId;
		this.phoneName = phoneName;
		this.phoneGuid = phoneGuid;
	}

	/**
	 * Tag numbers here must stay in step with readFrom. Renumbering or reusing a tag on one side
	 * only would make the other side put a value into the wrong member.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.versionName) {
			_os.write(this.versionName, 0);
		}
		if (null != this.versionCode) {
			_os.write(this.versionCode, 1);
		}
		_os.write(this.screenWidth, 2);
		_os.write(this.screenHeight, 3);
		_os.write(this.platform, 4);
		if (null != this.platformVersion) {
			_os.write(this.platformVersion, 5);
		}
		_os.write(this.markerId, 6);
		_os.write(this.networkMode, 7);
		_os.write(this.densityDpi, 8);
		if (null != this.channelId) {
			_os.write(this.channelId, 9);
		}
		if (null != this.phoneName) {
			_os.write(this.phoneName, 10);
		}
		if (null != this.phoneGuid) {
			_os.write(this.phoneGuid, 11);
		}
	}

	/**
	 * Every read is optional, so a sender that skipped a null string at tags 0, 1, 5, 9, 10 or 11
	 * still decodes. Each int read passes the field's current value as its fallback.
	 */
	public void readFrom(JceInputStream _is) {
		this.versionName = _is.readString(0, false);
		this.versionCode = _is.readString(1, false);
		this.screenWidth = _is.read(this.screenWidth, 2, false);
		this.screenHeight = _is.read(this.screenHeight, 3, false);
		this.platform = _is.read(this.platform, 4, false);
		this.platformVersion = _is.readString(5, false);
		this.markerId = _is.read(this.markerId, 6, false);
		this.networkMode = _is.read(this.networkMode, 7, false);
		this.densityDpi = _is.read(this.densityDpi, 8, false);
		this.channelId = _is.readString(9, false);
		this.phoneName = _is.readString(10, false);
		this.phoneGuid = _is.readString(11, false);
	}

}
