/*
 * Encodes and decodes the request to present a gift in protobuf nano wire form, as eight numeric
 * fields numbered 1 to 8. writeTo and computeSerializedSize visit the fields in the same order and
 * under the same zero checks, so a field added to one must be added to the other, or the size
 * given for the buffer will not match the bytes written. mergeFrom reads tags until the input ends
 * and fills the matching field. clear, called from the constructor, sets every field back to zero.
 */
package com.tencent.ilivesdk.giftservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Presents a gift (giftNum of it, one step of a combo) to the room's anchor. */
public final class PresentGiftReq extends MessageNano {
    /**
     * The uint64 fields are held in signed longs, so a value of 2^63 or more read from the wire
     * comes back negative.
     */
    public long roomId;
    public long subRoomId;
    public long anchorUid;
    public int giftId;
    public int giftNum;
    public long comboSeq;
    public int comboCount;
    public int fromType;

    public PresentGiftReq() {
        clear();
    }

    public PresentGiftReq clear() {
        roomId = 0;
        subRoomId = 0;
        anchorUid = 0;
        giftId = 0;
        giftNum = 0;
        comboSeq = 0;
        comboCount = 0;
        fromType = 0;
        // -1 marks the cached serialized size as unknown, so the next size query recomputes it
        // from the fields rather than using a stale value.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A zero field is not written at all, so on the wire a zero value and an unset field look
        // the same, and a reader gets 0 back either way.
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        if (subRoomId != 0) {
            output.writeUInt64(2, subRoomId);
        }
        if (anchorUid != 0) {
            output.writeUInt64(3, anchorUid);
        }
        if (giftId != 0) {
            output.writeUInt32(4, giftId);
        }
        if (giftNum != 0) {
            output.writeUInt32(5, giftNum);
        }
        if (comboSeq != 0) {
            output.writeUInt64(6, comboSeq);
        }
        if (comboCount != 0) {
            output.writeUInt32(7, comboCount);
        }
        if (fromType != 0) {
            output.writeUInt32(8, fromType);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Starts from the base class's own count so that whatever super.writeTo adds is counted
        // too.
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (subRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, subRoomId);
        }
        if (anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, anchorUid);
        }
        if (giftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, giftId);
        }
        if (giftNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, giftNum);
        }
        if (comboSeq != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(6, comboSeq);
        }
        if (comboCount != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(7, comboCount);
        }
        if (fromType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, fromType);
        }
        return size;
    }

    @Override
    public PresentGiftReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left by three bits, ORed with the wire type; for
            // example field 5 as a varint (type 0) is 5 << 3 = 40, and 0 means the input has
            // ended.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // When a tag appears more than once, each read overwrites the field, so the
                    // last value in the input wins.
                    roomId = input.readUInt64();
                    break;
                }
                case 16: {
                    subRoomId = input.readUInt64();
                    break;
                }
                case 24: {
                    anchorUid = input.readUInt64();
                    break;
                }
                case 32: {
                    giftId = input.readUInt32();
                    break;
                }
                case 40: {
                    giftNum = input.readUInt32();
                    break;
                }
                case 48: {
                    comboSeq = input.readUInt64();
                    break;
                }
                case 56: {
                    comboCount = input.readUInt32();
                    break;
                }
                case 64: {
                    fromType = input.readUInt32();
                    break;
                }
                default:
                    // Unknown tags are skipped, so newer senders with extra fields still parse;
                    // parsing stops early only when parseUnknownField returns false.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Malformed bytes surface as InvalidProtocolBufferNanoException, not as a partly filled
     * message.
     */
    public static PresentGiftReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new PresentGiftReq(), data);
    }
}
