/*
 * Holds one clarity option as a name string at tag 0 and a value string at tag 1, and is the
 * element type of ClarityData's list.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 清晰度名称与取值
 *
 */
public final class ClarityMap extends JceStruct {
	public String clarityname = "";
	public String clarityvalue = "";

	public ClarityMap() {
	}

	public ClarityMap(String clarityname, String clarityvalue) {
		this.clarityname = clarityname;
		this.clarityvalue = clarityvalue;
	}

	/**
	 * Null strings are skipped, so the decoding side sees an absent tag for them.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != this.clarityname) {
			_os.write(this.clarityname, 0);
		}
		if (null != this.clarityvalue) {
			_os.write(this.clarityvalue, 1);
		}
	}

	public void readFrom(JceInputStream _is) {
		this.clarityname = _is.readString(0, false);
		this.clarityvalue = _is.readString(1, false);
	}
}
