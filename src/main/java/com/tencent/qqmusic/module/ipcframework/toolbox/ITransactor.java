/*
 * Carries IPCData between two processes over a binder. A caller gets an ITransactor from
 * asInterface. Its Proxy writes the interface token and the data into a Parcel and sends the
 * transaction. The receiving Stub's onTransact checks the token, reads the data and calls its own
 * transact or oneWayTransact; only transact writes a reply. Both sides parcel the data through the
 * same readData and writeData, so the layout is the same in each direction.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.qqmusic.module.ipcframework.core.IPCData;

/**
 * The binder interface the two sides of an IPC connection call each other through (written as
 * the aidl tool would write it for: transact(in IPCData), oneway oneWayTransact(in IPCData)).
 */
public interface ITransactor extends IInterface {
    IPCData transact(IPCData data) throws RemoteException;

    void oneWayTransact(IPCData data) throws RemoteException;

    abstract class Stub extends Binder implements ITransactor {
        /**
         * Proxy writes this string as the interface token and onTransact checks it with
         * enforceInterface, so both processes must use the same string or the call throws.
         */
        private static final String DESCRIPTOR =
                "com.tencent.qqmusic.module.ipcframework.toolbox.ITransactor";
        /**
         * onTransact's switch dispatches on these codes, so the caller and the receiver must
         * number the two calls alike.
         */
        static final int TRANSACTION_transact = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_oneWayTransact = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, queryLocalInterface finds the Stub and it is
         * returned as is, so calls skip parceling. Otherwise the binder is wrapped in a Proxy. A
         * null binder gives null.
         */
        public static ITransactor asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ITransactor) {
                return (ITransactor) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_transact: {
                    data.enforceInterface(DESCRIPTOR);
                    IPCData result = transact(readData(data));
                    // writeNoException must come before the data, because Proxy's readException
                    // reads that slot first.
                    reply.writeNoException();
                    writeData(reply, result);
                    return true;
                }
                case TRANSACTION_oneWayTransact:
                    data.enforceInterface(DESCRIPTOR);
                    // No reply is written for the one-way call.
                    oneWayTransact(readData(data));
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Layout is an int flag, 1 when an IPCData follows and 0 for null; a null therefore writes
         * just 0 and reads back as null.
         */
        static IPCData readData(Parcel parcel) {
            return parcel.readInt() != 0 ? IPCData.CREATOR.createFromParcel(parcel) : null;
        }

        static void writeData(Parcel parcel, IPCData data) {
            if (data != null) {
                parcel.writeInt(1);
                data.writeToParcel(parcel, 0);
            } else {
                parcel.writeInt(0);
            }
        }

        private static class Proxy implements ITransactor {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public IPCData transact(IPCData data) throws RemoteException {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    writeData(request, data);
                    mRemote.transact(TRANSACTION_transact, request, reply, 0);
                    // Rethrows an exception raised by the remote transact before any reply data is
                    // read.
                    reply.readException();
                    return readData(reply);
                } finally {
                    // Both parcels come from a pool and go back to it even when the transact
                    // throws.
                    reply.recycle();
                    request.recycle();
                }
            }

            @Override
            public void oneWayTransact(IPCData data) throws RemoteException {
                Parcel request = Parcel.obtain();
                try {
                    request.writeInterfaceToken(DESCRIPTOR);
                    writeData(request, data);
                    // With FLAG_ONEWAY and no reply parcel, the call returns without waiting for
                    // the other side.
                    mRemote.transact(TRANSACTION_oneWayTransact, request, null, IBinder.FLAG_ONEWAY);
                } finally {
                    request.recycle();
                }
            }
        }
    }
}
