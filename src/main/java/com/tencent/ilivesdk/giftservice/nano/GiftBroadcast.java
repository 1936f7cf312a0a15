/*
 * Holds one gift broadcast as flat public fields and converts it to and from the protobuf wire
 * format through the nano runtime. The constructor calls clear(), which resets all seventeen
 * fields to zero or the empty string, so a fresh instance encodes to zero bytes. writeTo and
 * computeSerializedSize walk the same fields in the same order with the same skip-if-default
 * tests, so the size the runtime caches matches the bytes written. mergeFrom reads tags until the
 * input ends, and parseFrom wraps it for a whole byte array.
 */
package com.tencent.ilivesdk.giftservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** A gift presented in the room, as the room hears it (the payload of push 48 for app id 3011). */
public final class GiftBroadcast extends MessageNano {
    /**
     * Field number 1, sent as an unsigned varint; field numbers follow declaration order from
     * roomId as 1 through time as 17.
     */
    public long roomId;
    public long subRoomId;
    public int giftId;
    public int giftType;
    /**
     * Must stay non-null, as must the other String fields: writeTo and computeSerializedSize call
     * equals on it and would throw NullPointerException, so use the empty string for absent.
     */
    public String giftName;
    public int giftNum;
    public long comboSeq;
    public int comboCount;
    public long senderUid;
    public String senderNick;
    public String senderLogo;
    public long anchorUid;
    public String anchorNick;
    public int msgType;
    public String iconUrl;
    public int fromType;
    public long time;

    public GiftBroadcast() {
        clear();
    }

    public GiftBroadcast clear() {
        roomId = 0;
        subRoomId = 0;
        giftId = 0;
        giftType = 0;
        giftName = "";
        giftNum = 0;
        comboSeq = 0;
        comboCount = 0;
        senderUid = 0;
        senderNick = "";
        senderLogo = "";
        anchorUid = 0;
        anchorNick = "";
        msgType = 0;
        iconUrl = "";
        fromType = 0;
        time = 0;
        // Marks the cached encoded size as unknown so the runtime recomputes it after a reset
        // instead of reusing a stale length.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Zero values are left off the wire, so a receiver cannot tell an explicit 0 from an unset
        // field; both decode back to 0.
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        if (subRoomId != 0) {
            output.writeUInt64(2, subRoomId);
        }
        if (giftId != 0) {
            output.writeUInt32(3, giftId);
        }
        if (giftType != 0) {
            output.writeUInt32(4, giftType);
        }
        // The empty string is omitted in the same way and decodes back to empty.
        if (!giftName.equals("")) {
            output.writeString(5, giftName);
        }
        if (giftNum != 0) {
            output.writeUInt32(6, giftNum);
        }
        if (comboSeq != 0) {
            output.writeUInt64(7, comboSeq);
        }
        if (comboCount != 0) {
            output.writeUInt32(8, comboCount);
        }
        if (senderUid != 0) {
            output.writeUInt64(9, senderUid);
        }
        if (!senderNick.equals("")) {
            output.writeString(10, senderNick);
        }
        if (!senderLogo.equals("")) {
            output.writeString(11, senderLogo);
        }
        if (anchorUid != 0) {
            output.writeUInt64(12, anchorUid);
        }
        if (!anchorNick.equals("")) {
            output.writeString(13, anchorNick);
        }
        if (msgType != 0) {
            output.writeUInt32(14, msgType);
        }
        if (!iconUrl.equals("")) {
            output.writeString(15, iconUrl);
        }
        if (fromType != 0) {
            output.writeUInt32(16, fromType);
        }
        if (time != 0) {
            output.writeUInt64(17, time);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Adds tag plus payload bytes for a field exactly when writeTo would emit it, so any
        // change to one method's conditions must be made in the other too; for example roomId =
        // 300 costs 1 tag byte plus a 2-byte varint, 3 bytes.
        int size = super.computeSerializedSize();
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (subRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, subRoomId);
        }
        if (giftId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, giftId);
        }
        if (giftType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, giftType);
        }
        if (!giftName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, giftName);
        }
        if (giftNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(6, giftNum);
        }
        if (comboSeq != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(7, comboSeq);
        }
        if (comboCount != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(8, comboCount);
        }
        if (senderUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(9, senderUid);
        }
        if (!senderNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(10, senderNick);
        }
        if (!senderLogo.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(11, senderLogo);
        }
        if (anchorUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(12, anchorUid);
        }
        if (!anchorNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(13, anchorNick);
        }
        if (msgType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(14, msgType);
        }
        if (!iconUrl.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(15, iconUrl);
        }
        if (fromType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(16, fromType);
        }
        if (time != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(17, time);
        }
        return size;
    }

    @Override
    public GiftBroadcast mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of the buffer, which ends the loop; every other tag is
            // field number times 8 plus wire type, so 42 = 5 × 8 + 2 is giftName as a
            // length-delimited string and 136 = 17 × 8 + 0 is time as a varint.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // A repeated field overwrites the earlier value, so the last occurrence wins;
                    // fields missing from the input keep the object's current values, which are
                    // defaults only on a fresh or cleared instance.
                    roomId = input.readUInt64();
                    break;
                }
                case 16: {
                    subRoomId = input.readUInt64();
                    break;
                }
                case 24: {
                    giftId = input.readUInt32();
                    break;
                }
                case 32: {
                    giftType = input.readUInt32();
                    break;
                }
                case 42: {
                    giftName = input.readString();
                    break;
                }
                case 48: {
                    giftNum = input.readUInt32();
                    break;
                }
                case 56: {
                    comboSeq = input.readUInt64();
                    break;
                }
                case 64: {
                    comboCount = input.readUInt32();
                    break;
                }
                case 72: {
                    senderUid = input.readUInt64();
                    break;
                }
                case 82: {
                    senderNick = input.readString();
                    break;
                }
                case 90: {
                    senderLogo = input.readString();
                    break;
                }
                case 96: {
                    anchorUid = input.readUInt64();
                    break;
                }
                case 106: {
                    anchorNick = input.readString();
                    break;
                }
                case 112: {
                    msgType = input.readUInt32();
                    break;
                }
                case 122: {
                    iconUrl = input.readString();
                    break;
                }
                case 128: {
                    fromType = input.readUInt32();
                    break;
                }
                case 136: {
                    time = input.readUInt64();
                    break;
                }
                default:
                    // Tags not listed above, including a known field number arriving with another
                    // wire type, are skipped and their data dropped; a false result (an end-group
                    // tag) stops parsing with the fields read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static GiftBroadcast parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a new instance; malformed or truncated input surfaces
        // as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new GiftBroadcast(), data);
    }
}
