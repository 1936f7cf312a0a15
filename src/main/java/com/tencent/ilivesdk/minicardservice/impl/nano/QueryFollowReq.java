/*
 * Defines the protobuf nano message for a follow-status query, holding two uint64 uids. writeTo
 * and computeSerializedSize both skip any uid that is 0, so on the wire an unset uid and a zero
 * uid look the same. mergeFrom reads the fields back by tag until the input ends. clear, which the
 * constructor runs, resets both uids and marks the cached size as not yet computed.
 */
package com.tencent.ilivesdk.minicardservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Asks whether myUid follows targetUid. */
public final class QueryFollowReq extends MessageNano {
    public long targetUid;
    public long myUid;

    public QueryFollowReq() {
        clear();
    }

    public QueryFollowReq clear() {
        targetUid = 0;
        myUid = 0;
        // A cachedSize of -1 makes the nano runtime recompute the size instead of reusing a value
        // from before the reset.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (targetUid != 0) {
            output.writeUInt64(1, targetUid);
        }
        if (myUid != 0) {
            output.writeUInt64(2, myUid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (targetUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, targetUid);
        }
        if (myUid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, myUid);
        }
        return size;
    }

    @Override
    public QueryFollowReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                // readTag returns 0 at the end of the input, and that is the only normal way out
                // of this loop.
                case 0:
                    return this;
                // Tag 8 is field 1 with varint wire type, (1 << 3) | 0; tag 16 below is field 2,
                // (2 << 3) | 0.
                case 8:
                    targetUid = input.readUInt64();
                    break;
                case 16:
                    myUid = input.readUInt64();
                    break;
                default:
                    // Unknown fields are skipped so that newer senders can add fields;
                    // parseUnknownField returns false on an end-group tag, which also stops
                    // reading.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException when the bytes are not a well-formed message.
     */
    public static QueryFollowReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new QueryFollowReq(), data);
    }
}
