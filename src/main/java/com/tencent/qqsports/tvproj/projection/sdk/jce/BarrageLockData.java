/*
 * Carries a barrage lock message: a long sequence number at tag 0 and an int lock state at tag 1,
 * both always written and read as optional tags.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 弹幕锁定结构
 *
 */
public final class BarrageLockData extends JceStruct {
	//消息序列号
	public long seq = 0;
	//锁定状态
	public int iLock = 0;

	public BarrageLockData() {
	}

	public BarrageLockData(long seq, int iLock) {
		this.seq = seq;
		this.iLock = iLock;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.seq, 0);
		_os.write(this.iLock, 1);
	}

	public void readFrom(JceInputStream _is) {
		this.seq = _is.read(this.seq, 0, false);
		this.iLock = _is.read(this.iLock, 1, false);
	}
}
