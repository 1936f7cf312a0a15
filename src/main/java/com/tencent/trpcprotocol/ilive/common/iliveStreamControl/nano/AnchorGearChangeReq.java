/*
 * A protobuf nano message with four scalar fields, numbered 1 to 4, all encoded as varints.
 * writeTo and computeSerializedSize skip any field that is still zero. mergeFrom reads tags until
 * the input ends, assigning known fields and skipping unknown ones. Both parseFrom methods merge
 * into a fresh instance, and clear resets every field to zero and marks the size as not yet
 * computed.
 */
package com.tencent.trpcprotocol.ilive.common.iliveStreamControl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Moves the anchor from one stream gear to another.
 */
public final class AnchorGearChangeReq extends MessageNano {
    /**
     * A shared zero-length array created lazily under the library's lock. The volatile field and
     * the second null check make every thread see the same single instance.
     */
    private static volatile AnchorGearChangeReq[] _emptyArray;
    /**
     * A uint64 on the wire is held in a signed long, so values above Long.MAX_VALUE read back as
     * negative.
     */
    public long anchorId;
    public long roomId;
    /**
     * Both levels are uint32 values held in an int. Values of 2^31 or more appear negative in
     * Java, and a negative int encodes as a five-byte varint.
     */
    public int oldLevel;
    public int newLevel;

    public static AnchorGearChangeReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AnchorGearChangeReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public AnchorGearChangeReq() {
        clear();
    }

    public AnchorGearChangeReq clear() {
        this.anchorId = 0;
        this.roomId = 0;
        this.oldLevel = 0;
        this.newLevel = 0;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero fields are left out, and a missing field reads back as 0, so zero and unset look
        // the same to the receiver.
        if (this.anchorId != 0) {
            // Example: anchorId 300 writes key byte 0x08 followed by varint 0xAC 0x02, three bytes
            // in all.
            output.writeUInt64(1, this.anchorId);
        }
        if (this.roomId != 0) {
            output.writeUInt64(2, this.roomId);
        }
        if (this.oldLevel != 0) {
            output.writeUInt32(3, this.oldLevel);
        }
        if (this.newLevel != 0) {
            output.writeUInt32(4, this.newLevel);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Each condition and field number below must match writeTo, or the computed size will
        // disagree with the bytes actually written.
        if (this.anchorId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.anchorId);
        }
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.roomId);
        }
        if (this.oldLevel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, this.oldLevel);
        }
        if (this.newLevel != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, this.newLevel);
        }
        return size;
    }

    @Override
    public AnchorGearChangeReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input, and case 0 ends the merge there.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped. A false result, which comes from an end-group
                    // tag, stops the merge.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // 8 is field 1 shifted left by 3 with wire type 0 (varint); 16, 24 and 32 are
                // fields 2 to 4. If a field appears twice, the later value wins.
                case 8:
                    this.anchorId = input.readUInt64();
                    break;
                case 16:
                    this.roomId = input.readUInt64();
                    break;
                case 24:
                    this.oldLevel = input.readUInt32();
                    break;
                case 32:
                    this.newLevel = input.readUInt32();
                    break;
            }
        }
    }

    public static AnchorGearChangeReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Malformed bytes throw InvalidProtocolBufferNanoException. Empty input gives a message
        // with every field zero.
        return MessageNano.mergeFrom(new AnchorGearChangeReq(), data);
    }

    public static AnchorGearChangeReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        // A fresh instance is used, so fields missing from the input stay zero instead of keeping
        // older values.
        return new AnchorGearChangeReq().mergeFrom(input);
    }
}
