/*
 * Declares a bridge that packs, unpacks and transacts IPCData, where each step may throw
 * IPCException.
 */
package com.tencent.qqmusic.module.ipcframework.core;

import com.tencent.qqmusic.module.ipcframework.exception.IPCException;

/**
 * 桥
 */
public interface IBridge {

    IPCData pack(IPCData data) throws IPCException;

    IPCData unpack(IPCData data) throws IPCException;

    IPCData transact(IPCData data) throws IPCException;

}
