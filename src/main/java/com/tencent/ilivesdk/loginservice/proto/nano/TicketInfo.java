/*
 * Holds an auth key and its expiry time as a protobuf message and converts it to and from the
 * standard wire format. A field at its default ("" or 0) is left out when writing and reads back
 * as that default. writeTo and computeSerializedSize must therefore skip exactly the same fields.
 */
package com.tencent.ilivesdk.loginservice.proto.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TicketInfo extends MessageNano {
    public String authKey;
    public long authKeyExpireTime;

    public TicketInfo() {
        clear();
    }

    /**
     * Resets to defaults and sets cachedSize to -1 so the next size query recomputes it. Returns
     * this for chaining.
     */
    public TicketInfo clear() {
        authKey = "";
        authKeyExpireTime = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!authKey.equals("")) {
            output.writeString(1, authKey);
        }
        if (authKeyExpireTime != 0) {
            output.writeUInt64(2, authKeyExpireTime);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (!authKey.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, authKey);
        }
        if (authKeyExpireTime != 0) {
            size += CodedOutputByteBufferNano.computeUInt64Size(2, authKeyExpireTime);
        }
        return size;
    }

    @Override
    public TicketInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // Each tag is the field number shifted left by three plus the wire type: 10 is field 1
        // length-delimited (1<<3|2) and 16 is field 2 varint. 0 means the input has ended. A field
        // absent from the bytes keeps its current value.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    authKey = input.readString();
                    break;
                case 16:
                    authKeyExpireTime = input.readUInt64();
                    break;
                default:
                    // Skips fields this class does not know; a false result (an end-group tag)
                    // ends the message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static TicketInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TicketInfo(), data);
    }
}
