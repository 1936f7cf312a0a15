/*
 * Protobuf nano message describing a close, with a close type, a return code, message bytes, a
 * message type and a map from strings to bytes. writeTo and computeSerializedSize skip
 * default-valued fields and must agree with each other. The map is written only when it is
 * non-null, with each entry sent as its own field-5 record. mergeFrom builds the map lazily
 * through the library's map factory and adds one entry for each field-5 record it reads.
 */
package com.tencent.qqsports.channel.pojo.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MapFactories;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

public final class CloseMeta extends MessageNano {
    private static volatile CloseMeta[] _emptyArray;
    public int closeType;
    public int messageType;
    public byte[] msg;
    public int ret;
    /**
     * Stays null until it is assigned or until decoding meets a map entry; clear resets it to null
     * rather than to an empty map.
     */
    public Map<String, byte[]> transInfo;

    public static CloseMeta[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new CloseMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    public CloseMeta() {
        clear();
    }

    public CloseMeta clear() {
        this.closeType = 0;
        this.ret = 0;
        this.msg = WireFormatNano.EMPTY_BYTES;
        this.messageType = 0;
        this.transInfo = null;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        int closeType = this.closeType;
        if (closeType != 0) {
            output.writeInt32(1, closeType);
        }
        int ret = this.ret;
        if (ret != 0) {
            output.writeInt32(2, ret);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            output.writeBytes(3, this.msg);
        }
        int messageType = this.messageType;
        if (messageType != 0) {
            // messageType is written as an unsigned 32-bit varint, unlike closeType and ret, which
            // are signed int32, so it must be read back with readUInt32 as mergeFrom does.
            output.writeUInt32(4, messageType);
        }
        Map<String, byte[]> map = this.transInfo;
        if (map != null) {
            // 5 is the field number, and 9 and 12 are the protobuf descriptor type codes for
            // string keys and bytes values.
            InternalNano.serializeMapField(output, map, 5, 9, 12);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        int closeType = this.closeType;
        if (closeType != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, closeType);
        }
        int ret = this.ret;
        if (ret != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, ret);
        }
        if (!Arrays.equals(this.msg, WireFormatNano.EMPTY_BYTES)) {
            size += CodedOutputByteBufferNano.computeBytesSize(3, this.msg);
        }
        int messageType = this.messageType;
        if (messageType != 0) {
            size += CodedOutputByteBufferNano.computeUInt32Size(4, messageType);
        }
        Map<String, byte[]> map = this.transInfo;
        return map != null ? size + InternalNano.computeMapFieldSize(map, 5, 9, 12) : size;
    }

    @Override
    public CloseMeta mergeFrom(CodedInputByteBufferNano input) throws IOException {
        // The factory is fetched once per call and creates the map when the first entry arrives.
        MapFactories.MapFactory mapFactory = MapFactories.getMapFactory();
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.closeType = input.readInt32();
            } else if (tag == 16) {
                this.ret = input.readInt32();
            } else if (tag == 26) {
                this.msg = input.readBytes();
            } else if (tag == 32) {
                this.messageType = input.readUInt32();
            } else if (tag == 42) {
                // Tag 42 is field 5, length-delimited. Inside each entry, tag 10 is the key (field
                // 1) and tag 18 is the value (field 2), and null is passed as the value default.
                // The returned map is stored back, since it may be newly created.
                this.transInfo = InternalNano.mergeMapEntry(input, this.transInfo, mapFactory, 9, 12, null, 10, 18);
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /**
     * Any exception from malformed input propagates, so no partially filled CloseMeta is returned.
     */
    public static CloseMeta parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new CloseMeta(), data);
    }

    public static CloseMeta parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new CloseMeta().mergeFrom(input);
    }
}
