/*
 * Holds a list response as a protobuf nano message: a result code, a message text, a total, an end
 * flag and a repeated int64 user list. writeTo puts each list element in its own field-5 record
 * (unpacked). mergeFrom accepts the list either unpacked (tag 40) or packed (tag 42), and both
 * branches append to any elements already held rather than replacing them. computeSerializedSize
 * must stay in step with writeTo, because the cached size depends on it.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class GetListRsp extends
        MessageNano {

    private static volatile com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListRsp[] _emptyArray;

    /**
     * Shared zero-length array, created once under the library lock with a double null check on
     * the volatile field.
     */
    public static GetListRsp[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <code>int64 ret = 1;</code>
     */
    public long ret;
    /**
     * <code>string msg = 2;</code>
     */
    public String msg;
    /**
     * <code>int64 total = 3;</code>
     */
    public long total;
    /**
     * <code>int64 isEnd = 4;</code>
     */
    public long isEnd;
    /**
     * <code>repeated int64 userList = 5;</code>
     */
    public long[] userList;

    public GetListRsp() {
        clear();
    }

    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListRsp clear() {
        ret = 0L;
        msg = "";
        total = 0L;
        isEnd = 0L;
        // userList is reset to a shared empty array, not null, so callers can read its length
        // without a null check.
        userList = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (this.ret != 0L) {
            output.writeInt64(1, this.ret);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        if (this.total != 0L) {
            output.writeInt64(3, this.total);
        }
        if (this.isEnd != 0L) {
            output.writeInt64(4, this.isEnd);
        }
        // Every element is written with its own tag, including zeros; only an empty or null list
        // is skipped.
        if (this.userList != null && this.userList.length > 0) {
            for (int i = 0; i < this.userList.length; i++) {
                output.writeInt64(5, this.userList[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.ret != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.ret);
        }
        if (!this.msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.msg);
        }
        if (this.total != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.total);
        }
        if (this.isEnd != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.isEnd);
        }
        // Example: userList = {1, 300} gives 1 + 2 value bytes plus 2 tag bytes = 5. Each tag
        // costs exactly one byte because 40 (5<<3 | 0) is below 128.
        if (this.userList != null && this.userList.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < this.userList.length; i++) {
                dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(this.userList[i]);
            }
            size += dataSize;
            size += 1 * this.userList.length;
        }
        return size;
    }

    @Override
    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListRsp mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        int lastTag;
        while ((lastTag = input.readTag()) != 0) {
            switch (lastTag) {
                case 8: {
                    this.ret = input.readInt64();
                    break;
                }
                case 18: {
                    this.msg = input.readString();
                    break;
                }
                case 24: {
                    this.total = input.readInt64();
                    break;
                }
                case 32: {
                    this.isEnd = input.readInt64();
                    break;
                }
                case 40: {
                    // Counts how many field-5 values follow back to back, starting with this one,
                    // so the array can be sized once. Existing elements are copied to the front
                    // and the new values appended.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 40);
                    int i = this.userList == null ? 0 : this.userList.length;
                    long[] newArray = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(this.userList, 0, newArray, 0, i);
                    }
                    // Each value except the last is followed by a readTag that consumes the next
                    // element's tag. The last value is read without one, so the outer loop reads
                    // the tag that comes after the run. Example with three values: value, tag,
                    // value, tag, value.
                    for (; i < newArray.length - 1; ++i) {
                        newArray[i] = input.readInt64();
                        lastTag = input.readTag();
                    }
                    newArray[i] = input.readInt64();
                    this.userList = newArray;
                    break;
                }
                case 42: {
                    // Packed encoding: count the values first, then read them
                    int limit = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        arrayLength++;
                    }
                    // Rewinding to the start of the packed bytes lets the second pass read the
                    // values that the counting pass skipped over.
                    input.rewindToPosition(startPos);
                    int i = this.userList == null ? 0 : this.userList.length;
                    long[] newArray = new long[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(this.userList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readInt64();
                    }
                    this.userList = newArray;
                    // Restores the outer limit saved by pushLimit, so the rest of the message is
                    // readable again.
                    input.popLimit(limit);
                    break;
                }
                default: {
                    // Unrecognised fields are skipped; false means an end-group tag, which ends
                    // parsing of this message.
                    if (!WireFormatNano.parseUnknownField(input, lastTag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListRsp parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Malformed input raises InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListRsp(), data);
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListRsp parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.GetListRsp().mergeFrom(input);
    }
}
