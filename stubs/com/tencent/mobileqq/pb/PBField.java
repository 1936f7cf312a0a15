/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb), which no registry serves:
 * one message field holding a value and whether it was set or read.
 */
package com.tencent.mobileqq.pb;

public abstract class PBField<T> {
    protected T value;
    protected boolean hasFlag;

    protected PBField(T defaultValue) {
        value = defaultValue;
    }

    public static PBUInt32Field initUInt32(int value) {
        return new PBUInt32Field(value);
    }

    public static PBUInt64Field initUInt64(long value) {
        return new PBUInt64Field(value);
    }

    public static PBStringField initString(String value) {
        return new PBStringField(value);
    }

    public static PBBytesField initBytes(ByteStringMicro value) {
        return new PBBytesField(value);
    }

    public T get() {
        return value;
    }

    public void set(T newValue) {
        value = newValue;
        hasFlag = true;
    }

    public boolean has() {
        return hasFlag;
    }

    abstract void write(CodedStream.Out out, int tag);

    abstract void read(CodedStream.In in, int wireType) throws InvalidProtocolBufferMicroException;
}
