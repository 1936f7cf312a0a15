/*
 * Reply to GetPhoneListRequest: an int errCode at tag 0, a message at tag 1 and a list of
 * TvBindPhoneInfo entries at tag 2. A null message or list is left out on write, and every tag is
 * optional on read.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 获取手机列表
 *
 */
public final class GetPhoneListResponse extends JceStruct {
	//错误码
	public int errCode = 0;
	//错误消息
	public String msg = "";
	//绑定的手机列表信息
	public ArrayList<TvBindPhoneInfo> vecTvBindPhoneInfo = null;

	public GetPhoneListResponse() {
	}
	
	public GetPhoneListResponse(int errCode, String msg, ArrayList<TvBindPhoneInfo> vecTvBindPhoneInfo) {
		this.errCode = errCode;
		this.msg = msg;
		this.vecTvBindPhoneInfo = vecTvBindPhoneInfo;
	}
	

	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.msg) {
			_os.write(this.msg, 1);
		}
		if (null != this.vecTvBindPhoneInfo) {
			_os.write(this.vecTvBindPhoneInfo, 2);
		}
	}

	/**
	 * Shared prototype list with one empty TvBindPhoneInfo, created on the first decode by any
	 * instance, that tells the reader the element type of the list at tag 2.
	 */
	static ArrayList<TvBindPhoneInfo> cache_vecTvBindPhoneInfo;

	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, false);
		this.msg = _is.readString(1, false);
		if (cache_vecTvBindPhoneInfo == null) {
			cache_vecTvBindPhoneInfo = new ArrayList<TvBindPhoneInfo>();
			TvBindPhoneInfo temp = new TvBindPhoneInfo();
			cache_vecTvBindPhoneInfo.add(temp);
		}
		// The generic read returns Object, so the result is cast back to the typed list.
		this.vecTvBindPhoneInfo = (ArrayList<TvBindPhoneInfo>) _is.read((Object) cache_vecTvBindPhoneInfo, 2, false);
	}
}
