/*
 * Request message carrying a sub-room id (field 1) and a repeated list of 64-bit uin values (field
 * 2), encoded in the protobuf nano wire format. Callers fill the public fields. writeTo emits only
 * non-default values, and computeSerializedSize must agree byte for byte with what writeTo
 * produces. mergeFrom reads tags until the input ends and appends uin values to any already
 * present rather than replacing them. It accepts field 2 both unpacked and packed. parseFrom
 * builds a cleared instance and merges into it.
 */
package com.tencent.protobuf.iliveRoomsvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class GetUserInfoReq extends MessageNano {
    /**
     * Shared zero-length array, created on the first emptyArray call. The volatile field plus the
     * second check under the library's lock make the published reference visible to every thread.
     */
    private static volatile GetUserInfoReq[] _emptyArray;
    public long subRoomid;
    public long[] uin;

    public static GetUserInfoReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new GetUserInfoReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetUserInfoReq() {
        clear();
    }

    /**
     * Resets every field to its default so nothing is written on serialization. A cachedSize of -1
     * tells the base class the size must be recomputed. Returns this for chaining.
     */
    public GetUserInfoReq clear() {
        subRoomid = 0;
        uin = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long roomId = this.subRoomid;
        // Zero is the default and is skipped, so a cleared request serializes to zero bytes.
        if (roomId != 0) {
            output.writeUInt64(1, roomId);
        }
        if (this.uin != null && this.uin.length > 0) {
            // Each element is written unpacked, with its own field-2 tag.
            for (int i = 0; i < this.uin.length; i++) {
                output.writeUInt64(2, this.uin[i]);
            }
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        long roomId = this.subRoomid;
        if (roomId != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeUInt64Size(1, roomId);
        }
        if (this.uin == null || this.uin.length <= 0) {
            return computeSerializedSize;
        }
        int dataSize = 0;
        for (int i = 0; i < this.uin.length; i++) {
            dataSize += CodedOutputByteBufferNano.computeUInt64SizeNoTag(this.uin[i]);
        }
        // Each unpacked element costs its varint bytes plus a one-byte tag, since tag 16 fits in
        // one byte. For example, uin {1, 300} gives 1+2 data bytes plus 2 tag bytes, 5 in all.
        return (computeSerializedSize + dataSize) + (this.uin.length * 1);
    }

    public GetUserInfoReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint (1<<3|0). Tag 16 is field 2 as a varint, tag 18 is
                // field 2 length-delimited, and 0 means end of input.
                if (tag == 8) {
                    this.subRoomid = input.readUInt64();
                } else if (tag != 16) {
                    if (tag == 18) {
                        // packed encoding: count the values first, then read them
                        int limit = input.pushLimit(input.readRawVarint32());
                        // The pushed limit confines reading to the packed payload. This position
                        // is remembered so the values can be reread after counting.
                        int position = input.getPosition();
                        int count = 0;
                        while (input.getBytesUntilLimit() > 0) {
                            input.readUInt64();
                            count++;
                        }
                        // Rewinding after the counting pass lets the second pass store values into
                        // an array allocated once at its exact size.
                        input.rewindToPosition(position);
                        int length = this.uin == null ? 0 : this.uin.length;
                        int newLength = count + length;
                        long[] newArray = new long[newLength];
                        if (length != 0) {
                            // Existing values are kept ahead of the new ones, so repeated
                            // occurrences of the field concatenate.
                            System.arraycopy(this.uin, 0, newArray, 0, length);
                        }
                        while (length < newLength) {
                            newArray[length] = input.readUInt64();
                            length++;
                        }
                        this.uin = newArray;
                        // Restores the outer limit so parsing resumes right after the packed
                        // block.
                        input.popLimit(limit);
                    } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                        // parseUnknownField returns false on an end-group tag, which ends this
                        // message.
                        return this;
                    }
                } else {
                    // Counts how many consecutive field-2 tags follow, leaving the stream at the
                    // first value. For example, three back-to-back entries give 3.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int oldLength = this.uin == null ? 0 : this.uin.length;
                    int total = repeatedFieldArrayLength + oldLength;
                    long[] merged = new long[total];
                    if (oldLength != 0) {
                        System.arraycopy(this.uin, 0, merged, 0, oldLength);
                    }
                    // Reads all but the last value, consuming the next repeated tag after each
                    // one. The last value is read below without a following tag, so the next outer
                    // iteration sees whatever field comes after.
                    while (oldLength < total - 1) {
                        merged[oldLength] = input.readUInt64();
                        input.readTag();
                        oldLength++;
                    }
                    merged[oldLength] = input.readUInt64();
                    this.uin = merged;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes do not parse.
     */
    public static GetUserInfoReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetUserInfoReq(), data);
    }

    public static GetUserInfoReq parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new GetUserInfoReq().mergeFrom(input);
    }
}
