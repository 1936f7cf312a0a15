/*
 * Declares a single method by which an item reports its integer view type.
 */
package com.tencent.qqsports.tvproj.adapter.item;

public interface RemoteDeviceData {
    int viewType();
}
