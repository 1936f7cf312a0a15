/*
 * Forwards every write, close and flush to a wrapped stream and keeps a running total of the bytes
 * passed to it, read through getBytesWritten.
 */
package com.tencent.qqsports.imagefetcher.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Description: 统计写入的字节数
 */

final public class CountOutputStream extends OutputStream {
    private final OutputStream mDelegateOutputStream;
    private int mByteWritten = 0;

    public CountOutputStream(OutputStream outputStream) {
        mDelegateOutputStream = outputStream;
    }

    @Override
    public void write(byte[] buffer, int offset, int count) throws IOException {
        mDelegateOutputStream.write(buffer, offset, count);
        // Counted only after the delegate write returns, so a write that throws adds nothing.
        mByteWritten += count;
    }

    @Override
    public void write(byte[] buffer) throws IOException {
        mDelegateOutputStream.write(buffer);
        mByteWritten += buffer.length;
    }

    @Override
    public void write(int oneByte) throws IOException {
        mDelegateOutputStream.write(oneByte);
        mByteWritten += 1;
    }

    @Override
    public void close() throws IOException {
        // close and flush are forwarded and leave the count unchanged.
        mDelegateOutputStream.close();
    }

    @Override
    public void flush() throws IOException {
        mDelegateOutputStream.flush();
    }

    public int getBytesWritten() {
        return mByteWritten;
    }
}
