/*
 * Base bridge that passes IPC data through pack and unpack unchanged and hands it to an
 * ITransactor, returning the data marked SUCCESS for one-way calls or the transactor's reply
 * otherwise.
 */
package com.tencent.qqmusic.module.ipcframework.toolbox;

import com.tencent.qqmusic.module.ipcframework.core.IBridge;
import com.tencent.qqmusic.module.ipcframework.core.IPCData;
import com.tencent.qqmusic.module.ipcframework.exception.IPCException;
import com.tencent.qqmusic.module.ipcframework.exception.TransactionException;

public class BinderBridge implements IBridge {
    protected ITransactor mTransactor;

    public BinderBridge() {
    }

    public BinderBridge(ITransactor transactor) {
        this.mTransactor = transactor;
    }

    public void setTransactor(ITransactor transactor) {
        this.mTransactor = transactor;
    }

    public IPCData pack(IPCData data) throws IPCException {
        return data;
    }

    public IPCData unpack(IPCData data) throws IPCException {
        return data;
    }

    public IPCData transact(IPCData data) throws IPCException {
        // The missing-transactor IPCException and any other failure, including a null data
        // argument, are caught below and rethrown wrapped in a TransactionException.
        try {
            if (this.mTransactor == null) {
                throw new IPCException("No BinderTransactor Found.");
            } else if (data.isOneWay()) {
                this.mTransactor.oneWayTransact(data);
                // One-way calls get no reply, so the sent object itself is returned with its code
                // set.
                return data.setCode(IPCData.Code.SUCCESS);
            } else {
                return this.mTransactor.transact(data);
            }
        } catch (Exception e) {
            throw new TransactionException(e);
        }
    }
}
