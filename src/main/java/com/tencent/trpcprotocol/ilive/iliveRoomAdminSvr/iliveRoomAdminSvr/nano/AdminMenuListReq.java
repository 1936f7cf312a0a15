/*
 * Carries a single unsigned source code as the request for the admin menu list, paired with
 * AdminMenuListRsp. The constructor clears the field to zero. writeTo and computeSerializedSize
 * emit it only when it is non-zero, and mergeFrom reads it back from tag 8.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class AdminMenuListReq extends MessageNano {
    private static volatile AdminMenuListReq[] _emptyArray;
    public int source;

    public static AdminMenuListReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AdminMenuListReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public AdminMenuListReq() {
        clear();
    }

    /**
     * Resets source and the cached size; a cleared request serializes to zero bytes, since its
     * only field is then zero.
     */
    public AdminMenuListReq clear() {
        source = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero is never written, so a peer cannot tell a zero that was sent from an absent field.
        if (this.source != 0) {
            output.writeUInt32(1, this.source);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.source != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.source);
        }
        return size;
    }

    @Override
    public AdminMenuListReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    // Read as an unsigned varint into a signed int; with duplicate occurrences,
                    // the last value wins.
                    this.source = input.readUInt32();
                    break;
                default:
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        continue;
                    }
                    return this;
            }
        }
    }

    public static AdminMenuListReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AdminMenuListReq(), data);
    }

    public static AdminMenuListReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AdminMenuListReq().mergeFrom(input);
    }
}
