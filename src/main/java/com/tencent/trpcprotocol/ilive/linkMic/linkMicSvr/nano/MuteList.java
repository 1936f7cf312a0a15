/*
 * Holds a list of uint64 uids as repeated field 1 in protobuf nano form. writeTo always emits one
 * tag and one value per uid. mergeFrom accepts both the unpacked form (tag 8, one tag per value)
 * and the packed form (tag 10). Either form appends to the array already held instead of replacing
 * it. clear() resets the list to the library's shared empty long array.
 */
package com.tencent.trpcprotocol.ilive.linkMic.linkMicSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * The users whose audio is muted.
 */
public final class MuteList extends MessageNano {
    private static volatile MuteList[] _emptyArray;
    /**
     * Never null after clear(); each merge swaps in a new, larger array, so the shared empty array
     * is never written to.
     */
    public long[] uids;

    public static MuteList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new MuteList[0];
                }
            }
        }
        return _emptyArray;
    }

    public MuteList() {
        clear();
    }

    public MuteList clear() {
        // The shared empty long array is safe to share, because mergeFrom allocates a new array
        // before adding values.
        this.uids = WireFormatNano.EMPTY_LONG_ARRAY;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Writes the unpacked form: uids {5, 300} become tag 8, 5, tag 8, 300, which is 1 + 1 + 1
        // + 2 = 5 bytes. Zero values are written too, since each entry counts.
        if (this.uids != null && this.uids.length > 0) {
            for (int i = 0; i < this.uids.length; i++) {
                output.writeUInt64(1, this.uids[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.uids != null && this.uids.length > 0) {
            for (int i = 0; i < this.uids.length; i++) {
                // Every uid adds one tag byte plus its varint length, mirroring the loop in
                // writeTo.
                size += CodedOutputByteBufferNano.computeUInt64Size(1, this.uids[i]);
            }
        }
        return size;
    }

    @Override
    public MuteList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                // Unpacked run: tag 8 (field 1, varint), with back-to-back entries read as one
                // batch.
                case 8: {
                    // Counts the consecutive tag-8 entries, starting with this one, without
                    // consuming them.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = this.uids == null ? 0 : this.uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uids, 0, newArray, 0, i);
                    }
                    // Each value but the last is followed by another tag 8, which readTag
                    // consumes. The last value leaves the following tag for the outer loop. With 3
                    // held and a run of 2, the array grows to 5.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                    }
                    newArray[i] = input.readUInt64();
                    this.uids = newArray;
                    break;
                }
                // Tag 10 is field 1 with the length-delimited wire type ((1 << 3) | 2).
                case 10: {
                    // The packed form: one length, then the values back to back.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    // The first pass only counts varints up to the limit. For example, a 3-byte
                    // payload holding 1, 2 and 127 gives arrayLength 3.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    // Returns to the start of the payload so the same bytes can be read again,
                    // this time into the array.
                    input.rewindToPosition(startPos);
                    int i = this.uids == null ? 0 : this.uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.uids, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readUInt64();
                    }
                    this.uids = newArray;
                    // Restores the outer limit, so the rest of the message is read past the packed
                    // payload.
                    input.popLimit(limit);
                    break;
                }
            }
        }
    }

    public static MuteList parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new MuteList(), data);
    }

    public static MuteList parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new MuteList().mergeFrom(input);
    }
}
