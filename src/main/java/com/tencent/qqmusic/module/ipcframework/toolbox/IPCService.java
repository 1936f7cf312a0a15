/*
 * Android service that gives each binding client the binder from the IPC singleton, and resets
 * that singleton's proxy when clients unbind.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class IPCService extends Service {

    private static final String TAG = "IPCService";


    @Override
    public IBinder onBind(Intent intent) {
        IPCLog.i(TAG, "[onBind]");
        return IPC.get().getBinder();
    }


    @Override
    public boolean onUnbind(Intent intent) {
        IPCLog.i(TAG, "[onUnbind]");
        // 重置Proxy对象
        IPC.get().resetProxy();
        return super.onUnbind(intent);
    }
}
