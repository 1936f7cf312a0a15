/*
 * Carries a single unsigned 64-bit value, oper, as protobuf nano field 1 and converts it to and
 * from bytes. The value is written only when it is non-zero, and computeSerializedSize uses the
 * same test, so the size it caches matches what writeTo emits. mergeFrom loops over tags until
 * readTag returns 0 at the end of input, and the parseFrom helpers wrap it for byte arrays and
 * open streams.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetNobleUserReq extends MessageNano
{
    private static volatile SetNobleUserReq[] _emptyArray;
    public long oper;
    
    public static SetNobleUserReq[] emptyArray() {
        if (SetNobleUserReq._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (SetNobleUserReq._emptyArray == null) {
                    SetNobleUserReq._emptyArray = new SetNobleUserReq[0];
                }
            }
        }
        return SetNobleUserReq._emptyArray;
    }
    
    public SetNobleUserReq() {
        this.clear();
    }
    
    public SetNobleUserReq clear() {
        this.oper = 0L;
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        // oper is written as an unsigned varint, so a negative long such as -1 is read as 2^64 - 1
        // and takes ten bytes; a 0 is omitted and decodes back to 0.
        if (this.oper != 0L) {
            output.writeUInt64(1, this.oper);
        }
        super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.oper != 0L) {
            // Example: oper = 300 needs one tag byte plus a two-byte varint, which gives a size of
            // 3.
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.oper);
        }
        return size;
    }
    
    @Override
    public SetNobleUserReq mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 8 is field 1 (1 << 3) with varint wire type 0; if the field appears more
                // than once in the input, the last value overwrites the earlier ones.
                case 8: {
                    this.oper = input.readUInt64();
                    continue;
                }
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    public static SetNobleUserReq parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetNobleUserReq(), data);
    }
    
    public static SetNobleUserReq parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new SetNobleUserReq().mergeFrom(input);
    }
}
