/*
 * Holds a user record of three fields (an int64, a string and another int64) as a protobuf nano
 * message. writeTo and computeSerializedSize both leave out zero and empty-string fields, in
 * field-number order, so the reported size matches the output. mergeFrom reads tags until the
 * input ends and overwrites each field as it appears; the parseFrom helpers run it on a fresh
 * instance.
 */
package com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class User extends
        MessageNano {

    private static volatile com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.User[] _emptyArray;

    /**
     * Shared zero-length array built on first use; the double null check on the volatile field
     * avoids taking the lock after that.
     */
    public static User[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.User[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * <code>int64 initialClientType = 1;</code>
     */
    public long initialClientType;
    /**
     * <code>string businessUid = 2;</code>
     */
    public String businessUid;
    /**
     * <code>int64 uid = 3;</code>
     */
    public long uid;

    public User() {
        clear();
    }

    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.User clear() {
        initialClientType = 0L;
        businessUid = "";
        uid = 0L;
        // -1 marks the size as stale, so it is recomputed after the fields are reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws java.io.IOException {
        // Default values are omitted. businessUid must be non-null, because equals is called on it
        // here and in computeSerializedSize.
        if (this.initialClientType != 0L) {
            output.writeInt64(1, this.initialClientType);
        }
        if (!this.businessUid.equals("")) {
            output.writeString(2, this.businessUid);
        }
        if (this.uid != 0L) {
            output.writeInt64(3, this.uid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.initialClientType != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.initialClientType);
        }
        // Example: businessUid = "ab" adds 4 bytes (a tag byte, a length byte and two UTF-8
        // bytes).
        if (!this.businessUid.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.businessUid);
        }
        if (this.uid != 0L) {
            size += CodedOutputByteBufferNano.computeInt64Size(3, this.uid);
        }
        return size;
    }

    @Override
    public com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.User mergeFrom(
            CodedInputByteBufferNano input) throws java.io.IOException {
        int lastTag;
        while ((lastTag = input.readTag()) != 0) {
            switch (lastTag) {
                // 8 = 1<<3 | 0, 18 = 2<<3 | 2 and 24 = 3<<3 | 0, matching the field types written
                // above; repeated fields overwrite earlier values.
                case 8: {
                    this.initialClientType = input.readInt64();
                    break;
                }
                case 18: {
                    this.businessUid = input.readString();
                    break;
                }
                case 24: {
                    this.uid = input.readInt64();
                    break;
                }
                default: {
                    // Unknown fields are skipped; false signals an end-group tag and ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, lastTag)) {
                        return this;
                    }
                    break;
                }
            }
        }
        return this;
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.User parseFrom(
            byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.User(), data);
    }

    public static com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.User parseFrom(
            CodedInputByteBufferNano input)
            throws java.io.IOException {
        // Reads until end of input or an end-group tag.
        return new com.tencent.trpcprotocol.ilive.iliveFollowSvr.iliveFollowSvr.nano.User().mergeFrom(input);
    }
}
