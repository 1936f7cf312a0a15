/*
 * Encodes and decodes the request that stops a live program, as a protobuf nano message with a
 * single string field, number 1. writeTo and computeSerializedSize both skip an empty programId,
 * so they must stay in step or the cached size will not match the bytes written. parseFrom fills a
 * fresh message through mergeFrom.
 */
package com.tencent.ilivesdk.startliveservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** Ends the program. */
public final class StopLiveReq extends MessageNano {
    public String programId;

    public StopLiveReq() {
        clear();
    }

    public StopLiveReq clear() {
        programId = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (!programId.equals("")) {
            output.writeString(1, programId);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: programId "abc" adds 5 bytes: one tag byte, one length byte and three
        // characters.
        if (!programId.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(1, programId);
        }
        return size;
    }

    @Override
    public StopLiveReq mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Tag 10 is field 1 with wire type 2, length-delimited.
                case 10:
                    programId = input.readString();
                    break;
                default:
                    // Other fields are skipped; false here means an end-group tag, which ends this
                    // message.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }

    public static StopLiveReq parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new StopLiveReq(), data);
    }
}
