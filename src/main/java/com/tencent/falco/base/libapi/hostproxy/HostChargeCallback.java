/*
 * Result of a host top-up: amount on success, or code and message.
 */
package com.tencent.falco.base.libapi.hostproxy;

public interface HostChargeCallback {
    void onChargeOk(long amount);

    void onChargeError(int errCode, String msg);
}
