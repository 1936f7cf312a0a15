/*
 * A hand-written binder interface that carries one DownLoadInfo command. Stub registers itself
 * under its descriptor. asInterface finds the implementation only through queryLocalInterface, so
 * it returns null for a null binder and for one from another process.
 */
package com.tencent.falco.base.downloader.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Client to service: one download command. In-process binders only. */
public interface IDownLoadReq extends IInterface {
    void req2Service(DownLoadInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IDownLoadReq {
        private static final String DESCRIPTOR = "com.tencent.falco.base.downloader.service.aidl.IDownLoadReq";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownLoadReq asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Anything other than a local IDownLoadReq, including a remote proxy, gives null
            // rather than a wrapper.
            return local instanceof IDownLoadReq ? (IDownLoadReq) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
