/*
 * Closes the adapter's ADB connection and reports code 4, need_auth_enter, to its connect
 * callback. It does nothing when there is no connection, and adapter must be set before run.
 */
package com.lanvenex.remotedevicehelp.sdk.adapter;

import java.io.IOException;

/**
 * 连接授权超时：关闭连接并回调
 */
class AdbAdapterTimeoutTask implements  Runnable {
    AdbAdapter adapter;
    @Override
    public void run() {
        if (adapter.connection != null) {
            try {
                adapter.connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (adapter.callBack != null) {
                adapter.callBack.onResult(4, "need_auth_enter");
            }
        }
    }
}
