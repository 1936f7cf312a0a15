/*
 * Holds a response with an error code, a message and up to seven optional payloads, and converts
 * it to and from the JCE tagged binary format. writeTo emits each field under a fixed tag from 0
 * to 8 and skips null references. readFrom reads the same tags back, treating every field as
 * optional. The static cache fields are shared by all instances and serve as type templates for
 * the reader. They are created on the first readFrom call and reused after that.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class Push2TVResponse
        extends JceStruct {
    /**
     * These templates are shared by every Push2TVResponse, and readFrom passes them only so the
     * stream knows which struct or element type to decode at each tag.
     */
    static TvBindPhoneInfo cache_stTvBindPhoneInfo;
    static ArrayList<BarrageLockData> cache_vecBarrageLockData;
    static ArrayList<BarrageMsgData> cache_vecBarrageMsgData;
    static ArrayList<Push2TVData> cache_vecPush2TVData;
    static ArrayList<Push2TvNotify> cache_vecPush2TvNotify;
    static ArrayList<PushClarityData> cache_vecPushClarityData;
    static ArrayList<VolumeData> cache_vecVolumeData;
    public int errCode = 0;
    public String msg = "";
    public TvBindPhoneInfo stTvBindPhoneInfo = null;
    public ArrayList<Push2TVData> vecPush2TVData = null;
    public ArrayList<Push2TvNotify> vecPush2TvNotify = null;
    public ArrayList<VolumeData> vecVolumeData = null;
    public ArrayList<PushClarityData> vecPushClarityData = null;
    public ArrayList<BarrageLockData> vecBarrageLockData = null;
    public ArrayList<BarrageMsgData> vecBarrageMsgData = null;

    public Push2TVResponse() {
    }

    public Push2TVResponse(int errCode, String msg, TvBindPhoneInfo stTvBindPhoneInfo, ArrayList<Push2TVData> vecPush2TVData, ArrayList<Push2TvNotify> vecPush2TvNotify, ArrayList<VolumeData> vecVolumeData, ArrayList<PushClarityData> vecPushClarityData, ArrayList<BarrageLockData> vecBarrageLockData, ArrayList<BarrageMsgData> vecBarrageMsgData) {
        this.errCode = errCode;
        this.msg = msg;
        this.stTvBindPhoneInfo = stTvBindPhoneInfo;
        this.vecPush2TVData = vecPush2TVData;
        this.vecPush2TvNotify = vecPush2TvNotify;
        this.vecVolumeData = vecVolumeData;
        this.vecPushClarityData = vecPushClarityData;
        this.vecBarrageLockData = vecBarrageLockData;
        this.vecBarrageMsgData = vecBarrageMsgData;
    }

    /**
     * Writes fields in ascending tag order, and these tags must match readFrom and the peer
     * exactly. The primitive errCode is always written, while each reference field is written only
     * when non-null. A null list therefore omits its tag entirely, but an empty list is still
     * written under its tag.
     */
    public void writeTo(JceOutputStream stream) {
        stream.write(this.errCode, 0);
        if (this.msg != null) {
            stream.write(this.msg, 1);
        }
        if (this.stTvBindPhoneInfo != null) {
            stream.write(this.stTvBindPhoneInfo, 2);
        }
        if (this.vecPush2TVData != null) {
            stream.write(this.vecPush2TVData, 3);
        }
        if (this.vecPush2TvNotify != null) {
            stream.write(this.vecPush2TvNotify, 4);
        }
        if (this.vecVolumeData != null) {
            stream.write(this.vecVolumeData, 5);
        }
        if (this.vecPushClarityData != null) {
            stream.write(this.vecPushClarityData, 6);
        }
        if (this.vecBarrageLockData != null) {
            stream.write(this.vecBarrageLockData, 7);
        }
        if (this.vecBarrageMsgData != null) {
            stream.write(this.vecBarrageMsgData, 8);
        }
    }

    /**
     * Reads every tag as optional, so a missing tag raises no error. errCode is passed its current
     * value as the fallback, while msg and each reference field are replaced by whatever the
     * stream returns for that tag.
     */
    public void readFrom(JceInputStream stream) {
        this.errCode = stream.read(this.errCode, 0, false);
        this.msg = stream.readString(1, false);
        if (cache_stTvBindPhoneInfo == null) {
            cache_stTvBindPhoneInfo = new TvBindPhoneInfo();
        }
        this.stTvBindPhoneInfo = ((TvBindPhoneInfo) stream.read(cache_stTvBindPhoneInfo, 2, false));
        if (cache_vecPush2TVData == null) {
            // Each list template holds one element because the reader takes the type of list items
            // from that element.
            cache_vecPush2TVData = new ArrayList();
            Push2TVData data = new Push2TVData();
            cache_vecPush2TVData.add(data);
        }
        // The raw ArrayList cast is unchecked, so the element type comes only from the template.
        this.vecPush2TVData = ((ArrayList) stream.read((Object) cache_vecPush2TVData, 3, false));
        if (cache_vecPush2TvNotify == null) {
            cache_vecPush2TvNotify = new ArrayList();
            Push2TvNotify notify = new Push2TvNotify();
            cache_vecPush2TvNotify.add(notify);
        }
        this.vecPush2TvNotify = ((ArrayList) stream.read((Object) cache_vecPush2TvNotify, 4, false));
        if (cache_vecVolumeData == null) {
            cache_vecVolumeData = new ArrayList();
            VolumeData data = new VolumeData();
            cache_vecVolumeData.add(data);
        }
        this.vecVolumeData = ((ArrayList) stream.read((Object) cache_vecVolumeData, 5, false));
        if (cache_vecPushClarityData == null) {
            cache_vecPushClarityData = new ArrayList();
            PushClarityData data = new PushClarityData();
            cache_vecPushClarityData.add(data);
        }
        this.vecPushClarityData = ((ArrayList) stream.read((Object) cache_vecPushClarityData, 6, false));
        if (cache_vecBarrageLockData == null) {
            cache_vecBarrageLockData = new ArrayList();
            BarrageLockData data = new BarrageLockData();
            cache_vecBarrageLockData.add(data);
        }
        this.vecBarrageLockData = ((ArrayList) stream.read((Object) cache_vecBarrageLockData, 7, false));
        if (cache_vecBarrageMsgData == null) {
            cache_vecBarrageMsgData = new ArrayList();
            BarrageMsgData data = new BarrageMsgData();
            cache_vecBarrageMsgData.add(data);
        }
        this.vecBarrageMsgData = ((ArrayList) stream.read((Object) cache_vecBarrageMsgData, 8, false));
    }
}
