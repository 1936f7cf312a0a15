package com.tencent.falco.base.downloader.core;

/** Told when the network state changes (NetworkReceiver's state codes). */
public interface INetworkListener {
    void onNetWorkStateChanged(int state);
}
