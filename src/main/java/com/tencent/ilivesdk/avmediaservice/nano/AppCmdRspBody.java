/*
 * Protobuf-nano response envelope that mirrors the request body: an optional nested CmdErrorCode
 * message as field 1 and a raw response payload as field 2. clear resets them to null and an empty
 * array. writeTo and computeSerializedSize skip those defaults with matching checks, so the size
 * agrees with the bytes written. parseFrom builds a cleared instance and fills it through
 * mergeFrom until the input ends.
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

public final class AppCmdRspBody extends MessageNano {
    private static volatile AppCmdRspBody[] _emptyArray;
    public CmdErrorCode msgCmdErrorCode;
    public byte[] rspbody;

    public static AppCmdRspBody[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new AppCmdRspBody[0];
                }
            }
        }
        return _emptyArray;
    }

    public AppCmdRspBody() {
        clear();
    }

    public AppCmdRspBody clear() {
        this.msgCmdErrorCode = null;
        this.rspbody = WireFormatNano.EMPTY_BYTES;
        // -1 marks the cached size as stale, so the next size query computes it again.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        CmdErrorCode cmdErrorCode = this.msgCmdErrorCode;
        if (cmdErrorCode != null) {
            output.writeMessage(1, cmdErrorCode);
        }
        if (!Arrays.equals(this.rspbody, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.rspbody);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        CmdErrorCode cmdErrorCode = this.msgCmdErrorCode;
        if (cmdErrorCode != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, cmdErrorCode);
        }
        // Arrays.equals compares contents, so a fresh zero-length array also counts as empty and
        // adds no bytes. A 3-byte payload adds one tag byte, one length byte and 3 data bytes, 5
        // in all.
        if (Arrays.equals(this.rspbody, WireFormatNano.EMPTY_BYTES)) {
            return size;
        }
        return size + CodedOutputByteBufferNano.computeBytesSize(2, this.rspbody);
    }

    public AppCmdRspBody mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 and tag 18 is field 2, both length-delimited (field times 8 plus
            // 2).
            if (tag != 10) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.rspbody = input.readBytes();
                }
            } else {
                // The error message is created lazily and then merged into, so several field 1
                // entries combine into one CmdErrorCode.
                if (this.msgCmdErrorCode == null) {
                    this.msgCmdErrorCode = new CmdErrorCode();
                }
                input.readMessage(this.msgCmdErrorCode);
            }
        }
    }

    public static AppCmdRspBody parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new AppCmdRspBody(), data);
    }

    public static AppCmdRspBody parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new AppCmdRspBody().mergeFrom(input);
    }
}
