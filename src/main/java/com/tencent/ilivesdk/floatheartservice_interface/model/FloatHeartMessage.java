package com.tencent.ilivesdk.floatheartservice_interface.model;

/** Hearts of one type to float up, and how many. */
public class FloatHeartMessage {
    public int floatHeartType;
    public int floatHeartCount;
}
