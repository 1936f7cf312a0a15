package com.tencent.qqmusic.module.ipcframework.exception;

/**
 * The binder transaction itself failed.
 */
public class TransactionException extends IPCException {
    public TransactionException(Exception e) {
        super(e);
    }
}
