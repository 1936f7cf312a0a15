/*
 * Holds a protobuf nano message with two unsigned 64-bit scalars and two repeated lists, one of
 * 64-bit ids and one of strings, and converts it to and from the protobuf wire format. clear sets
 * the defaults and writeTo emits only non-default values. computeSerializedSize must count exactly
 * the bytes writeTo emits, because the library sizes output buffers from it. mergeFrom overwrites
 * scalars and appends to the repeated arrays. It accepts field 2 both as separate tagged entries
 * and as one packed block.
 */
package com.tencent.trpcprotocol.ilive.iliveHistoryBarrageDeleteSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class DeleteMsg extends MessageNano {
    /**
     * Shared zero-length array handed out by emptyArray; volatile so the double-checked lazy init
     * below makes the finished array visible to other threads.
     */
    private static volatile DeleteMsg[] _emptyArray;

    public long uniqueIdUser;
    public long[] uidList;
    public long uniqueIdMsg;
    public String[] msgIdList;

    /**
     * Creates the shared empty array on first call under the library's lazy-init lock; the second
     * null check keeps two racing threads from each assigning a new one.
     */
    public static DeleteMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new DeleteMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public DeleteMsg() {
        clear();
    }

    /**
     * Resets every field to its proto default and sets cachedSize to -1 so the next size query
     * recomputes rather than reusing a stale value; returns this for chaining.
     */
    public DeleteMsg clear() {
        this.uniqueIdUser = 0;
        this.uidList = WireFormatNano.EMPTY_LONG_ARRAY;
        this.uniqueIdMsg = 0;
        this.msgIdList = WireFormatNano.EMPTY_STRING_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields equal to their default (0 or an empty array) are omitted, matching
        // computeSerializedSize; values go out in field order 1 to 4.
        if (this.uniqueIdUser != 0) {
            output.writeUInt64(1, this.uniqueIdUser);
        }
        // uidList is written unpacked, each element with its own field-2 varint tag, which is the
        // form case 16 of mergeFrom reads back.
        if ((this.uidList != null) && (this.uidList.length > 0)) {
            for (int i = 0; i < this.uidList.length; i++) {
                output.writeUInt64(2, this.uidList[i]);
            }
        }
        if (this.uniqueIdMsg != 0) {
            output.writeUInt64(3, this.uniqueIdMsg);
        }
        if ((this.msgIdList != null) && (this.msgIdList.length > 0)) {
            for (int i = 0; i < this.msgIdList.length; i++) {
                String element = this.msgIdList[i];
                // Null entries are skipped here and in computeSerializedSize alike, so the counted
                // size stays equal to the bytes written.
                if (element != null) {
                    output.writeString(4, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uniqueIdUser != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uniqueIdUser);
        }
        if ((this.uidList != null) && (this.uidList.length > 0)) {
            int dataSize = 0;
            for (int i = 0; i < this.uidList.length; i++) {
                dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.uidList[i]);
            }
            size += dataSize;
            // The field-2 tag (16) fits in one byte, so one byte per element is added; e.g. ids 1,
            // 300 and 5 give 1+2+1 data bytes plus 3 tag bytes = 7.
            size += 1 * this.uidList.length;
        }
        if (this.uniqueIdMsg != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(3, this.uniqueIdMsg);
        }
        if ((this.msgIdList != null) && (this.msgIdList.length > 0)) {
            int dataCount = 0;
            int dataSize = 0;
            for (int i = 0; i < this.msgIdList.length; i++) {
                String element = this.msgIdList[i];
                if (element != null) {
                    dataCount++;
                    dataSize += CodedOutputByteBufferNano.computeStringSizeNoTag(element);
                }
            }
            size += dataSize;
            // Only non-null strings were counted, so the one-byte field-4 tag (34) is added
            // dataCount times, not once per array slot.
            size += 1 * dataCount;
        }
        return size;
    }

    @Override
    public DeleteMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is field number * 8 + wire type; 0 means the input is exhausted and ends the
            // merge.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    this.uniqueIdUser = input.readUInt64();
                    break;
                }
                case 16: {
                    // Counts this entry plus the run of directly following entries with the same
                    // tag without consuming them, so the array grows once; e.g. 2 existing ids and
                    // 3 incoming give a length-5 array.
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = this.uidList == null ? 0 : this.uidList.length;
                    long[] newArray = new long[i + length];
                    if (i != 0) {
                        System.arraycopy(this.uidList, 0, newArray, 0, i);
                    }
                    // Between values the next tag, known from the count to be 16, is consumed; the
                    // last value is read after the loop so the tag following the run is left for
                    // readTag at the top.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readUInt64();
                    this.uidList = newArray;
                    break;
                }
                case 18: {
                    // Tag 18 is field 2 in packed form, a length prefix then back-to-back varints;
                    // the first pass counts varints inside the limit, then rewinds to read them
                    // into an array of the right size.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = this.uidList == null ? 0 : this.uidList.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uidList, 0, newArray, 0, i);
                    }
                    while (i < newArray.length) {
                        newArray[i] = input.readUInt64();
                        i++;
                    }
                    this.uidList = newArray;
                    // Restores the outer limit so later fields are read beyond the packed block.
                    input.popLimit(limit);
                    break;
                }
                case 24: {
                    this.uniqueIdMsg = input.readUInt64();
                    break;
                }
                case 34: {
                    // Same run-counting scheme as case 16, applied to field-4 strings (tag 34).
                    int length = WireFormatNano.getRepeatedFieldArrayLength(input, 34);
                    int i = this.msgIdList == null ? 0 : this.msgIdList.length;
                    String[] newArray = new String[i + length];
                    if (i != 0) {
                        System.arraycopy(this.msgIdList, 0, newArray, 0, i);
                    }
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readString();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readString();
                    this.msgIdList = newArray;
                    break;
                }
                default: {
                    // Unrecognised fields are skipped; a false result (an end-group tag) stops
                    // parsing and returns what was read so far.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
            }
        }
    }

    public static DeleteMsg parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Parses a whole byte array into a fresh message; malformed data surfaces as
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new DeleteMsg(), data);
    }

    public static DeleteMsg parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        // Reads from an open stream until tag 0 or an end-group tag; I/O errors propagate.
        return new DeleteMsg().mergeFrom(input);
    }
}
