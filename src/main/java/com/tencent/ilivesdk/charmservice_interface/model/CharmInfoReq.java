/*
 * Request holder pairing a uin with a fromType; toString prints both as name:value pairs.
 */
package com.tencent.ilivesdk.charmservice_interface.model;

public class CharmInfoReq {

    public long uin;

    public int fromType;


    @Override
    public String toString() {
        return "uin:" + uin +
                " fromType:" + fromType;
    }
}
