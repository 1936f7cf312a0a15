/*
 * An empty protocol buffer response message. It defines no fields, so it serializes to no bytes of
 * its own, and parsing only skips whatever fields arrive.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FakeUserRsp extends MessageNano {
    private static volatile FakeUserRsp[] _emptyArray;

    public static FakeUserRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FakeUserRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public FakeUserRsp() {
        clear();
    }

    /**
     * With no fields to reset, only the cached size is marked stale.
     */
    public FakeUserRsp clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public FakeUserRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Every tag is unknown here, so each is skipped until a zero tag or an end-group tag ends
        // the message.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Returns a fresh empty message once the whole array parses without error.
     */
    public static FakeUserRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FakeUserRsp(), data);
    }

    public static FakeUserRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new FakeUserRsp().mergeFrom(input);
    }
}
