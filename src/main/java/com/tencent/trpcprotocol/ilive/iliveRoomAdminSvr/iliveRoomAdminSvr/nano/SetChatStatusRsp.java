/*
 * Holds a reply with an int32 result code, ret, and an error text, errMsg, and converts it to and
 * from the protobuf nano wire format. The constructor runs clear, which sets both fields to their
 * defaults and marks the cached size as stale. writeTo and computeSerializedSize skip the same
 * default-valued fields, so the two methods have to stay in step or a length prefix computed for a
 * nested copy will not match the bytes written. mergeFrom reads tags until the input ends, and
 * both parseFrom helpers pass a fresh instance into it.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetChatStatusRsp extends MessageNano
{
    private static volatile SetChatStatusRsp[] _emptyArray;
    public int ret;
    
    public String errMsg;
    
    /**
     * Returns one shared zero-length array, created on first use under the library's lazy-init
     * lock; the volatile field and the second null check stop two threads from each publishing
     * their own array.
     */
    public static SetChatStatusRsp[] emptyArray() {
        if (SetChatStatusRsp._emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (SetChatStatusRsp._emptyArray == null) {
                    SetChatStatusRsp._emptyArray = new SetChatStatusRsp[0];
                }
            }
        }
        return SetChatStatusRsp._emptyArray;
    }
    
    public SetChatStatusRsp() {
        this.clear();
    }
    
    public SetChatStatusRsp clear() {
        this.ret = 0;
        this.errMsg = "";
        this.cachedSize = -1;
        return this;
    }
    
    @Override
    public void writeTo(final CodedOutputByteBufferNano output) throws IOException {
        // A zero ret is left off the wire, and a reader gets zero back because that is the default
        // clear sets.
        if (this.ret != 0) {
            output.writeInt32(1, this.ret);
        }
        if (!this.errMsg.equals("")) {
            output.writeString(2, this.errMsg);
        }
        super.writeTo(output);
    }
    
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // ret is sized as an int32 varint, so a negative code is sign-extended: ret = -1 costs 11
        // bytes with its tag, while ret = 5 costs 2.
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
        }
        if (!this.errMsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errMsg);
        }
        return size;
    }
    
    @Override
    public SetChatStatusRsp mergeFrom(final CodedInputByteBufferNano input) throws IOException {
        while (true) {
            final int tag = input.readTag();
            switch (tag) {
                case 0: {
                    return this;
                }
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0), and tag 18 below is field
                // 2, length-delimited (2 << 3 | 2).
                case 8: {
                    this.ret = input.readInt32();
                    continue;
                }
                case 18: {
                    this.errMsg = input.readString();
                    continue;
                }
                default: {
                    // Any other field is skipped; parseUnknownField returns false only on an
                    // end-group tag, and that ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    continue;
                }
            }
        }
    }
    
    public static SetChatStatusRsp parseFrom(final byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetChatStatusRsp(), data);
    }
    
    public static SetChatStatusRsp parseFrom(final CodedInputByteBufferNano input) throws IOException {
        return new SetChatStatusRsp().mergeFrom(input);
    }
}
