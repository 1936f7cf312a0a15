/*
 * Holds an int version at tag 0 and a long seq at tag 1, both always written. Both are read as
 * optional, with the current field values passed as fallbacks. The layout matches Push2TVRequest
 * field for field.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class Push2PhoneRequest extends JceStruct {
	public int version = 0;

	public long seq = 0L;

	public Push2PhoneRequest() {
	}

	public Push2PhoneRequest(int version, long seq) {
		this.version = version;
		this.seq = seq;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(version, 0);
		_os.write(seq, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.version = _is.read(this.version, 0, false);
		this.seq = _is.read(this.seq, 1, false);
	}

}
