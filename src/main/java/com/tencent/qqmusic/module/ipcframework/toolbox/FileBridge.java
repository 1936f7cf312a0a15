/*
 * Bridge that sends IPC data through a file instead of the binder payload when the data is large
 * or a binder call failed as too large. pack records the decision as a flag in the extra Bundle,
 * moves non-binder values into a BridgePackage, marshals it to a new file and stores the file
 * name. unpack reads that file, restores the values and deletes it. transact retries once through
 * a file after a too-large failure. File steps run only when both the marshaller and the file
 * operator are set.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import android.os.Bundle;
import android.os.Parcel;

import com.tencent.qqmusic.module.ipcframework.core.IPCData;
import com.tencent.qqmusic.module.ipcframework.exception.IPCException;
import com.tencent.qqmusic.module.ipcframework.exception.NullDataException;
import com.tencent.qqmusic.module.ipcframework.exception.TransactionException;

import java.io.File;

public class FileBridge extends BinderBridge {
    private static final String TAG = "FileBridge";
    private static final String KEY_USE_FILE = "IPC_FILE_BRIDGE_USE_FILE";
    private static final String KEY_FILE_NAME = "IPC_FILE_BRIDGE_FILE_NAME";
    private IMarshaller mMarshaller;
    private IFileOperator mFileOperator;

    FileBridge(IMarshaller m, IFileOperator f) {
        this.mMarshaller = m;
        this.mFileOperator = f;
    }

    public IPCData pack(IPCData data) throws IPCException {
        try {
            // needUseFile reads the flag first, so a flag already set by transact's retry skips
            // the size measurement.
            boolean useFile = this.needUseFile(data);
            Bundle extra = data.getExtra();
            extra.putBoolean("IPC_FILE_BRIDGE_USE_FILE", useFile);
            if (this.usingFile(data)) {
                IPCLog.i("FileBridge", "[%s][pack] use file", new Object[]{data.getMethod()});
                File file = this.mFileOperator.createFile();
                if (file != null) {
                    IPCLog.i("FileBridge", "[%s][pack] file create success:%s", new Object[]{data.getMethod(), file.getPath()});
                    // This empties the non-binder slots of data's own array, so only binders and
                    // small Integer placeholders go over the binder.
                    BridgePackage p = BridgePackage.IPCDataToPackage(data);
                    byte[] buff = this.mMarshaller.marshall(p);
                    boolean suc = this.mFileOperator.writeData(file, buff);
                    if (suc) {
                        IPCLog.i("FileBridge", "[%s][pack] write data success", new Object[]{data.getMethod()});
                        // Only the bare name travels; the receiver resolves it against its own
                        // file operator's directory.
                        extra.putString("IPC_FILE_BRIDGE_FILE_NAME", file.getName());
                    } else {
                        this.mFileOperator.deleteFile(file);
                        IPCLog.e("FileBridge", "[%s][pack] write data fail and delete", new Object[]{data.getMethod()});
                        throw new IPCException("write ipc file data fail");
                    }
                }
            }

            return data;
        } catch (Exception e) {
            // Every failure is wrapped here, including the write-failure IPCException above, which
            // then becomes the source of a new IPCException.
            throw new IPCException(e);
        }
    }

    public IPCData unpack(IPCData data) throws IPCException {
        try {
            if (this.usingFile(data)) {
                Bundle extra = data.getExtra();
                IPCLog.i("FileBridge", "[%s][unpack] use file", new Object[]{data.getMethod()});
                File file = this.mFileOperator.openFile(extra.getString("IPC_FILE_BRIDGE_FILE_NAME"));
                if (file != null) {
                    byte[] buff = this.mFileOperator.readData(file);
                    BridgePackage pack = this.mMarshaller.unmarshall(buff, BridgePackage.CREATOR);
                    if (pack != null) {
                        // Placeholders are replaced in place by index, so the array layout must
                        // match what pack produced.
                        data = pack.toIPCData(data);
                    } else {
                        IPCLog.e("FileBridge", "[%s][unpack] read data and get nothings", new Object[]{data.getMethod()});
                    }

                    // The file is removed once read, even when unmarshalling yielded nothing.
                    this.mFileOperator.deleteFile(file);
                    IPCLog.i("FileBridge", "[%s][unpack] delete ipc file:%s", new Object[]{data.getMethod(), file.getPath()});
                }
            }

            return data;
        } catch (Exception e) {
            throw new IPCException(e);
        }
    }

    public IPCData transact(IPCData data) throws IPCException {
        if (data == null) {
            throw new NullDataException();
        } else if (this.mTransactor == null) {
            throw new IPCException("No BinderTransactor Found.");
        } else {
            try {
                if (data.isOneWay()) {
                    this.mTransactor.oneWayTransact(data);
                    // The payload and extra are dropped from the returned object before it is
                    // marked SUCCESS.
                    return data.removeData().removeExtra().setCode(IPCData.Code.SUCCESS);
                } else {
                    return this.mTransactor.transact(data);
                }
            } catch (Exception e) {
                // Retry once through a file when the binder payload is too large
                if (Utils.isTransactionTooLargeException(e) && this.canUseFile(data)) {
                    IPCLog.e("FileBridge", "[%s][transact] TransactionTooLargeException, try transact using file", new Object[]{data.getMethod()});
                    data.getExtra().putBoolean("IPC_FILE_BRIDGE_USE_FILE", true);
                    return this.transact(this.pack(data));
                } else {
                    throw new TransactionException(e);
                }
            }
        }
    }

    private boolean needUseFile(IPCData data) {
        boolean ret = data.getExtra().getBoolean("IPC_FILE_BRIDGE_USE_FILE");
        if (!ret) {
            Parcel p = Parcel.obtain();
            data.writeToParcel(p, 0);
            int size = p.dataSize();
            // Uses the full parcelled size: 1,200,000 bytes reaches 1040384, so a file is used,
            // while 500,000 bytes stays on the binder.
            ret = size >= 1040384;
            if (ret) {
                IPCLog.i("FileBridge", "[%s][needUseFile] use File, data size=%d", new Object[]{data.getMethod(), Integer.valueOf(size)});
            }

            p.recycle();
        }

        return ret;
    }

    private boolean usingFile(IPCData data) {
        // canUseFile below makes the same check with the flag negated.
        return this.mFileOperator == null ? false : (this.mMarshaller == null ? false : (data == null ? false : data.getExtra().getBoolean("IPC_FILE_BRIDGE_USE_FILE")));
    }

    private boolean canUseFile(IPCData data) {
        return this.mFileOperator == null ? false : (this.mMarshaller == null ? false : (data == null ? false : !data.getExtra().getBoolean("IPC_FILE_BRIDGE_USE_FILE")));
    }
}
