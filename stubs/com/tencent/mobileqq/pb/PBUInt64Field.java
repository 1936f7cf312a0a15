/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb): an unsigned 64-bit varint.
 */
package com.tencent.mobileqq.pb;

public final class PBUInt64Field extends PBField<Long> {
    PBUInt64Field(long value) {
        super(value);
    }

    public void set(long newValue) {
        super.set(newValue);
    }

    @Override
    void write(CodedStream.Out out, int tag) {
        out.writeVarint(tag);
        out.writeVarint(value);
    }

    @Override
    void read(CodedStream.In in, int wireType) throws InvalidProtocolBufferMicroException {
        set(in.readVarint());
    }
}
