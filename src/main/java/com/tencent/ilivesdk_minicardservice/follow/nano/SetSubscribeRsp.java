/*
 * Holds the reply to a subscribe request, a numeric result and a msg string, and moves it to and
 * from protobuf wire format with the nano runtime, following the same clear, writeTo, size and
 * mergeFrom pattern as the request message.
 */
package com.tencent.ilivesdk_minicardservice.follow.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SetSubscribeRsp extends MessageNano {
    private static volatile SetSubscribeRsp[] _emptyArray;
    public String msg;
    public int result;

    public static SetSubscribeRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SetSubscribeRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SetSubscribeRsp() {
        clear();
    }

    /**
     * msg starts as the empty string, not null; writeTo and computeSerializedSize call equals on
     * it, so it must never be set to null.
     */
    public SetSubscribeRsp clear() {
        this.result = 0;
        this.msg = "";
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Default values, result 0 and an empty msg, are left out, so a cleared message serializes
        // to zero bytes.
        if (this.result != 0) {
            output.writeUInt32(1, this.result);
        }
        if (!this.msg.equals("")) {
            output.writeString(2, this.msg);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.result);
        }
        // Uses the same emptiness test as writeTo so the computed size matches the bytes actually
        // written.
        if (this.msg.equals("")) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeStringSize(2, this.msg);
    }

    public SetSubscribeRsp mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            switch (tag) {
                case 8:
                    this.result = input.readUInt32();
                    break;
                // Tag 18 is field 2 with wire type 2 (2*8+2), a length-prefixed string.
                case 18:
                    this.msg = input.readString();
                    break;
                default:
                    // Other fields are skipped; a false return from parseUnknownField ends parsing
                    // with what was read.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static SetSubscribeRsp parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SetSubscribeRsp(), data);
    }

    public static SetSubscribeRsp parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SetSubscribeRsp().mergeFrom(input);
    }
}
