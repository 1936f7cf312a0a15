/*
 * The reply side, built the same way as IDownLoadReq. Stub registers itself under its own
 * descriptor, and asInterface recovers the implementation only through queryLocalInterface. That
 * lets a binder such as DownLoadInfo.rsp be turned back into this interface when it is a local
 * IDownLoadRsp.
 */
package com.tencent.falco.base.downloader.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** Service to client: one progress or result report. In-process binders only. */
public interface IDownLoadRsp extends IInterface {
    void rsp2Client(DownLoadInfo info) throws RemoteException;

    abstract class Stub extends Binder implements IDownLoadRsp {
        private static final String DESCRIPTOR = "com.tencent.falco.base.downloader.service.aidl.IDownLoadRsp";

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface on its binder returns the
            // same object.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDownLoadRsp asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A null binder, a remote one, or one registered under another descriptor gives null.
            return local instanceof IDownLoadRsp ? (IDownLoadRsp) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
