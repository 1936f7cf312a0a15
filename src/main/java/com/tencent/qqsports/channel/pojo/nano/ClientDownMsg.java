/*
 * Protobuf nano message with five scalar fields that writes itself out, computes its encoded size
 * and reads itself back from bytes or a stream. writeTo and computeSerializedSize both skip any
 * field still at its default (zero, false, empty bytes or empty string), so the two must test the
 * same conditions with the same field numbers, or the cached size will not match the bytes
 * written. parseFrom starts from a freshly cleared instance, while mergeFrom on an existing
 * instance overwrites only the fields present in the input.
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

public final class ClientDownMsg extends MessageNano {
    private static volatile ClientDownMsg[] _emptyArray;
    public byte[] body;
    public int cmd;
    public String groupName;
    public long iD;
    public boolean needACK;

    /**
     * Double-checked locking on the library's shared lock creates the zero-length array only once,
     * and the volatile field makes the published array visible to other threads.
     */
    public static ClientDownMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ClientDownMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public ClientDownMsg() {
        clear();
    }

    public ClientDownMsg clear() {
        this.iD = 0L;
        this.cmd = 0;
        this.body = WireFormatNano.EMPTY_BYTES;
        this.groupName = "";
        this.needACK = false;
        // -1 marks the size as not yet computed, so the next size query recomputes it instead of
        // reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        long id = this.iD;
        if (id != 0) {
            output.writeInt64(1, id);
        }
        int cmd = this.cmd;
        if (cmd != 0) {
            output.writeInt32(2, cmd);
        }
        if (!Arrays.equals(this.body, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.body);
        }
        // groupName must be non-null here because equals is called on it; clear sets it to "".
        if (!this.groupName.equals("")) {
            output.writeString(4, this.groupName);
        }
        boolean needAck = this.needACK;
        if (needAck) {
            output.writeBool(5, needAck);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        long id = this.iD;
        if (id != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, id);
        }
        int cmd = this.cmd;
        if (cmd != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, cmd);
        }
        if (!Arrays.equals(this.body, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.body);
        }
        if (!this.groupName.equals("")) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.groupName);
        }
        boolean needAck = this.needACK;
        return needAck ? size + CodedOutputByteBufferNano.computeBoolSize(5, needAck) : size;
    }

    @Override
    public ClientDownMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Each tag is the field number times 8 plus the wire type: 8 is field 1 as a
                // varint, 16 is field 2 as a varint, 26 is 3*8+2 for length-delimited bytes, 34 is
                // field 4 as a string and 40 is field 5 as a varint.
                if (tag == 8) {
                    this.iD = input.readInt64();
                } else if (tag == 16) {
                    this.cmd = input.readInt32();
                } else if (tag == 26) {
                    this.body = input.readBytes();
                } else if (tag == 34) {
                    this.groupName = input.readString();
                } else if (tag == 40) {
                    this.needACK = input.readBool();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    /**
     * Malformed or truncated bytes raise InvalidProtocolBufferNanoException instead of returning a
     * partial message.
     */
    public static ClientDownMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClientDownMsg(), data);
    }

    public static ClientDownMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ClientDownMsg().mergeFrom(input);
    }
}
