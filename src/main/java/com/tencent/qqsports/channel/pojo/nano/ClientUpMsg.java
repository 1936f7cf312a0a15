/*
 * Protobuf nano message carrying a command number and a byte body, with methods to encode it, size
 * it and decode it. A zero cmd and an empty body are left out of both the output and the computed
 * size, which keeps writeTo and computeSerializedSize in step.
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

public final class ClientUpMsg extends MessageNano {
    private static volatile ClientUpMsg[] _emptyArray;
    public byte[] body;
    public int cmd;

    public static ClientUpMsg[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ClientUpMsg[0];
                }
            }
        }
        return _emptyArray;
    }

    public ClientUpMsg() {
        clear();
    }

    public ClientUpMsg clear() {
        this.cmd = 0;
        this.body = WireFormatNano.EMPTY_BYTES;
        // Resetting the cached size forces a recount after clear, because the field values it was
        // based on have changed.
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int cmd = this.cmd;
        if (cmd != 0) {
            output.writeInt32(1, cmd);
        }
        // Arrays.equals compares contents, so any zero-length array counts as empty and is
        // skipped, not only the shared EMPTY_BYTES instance.
        if (!Arrays.equals(this.body, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(2, this.body);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int cmd = this.cmd;
        if (cmd != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, cmd);
        }
        return !Arrays.equals(this.body, WireFormatNano.EMPTY_BYTES) ? size + CodedOutputByteBufferNano.computeBytesSize(2, this.body) : size;
    }

    @Override
    public ClientUpMsg mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag != 0) {
                // Tag 8 is field 1 as a varint, and tag 18 is 2*8+2, field 2 as length-delimited
                // bytes. If a field appears twice, the later value overwrites the earlier one.
                if (tag == 8) {
                    this.cmd = input.readInt32();
                } else if (tag == 18) {
                    this.body = input.readBytes();
                } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                return this;
            }
        }
    }

    public static ClientUpMsg parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ClientUpMsg(), data);
    }

    /**
     * Reads from the stream's current position until tag 0 or an end-group tag, so the caller
     * decides where the message stops.
     */
    public static ClientUpMsg parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new ClientUpMsg().mergeFrom(input);
    }
}
