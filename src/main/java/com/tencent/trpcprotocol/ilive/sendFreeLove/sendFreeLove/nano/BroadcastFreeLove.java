/*
 * Encodes and decodes a room's free-heart push with the protobuf nano runtime. The fields are
 * roomId and subRoomId (uint64, fields 1 and 2), a repeated FreeLove list (field 3),
 * totalFreeLoveNum (uint64, field 4) and userNick (string, field 5). writeTo and
 * computeSerializedSize walk the fields in the same order and skip defaults: zero, an empty list
 * or "". mergeFrom appends FreeLove entries to any already held, so a reused instance needs
 * clear() first. The parseFrom helpers always start from a new instance.
 */
package com.tencent.trpcprotocol.ilive.sendFreeLove.sendFreeLove.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Push of the free hearts sent in a room, with the room's total and the sender.
 */
public final class BroadcastFreeLove extends MessageNano {
    /**
     * Lazily built empty array, shared by every caller.
     */
    private static volatile BroadcastFreeLove[] _emptyArray;
    /**
     * roomId and subRoomId are uint64 kept in signed longs; huge values read back negative.
     */
    public long roomId;
    public long subRoomId;
    /**
     * Starts as FreeLove.emptyArray() after clear(); mergeFrom replaces it with a new, longer
     * array instead of writing into it.
     */
    public FreeLove[] freeLoves;
    /**
     * uint64 count in a signed long; 0 is the default and is not written.
     */
    public long totalFreeLoveNum;
    /**
     * Defaults to "", and an empty nickname is not written.
     */
    public String userNick;

    public static BroadcastFreeLove[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new BroadcastFreeLove[0];
                }
            }
        }
        return _emptyArray;
    }

    public BroadcastFreeLove() {
        clear();
    }

    public BroadcastFreeLove clear() {
        this.roomId = 0;
        this.subRoomId = 0;
        this.freeLoves = FreeLove.emptyArray();
        this.totalFreeLoveNum = 0;
        this.userNick = "";
        // -1 means the size is not cached, so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.roomId != 0) {
            output.writeUInt64(1, this.roomId);
        }
        if (this.subRoomId != 0) {
            output.writeUInt64(2, this.subRoomId);
        }
        // Each non-null FreeLove is written as its own field-3 entry; null slots are skipped
        // rather than sent as empty entries.
        if (this.freeLoves != null && this.freeLoves.length > 0) {
            for (int i = 0; i < this.freeLoves.length; i++) {
                FreeLove element = this.freeLoves[i];
                if (element != null) {
                    output.writeMessage(3, element);
                }
            }
        }
        if (this.totalFreeLoveNum != 0) {
            output.writeUInt64(4, this.totalFreeLoveNum);
        }
        // A nickname is written as tag 42, a varint byte length and its UTF-8 bytes, so "abc"
        // costs 1 + 1 + 3 = 5 bytes.
        if (!this.userNick.equals("")) {
            output.writeString(5, this.userNick);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Conditions must match writeTo one for one, or length prefixes computed from this size
        // will be wrong.
        int size = super.computeSerializedSize();
        if (this.roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.roomId);
        }
        if (this.subRoomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, this.subRoomId);
        }
        if (this.freeLoves != null && this.freeLoves.length > 0) {
            for (int i = 0; i < this.freeLoves.length; i++) {
                FreeLove element = this.freeLoves[i];
                if (element != null) {
                    // Counts the tag, the length prefix and the nested body of each non-null
                    // element.
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.totalFreeLoveNum != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, this.totalFreeLoveNum);
        }
        if (!this.userNick.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.userNick);
        }
        return size;
    }

    @Override
    public BroadcastFreeLove mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // Tag 0 means end of input.
                case 0:
                    return this;
                default:
                    // Unknown fields are skipped; a false result ends parsing with what was read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Tags 8 and 16 are fields 1 and 2 as varints.
                case 8:
                    this.roomId = input.readUInt64();
                    break;
                case 16:
                    this.subRoomId = input.readUInt64();
                    break;
                // Tag 26 is field 3, length-delimited; adjacent entries are read in one batch.
                case 26: {
                    // Looks ahead to count the consecutive tag-26 entries, including the current
                    // one, then leaves the input unmoved.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 26);
                    // New entries go after the existing ones. For example, 1 held plus a run of 2
                    // makes an array of 3, with indexes 1 and 2 filled here.
                    int i = this.freeLoves == null ? 0 : this.freeLoves.length;
                    FreeLove[] newArray = new FreeLove[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.freeLoves, 0, newArray, 0, i);
                    }
                    // Every element but the last is followed by another tag 26, so readTag
                    // consumes that tag before the next read.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new FreeLove();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // The last element is read without taking the following tag, so the outer
                    // loop's readTag sees the next field.
                    newArray[i] = new FreeLove();
                    input.readMessage(newArray[i]);
                    this.freeLoves = newArray;
                    break;
                }
                // Tag 32 is field 4 as a varint; tag 42 below is field 5, length-delimited.
                case 32:
                    this.totalFreeLoveNum = input.readUInt64();
                    break;
                case 42:
                    this.userNick = input.readString();
                    break;
            }
        }
    }

    public static BroadcastFreeLove parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new BroadcastFreeLove(), data);
    }

    public static BroadcastFreeLove parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new BroadcastFreeLove().mergeFrom(input);
    }
}
