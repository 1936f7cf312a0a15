/*
 * Reply to GetTvListRequest: an int errCode at tag 0, a message at tag 1 and a list of TVInfo
 * entries at tag 2. A null message or list is skipped on write, and all tags are optional on read.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 获取电视列表
 *
 */
public final class GetTvListResponse extends JceStruct {
	//错误码
	public int errCode = 0;
	//错误消息
	public String msg = "";
	//绑定的电视列表信息
	public ArrayList<TVInfo> vecTVInfo = null;

	public GetTvListResponse() {
	}
	
	public GetTvListResponse(int errCode, String msg, ArrayList<TVInfo> vecTVInfo) {
		this.errCode = errCode;
		this.msg = msg;
		this.vecTVInfo = vecTVInfo;
	}
	

	public void writeTo(JceOutputStream _os) {
		_os.write(this.errCode, 0);
		if (null != this.msg) {
			_os.write(this.msg, 1);
		}
		if (null != this.vecTVInfo) {
			_os.write(this.vecTVInfo, 2);
		}
	}

	/**
	 * Shared prototype list with one empty TVInfo, filled lazily on first decode, that tells the
	 * reader the element type of the list at tag 2.
	 */
	static ArrayList<TVInfo> cache_vecTVInfo;

	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, false);
		this.msg = _is.readString(1, false);
		if (cache_vecTVInfo == null) {
			cache_vecTVInfo = new ArrayList<TVInfo>();
			TVInfo temp = new TVInfo();
			cache_vecTVInfo.add(temp);
		}
		// Cast needed because the generic read returns Object.
		this.vecTVInfo = (ArrayList<TVInfo>) _is.read((Object) cache_vecTVInfo, 2, false);
	}
}
