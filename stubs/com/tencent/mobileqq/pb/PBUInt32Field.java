/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb): an unsigned 32-bit varint.
 */
package com.tencent.mobileqq.pb;

public final class PBUInt32Field extends PBField<Integer> {
    PBUInt32Field(int value) {
        super(value);
    }

    public void set(int newValue) {
        super.set(newValue);
    }

    @Override
    void write(CodedStream.Out out, int tag) {
        out.writeVarint(tag);
        out.writeVarint(value & 0xFFFFFFFFL);
    }

    @Override
    void read(CodedStream.In in, int wireType) throws InvalidProtocolBufferMicroException {
        set((int) in.readVarint());
    }
}
