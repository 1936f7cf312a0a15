/*
 * Serializes and parses a protobuf nano message with an int32 result in field 1 and two repeated
 * unsigned 64-bit lists: userid in field 2 and tinyid in field 3. Each list element is written as
 * its own varint entry. Writing and size computation follow the same field order and the same skip
 * of a zero result. mergeFrom appends each entry to its list as it arrives, and it fills the two
 * lists independently, so nothing here checks that their lengths match.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** User ids and their tiny ids, in the same order. */
public final class UserId2TinyIdRsp extends MessageNano {
    /**
     * Not written when 0, so a zero result and a missing one parse alike.
     */
    public int result;
    public long[] userid;
    public long[] tinyid;

    public UserId2TinyIdRsp() {
        clear();
    }

    public UserId2TinyIdRsp clear() {
        result = 0;
        // Empty arrays rather than null, so after construction or clear the length can be read
        // without a null check.
        userid = WireFormatNano.EMPTY_LONG_ARRAY;
        tinyid = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (result != 0) {
            output.writeInt32(1, result);
        }
        if (userid != null) {
            for (int i = 0; i < userid.length; i++) {
                output.writeUInt64(2, userid[i]);
            }
        }
        if (tinyid != null) {
            for (int i = 0; i < tinyid.length; i++) {
                output.writeUInt64(3, tinyid[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, result);
        }
        if (userid != null) {
            for (int i = 0; i < userid.length; i++) {
                size += CodedOutputByteBufferNano.computeUInt64Size(2, userid[i]);
            }
        }
        if (tinyid != null) {
            for (int i = 0; i < tinyid.length; i++) {
                size += CodedOutputByteBufferNano.computeUInt64Size(3, tinyid[i]);
            }
        }
        return size;
    }

    @Override
    public UserId2TinyIdRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 8 is field 1 as a varint; 16 and 24 below are fields 2 and 3 (field << 3
                // with wire type 0).
                case 8:
                    result = input.readInt32();
                    break;
                case 16: {
                    // Grows by one per entry: field 2 entries 5 then 7 leave userid ending in [5,
                    // 7], after any values it already held.
                    int i = userid == null ? 0 : userid.length;
                    long[] a = new long[i + 1];
                    if (i != 0) {
                        System.arraycopy(userid, 0, a, 0, i);
                    }
                    a[i] = input.readUInt64();
                    userid = a;
                    break;
                }
                case 24: {
                    int i = tinyid == null ? 0 : tinyid.length;
                    long[] a = new long[i + 1];
                    if (i != 0) {
                        System.arraycopy(tinyid, 0, a, 0, i);
                    }
                    a[i] = input.readUInt64();
                    tinyid = a;
                    break;
                }
                default:
                    // Skips any field not listed above and stops at an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static UserId2TinyIdRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new UserId2TinyIdRsp(), data);
    }
}
