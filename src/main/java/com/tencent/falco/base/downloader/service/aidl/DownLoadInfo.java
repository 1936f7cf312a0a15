/*
 * A Parcelable record used in both directions. The client fills in cmd, url and the start options,
 * and the service fills in state, error code, length, percent and speed in its reports. Parcelling
 * writes and reads all twelve fields in one fixed order, and rsp travels as a strong binder.
 */
package com.tencent.falco.base.downloader.service.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** One download request or progress report passed between the client and the download service. */
public class DownLoadInfo implements Parcelable {
    public int cmd;
    public String url;
    public String filepath;
    public int priority;
    public int maxSpeedLimit;
    /**
     * In reports, holds the state codes listed on DownLoaderComponent, from 0 (done) to 6
     * (started).
     */
    public int state;
    public int errorCode;
    public long fileLength;
    public int filePercentage;
    public int filedownloadspeed;
    public String pid;
    public IBinder rsp;

    public DownLoadInfo() {
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them. A new field has to be
     * added at the same position in both methods, or every later field is read wrong.
     */
    protected DownLoadInfo(Parcel in) {
        cmd = in.readInt();
        url = in.readString();
        filepath = in.readString();
        priority = in.readInt();
        maxSpeedLimit = in.readInt();
        state = in.readInt();
        errorCode = in.readInt();
        fileLength = in.readLong();
        filePercentage = in.readInt();
        filedownloadspeed = in.readInt();
        pid = in.readString();
        rsp = in.readStrongBinder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cmd);
        dest.writeString(url);
        dest.writeString(filepath);
        dest.writeInt(priority);
        dest.writeInt(maxSpeedLimit);
        dest.writeInt(state);
        dest.writeInt(errorCode);
        dest.writeLong(fileLength);
        dest.writeInt(filePercentage);
        dest.writeInt(filedownloadspeed);
        dest.writeString(pid);
        // A strong binder, not a copy of its data, so the receiver can call back through it.
        dest.writeStrongBinder(rsp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable contract requires a public static field named CREATOR; Parcel uses it to
     * rebuild instances and arrays.
     */
    public static final Creator<DownLoadInfo> CREATOR = new Creator<DownLoadInfo>() {
        @Override
        public DownLoadInfo createFromParcel(Parcel in) {
            return new DownLoadInfo(in);
        }

        @Override
        public DownLoadInfo[] newArray(int size) {
            return new DownLoadInfo[size];
        }
    };

    @Override
    public String toString() {
        // Shows only cmd, url, state and percent, so path, pid and binder never appear in log
        // lines.
        return "DownLoadInfo{cmd=" + cmd + ", url=" + url + ", state=" + state + ", percent=" + filePercentage + "}";
    }
}
