/*
 * Encodes a follow or unfollow request of five scalar fields in the protobuf wire format and
 * decodes it back. Fields at their default (0 or false) are omitted when writing. writeTo and
 * computeSerializedSize test the same conditions, so a change to one needs the same change in the
 * other.
 */
package com.tencent.ilivesdk.minicardservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Follows or unfollows a user. */
public final class FollowReq extends MessageNano {
    /**
     * Written as uint64 into a signed long, so a wire value above Long.MAX_VALUE reads back
     * negative.
     */
    public long uid;
    public boolean isFollow;
    public int source;
    public int clientType;
    public int isPush;

    public FollowReq() {
        clear();
    }

    /**
     * Restores the defaults and sets cachedSize to -1 so MessageNano recomputes the size on the
     * next request.
     */
    public FollowReq clear() {
        uid = 0;
        isFollow = false;
        source = 0;
        clientType = 0;
        isPush = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (uid != 0) {
            output.writeUInt64(1, uid);
        }
        if (isFollow) {
            // False is the default and is never written, so an unfollow carries no field 2 at all
            // and a reader sees false.
            output.writeBool(2, isFollow);
        }
        if (source != 0) {
            // A negative int32 is sign-extended as a varint and takes ten bytes on the wire.
            output.writeInt32(3, source);
        }
        if (clientType != 0) {
            output.writeInt32(4, clientType);
        }
        if (isPush != 0) {
            output.writeInt32(5, isPush);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (uid != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, uid);
        }
        if (isFollow) {
            size += CodedOutputByteBufferNano.computeBoolSize(2, isFollow);
        }
        if (source != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, source);
        }
        if (clientType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, clientType);
        }
        if (isPush != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, isPush);
        }
        return size;
    }

    @Override
    public FollowReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tags are field<<3 | wire type. All five fields are varints (type 0), so the tags are
            // 8, 16, 24, 32 and 40; for example, field 3 gives 3<<3 = 24.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    uid = input.readUInt64();
                    break;
                case 16:
                    isFollow = input.readBool();
                    break;
                case 24:
                    source = input.readInt32();
                    break;
                case 32:
                    clientType = input.readInt32();
                    break;
                case 40:
                    isPush = input.readInt32();
                    break;
                default:
                    // Unknown fields are skipped; false marks an end-group tag and ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    /**
     * Throws InvalidProtocolBufferNanoException on malformed bytes; fields not present keep
     * clear's defaults.
     */
    public static FollowReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new FollowReq(), data);
    }
}
