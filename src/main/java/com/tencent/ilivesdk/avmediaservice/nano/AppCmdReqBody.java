/*
 * Protobuf-nano request envelope that pairs an optional nested SdkData message (field 1) with an
 * opaque byte payload (field 2). A null msgSdkData and an empty byte array are the defaults, and
 * both are left out when writing and sizing. When parsing, the nested message is created the first
 * time field 1 appears and is merged into after that. The payload is replaced by each occurrence
 * of field 2.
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

public final class AppCmdReqBody extends MessageNano {
    private static volatile AppCmdReqBody[] _emptyArray;
    public SdkData msgSdkData;
    public byte[] reqbody;

    public static AppCmdReqBody[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AppCmdReqBody[0];
                }
            }
        }
        return _emptyArray;
    }

    public AppCmdReqBody() {
        clear();
    }

    public AppCmdReqBody clear() {
        this.msgSdkData = null;
        this.reqbody = WireFormatNano.EMPTY_BYTES;
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        SdkData sdkData = this.msgSdkData;
        if (sdkData != null) {
            output.writeMessage(1, sdkData);
        }
        // Compared by content against the shared empty array, so any zero-length array counts as
        // unset, not just that instance.
        if (!Arrays.equals(this.reqbody, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.reqbody);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        SdkData sdkData = this.msgSdkData;
        if (sdkData != null) {
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size.
            size += CodedOutputByteBufferNano.computeMessageSize(1, sdkData);
        }
        if (Arrays.equals(this.reqbody, WireFormatNano.EMPTY_BYTES)) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeBytesSize(2, this.reqbody);
    }

    public AppCmdReqBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag != 10) {
                if (tag != 18) {
                    // Unknown tags are skipped. A false result ends parsing early with what has
                    // been read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.reqbody = input.readBytes();
                }
            } else {
                // Reusing an existing SdkData means repeated field 1 entries merge into one
                // message instead of replacing it, as protobuf does for embedded messages.
                if (this.msgSdkData == null) {
                    this.msgSdkData = new SdkData();
                }
                input.readMessage(this.msgSdkData);
            }
        }
    }

    public static AppCmdReqBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AppCmdReqBody(), data);
    }

    public static AppCmdReqBody parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AppCmdReqBody().mergeFrom(input);
    }
}
