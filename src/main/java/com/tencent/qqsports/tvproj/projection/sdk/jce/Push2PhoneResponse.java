/*
 * Returns an error code and a message, plus four optional lists at tags 2 to 5: push data, clarity
 * data, volume data and TV-to-phone notifications. writeTo skips any null message or list, so
 * readFrom reads every tag as optional. Each list has a static prototype holding one default
 * element, and the stream uses that element to learn the type of each entry it decodes.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Push2PhoneResponse extends JceStruct {

	/**
	 * These four static lists are shared by all instances and filled once, lazily, inside
	 * readFrom. They serve as decoding prototypes for tags 2 to 5.
	 */
	static ArrayList<Push2PhoneData> cache_vecPush2PhoneData;

	static ArrayList<PushClarityData> cache_vecPushClarityData;

	static ArrayList<VolumeData> cache_vecVolumeData;

	static ArrayList<Tv2PhoneNotify> cache_vecTv2PhoneNotify;

	public int errCode = 0;

	public String msg = "";


	public ArrayList<Push2PhoneData> vecPush2PhoneData = null;


	public ArrayList<PushClarityData> vecPushClarityData = null;


	public ArrayList<VolumeData> vecVolumeData = null;


	public ArrayList<Tv2PhoneNotify> vecTv2PhoneNotify = null;

	public Push2PhoneResponse() {
	}

	public Push2PhoneResponse(int errCode, String msg, ArrayList<Push2PhoneData> vecPush2PhoneData,
			ArrayList<PushClarityData> vecPushClarityData, ArrayList<VolumeData> vecVolumeData,
			ArrayList<Tv2PhoneNotify> vecTv2PhoneNotify) {
		this.errCode = errCode;
		this.msg = msg;
		this.vecPush2PhoneData = vecPush2PhoneData;
		this.vecPushClarityData = vecPushClarityData;
		this.vecVolumeData = vecVolumeData;
		this.vecTv2PhoneNotify = vecTv2PhoneNotify;
	}

	public void writeTo(JceOutputStream _os) {
		_os.write(errCode, 0);
		if (null != msg) {
			_os.write(msg, 1);
		}
		if (null != vecPush2PhoneData) {
			_os.write(vecPush2PhoneData, 2);
		}
		if (null != vecPushClarityData) {
			_os.write(vecPushClarityData, 3);
		}
		if (null != vecVolumeData) {
			_os.write(vecVolumeData, 4);
		}
		if (null != vecTv2PhoneNotify) {
			_os.write(vecTv2PhoneNotify, 5);
		}
	}

	/**
	 * Tags are read in the same ascending order, 0 to 5, that writeTo writes them.
	 */
	public void readFrom(JceInputStream _is) {
		this.errCode = _is.read(this.errCode, 0, false);
		this.msg = _is.readString(1, false);

		// The one element added here supplies the entry type. An empty prototype list would give
		// the reader nothing to decode Push2PhoneData entries as.
		if (null == cache_vecPush2PhoneData) {
			cache_vecPush2PhoneData = new ArrayList<Push2PhoneData>();
			Push2PhoneData data = new Push2PhoneData();
			cache_vecPush2PhoneData.add(data);
		}
		// The cast is unchecked. Generics are erased at run time, so the entry type comes only
		// from the prototype element, not from the declared list type.
		this.vecPush2PhoneData = (ArrayList<Push2PhoneData>) _is.read((Object) cache_vecPush2PhoneData, 2, false);

		if (null == cache_vecPushClarityData) {
			cache_vecPushClarityData = new ArrayList<PushClarityData>();
			PushClarityData data = new PushClarityData();
			cache_vecPushClarityData.add(data);
		}
		this.vecPushClarityData = (ArrayList<PushClarityData>) _is.read((Object) cache_vecPushClarityData, 3, false);

		if (null == cache_vecVolumeData) {
			cache_vecVolumeData = new ArrayList<VolumeData>();
			VolumeData data = new VolumeData();
			cache_vecVolumeData.add(data);
		}
		this.vecVolumeData = (ArrayList<VolumeData>) _is.read((Object) cache_vecVolumeData, 4, false);

		if (null == cache_vecTv2PhoneNotify) {
			cache_vecTv2PhoneNotify = new ArrayList<Tv2PhoneNotify>();
			Tv2PhoneNotify notify = new Tv2PhoneNotify();
			cache_vecTv2PhoneNotify.add(notify);
		}
		this.vecTv2PhoneNotify = (ArrayList<Tv2PhoneNotify>) _is.read((Object) cache_vecTv2PhoneNotify, 5, false);
	}

}
