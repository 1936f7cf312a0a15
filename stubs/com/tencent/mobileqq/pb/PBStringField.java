/*
 * Stand-in for the protobuf micro runtime (com.tencent.mobileqq.pb): a UTF-8 string.
 */
package com.tencent.mobileqq.pb;

import java.nio.charset.StandardCharsets;

public final class PBStringField extends PBField<String> {
    PBStringField(String value) {
        super(value);
    }

    @Override
    void write(CodedStream.Out out, int tag) {
        out.writeVarint(tag);
        out.writeBytes(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    void read(CodedStream.In in, int wireType) throws InvalidProtocolBufferMicroException {
        set(new String(in.readBytes(), StandardCharsets.UTF_8));
    }
}
