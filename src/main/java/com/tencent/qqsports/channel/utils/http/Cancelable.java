/*
 * Single-method handle that lets a caller cancel work it started.
 */
package com.tencent.qqsports.channel.utils.http;

public interface Cancelable {
    void cancel();
}
