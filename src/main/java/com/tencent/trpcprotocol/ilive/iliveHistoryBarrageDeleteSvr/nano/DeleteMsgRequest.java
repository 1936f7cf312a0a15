/*
 * Represents a deletion request made of five scalar fields and reads and writes it in protobuf
 * wire format. Three are unsigned 64-bit ids, one is a string id and one is an int32 type. clear
 * sets the defaults, writeTo emits only non-default fields in field order, and
 * computeSerializedSize counts exactly those bytes. mergeFrom overwrites each field as its tag
 * appears, so the last occurrence of a field wins.
 */
package com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeleteMsgRequest extends MessageNano {
    private static volatile DeleteMsgRequest[] _emptyArray;

    /**
     * Written as uint64, so a negative long travels as its two's-complement bit pattern and takes
     * ten bytes.
     */
    public long anchorUid;
    public long roomId;
    public String msgId;
    public long senderUid;
    /**
     * Written as int32; a negative value is sign-extended on the wire and takes ten bytes.
     */
    public int deleteType;

    public static DeleteMsgRequest[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeleteMsgRequest[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeleteMsgRequest() {
        clear();
    }

    /**
     * Defaults match what writeTo treats as absent, 0 and the empty string, so a cleared message
     * writes no field bytes of its own.
     */
    public DeleteMsgRequest clear() {
        this.anchorUid = 0;
        this.roomId = 0;
        this.msgId = "";
        this.senderUid = 0;
        this.deleteType = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.anchorUid != 0) {
            output.writeUInt64(1, this.anchorUid);
        }
        if (this.roomId != 0) {
            output.writeUInt64(2, this.roomId);
        }
        // Compared by content; msgId must be non-null here, which the constructor and clear set
        // up.
        if (!this.msgId.equals("")) {
            output.writeString(3, this.msgId);
        }
        if (this.senderUid != 0) {
            output.writeUInt64(4, this.senderUid);
        }
        if (this.deleteType != 0) {
            output.writeInt32(5, this.deleteType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorUid);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomId);
        }
        if (!this.msgId.equals("")) {
            // Counts the tag byte, the length varint and the UTF-8 bytes; e.g. msgId "abc" adds
            // 1+1+3 = 5.
            size += CodedOutputByteBufferNano.computeStringSize(3, this.msgId);
        }
        if (this.senderUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.senderUid);
        }
        if (this.deleteType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.deleteType);
        }
        return size;
    }

    @Override
    public DeleteMsgRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Tags 8, 16, 32 and 40 are varint fields 1, 2, 4 and 5; tag 26 is length-delimited
            // field 3.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.anchorUid = input.readUInt64();
                    break;
                }
                case 16: {
                    this.roomId = input.readUInt64();
                    break;
                }
                case 26: {
                    this.msgId = input.readString();
                    break;
                }
                case 32: {
                    this.senderUid = input.readUInt64();
                    break;
                }
                case 40: {
                    this.deleteType = input.readInt32();
                    break;
                }
                default: {
                    // Fields not declared here are skipped so they don't stop parsing; an
                    // end-group tag ends it early.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static DeleteMsgRequest parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a fresh request; malformed data raises
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new DeleteMsgRequest(), data);
    }

    public static DeleteMsgRequest parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        // Reads from an open stream into a new request until tag 0 or an end-group tag.
        return new DeleteMsgRequest().mergeFrom(input);
    }
}
