/*
 * Holds a reply made of a result code ret, a message errMsg and a list of uids, and converts it to
 * and from the protobuf nano wire format. Callers build an instance (the constructor runs clear),
 * set the public fields and call writeTo, whose output size comes from computeSerializedSize.
 * Decoding goes through parseFrom, which starts from a cleared instance and hands the stream to
 * mergeFrom. Fields at their default value are left off the wire, so a decoded zero cannot be told
 * apart from an absent field.
 */
package com.tencent.trpcprotocol.ilive.iliveRoomAdminSvr.iliveRoomAdminSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetChatStatusRsp extends MessageNano {
    /**
     * Shared zero-length array built lazily by emptyArray; volatile so a thread that reads it
     * non-null also sees the finished array.
     */
    private static volatile GetChatStatusRsp[] _emptyArray;
    public long[] uids;
    public int ret;
    public String errMsg;

    public static GetChatStatusRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                // Second check under InternalNano.LAZY_INIT_LOCK stops two threads that both
                // passed the unlocked check from each creating an array.
                if (_emptyArray == null) {
                    _emptyArray = new GetChatStatusRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public GetChatStatusRsp() {
        clear();
    }

    /**
     * Resets each field to its wire default and returns this for chaining; cachedSize -1 marks any
     * previously computed size as stale.
     */
    public GetChatStatusRsp clear() {
        ret = 0;
        errMsg = "";
        uids = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // ret is an int32 on field 1; a negative value is sign-extended, so ret = -1 costs 1 tag
        // byte plus 10 varint bytes.
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        if (!errMsg.equals("")) {
            output.writeString(2, errMsg);
        }
        // uids are written unpacked: each element carries its own tag 24 (field 3, varint), which
        // is why computeSerializedSize adds one tag byte per element.
        if (uids != null && uids.length > 0) {
            for (int i = 0; i < uids.length; i++) {
                output.writeUInt64(3, uids[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, ret);
        }
        if (!errMsg.equals("")) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, errMsg);
        }
        if (uids != null && uids.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < uids.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeUInt64SizeNoTag(uids[i]);
            }
            size += dataSize;
            // Tag 24 fits in a one-byte varint, so each element adds exactly 1 byte; e.g. uids {1,
            // 300} cost 1 + 2 data bytes plus 2 tag bytes = 5.
            size += 1 * uids.length;
        }
        return size;
    }

    @Override
    public GetChatStatusRsp mergeFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Reads tags until end of input (tag 0); each tag is (field << 3) | wire type.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Where default sits among the cases does not affect matching; unknown fields are
                // skipped and parsing continues unless parseUnknownField returns false.
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    ret = input.readInt32();
                    break;
                }
                case 18: {
                    errMsg = input.readString();
                    break;
                }
                case 24: {
                    // Counts the run of consecutive tag-24 entries and rewinds, so the array grows
                    // once; existing uids are kept and the new ones appended.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 24);
                    int i = uids == null ? 0 : uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(uids, 0, newArray, 0, i);
                    }
                    // All but the last element are followed by readTag to consume the next tag 24;
                    // e.g. 2 existing uids and a run of 3 give length 5, indices 2 and 3 read here
                    // and index 4 after the loop.
                    while (i < newArray.length - 1) {
                        newArray[i] = input.readUInt64();
                        input.readTag();
                        i++;
                    }
                    newArray[i] = input.readUInt64();
                    uids = newArray;
                    break;
                }
                case 26: {
                    // Tag 26 is field 3 in packed form, a length prefix followed by bare varints;
                    // mergeFrom accepts it although writeTo emits the unpacked form.
                    int length = input.readRawVarint32();
                    int limit = input.pushLimit(length);
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    // First pass only counts varints inside the pushed limit, then rewinds to read
                    // them; e.g. a 3-byte payload holding 1 and 300 gives arrayLength 2.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readUInt64();
                        arrayLength++;
                    }
                    input.rewindToPosition(startPos);
                    int i = uids == null ? 0 : uids.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(uids, 0, newArray, 0, i);
                    }
                    while (i < newArray.length) {
                        newArray[i] = input.readUInt64();
                        i++;
                    }
                    uids = newArray;
                    // Restores the outer limit so the loop goes on reading the rest of the
                    // message.
                    input.popLimit(limit);
                    break;
                }
            }
        }
    }

    /**
     * Malformed bytes raise InvalidProtocolBufferNanoException instead of returning a partial
     * message.
     */
    public static GetChatStatusRsp parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new GetChatStatusRsp(), data);
    }

    public static GetChatStatusRsp parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new GetChatStatusRsp().mergeFrom(input);
    }
}
