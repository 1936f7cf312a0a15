/*
 * Holds the set-admin push as a protobuf nano message. clear resets every field to its default.
 * writeTo and computeSerializedSize emit only the fields that differ from those defaults, and
 * mergeFrom reads tagged fields back until the input ends. Both parseFrom helpers start from a
 * fresh cleared instance, so a field absent from the input keeps its default. The field numbers 1
 * to 4 used by the writers must match the tag cases in mergeFrom.
 */
package com.tencent.livechatcheck.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * Room push 0xfd: the receiver was made admin (setAdmin true) or lost it, with a message, the
 * rights mask and a signature.
 */
public final class PushMsg_SetAdmin extends MessageNano {
    /**
     * A shared zero-length array, created once on first use under the library's lazy-init lock.
     */
    private static volatile PushMsg_SetAdmin[] _emptyArray;
    public boolean setAdmin;
    public byte[] msg;
    public int rightsMask;
    public byte[] sig;

    public static PushMsg_SetAdmin[] emptyArray() {
        if (_emptyArray == null) {
            synchronized(InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushMsg_SetAdmin[0];
                }
            }
        }

        return _emptyArray;
    }

    public PushMsg_SetAdmin() {
        this.clear();
    }

    public PushMsg_SetAdmin clear() {
        this.setAdmin = false;
        this.msg = WireFormatNano.EMPTY_BYTES;
        this.rightsMask = 0;
        this.sig = WireFormatNano.EMPTY_BYTES;
        // A cachedSize of -1 marks the size as not yet computed, so the next size query recomputes
        // it after the reset.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.setAdmin) {
            output.writeBool(1, this.setAdmin);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.msg);
        }
        // The mask is written as uint32. A mask with the top bit set is written as a 5-byte varint
        // and comes back as the same int bits through readUInt32.
        if (this.rightsMask != 0) {
            output.writeUInt32(3, this.rightsMask);
        }
        if (!Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(4, this.sig);
        }

        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        // This method must count the same fields under the same conditions as writeTo. Otherwise
        // the length recorded for this message would not match the bytes that are written.
        int size = super.computeSerializedSize();
        if (this.setAdmin) {
            size += CodedOutputByteBufferNano.computeBoolSize(1, this.setAdmin);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.msg);
        }
        if (this.rightsMask != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.rightsMask);
        }
        if (!Arrays.equals(this.sig, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(4, this.sig);
        }

        return size;
    }

    public PushMsg_SetAdmin mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // The loop reads one tag per pass. A tag of 0 means the input has ended.
        while(true) {
            int tag = input.readTag();
            switch(tag) {
                case 0:
                    return this;
                // Each tag is the field number shifted left by 3, OR'd with the wire type. For
                // example, 8 = 1<<3|0 (varint), 18 = 2<<3|2 (length-delimited), 24 = 3<<3|0 and 34
                // = 4<<3|2.
                case 8:
                    this.setAdmin = input.readBool();
                    break;
                case 18:
                    this.msg = input.readBytes();
                    break;
                case 24:
                    this.rightsMask = input.readUInt32();
                    break;
                case 34:
                    this.sig = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped. parseUnknownField returns false on an end-group
                    // tag, and that ends this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Malformed bytes surface as InvalidProtocolBufferNanoException.
     */
    public static PushMsg_SetAdmin parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PushMsg_SetAdmin(), data);
    }

    public static PushMsg_SetAdmin parseFrom(CodedInputByteBufferNano input) throws IOException {
        return (new PushMsg_SetAdmin()).mergeFrom(input);
    }
}
