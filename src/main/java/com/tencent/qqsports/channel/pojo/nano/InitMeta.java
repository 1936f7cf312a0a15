/*
 * Protobuf nano message that nests an optional RequestMeta and ResponseMeta and carries three
 * integers encoded as unsigned varints. writeTo emits each nested message as a length-prefixed
 * field (1 and 2) when it is non-null, and each integer only when it is nonzero.
 * computeSerializedSize must test the same conditions so that the cached size matches. Decoding
 * merges repeated occurrences of a nested message into the same object instead of replacing it.
 */
package com.tencent.qqsports.channel.pojo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class InitMeta extends MessageNano {
    private static volatile InitMeta[] _emptyArray;
    public int contentEncoding;
    public int contentType;
    public int recvBuffSize;
    /**
     * Null means absent: it is not written, and decoding creates it only when field 1 appears.
     */
    public RequestMeta requestMeta;
    public ResponseMeta responseMeta;

    public static InitMeta[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new InitMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    public InitMeta() {
        clear();
    }

    public InitMeta clear() {
        this.requestMeta = null;
        this.responseMeta = null;
        this.recvBuffSize = 0;
        this.contentType = 0;
        this.contentEncoding = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        RequestMeta requestMeta = this.requestMeta;
        if (requestMeta != null) {
            // writeMessage writes the tag, then the nested message's length, then its bytes;
            // computeMessageSize below counts those same three parts.
            output.writeMessage(1, requestMeta);
        }
        ResponseMeta responseMeta = this.responseMeta;
        if (responseMeta != null) {
            output.writeMessage(2, responseMeta);
        }
        int recvBuffSize = this.recvBuffSize;
        if (recvBuffSize != 0) {
            // Unsigned varint: for example, recvBuffSize 300 needs one tag byte (3*8 = 24) plus
            // two varint bytes, so its field takes 3 bytes in total.
            output.writeUInt32(3, recvBuffSize);
        }
        int contentType = this.contentType;
        if (contentType != 0) {
            output.writeUInt32(4, contentType);
        }
        int contentEncoding = this.contentEncoding;
        if (contentEncoding != 0) {
            output.writeUInt32(5, contentEncoding);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        RequestMeta requestMeta = this.requestMeta;
        if (requestMeta != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, requestMeta);
        }
        ResponseMeta responseMeta = this.responseMeta;
        if (responseMeta != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, responseMeta);
        }
        int recvBuffSize = this.recvBuffSize;
        if (recvBuffSize != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(3, recvBuffSize);
        }
        int contentType = this.contentType;
        if (contentType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, contentType);
        }
        int contentEncoding = this.contentEncoding;
        return contentEncoding != 0 ? size + CodedOutputByteBufferNano.computeUInt32Size(5, contentEncoding) : size;
    }

    @Override
    public InitMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                if (tag == 10) {
                    // Reusing an existing requestMeta makes a second field-1 record merge into the
                    // first, so values set by the first record survive unless the later record
                    // sets them again.
                    if (this.requestMeta == null) {
                        this.requestMeta = new RequestMeta();
                    }
                    input.readMessage(this.requestMeta);
                } else if (tag == 18) {
                    if (this.responseMeta == null) {
                        this.responseMeta = new ResponseMeta();
                    }
                    input.readMessage(this.responseMeta);
                } else if (tag == 24) {
                    this.recvBuffSize = input.readUInt32();
                } else if (tag == 32) {
                    this.contentType = input.readUInt32();
                } else if (tag == 40) {
                    this.contentEncoding = input.readUInt32();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static InitMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new InitMeta(), data);
    }

    /**
     * Reads until tag 0 or an end-group tag, merging nested messages as they arrive.
     */
    public static InitMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new InitMeta().mergeFrom(input);
    }
}
