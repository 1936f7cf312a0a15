package com.tencent.ilive.uicomponent.combogiftcomponent_interface.model;

/** A gift sender's head picture: its key and its URL. */
public class ConsumerUserInfo {
    public String headKey;
    public String headUrl;
}
