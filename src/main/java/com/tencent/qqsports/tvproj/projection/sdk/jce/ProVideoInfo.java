package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Phone2TvRequest, Push2PhoneData and Push2TVData all nest this struct. Its tags 0-9 must stay
 * stable for all three.
 */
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

	/**
	 * alltime and offset are longs at tags 3 and 4 and are always written. String tags, including
	 * pid at tag 9, are skipped when null.
	 */
	public void writeTo(JceOutputStream _os) {
		if (null != cid) {
			_os.a(cid, 0);
		}
		if (null != lid) {
			_os.a(lid, 1);
		}
		if (null != vid) {
			_os.a(vid, 2);
		}
		_os.a(alltime, 3);
		_os.a(offset, 4);
		if (null != clarity) {
			_os.a(clarity, 5);
		}
		_os.a(playStatus, 6);
		_os.a(isJumpMovieStart, 7);
		_os.a(isPlayAds, 8);
		if (pid != null) {
			_os.a(pid, 9);
		}
		
	}

	/**
	 * Reading is tag by tag, so a sender that stops before tag 9 still decodes. The missing
	 * numeric fields keep their current values.
	 */
	public void readFrom(JceInputStream _is) {
		this.cid = _is.a(0, false);
		this.lid = _is.a(1, false);
		this.vid = _is.a(2, false);
		this.alltime = _is.a(this.alltime, 3, false);
		this.offset = _is.a(this.offset, 4, false);
		this.clarity = _is.a(5, false);
		this.playStatus = _is.a(this.playStatus, 6, false);
		this.isJumpMovieStart = _is.a(this.isJumpMovieStart, 7, false);
		this.isPlayAds = _is.a(this.isPlayAds, 8, false);
		this.pid = _is.a(9, false);
	}

}
