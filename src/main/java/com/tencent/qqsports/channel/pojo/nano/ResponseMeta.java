/*
 * Protobuf nano message for a response result: a signed int32 return code and an error message
 * kept as raw bytes. The constructor calls clear() to reset both fields to their defaults. writeTo
 * and computeSerializedSize skip the same default values. mergeFrom reads fields by tag until the
 * input ends.
 */
package com.tencent.qqsports.channel.pojo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

public final class ResponseMeta extends MessageNano {
    private static volatile ResponseMeta[] _emptyArray;
    public byte[] errorMsg;
    public int ret;

    public static ResponseMeta[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ResponseMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    public ResponseMeta() {
        clear();
    }

    public ResponseMeta clear() {
        this.ret = 0;
        this.errorMsg = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.ret != 0) {
            // A negative ret is sign-extended to a 10-byte varint; ret = 1 costs 2 bytes, the tag
            // plus one value byte.
            output.writeInt32(1, this.ret);
        }
        if (!Arrays.equals(this.errorMsg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.errorMsg);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.ret);
        }
        // The early return mirrors the skip in writeTo: an empty errorMsg adds no bytes.
        if (Arrays.equals(this.errorMsg, WireFormatNano.EMPTY_BYTES)) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeBytesSize(2, this.errorMsg);
    }

    public ResponseMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // 8 is field 1 as a varint and 18 is field 2 length-delimited; a field that
                // appears twice keeps the last value read.
                case 8:
                    this.ret = input.readInt32();
                    break;
                case 18:
                    this.errorMsg = input.readBytes();
                    break;
                default:
                    // Unknown fields are skipped; a false result ends parsing and returns what was
                    // read so far.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    }
                    return this;
            }
        }
    }

    public static ResponseMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ResponseMeta(), data);
    }

    public static ResponseMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ResponseMeta().mergeFrom(input);
    }
}
