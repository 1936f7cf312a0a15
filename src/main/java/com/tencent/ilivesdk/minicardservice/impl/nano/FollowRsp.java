/*
 * Carries a result code, a message text and a fans flag as a protobuf message. Writing drops
 * fields at their default, so an all-default reply encodes to zero bytes and parses back to ret 0,
 * msg "" and isFans 0.
 */
package com.tencent.ilivesdk.minicardservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The result of a follow, or of asking whether one user follows another. */
public final class FollowRsp extends MessageNano {
    public int ret;
    public String msg;
    public int isFans;

    public FollowRsp() {
        clear();
    }

    /**
     * -1 marks the serialized size as not yet computed.
     */
    public FollowRsp clear() {
        ret = 0;
        msg = "";
        isFans = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (ret != 0) {
            output.writeInt32(1, ret);
        }
        // Needs msg to be non-null; clear and readString both leave a string here.
        if (!msg.equals("")) {
            output.writeString(2, msg);
        }
        if (isFans != 0) {
            output.writeInt32(3, isFans);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, ret);
        }
        if (!msg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, msg);
        }
        if (isFans != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, isFans);
        }
        return size;
    }

    @Override
    public FollowRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // 8 is field 1 varint, 18 is field 2 length-delimited (2<<3|2) and 24 is field 3
            // varint. A known field arriving with another wire type gets a different tag, so it
            // falls to default and is skipped.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    ret = input.readInt32();
                    break;
                case 18:
                    msg = input.readString();
                    break;
                case 24:
                    isFans = input.readInt32();
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Merges into a fresh instance, so any field missing from the bytes keeps clear's default.
     */
    public static FollowRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FollowRsp(), data);
    }
}
