/*
 * Encodes a relay command reply, a signed result code plus an opaque response payload, as a
 * protocol buffer message. A zero result and an empty payload are omitted by writeTo and
 * computeSerializedSize under the same tests. On read they come back as the defaults from clear(),
 * so an empty input parses to result 0 with EMPTY_BYTES.
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * 代理回应包
 */
public final class RelayCmdRsp extends MessageNano {
    private static volatile RelayCmdRsp[] _emptyArray;
    /**
     * Written as signed int32. A negative value is sign-extended on the wire and takes a ten-byte
     * varint.
     */
    public int result;
    public byte[] response;

    public static RelayCmdRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RelayCmdRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public RelayCmdRsp() {
        clear();
    }

    public RelayCmdRsp clear() {
        result = 0;
        // The shared empty array marks "no payload", so the Arrays.equals test in writeTo treats
        // an untouched reply as default.
        response = WireFormatNano.EMPTY_BYTES;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.result != 0) {
            output.writeInt32(1, this.result);
        }
        if (!Arrays.equals(this.response, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.response);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Must test exactly what writeTo tests. Example: result 5 costs two bytes, tag 8 plus
        // varint 5, and result 0 costs nothing.
        if (this.result != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.result);
        }
        if (!Arrays.equals(this.response, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.response);
        }
        return size;
    }

    @Override
    public RelayCmdRsp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        // Tag 8 is field 1 as a varint and 18 is field 2 length-delimited. A zero tag ends the
        // loop, and other tags are skipped.
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    this.result = input.readInt32();
                    break;
                }
                case 18: {
                    // Each occurrence replaces the previous array, so the last field 2 wins.
                    this.response = input.readBytes();
                    break;
                }
            }
        }
    }

    public static RelayCmdRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RelayCmdRsp(), data);
    }

    public static RelayCmdRsp parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new RelayCmdRsp().mergeFrom(input);
    }
}
