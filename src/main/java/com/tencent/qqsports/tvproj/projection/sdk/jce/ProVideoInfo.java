/*
 * Describes one video as a JCE struct: the cid, lid and vid strings at tags 0 to 2, the alltime
 * and offset longs at 3 and 4, clarity at 5, play status and two int flags at 6 to 8, and pid at
 * 9. writeTo omits null strings but always writes the longs and ints, and readFrom reads all ten
 * tags as optional in the same order. Phone2TvRequest, Push2PhoneData and Push2TVData embed it as
 * a nested struct.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

public final class ProVideoInfo extends JceStruct {


	public String cid = "";

	
	public String lid = "";


	public String vid = "";


	public long alltime = 0L;


	public long offset = 0L;

	
	public String clarity = "";

	/**
	 * 视频的播放状态
	 */
	
	public int playStatus = 0;

	
	/**
	 * Both flags travel as ints rather than booleans, so any value the peer sends is kept exactly
	 * as received.
	 */
	public int isJumpMovieStart = 0;

	
	public int isPlayAds = 0;
	
	public String pid = "";
	
	public ProVideoInfo() {
	}

	public ProVideoInfo(String cid, String lid, String vid, long alltime, long offset, String clarity, int playStatus,
			int isJumpMovieStart, int isPlayAds, String pid) {
		this.cid = cid;
		this.lid = lid;
		this.vid = vid;
		this.alltime = alltime;
		this.offset = offset;
		this.clarity = clarity;
		this.playStatus = playStatus;
		this.isJumpMovieStart = isJumpMovieStart;
		this.isPlayAds = isPlayAds;
		this.pid = pid;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != cid) {
			_os.write(cid, 0);
		}
		if (null != lid) {
			_os.write(lid, 1);
		}
		if (null != vid) {
			_os.write(vid, 2);
		}
		_os.write(alltime, 3);
		_os.write(offset, 4);
		if (null != clarity) {
			_os.write(clarity, 5);
		}
		_os.write(playStatus, 6);
		_os.write(isJumpMovieStart, 7);
		_os.write(isPlayAds, 8);
		if (pid != null) {
			_os.write(pid, 9);
		}
		
	}

	/**
	 * Each numeric read passes the field's current value as its fallback, so a fresh instance
	 * falls back to zero.
	 */
	public void readFrom(JceInputStream _is) {
		this.cid = _is.readString(0, false);
		this.lid = _is.readString(1, false);
		this.vid = _is.readString(2, false);
		this.alltime = _is.read(this.alltime, 3, false);
		this.offset = _is.read(this.offset, 4, false);
		this.clarity = _is.readString(5, false);
		this.playStatus = _is.read(this.playStatus, 6, false);
		this.isJumpMovieStart = _is.read(this.isJumpMovieStart, 7, false);
		this.isPlayAds = _is.read(this.isPlayAds, 8, false);
		this.pid = _is.readString(9, false);
	}

}
