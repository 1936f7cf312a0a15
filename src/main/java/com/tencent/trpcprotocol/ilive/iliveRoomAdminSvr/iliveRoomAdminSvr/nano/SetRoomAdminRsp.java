/*
 * Holds a reply with an int32 result code, an error text and an unsigned 64-bit count,
 * maxAllowAdmin, and encodes or decodes it in protobuf nano format. Each field is omitted when it
 * holds its default (0 or the empty string), and computeSerializedSize mirrors writeTo so the
 * cached length stays correct. mergeFrom overwrites fields in place as their tags arrive. Calling
 * it on an instance that already holds data, without calling clear first, keeps every field the
 * input does not mention.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetRoomAdminRsp extends MessageNano
{
    private static volatile SetRoomAdminRsp[] _emptyArray;
    public int ret;
    
    public String errMsg;
    
    public long maxAllowAdmin;
    
    public static SetRoomAdminRsp[] emptyArray() {
        if (SetRoomAdminRsp._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (SetRoomAdminRsp._emptyArray == null) {
                    SetRoomAdminRsp._emptyArray = new SetRoomAdminRsp[0];
                }
            }
        }
        return SetRoomAdminRsp._emptyArray;
    }
    
    public SetRoomAdminRsp() {
        this.clear();
    }
    
    public SetRoomAdminRsp clear() {
        this.ret = 0;
        this.errMsg = "";
        this.maxAllowAdmin = 0L;
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        if (this.ret != 0) {
            output.writeInt32(1, this.ret);
        }
        // errMsg must be non-null here: clear sets it to the empty string, but a null assigned by
        // a caller would make equals throw.
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        if (this.maxAllowAdmin != 0L) {
            output.writeUInt64(3, this.maxAllowAdmin);
        }
        super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // ret is an int32 varint, so a negative code is sign-extended to ten bytes: ret = -1 costs
        // 11 bytes including its tag.
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
        }
        // Example: errMsg = "ok" is one tag byte, one length byte and two UTF-8 bytes, 4 in total.
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        if (this.maxAllowAdmin != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.maxAllowAdmin);
        }
        return size;
    }
    
    @Override
    public SetRoomAdminRsp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                case 8: {
                    this.ret = input.readInt32();
                    continue;
                }
                // Tag 18 is field 2 with length-delimited wire type 2 (2 << 3 | 2); tag 24 is
                // field 3 as a varint.
                case 18: {
                    this.errMsg = input.readString();
                    continue;
                }
                case 24: {
                    this.maxAllowAdmin = input.readUInt64();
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
    
    public static SetRoomAdminRsp parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetRoomAdminRsp(), data);
    }
    
    public static SetRoomAdminRsp parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new SetRoomAdminRsp().mergeFrom(input);
    }
}
