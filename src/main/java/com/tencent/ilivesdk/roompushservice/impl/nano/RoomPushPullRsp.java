/*
 * Nano protobuf reply to PullMsg, holding the queued messages as repeated field 1; each element is
 * written and read as an embedded RoomPushMsg.
 */
package com.tencent.ilivesdk.roompushservice.impl.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RoomPushPullRsp extends MessageNano {
    /**
     * Never null after clear or parsing, so RoomPushMgr iterates it without a null check; writeTo
     * and computeSerializedSize still tolerate null and skip null elements.
     */
    public RoomPushMsg[] msg;

    public RoomPushPullRsp() {
        clear();
    }

    public RoomPushPullRsp clear() {
        msg = new RoomPushMsg[0];
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (msg != null) {
            for (int i = 0; i < msg.length; i++) {
                if (msg[i] != null) {
                    output.writeMessage(1, msg[i]);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (msg != null) {
            for (int i = 0; i < msg.length; i++) {
                if (msg[i] != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(1, msg[i]);
                }
            }
        }
        return size;
    }

    @Override
    public RoomPushPullRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1, length-delimited. Each element grows the array by one with a
                // copy: a reply with three messages passes through arrays of length 1, 2 and 3,
                // keeping server order.
                case 10: {
                    int i = msg == null ? 0 : msg.length;
                    RoomPushMsg[] a = new RoomPushMsg[i + 1];
                    if (i != 0) {
                        System.arraycopy(msg, 0, a, 0, i);
                    }
                    a[i] = new RoomPushMsg();
                    // readMessage reads the length prefix and merges that many bytes into the new
                    // RoomPushMsg.
                    input.readMessage(a[i]);
                    msg = a;
                    break;
                }
                default:
                    // Unknown fields are skipped, and an end-group tag stops parsing.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static RoomPushPullRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RoomPushPullRsp(), data);
    }
}
