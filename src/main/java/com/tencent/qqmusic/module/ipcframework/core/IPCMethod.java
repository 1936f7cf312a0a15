/*
 * Handler for an internal method: takes the request IPCData and returns the reply.
 */
package com.tencent.qqmusic.module.ipcframework.core;

public interface IPCMethod {

    IPCData call(IPCData ipcData);

}
