/*
 * Carries the reply to a private message send, an error code and an error text, as a protocol
 * buffer message. Zero and the empty string are the defaults from clear(). writeTo and
 * computeSerializedSize omit them under the same tests, and mergeFrom leaves them in place when
 * the tags are absent. As a result, empty input parses to errcode 0 and errmsg "".
 */
package com.tencent.ilivesdk.avmediaservice.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * 发送私聊消息回应包
 */
public final class SendPrivateMsgRsp extends MessageNano {
    private static volatile SendPrivateMsgRsp[] _emptyArray;
    /**
     * Signed int32 on the wire. A negative code takes ten bytes, a small positive one takes a
     * single byte after the tag.
     */
    public int errcode;
    public String errmsg;

    public static SendPrivateMsgRsp[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SendPrivateMsgRsp[0];
                }
            }
        }
        return _emptyArray;
    }

    public SendPrivateMsgRsp() {
        clear();
    }

    public SendPrivateMsgRsp clear() {
        errcode = 0;
        // Must be non-null because writeTo and computeSerializedSize call equals on it.
        errmsg = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if (this.errcode != 0) {
            output.writeInt32(1, this.errcode);
        }
        if (!this.errmsg.equals("")) {
            output.writeString(2, this.errmsg);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Mirrors writeTo. Example: errcode 1 and errmsg "ok" give 2 + 4 = 6 bytes.
        if (this.errcode != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.errcode);
        }
        if (!this.errmsg.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errmsg);
        }
        return size;
    }

    @Override
    public SendPrivateMsgRsp mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        // Tag 8 is field 1 as a varint and 18 is field 2 length-delimited. Zero ends the input,
        // and other tags are skipped until an end-group tag stops parsing.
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
                    this.errcode = input.readInt32();
                    break;
                }
                case 18: {
                    // A later field 2 overwrites an earlier one.
                    this.errmsg = input.readString();
                    break;
                }
            }
        }
    }

    public static SendPrivateMsgRsp parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        // Malformed bytes raise InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new SendPrivateMsgRsp(), data);
    }

    public static SendPrivateMsgRsp parseFrom(
            CodedInputByteBufferNano input) throws IOException {
        return new SendPrivateMsgRsp().mergeFrom(input);
    }
}
