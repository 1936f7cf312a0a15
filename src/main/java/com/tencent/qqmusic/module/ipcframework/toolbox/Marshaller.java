/*
 * Converts Parcelable objects to and from byte arrays through a pooled Parcel, returning null or
 * an empty array instead of throwing.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Parcel;
import android.os.Parcelable;

public class Marshaller implements IMarshaller {
    private static final String TAG = "MarshallerImpl";

    @Override
    public <T> T unmarshall(byte[] data, Parcelable.Creator<T> creator) {

        // Missing input returns null, the same as a failed parse.
        if (data == null || creator == null) {
            IPCLog.e(TAG, "[unmarshall]data=null:%b,creator=null:%b", data == null, creator == null);
            return null;
        }
        try {
            Parcel parcel = Parcel.obtain();
            parcel.unmarshall(data, 0, data.length);
            // unmarshall leaves the position at the end, so it must be rewound before the creator
            // reads.
            parcel.setDataPosition(0);
            T result = creator.createFromParcel(parcel);
            parcel.recycle();
            return result;
        } catch (Exception e) {
            IPCLog.e(TAG, "[unmarshall] %s", e.toString());
        }
        return null;
    }

    @Override
    public byte[] marshall(Parcelable p) {
        // A null input and a failed write both return an empty array, so callers cannot tell them
        // apart.
        if (p == null) {
            IPCLog.e(TAG, "[marshall] p=null");
            return new byte[0];
        }
        try {
            Parcel parcel = Parcel.obtain();
            p.writeToParcel(parcel, 0);
            byte[] data = parcel.marshall();
            parcel.recycle();
            return data;
        } catch (Exception e) {
            IPCLog.e(TAG, "[marshall] %s", e.toString());
        }

        return new byte[0];
    }
}
