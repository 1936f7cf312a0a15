/*
 * Carries a five-field protobuf response (result, operType, srcUin, dstUin and videoChanel) and
 * moves it to and from the nano wire format. The first four fields are always written, but
 * videoChanel only when non-zero, and computeSerializedSize repeats that test so size and output
 * agree. mergeFrom reads tags until it gets 0 and overwrites fields in the order it meets them.
 */
package com.tencent.ilivesdk.avmediaservice.push.ProtocolVideoState.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PushOnVideoRes extends MessageNano {
    private static volatile PushOnVideoRes[] _emptyArray;
    public long dstUin;
    public int operType;
    public int result;
    public long srcUin;
    public int videoChanel;

    public static PushOnVideoRes[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new PushOnVideoRes[0];
                }
            }
        }
        return _emptyArray;
    }

    public PushOnVideoRes() {
        clear();
    }

    public PushOnVideoRes clear() {
        this.result = 0;
        this.operType = 0;
        this.srcUin = 0;
        this.dstUin = 0;
        this.videoChanel = 0;
        // Invalidates the cached size. A cleared response then measures 8 bytes: four
        // always-present fields at two bytes each.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        output.writeUInt32(1, this.result);
        output.writeUInt32(2, this.operType);
        output.writeUInt64(3, this.srcUin);
        output.writeUInt64(4, this.dstUin);
        // A zero channel is left out, and decoding then yields 0 from clear, the same value.
        if (this.videoChanel != 0) {
            output.writeUInt32(5, this.videoChanel);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = (((super.computeSerializedSize() + CodedOutputByteBufferNano.computeUInt32Size(1, this.result))
                + CodedOutputByteBufferNano.computeUInt32Size(2, this.operType))
                + CodedOutputByteBufferNano.computeUInt64Size(3, this.srcUin))
                + CodedOutputByteBufferNano.computeUInt64Size(4, this.dstUin);
        if (this.videoChanel != 0) {
            return size + CodedOutputByteBufferNano.computeUInt32Size(5, this.videoChanel);
        }
        return size;
    }

    public PushOnVideoRes mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 8 to 40, in steps of 8, are fields 1 to 5 as varints. Tag 40 lands in the final
            // else branch because the chain tests for it negatively.
            if (tag == 8) {
                this.result = input.readUInt32();
            } else if (tag == 16) {
                this.operType = input.readUInt32();
            } else if (tag == 24) {
                this.srcUin = input.readUInt64();
            } else if (tag == 32) {
                this.dstUin = input.readUInt64();
            } else if (tag != 40) {
                // Other tags are skipped. A false result stops parsing and returns the fields read
                // so far.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.videoChanel = input.readUInt32();
            }
        }
    }

    public static PushOnVideoRes parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return (PushOnVideoRes) MessageNano.mergeFrom(new PushOnVideoRes(), data);
    }

    public static PushOnVideoRes parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new PushOnVideoRes().mergeFrom(input);
    }
}
