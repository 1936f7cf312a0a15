/*
 * Serializes and parses a protobuf nano message with three fields. Field 1 is the repeated
 * unsigned 64-bit targetUid, written as one varint entry per element. Field 2 is the int32
 * sdkappid, and field 3 is an embedded AuthMsgInfo. writeTo and computeSerializedSize visit the
 * fields in the same order and skip the same defaults, so the size the base class caches matches
 * the bytes written. mergeFrom reads tags until the input ends and adds to whatever the object
 * already holds.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Maps user ids to media tiny ids. */
public final class UserId2TinyIdReq extends MessageNano {
    public long[] targetUid;
    public int sdkappid;
    public AuthMsgInfo authInfo;

    public UserId2TinyIdReq() {
        clear();
    }

    public UserId2TinyIdReq clear() {
        targetUid = WireFormatNano.EMPTY_LONG_ARRAY;
        sdkappid = 0;
        authInfo = null;
        // -1 marks the cached size as unknown, so the next size query recomputes it.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (targetUid != null) {
            for (int i = 0; i < targetUid.length; i++) {
                output.writeUInt64(1, targetUid[i]);
            }
        }
        // Zero is not written, so a zero sdkappid and an absent one parse back the same.
        if (sdkappid != 0) {
            output.writeInt32(2, sdkappid);
        }
        if (authInfo != null) {
            output.writeMessage(3, authInfo);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetUid != null) {
            for (int i = 0; i < targetUid.length; i++) {
                size += CodedOutputByteBufferNano.computeUInt64Size(1, targetUid[i]);
            }
        }
        if (sdkappid != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, sdkappid);
        }
        if (authInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, authInfo);
        }
        return size;
    }

    @Override
    public UserId2TinyIdReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0). Each entry copies the array
                // into one a slot longer, so three entries give lengths 1, 2, 3 in wire order.
                case 8: {
                    int i = targetUid == null ? 0 : targetUid.length;
                    long[] a = new long[i + 1];
                    if (i != 0) {
                        System.arraycopy(targetUid, 0, a, 0, i);
                    }
                    a[i] = input.readUInt64();
                    targetUid = a;
                    break;
                }
                case 16:
                    sdkappid = input.readInt32();
                    break;
                case 26:
                    // An existing authInfo is reused, so a second field 3 merges into the first
                    // instead of replacing it.
                    if (authInfo == null) {
                        authInfo = new AuthMsgInfo();
                    }
                    input.readMessage(authInfo);
                    break;
                default:
                    // Skips any field not listed above; a false return, at an end-group tag, ends
                    // this message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UserId2TinyIdReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserId2TinyIdReq(), data);
    }
}
