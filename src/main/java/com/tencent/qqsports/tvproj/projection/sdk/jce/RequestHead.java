/*
 * Holds a request header made of two int ids, an optional PhoneQUA struct, an appId string, a list
 * of PhoneLoginToken entries and an optional TVInfo, encoded under JCE tags 0 to 5. writeTo always
 * writes requestId and cmdId and skips null references. readFrom reads every tag as optional and
 * uses lazily created static templates to learn each nested type.
 */
package com.tencent.qqsports.tvproj.projection.sdk.jce;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

public final class RequestHead
        extends JceStruct {
    static PhoneQUA cache_phoneQua;
    static TVInfo cache_stTVInfo;
    static ArrayList<PhoneLoginToken> cache_vecPhoneLoginToken;
    /**
     * requestId and cmdId are primitives, so they are always emitted, as 0 when never set.
     */
    public int requestId = 0;
    public int cmdId = 0;
    public PhoneQUA phoneQua = null;
    public String appId = "";
    public ArrayList<PhoneLoginToken> vecPhoneLoginToken = null;
    public TVInfo stTVInfo = null;

    public RequestHead() {
    }

    public RequestHead(int requestId, int cmdId, PhoneQUA phoneQua, String appId, ArrayList<PhoneLoginToken> vecPhoneLoginToken, TVInfo stTVInfo) {
        this.requestId = requestId;
        this.cmdId = cmdId;
        this.phoneQua = phoneQua;
        this.appId = appId;
        this.vecPhoneLoginToken = vecPhoneLoginToken;
        this.stTVInfo = stTVInfo;
    }

    public void writeTo(JceOutputStream stream) {
        stream.write(this.requestId, 0);
        stream.write(this.cmdId, 1);
        if (this.phoneQua != null) {
            stream.write(this.phoneQua, 2);
        }
        if (this.appId != null) {
            stream.write(this.appId, 3);
        }
        if (this.vecPhoneLoginToken != null) {
            stream.write(this.vecPhoneLoginToken, 4);
        }
        if (this.stTVInfo != null) {
            stream.write(this.stTVInfo, 5);
        }
    }

    public void readFrom(JceInputStream stream) {
        this.requestId = stream.read(this.requestId, 0, false);
        this.cmdId = stream.read(this.cmdId, 1, false);
        if (cache_phoneQua == null) {
            cache_phoneQua = new PhoneQUA();
        }
        this.phoneQua = ((PhoneQUA) stream.read(cache_phoneQua, 2, false));
        // appId is replaced by the stream result even when tag 3 is absent, so the empty-string
        // default does not survive a read.
        this.appId = stream.readString(3, false);
        if (cache_vecPhoneLoginToken == null) {
            // A single template element lets the reader decode each list entry as a
            // PhoneLoginToken.
            cache_vecPhoneLoginToken = new ArrayList();
            PhoneLoginToken token = new PhoneLoginToken();
            cache_vecPhoneLoginToken.add(token);
        }
        this.vecPhoneLoginToken = ((ArrayList) stream.read((Object) cache_vecPhoneLoginToken, 4, false));
        if (cache_stTVInfo == null) {
            cache_stTVInfo = new TVInfo();
        }
        this.stTVInfo = ((TVInfo) stream.read(cache_stTVInfo, 5, false));
    }
}
