/*
 * Describes the clarity options for one video: four id strings at tags 0 to 3, a long total time
 * at tag 4 and a list of ClarityMap name/value pairs at tag 5. writeTo skips null strings and a
 * null list, while readFrom treats every tag as optional.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

/**
 * 清晰度信息
 *
 */
public final class ClarityData extends JceStruct {
	public String cid = "";
	public String lid = "";
	public String pid = "";
	public String vid = "";
	public long alltime = 0;
	public ArrayList<ClarityMap> vecclarity = null;

	public ClarityData() {
	}

	public ClarityData(String cid, String lid, String pid, String vid, long alltime, ArrayList<ClarityMap> vecclarity) {
		this.cid = cid;
		this.lid = lid;
		this.pid = pid;
		this.vid = vid;
		this.alltime = alltime;
		this.vecclarity = vecclarity;
	}

	public void writeTo(JceOutputStream _os) {
		if (null != this.cid) {
			_os.write(this.cid, 0);
		}
		if (null != this.lid) {
			_os.write(this.lid, 1);
		}
		if (null != this.pid) {
			_os.write(this.pid, 2);
		}
		if (null != this.vid) {
			_os.write(this.vid, 3);
		}
		_os.write(this.alltime, 4);
		if (null != this.vecclarity) {
			_os.write(this.vecclarity, 5);
		}
	}

	/**
	 * Shared prototype list holding one empty ClarityMap, built lazily on the first readFrom of
	 * any instance; the reader uses its element to know how to decode each entry of the list at
	 * tag 5.
	 */
	static ArrayList<ClarityMap> cache_vecclarity;

	public void readFrom(JceInputStream _is) {
		this.cid = _is.readString(0, false);
		this.lid = _is.readString(1, false);
		this.pid = _is.readString(2, false);
		this.vid = _is.readString(3, false);
		this.alltime = _is.read(this.alltime, 4, false);
		if (cache_vecclarity == null) {
			cache_vecclarity = new ArrayList<ClarityMap>();
			ClarityMap temp = new ClarityMap();
			cache_vecclarity.add(temp);
		}
		// Passing the prototype as Object selects the generic read, whose result has to be cast
		// back to the list type.
		this.vecclarity = (ArrayList<ClarityMap>) _is.read((Object) cache_vecclarity, 5, false);
	}
}
