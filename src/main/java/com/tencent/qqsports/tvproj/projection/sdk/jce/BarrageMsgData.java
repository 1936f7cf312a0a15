/*
 * Carries one barrage message: sequence number and message id as longs at tags 0 and 1, message
 * text and user portrait as strings at tags 2 and 3.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * 弹幕消息结构
 *
 */
public final class BarrageMsgData extends JceStruct {
	//消息序列号
	public long seq = 0;
	//消息id
	public long msgid = 0;
	//弹幕消息内容
	public String sBarrageMsg = "";
	//用户头像
	public String sUserPortrait = "";

	public BarrageMsgData() {
	}

	public BarrageMsgData(long seq, long msgid, String sBarrageMsg, String sUserPortrait) {
		this.seq = seq;
		this.msgid = msgid;
		this.sBarrageMsg = sBarrageMsg;
		this.sUserPortrait = sUserPortrait;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(this.seq, 0);
		_os.write(this.msgid, 1);
		// Null strings are left out of the output rather than written, so a reader sees those tags
		// as absent.
		if (null != this.sBarrageMsg) {
			_os.write(this.sBarrageMsg, 2);
		}
		if (null != this.sUserPortrait) {
			_os.write(this.sUserPortrait, 3);
		}
	}

	/**
	 * Tag numbers must stay in step with writeTo; every tag is read as optional, so a missing
	 * field does not fail the decode.
	 */
	public void readFrom(JceInputStream _is) {
		this.seq = _is.read(this.seq, 0, false);
		this.msgid = _is.read(this.msgid, 1, false);
		this.sBarrageMsg = _is.readString(2, false);
		this.sUserPortrait = _is.readString(3, false);
	}
}
