/*
 * Encodes a relay command request as a protocol buffer message: an id, a command name, an opaque
 * request payload, nested auth info and an app id. writeTo and computeSerializedSize leave out
 * every field still at the default set by clear(), using identical tests. mergeFrom restores those
 * fields by leaving the defaults untouched when a tag is absent.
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
 * 代理请求包
 */
public final class RelayCmdReq extends MessageNano {
    private static volatile RelayCmdReq[] _emptyArray;
    /**
     * Carried as unsigned 64-bit on the wire but held in a signed long, so values above
     * Long.MAX_VALUE appear negative in Java.
     */
    public long tinyid;
    public String cmdName;
    public byte[] request;
    public AuthMsgInfo authInfo;
    public int sdkappid;

    public static RelayCmdReq[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RelayCmdReq[0];
                }
            }
        }
        return _emptyArray;
    }

    public RelayCmdReq() {
        clear();
    }

    public RelayCmdReq clear() {
        tinyid = 0L;
        cmdName = "";
        // Starts as the shared EMPTY_BYTES array rather than null. An empty payload therefore
        // matches the default test in writeTo and produces no bytes.
        request = WireFormatNano.EMPTY_BYTES;
        authInfo = null;
        sdkappid = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.tinyid != 0L) {
            output.writeUInt64(1, this.tinyid);
        }
        if (!this.cmdName.equals("")) {
            output.writeString(2, this.cmdName);
        }
        // Arrays.equals compares content, so any zero-length array is omitted, not only
        // EMPTY_BYTES itself.
        if (!Arrays.equals(this.request, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.request);
        }
        if (this.authInfo != null) {
            output.writeMessage(4, this.authInfo);
        }
        if (this.sdkappid != 0) {
            output.writeUInt32(5, this.sdkappid);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // The tests mirror writeTo one for one. Example: a three-byte request adds one tag byte,
        // one length byte and three data bytes, five in total.
        if (this.tinyid != 0L) {
            size += CodedOutputByteBufferNano.computeUInt64Size(1, this.tinyid);
        }
        if (!this.cmdName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.cmdName);
        }
        if (!Arrays.equals(this.request, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.request);
        }
        if (this.authInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, this.authInfo);
        }
        if (this.sdkappid != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(5, this.sdkappid);
        }
        return size;
    }

    @Override
    public RelayCmdReq mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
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
                // Tag 8 is field 1 as a varint. Likewise 26 is field 3 length-delimited and 40 is
                // field 5 as a varint.
                case 8: {
                    this.tinyid = input.readUInt64();
                    break;
                }
                case 18: {
                    this.cmdName = input.readString();
                    break;
                }
                case 26: {
                    // Replaces the array rather than appending, so a repeated field 3 keeps only
                    // the last payload.
                    this.request = input.readBytes();
                    break;
                }
                case 34: {
                    // Reusing an existing authInfo makes a repeated field 4 merge into it.
                    if (this.authInfo == null) {
                        this.authInfo = new AuthMsgInfo();
                    }
                    input.readMessage(this.authInfo);
                    break;
                }
                case 40: {
                    this.sdkappid = input.readUInt32();
                    break;
                }
            }
        }
    }

    public static RelayCmdReq parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RelayCmdReq(), data);
    }

    public static RelayCmdReq parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new RelayCmdReq().mergeFrom(input);
    }
}
