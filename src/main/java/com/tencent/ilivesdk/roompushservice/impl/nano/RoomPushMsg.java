/*
 * Nano protobuf encoding of one pushed message. writeTo and computeSerializedSize emit only
 * non-default fields, in field order, and mergeFrom reads fields by tag until the input ends.
 * RoomPushMgr parses these from a PullMsg reply and uses cmd, roomId and data.
 */
package com.tencent.ilivesdk.roompushservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** One room message queued for this user. */
public final class RoomPushMsg extends MessageNano {
    public int cmd;
    public long roomId;
    public byte[] data;
    public long seq;

    public RoomPushMsg() {
        clear();
    }

    /**
     * Resets every field to its proto default; cachedSize -1 marks the serialized size as not yet
     * computed.
     */
    public RoomPushMsg clear() {
        cmd = 0;
        roomId = 0;
        data = WireFormatNano.EMPTY_BYTES;
        seq = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (cmd != 0) {
            output.writeInt32(1, cmd);
        }
        if (roomId != 0) {
            output.writeUInt64(2, roomId);
        }
        // An empty data array counts as unset and is not written.
        if (!java.util.Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, data);
        }
        if (seq != 0) {
            output.writeUInt64(4, seq);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (cmd != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, cmd);
        }
        if (roomId != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, roomId);
        }
        if (!java.util.Arrays.equals(data, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, data);
        }
        if (seq != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(4, seq);
        }
        return size;
    }

    @Override
    public RoomPushMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left by three, or'ed with the wire type: 8 is
            // field 1 as a varint, 16 field 2 as a varint, 26 field 3 length-delimited, and 32
            // field 4 as a varint.
            int tag = input.readTag();
            switch (tag) {
                // 0 means the input is exhausted.
                case 0:
                    return this;
                case 8:
                    cmd = input.readInt32();
                    break;
                case 16:
                    // A field seen twice keeps its last value.
                    roomId = input.readUInt64();
                    break;
                case 26:
                    data = input.readBytes();
                    break;
                case 32:
                    seq = input.readUInt64();
                    break;
                // Unknown fields are skipped; parseUnknownField returns false on an end-group tag,
                // which ends this message.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RoomPushMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomPushMsg(), data);
    }
}
