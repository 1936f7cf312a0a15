/*
 * Parcelable holder for an object array, used to carry an IPC call's non-binder values apart from
 * its IPCData and put them back later. IPCDataToPackage moves values out and leaves index
 * placeholders; toIPCData fills each Integer slot from the same index. The parcel form is a count
 * followed by each value.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.qqmusic.module.ipcframework.core.IPCData;

public class BridgePackage implements Parcelable {
    private static final String TAG = "BridgePackage";
    public static final Creator<BridgePackage> CREATOR = new Creator<BridgePackage>() {
        public BridgePackage createFromParcel(Parcel parcel) {
            return new BridgePackage(parcel);
        }

        public BridgePackage[] newArray(int size) {
            return new BridgePackage[size];
        }
    };
    public Object[] objects;

    public BridgePackage(Object[] objects) {
        this.objects = objects;
    }

    public BridgePackage(Parcel in) {
        // A count of zero is written for both a null and an empty array, so either reads back as
        // null.
        int length = in.readInt();
        if (length > 0) {
            this.objects = new Object[length];

            for (int i = 0; i < this.objects.length; ++i) {
                this.objects[i] = in.readValue(this.getClass().getClassLoader());
            }
        } else {
            this.objects = null;
        }

    }

    public static BridgePackage IPCDataToPackage(IPCData data) {
        if (data != null) {
            Object[] dataObjects = data.getData();
            Object[] objects = new Object[dataObjects != null ? dataObjects.length : 0];
            if (dataObjects != null) {
                // For example data ["a", binder B, 5] gives package ["a", null, 5], while data's
                // own array becomes [0, B, 2].
                for (int i = 0; i < dataObjects.length; ++i) {
                    // Non-binder values move into the package; their slot keeps the index as a placeholder
                    if (!(dataObjects[i] instanceof IBinder)) {
                        objects[i] = dataObjects[i];
                        dataObjects[i] = i;
                    }
                }
            }

            return new BridgePackage(objects);
        } else {
            IPCLog.e("BridgePackage", "[IPCDataToPackage] IPCData is null");
            return null;
        }
    }

    public IPCData toIPCData(IPCData data) {
        if (this.objects != null && data.getData() != null) {
            for (int i = 0; i < this.objects.length; ++i) {
                // Integer is the placeholder marker; real Integer values were moved out too, so
                // they come back correctly. The data array must be at least as long as the package
                // array.
                if (data.getData()[i] instanceof Integer) {
                    data.getData()[i] = this.objects[i];
                }
            }
        }

        return data;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        if (this.objects != null && this.objects.length > 0) {
            out.writeInt(this.objects.length);
            Object[] values = this.objects;
            int length = this.objects.length;

            for (int i = 0; i < length; ++i) {
                out.writeValue(values[i]);
            }
        } else {
            out.writeInt(0);
        }

    }
}
