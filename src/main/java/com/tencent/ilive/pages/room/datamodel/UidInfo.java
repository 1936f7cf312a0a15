/*
 * Plain public-field holder pairing a numeric uid with a string business uid and an int initial
 * client type.
 */
package com.tencent.ilive.pages.room.datamodel;

public class UidInfo {
    public long uid;
    public String businessUid;
    public int initialClientType;
}
