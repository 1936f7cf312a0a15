/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb): a bytes field.
 */
package com.tencent.mobileqq.pb;

public final class PBBytesField extends PBField<ByteStringMicro> {
    PBBytesField(ByteStringMicro value) {
        super(value);
    }

    @Override
    void write(CodedStream.Out out, int tag) {
        out.writeVarint(tag);
        out.writeBytes(value == null ? new byte[0] : value.toByteArray());
    }

    @Override
    void read(CodedStream.In in, int wireType) throws InvalidProtocolBufferMicroException {
        set(ByteStringMicro.copyFrom(in.readBytes()));
    }
}
