/*
 * Nano protobuf error record made of an int32 code (field 1) and a bytes message (field 2). It has
 * no parseFrom of its own, so it is read through mergeFrom or MessageNano.mergeFrom. A zero code
 * and an empty message are defaults that writing and sizing both leave out.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** A relayed command's error: its code and message. */
public final class CmdErrorCode extends MessageNano {
    public int code;
    public byte[] errMsg;

    public CmdErrorCode() {
        clear();
    }

    public CmdErrorCode clear() {
        code = 0;
        errMsg = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (code != 0) {
            output.writeInt32(1, code);
        }
        // Arrays.equals compares content, so any zero-length message is left out.
        if (!java.util.Arrays.equals(errMsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, errMsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must count exactly the fields writeTo writes, because the library sizes its output
        // buffer from this value.
        int size = super.computeSerializedSize();
        if (code != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, code);
        }
        if (!java.util.Arrays.equals(errMsg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, errMsg);
        }
        return size;
    }

    @Override
    public CmdErrorCode mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Tag 8 is field 1 as a varint and 18 is field 2 length-delimited; 0 means the input
            // has ended.
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    code = input.readInt32();
                    break;
                case 18:
                    errMsg = input.readBytes();
                    break;
                default:
                    // Skips fields it does not know, and stops early when parseUnknownField
                    // returns false.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
