/*
 * Pairs an app id with an opaque token as a protocol buffer message. clear() sets zero and an
 * empty array. writeTo and computeSerializedSize skip those defaults under identical tests.
 * mergeFrom fills the fields from tags 8 and 18 until it reads a zero tag or an end-group tag,
 * skipping anything else.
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

public final class SdkData extends MessageNano {
    private static volatile SdkData[] _emptyArray;
    /**
     * Unsigned 32-bit on the wire but stored in a signed int. Ids above Integer.MAX_VALUE read
     * back as negative numbers yet encode to the same bytes.
     */
    public int sdkAppId;
    public byte[] sdkAppToken;

    public static SdkData[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SdkData[0];
                }
            }
        }
        return _emptyArray;
    }

    public SdkData() {
        clear();
    }

    public SdkData clear() {
        this.sdkAppId = 0;
        // EMPTY_BYTES marks "no token", so an untouched instance serializes to zero bytes.
        this.sdkAppToken = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.sdkAppId != 0) {
            output.writeUInt32(1, this.sdkAppId);
        }
        // Compares content, so a fresh zero-length array is also treated as empty and omitted.
        if (!Arrays.equals(this.sdkAppToken, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.sdkAppToken);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Mirrors writeTo. Example: a two-byte token adds tag, length and data bytes, four in
        // total.
        if (this.sdkAppId != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(1, this.sdkAppId);
        }
        if (!Arrays.equals(this.sdkAppToken, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(2, this.sdkAppToken);
        }
        return size;
    }

    @Override
    public SdkData mergeFrom(CodedInputByteBufferNano input)
            throws IOException {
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
                    this.sdkAppId = input.readUInt32();
                    break;
                }
                case 18: {
                    // Replaces any earlier token, so only the last field 2 is kept.
                    this.sdkAppToken = input.readBytes();
                    break;
                }
            }
        }
    }

    public static SdkData parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Malformed bytes raise InvalidProtocolBufferNanoException rather than returning a partial
        // object.
        return MessageNano.mergeFrom(new SdkData(), data);
    }

    public static SdkData parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new SdkData().mergeFrom(input);
    }
}
