package com.tencent.qqmusic.module.ipcframework.exception;

/**
 * A request or a reply that carries no data.
 */
public class NullDataException extends IPCException {
    public NullDataException() {
        super("IPCData is null.");
    }
}
